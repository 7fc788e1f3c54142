package oracle.dss.thin.beans.dataView;

import oracle.dss.datautil.DataUtils;
import oracle.dss.dataSource.common.Query;
import oracle.dss.thin.beans.ThinBeanUI;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;

/**
 * Helpers on a view's data for the beans that act on the view.
 */
public class ThinDataviewUtils
{
  /**
   * The dimensions of the view's data, indexed [edge][layer]: each the dimension's id, its
   * abbreviation (short label) and its description (long label, null when the same as the
   * abbreviation), each given only when asked for. The measure dimension is left empty unless
   * bMeasures. startRow and startCol, the view's first row and column, do not change the labels.
   * A failure to read the data is told to the bean's error handler; the layers read so far stay.
   */
  public static String[][][] getDimNamesAndLabels(ThinBeanUI bean, ThinDataviewCommon view, DataAccess da,
                                                  String labelType, boolean bMeasures, boolean bNames,
                                                  boolean bLabels, boolean bDescriptions, int startRow,
                                                  int startCol)
  {
    if (da == null)
      return new String[0][][];
    String[][][] result = new String[da.getEdgeCount()][][];
    try
    {
      for (int edge = 0; edge < result.length; edge++)
      {
        result[edge] = new String[da.getLayerCount(edge)][3];
        for (int layer = 0; layer < result[edge].length; layer++)
        {
          String dim = (String)da.getLayerMetadata(edge, layer, "dimName");
          if (!bMeasures && view.getDataSource() instanceof Query &&
              DataUtils.isMeasureDimension(null, ((Query)view.getDataSource()).getMetadataManager(), dim))
            continue;
          String shortLabel = (String)da.getLayerMetadata(edge, layer, labelType != null ? labelType : "shortName");
          String longLabel = view.getLayerLabel(da, edge, layer);
          result[edge][layer][0] = bNames ? dim : null;
          result[edge][layer][1] = bLabels ? shortLabel : null;
          result[edge][layer][2] = (bDescriptions && longLabel != null && !longLabel.equals(shortLabel)) ? longLabel : null;
        }
      }
    }
    catch (DataException e)
    {
      bean.getErrorHandler().error(e, ThinDataviewUtils.class.getName(), "getDimNamesAndLabels()");
    }
    return result;
  }
}
