// Stand-in for the analysis core: a QueryListener that ignores every event.
package oracle.dss.dataSource.common;

public class QueryAdapter implements QueryListener
{
  public void dataAvailable(DataAvailableEvent e)
  {
  }

  public void dataChanged(DataChangedEvent e)
  {
  }

  public void layoutChanged(LayoutChangedEvent e)
  {
  }

  public void selectionChanged(SelectionChangedEvent e)
  {
  }

  public void drillRequested(DrillRequestedEvent e)
  {
  }
}
