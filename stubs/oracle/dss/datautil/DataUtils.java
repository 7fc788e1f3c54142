// Stand-in for the analysis core: small questions about metadata.
package oracle.dss.datautil;

import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDMeasure;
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

  /** True when the measure is dimensioned by the dimension. */
  public static boolean isDimensionedBy(MDMeasure measure, String dimension)
  {
    MDDimension[] dims = measure.getDimensions();
    for (int i = 0; i < dims.length; i++)
      if (dims[i].getUniqueID().equals(dimension))
        return true;
    return false;
  }
}
