// Stand-in for the analysis core: reads a query's selections and dimensions.
package oracle.dss.datautil;

import oracle.dss.dataSource.common.InvalidMetadataException;
import oracle.dss.dataSource.common.Query;
import oracle.dss.selection.Selection;

public class QueryAccess
{
  public QueryAccess(Query query)
  {
    m_query = query;
  }

  /** The query's own selection of the dimension. */
  public Selection getSelection(String dimension)
  {
    return m_query.findSelection(dimension);
  }

  /** Unique id of the measure dimension; the argument is not used. */
  public String getMeasureDimension(String type)
  {
    try
    {
      return m_query.getMeasureDim().getUniqueID();
    }
    catch (InvalidMetadataException e)
    {
      return null;
    }
  }

  public void release()
  {
    m_query = null;
  }

  private Query m_query;
}
