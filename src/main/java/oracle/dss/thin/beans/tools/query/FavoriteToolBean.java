/*
 * A UIX web bean of type "favoriteTool" in the BI beans namespace that holds its FavoriteTool, or
 * a BoundValue for it, in one attribute; both constructors register the BI bean renderers first.
 */
package oracle.dss.thin.beans.tools.query;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;

public class FavoriteToolBean extends BaseWebBean
{

  public FavoriteToolBean()
  {
    super("http://xmlns.oracle.com/bibeans", "favoriteTool", null);
    CaboUtils.registerBIBeanRenderers();
  }

  public FavoriteToolBean(FavoriteTool favoritetool)
  {
    super("http://xmlns.oracle.com/bibeans", "favoriteTool", null);
    CaboUtils.registerBIBeanRenderers();
    setFavoriteTool(favoritetool);
  }

  public final void setFavoriteTool(BoundValue boundvalue)
  {
    setAttributeValue(FAVORITE_TOOL_ATTR, boundvalue);
  }

  public final void setFavoriteTool(FavoriteTool favoritetool)
  {
    setAttributeValue(FAVORITE_TOOL_ATTR, favoritetool);
  }

  public final Object getFavoriteTool()
  {
    return getAttributeValue(FAVORITE_TOOL_ATTR);
  }

  public static final AttributeKey FAVORITE_TOOL_ATTR;

  static 
  {
    // Shares the key with BIConstants, so code reading that constant finds the value set here.
    FAVORITE_TOOL_ATTR = BIConstants.FAVORITE_TOOL_ATTR;
  }
}
