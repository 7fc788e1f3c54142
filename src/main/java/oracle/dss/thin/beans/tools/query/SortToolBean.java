package oracle.dss.thin.beans.tools.query;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;

public class SortToolBean extends BaseWebBean
{
  /**
   * No arg constructor, required for JavaBean
   */
  public SortToolBean()
  {
    // Namespace and local name identify this bean to the renderers registered on the next line.
    super("http://xmlns.oracle.com/bibeans", "sortTool", null);
    // Called in every constructor so the renderers are registered whichever constructor is used.
    CaboUtils.registerBIBeanRenderers();
  }

  public SortToolBean(SortTool sTool)
  {
    super("http://xmlns.oracle.com/bibeans", "sortTool", null);
    CaboUtils.registerBIBeanRenderers();
    setSortTool(sTool);
  }

  /**
   * Sets the sort tool BoundValue.
   * @param sTool the BoundValue
   */
  public final void setSortTool(BoundValue sTool)
  {
    setAttributeValue(SORT_TOOL_ATTR, sTool);
  }

  /**
   * Sets the sort tool.
   * @param sTool the sort tool
   */
  public final void setSortTool(SortTool sTool)
  {
    // Both overloads share one key, so a later call replaces either a bound value or a direct
    // tool.
    setAttributeValue(SORT_TOOL_ATTR, sTool);
  }

  /**
   * Returns the sort tool
   * @return sort tool
   */
  public final Object getSortTool()
  {
    // Returns Object because the stored value may be a SortTool or a BoundValue.
    return getAttributeValue(SORT_TOOL_ATTR);
  }


  public static final AttributeKey SORT_TOOL_ATTR = BIConstants.SORT_TOOL_ATTR;
}
