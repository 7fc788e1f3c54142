// Stand-in for the analysis core: told when a query's data, layout or selections change, or a member is drilled.
package oracle.dss.dataSource.common;

import java.util.EventListener;

public interface QueryListener extends EventListener
{
  void dataAvailable(DataAvailableEvent e);

  void dataChanged(DataChangedEvent e);

  void layoutChanged(LayoutChangedEvent e);

  void selectionChanged(SelectionChangedEvent e);

  void drillRequested(DrillRequestedEvent e);
}
