// Stand-in for the analysis core: writes an ObjectNode as XML, <name><p n="property" v="value"/>...</name>.
package oracle.dss.util.xml;

import java.util.Enumeration;

public class XMLObjectWriter
{
  public void writeObjectNode(ObjectNode node) throws BIIOException
  {
    m_xml.append('<').append(node.getName()).append('>');
    for (Enumeration names = node.getPropertyNames(); names.hasMoreElements();)
    {
      String name = (String)names.nextElement();
      String value;
      try
      {
        value = node.getPropertyValueAsString(name);
      }
      catch (NoSuchPropertyException e)
      {
        throw new BIIOException(e.getMessage(), e);
      }
      m_xml.append("<p n=\"");
      escape(name);
      m_xml.append("\" v=\"");
      escape(value == null ? "" : value);
      m_xml.append("\"/>");
    }
    m_xml.append("</").append(node.getName()).append('>');
  }

  public String toString()
  {
    return m_xml.toString();
  }

  private void escape(String text)
  {
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '&')
        m_xml.append("&amp;");
      else if (c == '<')
        m_xml.append("&lt;");
      else if (c == '>')
        m_xml.append("&gt;");
      else if (c == '"')
        m_xml.append("&quot;");
      else if (c < ' ')
        m_xml.append("&#").append((int)c).append(';');
      else
        m_xml.append(c);
    }
  }

  private final StringBuffer m_xml = new StringBuffer();
}
