// Stand-in for the analysis core: data of a source became available.
package oracle.dss.util;

import java.util.EventObject;

public class DataAvailableEvent extends EventObject
{
  public DataAvailableEvent(Object source, DataAccess da)
  {
    super(source);
    m_dataAccess = da;
  }

  public DataAccess getDataAccess()
  {
    return m_dataAccess;
  }

  private DataAccess m_dataAccess;
}
