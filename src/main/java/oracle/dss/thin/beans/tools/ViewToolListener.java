package oracle.dss.thin.beans.tools;

/**
 * Told of the events a view tool passes on (such as its advanced link) rather than handles.
 */
public interface ViewToolListener extends java.util.EventListener
{
  public void handleViewToolEvent(ViewToolEvent event);
}
