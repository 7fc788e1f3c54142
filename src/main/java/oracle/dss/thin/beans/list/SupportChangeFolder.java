package oracle.dss.thin.beans.list;

/**
 * The SupportChangeFolder interface provides a method for changing the root folder of a list. By implementing this interface, a
 *  ThinList can change its root folder on the fly. This means that, after
 * the method is called, the ThinList begins creating its object list from the newRootFolder and does not have to be reinitialized.
 */

public interface SupportChangeFolder
{
  /**
   * sets the new root folder. This is the full path of the folder you want to use.
   * @param newRootFolder full path of new root folder
   *
   */
  public void setNewRootFolder(String newRootFolder);

  /**
   * gets the new root folder
   *
   * @return new root folder
   *
   */
  public String getNewRootFolder();

  /**
   * This method is called after the new root folder is applied and all the
   * listing ThinList finish changing their root folders. Used by some special
   * components to do work after the change.
   */
  public void applyAfterFolderChange();
}
