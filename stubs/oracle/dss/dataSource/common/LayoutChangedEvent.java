// Stand-in for the analysis core: a query's layout changed.
package oracle.dss.dataSource.common;

import java.util.EventObject;

public class LayoutChangedEvent extends EventObject
{
  public LayoutChangedEvent(Object source)
  {
    super(source);
  }
}
