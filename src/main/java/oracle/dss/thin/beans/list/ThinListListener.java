package oracle.dss.thin.beans.list;

import java.util.EventListener;

/**
 * Implemented to handle thin list events.
 */
public interface ThinListListener extends EventListener
{
  /**
   * Handle an Thin list event 
   * 
   * @param listEvent The list event to handle
   */
  public void handleThinListEvent(ThinListEvent listEvent);
}
