/*
 * Pairs a Query with an updating flag that links set while they push changes, so other linkables
 * over the same Query can skip echoed updates.
 */
package oracle.dss.thin.beans.queryLink.query;

import oracle.dss.dataSource.common.Query;

public class QueryWrapper
{
    QueryWrapper(Query query)
    {
      m_query = query;
    }

    public void setUpdating(boolean bValue)
    {
      m_beingUpdated = bValue;
    }

    public boolean isUpdating()
    {
      return m_beingUpdated;
    }
    public Query getQuery() { return m_query;}

    protected Query m_query = null;
    protected boolean m_beingUpdated = false;
}
