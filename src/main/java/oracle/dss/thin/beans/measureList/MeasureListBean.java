package oracle.dss.thin.beans.measureList;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;

/**
*
* MeasureListBean is a bean to provide setting/getting the MeasureList
* attribute in BIBeans.
*/
public class MeasureListBean extends BaseWebBean
{

   /**
    * Both constructors register the bean under the same namespace and "measureList" name.
    */
   public MeasureListBean()
   {
      super("http://xmlns.oracle.com/bibeans",
            "measureList",
            null);
   }
   
   public MeasureListBean(Object value)
   {
      super("http://xmlns.oracle.com/bibeans",
            "measureList",
            null);
      // Stores the given value directly under MEASURE_LIST_ATTR.
      setAttributeValue(BIConstants.MEASURE_LIST_ATTR,value);
   }

   /**
   * setMeasureList - The embedded method to set the MeasureList attribute to a value
   * @param - the value of the MeasureList (type: MeasureList)
   * @returns - void
   */
   public final void setMeasureList(BoundValue measureList)
   {
      setAttributeValue(BIConstants.MEASURE_LIST_ATTR,measureList);
   }
  
   /**
   * getMeasureList stub method to retrieve the value of the MeasureList attribute
   * from the MeasureListBean
   * @params - void
   * @return - the Object value (type: MeasureList)
   */
   public final Object getMeasureList()
   {
      return getAttributeValue(BIConstants.MEASURE_LIST_ATTR);
   }


}
