// Stand-in for the analysis core: a data director's data is still being fetched.
package oracle.dss.util;

import java.util.EventObject;

public class WaitDataAvailableEvent extends EventObject
{
  public WaitDataAvailableEvent(Object source)
  {
    super(source);
  }
}
