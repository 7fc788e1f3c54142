package oracle.dss.thin.beans.dataView;

import java.util.EventListener;

/**
 * Told when a view is about to be saved, when it was saved, and when its name is taken and the
 * user is to confirm replacing it.
 */
public interface SaveListener extends EventListener
{
  public void viewSaving(SaveEvent e);

  public void viewSaved(SaveEvent e);

  public void saveConfirmationRequested(SaveEvent e);
}
