package oracle.dss.thin.beans.dataView;

import java.util.EventListener;

/**
 * Told when a Presentation's view, or the data of its query, changes.
 */
public interface ViewChangeListener extends EventListener
{
  public void viewChanged(ViewChangeEvent e);
}
