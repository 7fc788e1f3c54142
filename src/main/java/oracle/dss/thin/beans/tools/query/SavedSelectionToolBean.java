/*
 * Wraps a saved selection tool as a "savedSelectionTool" web bean for rendering; the tool, or a
 * bound value giving it, is kept in one attribute that getSavedSelectionTool reads back.
 */
package oracle.dss.thin.beans.tools.query;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;

public class SavedSelectionToolBean extends BaseWebBean
{
    public static final AttributeKey SAVED_SELECTION_TOOL_ATTR =
            BIConstants.SAVED_SELECTION_TOOL_ATTR;


    public SavedSelectionToolBean()
    {
        super("http://xmlns.oracle.com/bibeans", "savedSelectionTool", null);
        // Registers the BI bean renderers so this element can be drawn.
        CaboUtils.registerBIBeanRenderers();
    }

    public SavedSelectionToolBean(SavedSelectionTool tool)
    {
        super("http://xmlns.oracle.com/bibeans", "savedSelectionTool", null);
        CaboUtils.registerBIBeanRenderers();
        setSavedSelectionTool(tool);
    }

    /**
     * Both setters write the same key, so each replaces whatever the other stored.
     */
    public final void setSavedSelectionTool(BoundValue value)
    {
        setAttributeValue(SAVED_SELECTION_TOOL_ATTR, value);
    }

    public final void setSavedSelectionTool(SavedSelectionTool tool)
    {
        setAttributeValue(SAVED_SELECTION_TOOL_ATTR, tool);
    }

    /**
     * Returns Object because the attribute may hold either a BoundValue or the tool.
     */
    public final Object getSavedSelectionTool()
    {
        return getAttributeValue(SAVED_SELECTION_TOOL_ATTR);
    }
}
