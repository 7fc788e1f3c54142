// Stand-in for the analysis core: a query's result became available.
package oracle.dss.dataSource.common;

import oracle.dss.util.DataAccess;

public class DataAvailableEvent extends oracle.dss.util.DataAvailableEvent
{
  public DataAvailableEvent(Object source, DataAccess da)
  {
    super(source, da);
  }
}
