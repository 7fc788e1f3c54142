// Stand-in for the analysis core: a named metadata object (dimension, hierarchy, level, measure, folder).
package oracle.dss.metadataManager.common;

import java.util.Hashtable;

import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

public class MDObject
{
  public MDObject(String uniqueID, String name, String longLabel, String shortLabel, String objectType)
  {
    m_uniqueID = uniqueID;
    m_name = name;
    m_longLabel = longLabel;
    m_shortLabel = shortLabel;
    m_objectType = objectType;
  }

  public String getUniqueID()
  {
    return m_uniqueID;
  }

  public String getName()
  {
    return m_name;
  }

  public String getLongLabel()
  {
    return m_longLabel;
  }

  public String getShortLabel()
  {
    return m_shortLabel;
  }

  public String getMediumLabel()
  {
    return m_mediumLabel != null ? m_mediumLabel : m_longLabel;
  }

  public void setMediumLabel(String label)
  {
    m_mediumLabel = label;
  }

  public String getObjectType()
  {
    return m_objectType;
  }

  /** Other named properties, e.g. "Long Plural Label". */
  public String getStrPropertyValue(String name)
  {
    return (String)m_properties.get(name);
  }

  public void setStrPropertyValue(String name, String value)
  {
    m_properties.put(name, value);
  }

  /** The catalog attributes of this object. */
  public Attributes getAttributes()
  {
    BasicAttributes attrs = new BasicAttributes();
    attrs.put("object_name", m_name);
    attrs.put("object_label", m_longLabel);
    attrs.put("object_type", m_objectType);
    attrs.put("Unique ID", m_uniqueID);
    attrs.put("Long Label", m_longLabel);
    attrs.put("Short Label", m_shortLabel);
    attrs.put("Medium Label", getMediumLabel());
    attrs.put("is_shortcut", Boolean.FALSE);
    return attrs;
  }

  public String toString()
  {
    return m_longLabel;
  }

  private String m_uniqueID;
  private String m_name;
  private String m_longLabel;
  private String m_shortLabel;
  private String m_mediumLabel;
  private String m_objectType;
  private Hashtable m_properties = new Hashtable();
}
