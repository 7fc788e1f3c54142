package oracle.dss.thin.beans.list;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This is the contract between a list and its rendering. getArrayList and getSelectedItems may
 * throw checked exceptions, so callers such as FolderList.getCurrentSelectedFolder must handle
 * them. getPartialTargets returns null when there are no partial render targets, so callers must
 * check for null before iterating.
 */
public interface ListModel {
	
    /**
      * Check if an item of the current list is already selected.
       * @param idx int index
	 * @return boolean true if the item is selected
      */
    public boolean isItemSelected(int idx);
    
    /**
      * Get the name of the ThinList instance.
       * @return the thin list instance's name.
      */
    public String getThinBeanName();    
                                                                    
    /**
      * Check whether the ThinList display multi selections.
       * @return boolean
      */
    public boolean isMultiSelected();
    
    /**
      * Get the data list in ArrayList format.
       * @return ArrayList - List data in ListItem's in ArrayList format
      */
    public ArrayList getArrayList() throws Exception;

    /**
     * Get the selected items
     */
    public List getSelectedItems() throws Exception;
    
    /**
      * Get the select count
       * @return int select count
      */
    public int getSelectCount();
    
    /**
      * Get the index of the current list
       * @return int current index
      */
    public int getCurrentIndex();

    /**
      * Get the label for the current list
       * @return String label of the list
      */
    public String getListLabel();

    /**
      * Get the text for the none selected item
       * @return String text
      */
    public String getNoneItemText();
    
    /**
     * Get the partial-traveral trigged list id. 
     * Return null if no partial render targets.
     */
    public String[] getPartialTargets();
	
    
    /**
     * Check if the list Partial Render is enabled. 
     */
    public boolean isPartialRenderEnabled();
    
    
    /**
     * Get the resource text for the list according to the locale information.
     *
     * @param key
     */
    public String getResourceString(String key);
    
    /**
     * Get the resource text for the list according to the locale information.
     *
     * @param key
     */
    public String getResourceString(String key, ResourceBundle resourceBundle);
}
