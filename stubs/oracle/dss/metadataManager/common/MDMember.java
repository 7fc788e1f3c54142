// Stand-in for the analysis core: one member of a hierarchy (value = unique id, labels, level, parent).
package oracle.dss.metadataManager.common;

import java.util.Vector;

public class MDMember
{
  MDMember(String value, String longLabel, String shortLabel, MDLevel level, MDMember parent)
  {
    m_value = value;
    m_longLabel = longLabel;
    m_shortLabel = shortLabel;
    m_level = level;
    m_parent = parent;
  }

  public String getValue()
  {
    return m_value;
  }

  public MDLevel getLevel()
  {
    return m_level;
  }

  public MDMember getParent()
  {
    return m_parent;
  }

  public Vector getChildren()
  {
    return m_children;
  }

  /** Member metadata by type: value, longName, shortName, mediumName, levelName (the level's unique id). */
  public Object getMetadata(String type)
  {
    if ("value".equals(type))
      return m_value;
    if ("longName".equals(type) || "mediumName".equals(type))
      return m_longLabel;
    if ("shortName".equals(type))
      return m_shortLabel;
    if ("levelName".equals(type))
      return m_level.getUniqueID();
    return null;
  }

  public String toString()
  {
    return m_longLabel;
  }

  private String m_value;
  private String m_longLabel;
  private String m_shortLabel;
  private MDLevel m_level;
  private MDMember m_parent;
  private Vector m_children = new Vector();
}
