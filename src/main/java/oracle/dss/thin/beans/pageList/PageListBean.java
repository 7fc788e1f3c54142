/*
 * Web bean for a "pageList" element in a fixed namespace, created with no id. Its only attribute,
 * PAGE_LIST_ATTR, holds the page list, which can be given at construction as a plain object or set
 * later as a bound value.
 */
package oracle.dss.thin.beans.pageList;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;

public class PageListBean extends BaseWebBean {

    public PageListBean()
    {
        super("http://xmlns.oracle.com/bibeans", "pageList", null);
    }

    public PageListBean(Object o)
    {
        super("http://xmlns.oracle.com/bibeans", "pageList", null);
        setAttributeValue(BIConstants.PAGE_LIST_ATTR, o);
    }

    public final void setPageList(BoundValue value)
    {
        setAttributeValue(BIConstants.PAGE_LIST_ATTR, value);
    }

    public final Object getPageList()
    {
        return getAttributeValue(BIConstants.PAGE_LIST_ATTR);
    }


}
