package oracle.dss.thin.beans.dataView;

import java.util.EventListener;

/**
 * Told when a Presentation's view, or its view's query, is replaced.
 */
public interface ViewChangeListener extends EventListener
{
  public void viewChanged(ViewChangeEvent e);
}
