// Stand-in for the analysis core: small questions about metadata.
package oracle.dss.datautil;

import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MetadataManagerServices;

public class DataUtils
{
  /** True when the dimension is the measure dimension; the first argument is not used. */
  public static boolean isMeasureDimension(String type, MetadataManagerServices manager, String dimension)
  {
    try
    {
      MDDimension measures = manager.getMeasureDimension(null);
      return measures != null && measures.getUniqueID().equals(dimension);
    }
    catch (Exception e)
    {
      return false;
    }
  }
}
