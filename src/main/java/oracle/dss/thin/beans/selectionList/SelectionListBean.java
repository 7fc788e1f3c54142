package oracle.dss.thin.beans.selectionList;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;

/**
 * SelectionList component
 * 
 * This component presents the list of saved selections as arranged in the
 * metadata manager.
 */
public class SelectionListBean extends BaseWebBean
{

    /**
     * This is a default constructor for an instance of the
     * <code>SelectionListBean</code> object.
     */
    public SelectionListBean()
    {
      // Both constructors must use the same namespace and name, so that they create the same
      // component type.
      super("http://xmlns.oracle.com/bibeans", "savedSelectionList", null);
    }

    /**
     * This is a constructor for <code>SelectionListBean</code> that sets the 
     * selection list value.
     *
     * @param selectionList the selection list
     */
    public SelectionListBean(Object selectionList)
    {
        super("http://xmlns.oracle.com/bibeans", "savedSelectionList", null);
        // The value is stored under the same attribute that setSelectionList writes and
        // getSelectionList reads. Here any Object is accepted, while the setter takes a
        // BoundValue.
        setAttributeValue( BIConstants.SELECTION_LIST_ATTR, selectionList);
    }

    /**
     * Sets the selection list.
     *
     * @param boundList the selection list
     */
    public final void setSelectionList(BoundValue boundList)
    {
        setAttributeValue( BIConstants.SELECTION_LIST_ATTR, boundList);
    }

    /**
     * Gets the selection list.
     *
     * @return the selection list
     */
    public final Object getSelectionList()
    {
        return  getAttributeValue( BIConstants.SELECTION_LIST_ATTR);
    }

}
