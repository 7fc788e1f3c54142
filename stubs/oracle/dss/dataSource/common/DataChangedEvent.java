// Stand-in for the analysis core: a query's result changed.
package oracle.dss.dataSource.common;

import oracle.dss.util.DataAccess;

public class DataChangedEvent extends oracle.dss.util.DataChangedEvent
{
  public DataChangedEvent(Object source, DataAccess da)
  {
    super(source, da);
  }

  public DataChangedEvent(Object source, DataAccess da, int type)
  {
    super(source, da, type);
  }
}
