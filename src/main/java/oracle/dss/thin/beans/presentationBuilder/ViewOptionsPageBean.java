/*
 * A web bean named "viewOptions" in the bibeans namespace that carries a ViewOptionsPage, or a
 * bound value, under VIEW_OPTIONS_ATTR for rendering.
 */
package oracle.dss.thin.beans.presentationBuilder;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;

public class ViewOptionsPageBean extends BaseWebBean
{
    public ViewOptionsPageBean()
    {
        super("http://xmlns.oracle.com/bibeans", "viewOptions", null);
    }
    
    /**
     * getContentUINode uses this constructor to attach its page.
     */
    public ViewOptionsPageBean(Object viewOptions)
    {
        this();
        setAttributeValue(BIConstants.VIEW_OPTIONS_ATTR, viewOptions);
    }

    public final void setViewOptionsPage(BoundValue value)
    {
        setAttributeValue(BIConstants.VIEW_OPTIONS_ATTR, value);
    }
    
    public final void setViewOptionsPage(ViewOptionsPage viewOptions)
    {
      setAttributeValue(BIConstants.VIEW_OPTIONS_ATTR, viewOptions);
    }

    /**
     * Returns the raw attribute, which may be a BoundValue rather than a page.
     */
    public final Object getViewOptionsPage()
    {
        return getAttributeValue(BIConstants.VIEW_OPTIONS_ATTR);
    }
}
