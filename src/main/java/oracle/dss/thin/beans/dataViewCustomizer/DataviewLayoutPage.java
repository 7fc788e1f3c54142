/*
 * Lets the user move each dimension of the query among the columns, rows and page edges. Rendering
 * shows one choice per dimension, preselected on the edge the query context now has it on. Posting
 * reads back each dimension's chosen edge index and passes it to the query context. Both
 * directions walk the context's layout, an array of dimension IDs for each edge, so the outer
 * index is also the edge index that values the options.
 */
package oracle.dss.thin.beans.dataViewCustomizer;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.layout.MessageComponentLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.InlineMessageBean;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.queryBuilder.QueryCustomizerContext;

/**
 * The page putting each dimension of the query (the measure dimension too) on the columns, rows
 * or page, posted as "bi_edge", the page's origin, "_" and the dimension.
 */
public class DataviewLayoutPage extends BaseDataviewPage
{
  public DataviewLayoutPage()
  {
    setThinBeanName("ly");
  }

  /** The dimension label shown: "shortName" for the short label, else the long one. */
  public void setDisplayLabelType(String type)
  {
    m_displayLabelType = type;
  }

  public String getTitle()
  {
    return getResourceString("LayoutTitle");
  }

  public String getDescription()
  {
    return getResourceString("LayoutDescription");
  }

  protected void processComponentInput(QueryParameterProvider provider)
  {
    QueryCustomizerContext qc = getDataviewPageContext().getQueryCustomizerContext();
    String[][] layout = qc.getLayout();
    // Only dimensions already in the layout are read. A dimension with no posted field, as when
    // this page was not rendered, keeps its edge.
    for (int e = 0; e < layout.length; e++)
      for (int l = 0; l < layout[e].length; l++)
      {
        String edge = provider.getApplicationQueryParameter(fieldName(layout[e][l]));
        if (edge != null)
          qc.setEdge(layout[e][l], Integer.parseInt(edge));
      }
  }

  public UINode getContentUINode(RenderingContext context)
  {
    QueryCustomizerContext qc = getDataviewPageContext().getQueryCustomizerContext();
    StackLayoutBean stack = createContent();
    MessageComponentLayoutBean layout = new MessageComponentLayoutBean();
    layout.setPromptWidth("10%");
    String[][] edges = qc.getLayout();
    for (int e = 0; e < edges.length; e++)
      for (int l = 0; l < edges[e].length; l++)
      {
        ChoiceBean choice = new ChoiceBean(fieldName(edges[e][l]));
        // Option values are indexes into EDGES, so a dimension now on rows (e = 1) shows "Rows"
        // selected and posts "1".
        for (int i = 0; i < EDGES.length; i++)
        {
          OptionBean option = new OptionBean(getResourceString(EDGES[i]), String.valueOf(i));
          option.setSelected(i == e);
          choice.addOption(option);
        }
        layout.addIndexedChild(new InlineMessageBean(label(qc, edges[e][l]), choice));
      }
    stack.addIndexedChild(layout);
    return stack;
  }

  private String label(QueryCustomizerContext qc, String dimension)
  {
    try
    {
      MDDimension dim = qc.getMetadataManager().getDimensionByUniqueID(dimension);
      return "shortName".equals(m_displayLabelType) ? dim.getShortLabel() : dim.getLongLabel();
    }
    catch (MetadataManagerException e)
    {
      // When the metadata lookup fails, the dimension's unique ID is shown as its label instead.
      return dimension;
    }
  }

  private String fieldName(String dimension)
  {
    // For an origin "x" and a dimension "D1" this gives "bi_edgex_D1". Rendering and processing
    // both call this, so the posted field matches the rendered choice.
    return "bi_edge" + getEventOrigin() + "_" + dimension;
  }

  /**
   * Order matters: each key's index is the edge number that the options post and that setEdge
   * receives.
   */
  private static final String[] EDGES = {"Columns", "Rows", "Page"};

  private String m_displayLabelType = "longName";
}
