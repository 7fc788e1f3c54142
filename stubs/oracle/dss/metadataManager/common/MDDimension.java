// Stand-in for the analysis core: a dimension with its default hierarchy.
package oracle.dss.metadataManager.common;

public class MDDimension extends MDObject
{
  public MDDimension(String uniqueID, String longLabel, String shortLabel)
  {
    super(uniqueID, uniqueID, longLabel, shortLabel, "Dimension");
    m_defaultHierarchy = new MDHierarchy(this, uniqueID + ".Hierarchy");
  }

  public MDHierarchy getDefaultHierarchy()
  {
    return m_defaultHierarchy;
  }

  private MDHierarchy m_defaultHierarchy;
}
