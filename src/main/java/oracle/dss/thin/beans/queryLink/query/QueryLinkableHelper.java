/*
 * Wraps a QueryWrapper so links can reach the underlying Query, register query listeners on it and
 * set the wrapper's shared updating flag. Failures while reading metadata are reported to the
 * error handler rather than thrown.
 */
package oracle.dss.thin.beans.queryLink.query;

import java.util.ArrayList;
import java.util.List;

import oracle.dss.dataSource.common.InvalidMetadataException;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.QueryListener;
import oracle.dss.selection.Selection;
import oracle.dss.util.DefaultErrorHandler;
import oracle.dss.util.ErrorHandler;

public class QueryLinkableHelper
{
  QueryLinkableHelper(QueryWrapper query, ErrorHandler errHandler)
  {
    m_query = query;
    m_errHandler = errHandler;
  }

  public Query getQuery() { return m_query.getQuery();}

  /**
   * Returns null after reporting when the measure dimension's metadata is invalid.
   */
  public String getMeasureDimId()
  {
    String measureDimId = null;
    try
    {

      measureDimId = m_query.getQuery().getMeasureDim().
        getUniqueID();
    }
    catch (InvalidMetadataException ime)
    {
      m_errHandler.error(ime, this.getClass().getName(), "getMeasureDimId");
    }
    return measureDimId;
  }

  /**
   * Returns the dimensions of all selections of the query, optionally
   * leaving out the measure dimension.
   */
  public String[] getDimensions(boolean bIncludeMeasureDim)
  {
    ArrayList alAllDimensions = new ArrayList();

    // Result order follows the query's selection list.
    List lAllSel = m_query.getQuery().getAllSelections();
    String measureDimId = getMeasureDimId();

    String dimension = null;

    for (int i = 0; i < lAllSel.size(); i++)
    {
      Selection s = (Selection) lAllSel.get(i);
      dimension = s.getDimension();
      // Example: selections on Measures, Geog and Time, with Measures as the measure dimension,
      // give [Geog, Time]. If the id is null, every dimension is kept.
      if (!bIncludeMeasureDim)
      {
        if (!dimension.equals(measureDimId))
          alAllDimensions.add(dimension);
      }
      else alAllDimensions.add(dimension);
    }

    String[] sDimensions = new String[alAllDimensions.size()];
    alAllDimensions.toArray(sDimensions);

    return sDimensions;
  }

 

  /**
   * Writes the wrapper's flag, which every linkable over the same Query sees.
   */
  public void setUpdating(boolean bValue)
  {
    m_query.setUpdating(bValue);
  }
 
  public void addQueryListener(QueryListener ql)
  {
    m_query.getQuery().addQueryListener(ql);
  }

  public void removeQueryListener(QueryListener ql)
  {
    m_query.getQuery().removeQueryListener(ql);
  }
 

  protected QueryWrapper m_query = null;
  protected ErrorHandler m_errHandler = new DefaultErrorHandler();
 
}
