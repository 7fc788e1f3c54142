// Stand-in for the analysis core: data of a source changed.
package oracle.dss.util;

import java.util.EventObject;

public class DataChangedEvent extends EventObject
{
  /** Types: the current page moved, or the data itself changed. */
  public static final int PAGE_CHANGED = 0;
  public static final int DATA_CHANGED = 1;

  public DataChangedEvent(Object source, DataAccess da)
  {
    this(source, da, DATA_CHANGED);
  }

  public DataChangedEvent(Object source, DataAccess da, int type)
  {
    super(source);
    m_dataAccess = da;
    m_type = type;
  }

  public int getType()
  {
    return m_type;
  }

  public DataAccess getDataAccess()
  {
    return m_dataAccess;
  }

  private DataAccess m_dataAccess;
  private int m_type;
}
