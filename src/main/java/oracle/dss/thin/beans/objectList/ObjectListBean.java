package oracle.dss.thin.beans.objectList;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;

/**
*
* ObjectListBean is a bean to provide setting/getting the objectList attribute.
*/
public class ObjectListBean extends BaseWebBean 
{

  /**
   * Both constructors register the bean under the same namespace and "objectList" name.
   */
  public ObjectListBean() 
  {
    super("http://xmlns.oracle.com/bibeans",
	  "objectList",
	  null);
  }
  
  public ObjectListBean(Object value) 
  {
    super("http://xmlns.oracle.com/bibeans",
	  "objectList",
    null);
    // Stores the given value directly under OBJECT_LIST_ATTR.
    setAttributeValue(BIConstants.OBJECT_LIST_ATTR,value);
  }

  /**
  * setObjectList - The embedded method to set the ObjectList attribute to a value
  * @param - the value of the ObjectList (type: ObjectList)
  * @returns - void
  */
  public final void setObjectList(BoundValue objectList) 
  {
    setAttributeValue(BIConstants.OBJECT_LIST_ATTR, objectList);
  }

  /**
  * getObjectList stub method to retrieve the value of the ObjectList attribute
  * from the ObjectListBean
  * @params - void
  * @return - the Object value (type: ObjectList)
  */
  public final Object getObjectList() 
  {
    return getAttributeValue(BIConstants.OBJECT_LIST_ATTR);
  }
  
}
