// Stand-in for the analysis core: questions about a query's selections against its layout.
package oracle.dss.datautil;

import oracle.dss.util.ErrorHandler;
import oracle.dss.util.LayoutAccess;

public class QueryAccessUtilities
{
  public QueryAccessUtilities(QueryAccess queryAccess, LayoutAccess layoutAccess, ErrorHandler errorHandler)
  {
    m_queryAccess = queryAccess;
    m_layoutAccess = layoutAccess;
  }

  public QueryAccess getQueryAccess()
  {
    return m_queryAccess;
  }

  /** The edge holding the dimension, or -1. */
  public int getDimEdge(String dimension)
  {
    return m_layoutAccess.getDimEdge(dimension);
  }

  private QueryAccess m_queryAccess;
  private LayoutAccess m_layoutAccess;
}
