package oracle.dss.thin.beans.objectList;

import java.util.ArrayList;

import oracle.dss.bicontext.BIContext;
import oracle.dss.metadataManager.common.MetadataManagerSearchResultImpl;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.list.PersistableAttrTable;
import oracle.dss.thin.beans.list.PersistentThinList;
import oracle.dss.thin.beans.list.SupportChangeFolder;
import oracle.dss.thin.beans.list.ThinListInfo;

/**
 *
 *  ObjectList lists the objects, such as graphs and crosstabs, within a searching path
 *  and loads the selected one into its presentation.
 *
 */

public class ObjectList extends PersistentThinList implements SupportChangeFolder
{
/**
 * @member ObjectList.m_presentation
 *         <code>oracle.dss.thin.beans.dataView.Presentation</code>
 *         It is set and gotten from the application by calling setPresentation 
 *         and getPresentation respectively.
 */
  Presentation  m_presentation   = null;
  String m_newRootFolder = null;

  /**
   * Set to a Boolean only for items that have an object type.
   */
  public static final String KEY_ISFOLDER="isFolder";  //takes on boolean values

/**
 * Constructor of List
 */
  public ObjectList(BIContext context)
  {
    super(context);
  }

  public String[] getObjectTypes ()
  {
    String[] objectTypes = super.getObjectTypes();
    if (objectTypes == null)
      objectTypes = new String[] {"Graph", "Crosstab"};
    return objectTypes;
  }

  public String getListLabel() 
  {    
    return getResourceString("objectListLabel");  
  }

  public String getNoneItemText()
  {
    return getResourceString("list_object_noneItem_text"); 
  }

  /**
   * this method adds two new key/value pairs in an ThinListInfo 
   * each item to distinguish Folder and Non-Folder items, as well as adding object type.
   * @params ThinListInfo itemInfo 
   * @param MetadataManagerSearchResultImpl msrImpl 
   * @return void 
   */
  protected void addCustomAttribute(ThinListInfo itemInfo, MetadataManagerSearchResultImpl msrImpl)
  {
     // Items with no attribute table or no "object_type" get neither isFolder nor type.
     PersistableAttrTable attrs = itemInfo.getPersistableAttrTable();
     //process on ThinListInfo only when it is not null
     if (attrs != null)
     {
        // add folder attribute to tell whether this object is a folder or not
	String objectType = (String) attrs.get("object_type");
        if (objectType != null)
	{
	   // Only an exact, case-sensitive "Folder" is treated as a folder.
	   if (objectType.equals("Folder"))
              itemInfo.put(KEY_ISFOLDER, new Boolean(true));
	   else
              itemInfo.put(KEY_ISFOLDER, new Boolean(false));
	   itemInfo.put("type",objectType);
	}
     }
  }


  /** 
  * Use this method when attaching object list directly to a Presentation.
  * @param presentation the presentation this list applies to
  * @return void
  */ 
  public void setPresentation(Presentation presentation) 
  {
    // An earlier presentation's view changes no longer reach the list.
    if (m_presentation != null)
      m_presentation.removeViewChangeListener(this);
    m_presentation = presentation;
    m_presentation.addViewChangeListener(this);
    try
    {
       handleInitAction();
    }
    catch (Exception exp)
    {
       exp.printStackTrace();
       getErrorHandler().error(exp, this.getClass().getName(), "setPresentation()");
    }
  }

  /** 
  * Use this method when the presentation target is changed via method other than setting the property to the bean.
  * @param none
  * @return void
  */ 
  public void handleInitAction() throws Exception
  {
    // With no view yet, the first object in the list, if any, is loaded into the presentation.
    // With a view, the item whose "obj_fullpath_name" equals the view's path is highlighted, or
    // none is highlighted (-1) when nothing matches or the path is null.
    ArrayList objects = getArrayList();
    if (m_presentation == null)
    {
      //not attached to any presentation yet, nothing to be processed yet
      return;
    }
    if (m_presentation.getView() != null)
    {
      int foundIndex=-1; //initial it to -1 so none will be selected initially
      String presFullPath = m_presentation.getView().getPersistableAttributes(null).getObjectFullPathName();
      //find the corresponding index !
      for (int i=0; i<objects.size(); i++)
      {
      	ThinListInfo info = (ThinListInfo) objects.get(i);
	String fullPath = (String) info.getPersistableAttrTable().get("obj_fullpath_name");	
	if ((presFullPath != null) && (presFullPath.equals(fullPath)))
	{
	   foundIndex = i;
	   break;
        }
      }
      setCurrentIndex(foundIndex);
      setInitialSelectedIndex(foundIndex);  //visually highlighted in object list
      return;
    }
    else if (objects.size() > 0)
    {
      ThinListInfo info = (ThinListInfo) objects.get(0);
      applyCurrentSelections(new Object[] {info}, "replaceAction");
    }
  }

/**
 * @see ObjectList#setPresentation
 * @param none
 * @return Presentation
 */
  public Presentation getPresentation() 
  {
    return m_presentation; 
  }

 /**
  * Set the new root folder.
  */ 
  public void setNewRootFolder (String newRootFolder)
  {
     m_newRootFolder = newRootFolder;
  }

  
  /**
  * Gets the new root folder.
  * @return String 
  **/
  public String getNewRootFolder ()
  {
     return m_newRootFolder;
  }

  /**
   * Re-initializes the list state after a folder change.
   */
  public void applyAfterFolderChange () 
  {
    try
    {
       // Errors are reported only when an error handler exists, and they are never rethrown.
       handleInitAction();
    }
    catch (Exception exp)
    {
	if (getErrorHandler() != null)
           getErrorHandler().error(exp, "", "applyAfterFolderChange");
    }
  }
  
  /**
   * applyCurrentSelections - loads the object of the first item into the presentation.
   * @param items Object[] containing the current selected items of list, action String, not used here.
   */
  public void applyCurrentSelections(Object[] items, String action)
  {
     // Only the first item is used, and the action is ignored. Items without "obj_fullpath_name"
     // change nothing, and any failure is reported to the error handler.
     if (items != null && items.length > 0 && m_presentation != null)
     {
        try
        {
	    //by default, treat it as modifying presentation only !
	    PersistableAttrTable pat = ((ThinListInfo) items[0]).getPersistableAttrTable();
            String objFullPath = (String) pat.get("obj_fullpath_name");
	    if (objFullPath != null)
	    {
	       if (m_presentation.getView() != null)
		  m_presentation.getView().getPartialTargets();

	       //no preserve option yet so don't have to pass in PersistableAttributes reference
	       m_presentation.setLocation(objFullPath);
	    }
	}
	catch (Exception e)
	{
	   getErrorHandler().error(e, this.getClass().getName(), "applyCurrentSelections()");
	}
     }
  }
}
