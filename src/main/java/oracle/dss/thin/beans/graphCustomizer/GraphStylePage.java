/*
 * Shows one radio button per entry of GraphCustomizerContext.STYLES, preselecting the context's
 * current style, and stores the posted index as the new style.
 */
package oracle.dss.thin.beans.graphCustomizer;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * The page choosing the graph's style, posted as "bi_gstyle" and the page's origin.
 */
public class GraphStylePage extends BaseGraphPage
{
  public GraphStylePage()
  {
    setThinBeanName("gs");
  }

  public String getTitle()
  {
    return getResourceString("GraphStyleTitle");
  }

  protected void processComponentInput(QueryParameterProvider provider)
  {
    String style = provider.getApplicationQueryParameter("bi_gstyle" + getEventOrigin());
    // With no posted choice the style stays as it was; the posted value is the radio's index into
    // STYLES.
    if (style != null)
      getGraphCustomizerContext().setStyle(Integer.parseInt(style));
  }

  public UINode getContentUINode(RenderingContext context)
  {
    return choices("bi_gstyle", GraphCustomizerContext.STYLES, getGraphCustomizerContext().getStyle());
  }
}
