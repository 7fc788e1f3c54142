// Stand-in for the analysis core: a member of a query's dimension is being drilled.
package oracle.dss.dataSource.common;

import java.util.EventObject;

public class DrillRequestedEvent extends EventObject
{
  public DrillRequestedEvent(Object source, String dimension)
  {
    super(source);
    m_dimension = dimension;
  }

  public String getDimension()
  {
    return m_dimension;
  }

  private String m_dimension;
}
