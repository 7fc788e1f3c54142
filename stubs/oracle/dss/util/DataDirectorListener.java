// Stand-in for the analysis core: told when the data a data director moves over becomes available or changes.
package oracle.dss.util;

import java.util.EventListener;

public interface DataDirectorListener extends EventListener
{
  void viewDataAvailable(DataAvailableEvent event);

  void waitDataAvailable(WaitDataAvailableEvent event);

  void viewDataChanged(DataChangedEvent event);
}
