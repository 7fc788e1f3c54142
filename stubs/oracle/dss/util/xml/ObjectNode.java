// Stand-in for the analysis core: a named node of string properties, written to and read from XML.
package oracle.dss.util.xml;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectNode
{
  public ObjectNode(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public void addProperty(String name, String value)
  {
    m_properties.put(name, value);
  }

  public Enumeration getPropertyNames()
  {
    return Collections.enumeration(m_properties.keySet());
  }

  public String getPropertyValueAsString(String name) throws NoSuchPropertyException
  {
    if (!m_properties.containsKey(name))
      throw new NoSuchPropertyException("No property " + name + " in " + m_name, null);
    return (String)m_properties.get(name);
  }

  private final String m_name;
  private final Map m_properties = new LinkedHashMap();
}
