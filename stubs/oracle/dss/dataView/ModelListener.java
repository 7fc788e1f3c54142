// Stand-in for the analysis core: told when a view's data becomes available or changes.
package oracle.dss.dataView;

import java.util.EventListener;

import oracle.dss.util.DataAvailableEvent;
import oracle.dss.util.DataChangedEvent;

public interface ModelListener extends EventListener
{
  void modelDataAvailable(DataAvailableEvent e);

  void modelDataChanged(DataChangedEvent e);
}
