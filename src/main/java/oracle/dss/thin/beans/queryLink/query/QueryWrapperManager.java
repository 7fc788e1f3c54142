/*
 * Hands out one QueryWrapper per Query, creating it on first request and caching it in a hashtable
 * so later calls share the same updating flag.
 */
package oracle.dss.thin.beans.queryLink.query;

import java.util.Hashtable;

import oracle.dss.dataSource.common.Query;

public class QueryWrapperManager
{
    Hashtable _table = new Hashtable();

    public QueryWrapperManager(){}

    public QueryWrapper getQueryWrapper(Query query)
    {
      QueryWrapper qw = (QueryWrapper) _table.get(query);

      if (qw == null)
      {
         qw = new QueryWrapper(query);
         _table.put(query, qw);
      }

      return qw;
    }
     
}
