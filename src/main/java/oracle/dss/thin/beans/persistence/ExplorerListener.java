package oracle.dss.thin.beans.persistence;

import java.util.EventListener;

/**
 * Told of the actions taken in a folder explorer.
 */
public interface ExplorerListener extends EventListener
{
  public void explorerActionPerformed(ExplorerEvent e);
}
