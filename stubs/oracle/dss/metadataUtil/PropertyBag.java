// Stand-in for the analysis core: named properties that describe a metadata object to look up.
package oracle.dss.metadataUtil;

import java.util.Hashtable;

public class PropertyBag
{
  public void setStrPropertyValue(String name, String value)
  {
    m_values.put(name, value);
  }

  public String getStrPropertyValue(String name)
  {
    return (String)m_values.get(name);
  }

  private Hashtable m_values = new Hashtable();
}
