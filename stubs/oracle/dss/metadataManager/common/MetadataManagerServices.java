// Stand-in for the analysis core: what a query's metadata manager offers.
package oracle.dss.metadataManager.common;

public interface MetadataManagerServices
{
  MDFolder getMDRoot();

  MDDimension getDimensionByUniqueID(String uniqueID) throws MetadataManagerException;

  MDHierarchy getHierarchyByUniqueID(String uniqueID) throws MetadataManagerException;

  /** The dimension whose members are the measures; the argument is not used. */
  MDDimension getMeasureDimension(String type) throws MetadataManagerException;
}
