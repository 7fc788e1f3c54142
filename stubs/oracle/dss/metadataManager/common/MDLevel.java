// Stand-in for the analysis core: one level of a hierarchy.
package oracle.dss.metadataManager.common;

public class MDLevel extends MDObject
{
  MDLevel(String uniqueID, String name, String longLabel, String shortLabel, int depth)
  {
    super(uniqueID, name, longLabel, shortLabel, "Level");
    m_depth = depth;
  }

  /** 0 for the top level. */
  public int getDepth()
  {
    return m_depth;
  }

  private int m_depth;
}
