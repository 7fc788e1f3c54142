// Stand-in for the analysis core: the cube's metadata (dimensions, measures, catalog), handed in by its user.
package oracle.dss.metadataManager.client;

import java.util.Hashtable;

import javax.naming.NamingException;

import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDFolder;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.metadataManager.common.MetadataManagerServices;

public class MetadataManager implements MetadataManagerServices
{
  /** Unique id of the dimension whose members are the measures. */
  public static final String MEASURE_DIMENSION = "Measures";

  public MetadataManager()
  {
    m_measureDimension = addDimension(MEASURE_DIMENSION, "Measures", "Measures");
    m_measureDimension.getDefaultHierarchy().addLevel(MEASURE_DIMENSION + ".Measure", "Measure", "Measure", "Measure");
  }

  public MDDimension addDimension(String uniqueID, String longLabel, String shortLabel)
  {
    MDDimension dimension = new MDDimension(uniqueID, longLabel, shortLabel);
    m_dimensions.put(uniqueID, dimension);
    return dimension;
  }

  /** Adds a measure over the given dimensions to the catalog folder at the path ("" for the root). */
  public MDMeasure addMeasure(String folderPath, String uniqueID, String longLabel, String shortLabel,
                              String[] dimensionIDs) throws MetadataManagerException
  {
    MDDimension[] dimensions = new MDDimension[dimensionIDs.length];
    for (int i = 0; i < dimensions.length; i++)
      dimensions[i] = getDimensionByUniqueID(dimensionIDs[i]);
    MDMeasure measure = new MDMeasure(uniqueID, uniqueID, longLabel, shortLabel, dimensions);
    try
    {
      m_root.bind(folderPath.length() == 0 ? uniqueID : folderPath + "/" + uniqueID, measure);
    }
    catch (NamingException e)
    {
      throw new MetadataManagerException(e.getMessage());
    }
    m_measureDimension.getDefaultHierarchy().addMember(uniqueID, longLabel, shortLabel, null);
    m_measures.put(uniqueID, measure);
    return measure;
  }

  public MDMeasure getMeasure(String uniqueID)
  {
    return (MDMeasure)m_measures.get(uniqueID);
  }

  public MDFolder getMDRoot()
  {
    return m_root;
  }

  public MDDimension getDimensionByUniqueID(String uniqueID) throws MetadataManagerException
  {
    MDDimension dimension = uniqueID == null ? null : (MDDimension)m_dimensions.get(uniqueID);
    if (dimension == null)
      throw new MetadataManagerException("Unknown dimension: " + uniqueID);
    return dimension;
  }

  public MDHierarchy getHierarchyByUniqueID(String uniqueID) throws MetadataManagerException
  {
    for (java.util.Iterator it = m_dimensions.values().iterator(); it.hasNext();)
    {
      MDHierarchy hierarchy = ((MDDimension)it.next()).getDefaultHierarchy();
      if (hierarchy.getUniqueID().equals(uniqueID))
        return hierarchy;
    }
    throw new MetadataManagerException("Unknown hierarchy: " + uniqueID);
  }

  public MDDimension getMeasureDimension(String type)
  {
    return m_measureDimension;
  }

  private Hashtable m_dimensions = new Hashtable();
  private Hashtable m_measures = new Hashtable();
  private MDDimension m_measureDimension;
  private MDFolder m_root = new MDFolder("(root)");
}
