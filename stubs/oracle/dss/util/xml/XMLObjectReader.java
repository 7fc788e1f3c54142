// Stand-in for the analysis core: reads back the ObjectNode that XMLObjectWriter wrote.
package oracle.dss.util.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLObjectReader
{
  public XMLObjectReader(String xml)
  {
    m_xml = xml;
  }

  public ObjectNode readObjectNode() throws BIIOException, BIParseException, BISAXException
  {
    final ObjectNode[] node = new ObjectNode[1];
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      factory.newSAXParser().parse(new InputSource(new StringReader(m_xml)), new DefaultHandler()
      {
        public void startElement(String uri, String localName, String qName, Attributes attrs)
        {
          if (node[0] == null)
            node[0] = new ObjectNode(qName);
          else if ("p".equals(qName))
            node[0].addProperty(attrs.getValue("n"), attrs.getValue("v"));
        }
      });
    }
    catch (SAXParseException e)
    {
      throw new BIParseException(e.getMessage(), e);
    }
    catch (SAXException e)
    {
      throw new BISAXException(e.getMessage(), e);
    }
    catch (ParserConfigurationException e)
    {
      throw new BISAXException(e.getMessage(), e);
    }
    catch (IOException e)
    {
      throw new BIIOException(e.getMessage(), e);
    }
    return node[0];
  }

  private final String m_xml;
}
