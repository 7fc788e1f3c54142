package oracle.dss.thin.beans.graphCustomizer;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * The page choosing the graph's type, posted as "bi_gtype" and the page's origin.
 */
public class GraphTypePage extends BaseGraphPage
{
  public GraphTypePage()
  {
    setThinBeanName("gt");
  }

  public String getTitle()
  {
    return getResourceString("GraphTypeTitle");
  }

  protected void processComponentInput(QueryParameterProvider provider)
  {
    String type = provider.getApplicationQueryParameter("bi_gtype" + getEventOrigin());
    if (type != null && getGraphCustomizerContext() != null)
      getGraphCustomizerContext().setGraphType(Integer.parseInt(type));
  }

  public UINode getContentUINode(RenderingContext context)
  {
    if (getGraphCustomizerContext() == null)
      return null;
    return choices("bi_gtype", TYPES, getGraphCustomizerContext().getGraphType());
  }

  /** The types' resource keys, by Graph.BAR and Graph.LINE. */
  private static final String[] TYPES = {"GraphTypeBar", "GraphTypeLine"};
}
