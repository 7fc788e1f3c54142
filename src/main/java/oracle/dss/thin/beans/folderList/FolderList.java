package oracle.dss.thin.beans.folderList;

import java.util.ArrayList;

import oracle.dss.bicontext.BIContext;
import oracle.dss.thin.beans.list.MDLabelFormatTokenSubstitution;
import oracle.dss.thin.beans.list.PersistableAttrTable;
import oracle.dss.thin.beans.list.PersistentThinList;
import oracle.dss.thin.beans.list.SupportChangeFolder;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.thin.beans.objectList.ObjectList;

/**
 * FolderList extends PersistentThinList to list folders of persistence objects.
 * A change of the selected folder can be applied to target ObjectList and
 * FolderList instances.
 */
public class FolderList extends PersistentThinList implements SupportChangeFolder {
    
    /**
     * Targets are held as Object arrays; applyCurrentSelections skips entries that are null or are
     * not ObjectList or FolderList respectively.
     */
    Object[] m_targetObjectList = null;
    Object[] m_targetFolderList = null;
    String m_newRootFolder = null;

    /**
     * Construct a folder list
     */
    public FolderList(BIContext context) {
        // "__LONG__" is one of the keys MDLabelFormatTokenSubstitution recognises. It maps to the
        // "Long Label" attribute, which falls back to object_name when empty.
        super(context); 
        //Initialize the special file format token substitution.
        m_tokenSubstitution = new MDLabelFormatTokenSubstitution("__LONG__");
    }
    
    /**
     * Return the object types shown in this list
     */
    @Override
    public String[] getObjectTypes() {
        // A new array is built on each call, so a caller may change it without affecting later
        // calls.
        String[] objectTypes = {"Folder"};
        return objectTypes;
    }
    
    
    /**
     * Get list label.
     */
    @Override
    public String getListLabel() {
        return getResourceString("folderListLabel");
    }

    /**
     * Get none label
     */
    @Override
    public String getNoneItemText(){
        return getResourceString("list_folder_noneItem_text");
    }
    
    /**
     * Return the currently selected folder's fullpath folder name
     */
    public String getCurrentSelectedFolder(){
        // Returns null when the current index is past the end of the list, when the item is not a
        // ThinListInfo, or when anything throws. The root folder yields an empty string, not null.
        String selectedVal = null;
        try {
            ArrayList list = getArrayList();
            if(list.size() > getCurrentIndex()){
                Object o = list.get(getCurrentIndex());
                if(o instanceof ThinListInfo){
                    ThinListInfo info = (ThinListInfo)o;
                    PersistableAttrTable table = info.getPersistableAttrTable();
                    // use its fullpath name
                    selectedVal = (String)table.get("obj_fullpath_name");
                    // if the fullpath is not available, use the fullpath returned by jndi
                    if(null == selectedVal || selectedVal.length()==0 ){
                        // obj_fullpath_name takes precedence; getFullPath is read only when that
                        // attribute is missing or empty.
                        selectedVal = table.getFullPath();
                        //root has empty fullpath
                        if(null == selectedVal || selectedVal.equals("(root)")){
                            selectedVal = "";   
                        }
                    }
                }             
            }
        }catch (Exception e){
        }
        return selectedVal;
    }
    
    /**
     * Set the folder selection change action target to a list of ObjectList instances
     */
    public void setTargetObjectLists(Object[] list){
        m_targetObjectList = list;
    }
    
    /**
     * Get the folder selection change action target for a list of ObjectList instances
     */
    public Object[] getTargetObjectLists(){
        return m_targetObjectList;
    }

    /**
     * Set the  target to a list of FolderList instances
     */
    public void setTargetFolderLists(Object[] list){
        m_targetFolderList = list;
    }
    
    /**
     * Get the target for a list of FolderList instances
     */
    public Object[] getTargetFolderLists(){
        return m_targetFolderList;
    }
    
    /**
     * Apply the folder selection for the target object list and folder list
     */
    public void applyAfterFolderChange(){
        // applyCurrentSelections ignores both of its arguments, so passing null is enough.
        applyCurrentSelections(null, null);
    }
    
    /**
     * Set the folder target's new root folder to be used for search the content. 
     * It is displayed along with its children under it.
     */
    public void setNewRootFolder(String newRoot){
        m_newRootFolder = newRoot;
    }
    
    /**
     * Get the folder target's new root folder to be used for search the content.
     * It is displayed along with its children under it.
     */
    public String getNewRootFolder(){
        return m_newRootFolder;
    }
    
    /**
     * Set the new root to the selected folder for the target ObjectList and FolderList.
     * So the target will reflect the explore of the content under the current selected folder 
     * in a new root node of the search result tree
     */
    @Override
    public void applyCurrentSelections(Object[] selected, String listAction){
        //Iterating through the targeted object list and set the selected folder to the target's new root folder
        if(null != m_targetObjectList && m_targetObjectList.length > 0){
            // The selected folder is read again for each target. When nothing is selected, null is
            // passed to the target as its new root.
            for(int i = 0; i < m_targetObjectList.length; i++){
            if (null != m_targetObjectList[i] && m_targetObjectList[i] instanceof ObjectList){
                ObjectList objList = (ObjectList)(m_targetObjectList[i]);
                objList.setNewRootFolder(getCurrentSelectedFolder());
                // update the list for the target ObjectList
                objList.updateList(false);
            }
          }
        }
        //Iterating through the targeted folder list and set the selected folder to the target's new root folder
        if(null != m_targetFolderList && m_targetFolderList.length > 0){
            for(int i = 0; i < m_targetFolderList.length; i++){
            if (null != m_targetFolderList[i] && m_targetFolderList[i] instanceof FolderList){
                FolderList folderList = (FolderList)(m_targetFolderList[i]);
                // This is the same propagation as above, for FolderList targets. Each target
                // refreshes through updateList(false) after its root changes.
                folderList.setNewRootFolder(getCurrentSelectedFolder());
                // update the list for the target FolderList
                folderList.updateList(false);
            }
          }
        }
    }
    
}
