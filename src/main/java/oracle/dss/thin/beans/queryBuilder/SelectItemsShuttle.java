/*
 * Shows two multi-select lists, one of the catalog's measures and one of the dimensions those
 * measures use, preselecting what the shared QueryCustomizerContext holds. On post the chosen
 * measures replace the context's measures and the chosen dimensions go through setDimensions,
 * which drops unchosen ones from the edges and puts new ones on the rows. validateNext fails when
 * no measure is chosen.
 */
package oracle.dss.thin.beans.queryBuilder;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.ListBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.layout.MessageComponentLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.InlineMessageBean;
import oracle.dss.metadataManager.common.MDObject;
import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * The page choosing the query's measures ("bi_meas" and the page's origin) and dimensions
 * ("bi_dims" and the origin); at least one measure is needed.
 */
public class SelectItemsShuttle extends QueryPage
{
  public SelectItemsShuttle()
  {
    setThinBeanName("si");
  }

  public String getTitle()
  {
    return getResourceString("SelectItemsTitle");
  }

  public String getDescription()
  {
    return getResourceString("SelectItemsDescription");
  }

  protected void processComponentInput(QueryParameterProvider provider)
  {
    QueryCustomizerContext context = getQueryCustomizerContext();
    // A list posted with nothing chosen comes back as an empty array, so no measures are kept.
    context.setMeasures(values(provider, "bi_meas"));
    // With no dimensions chosen, only the measure dimension stays on the edges.
    context.setDimensions(values(provider, "bi_dims"));
  }

  public boolean validateNext(QueryParameterProvider provider)
  {
    // The error is set here, not on input, so it reflects the measures after the last post.
    m_error = getQueryCustomizerContext().getMeasures().length == 0 ? "ERR_SELECTITEMS_NOMEASURE" : null;
    return m_error == null;
  }

  public UINode getContentUINode(RenderingContext context)
  {
    QueryCustomizerContext qc = getQueryCustomizerContext();
    StackLayoutBean stack = createContent();
    MessageComponentLayoutBean layout = new MessageComponentLayoutBean();
    layout.setPromptWidth("10%");
    layout.addIndexedChild(new InlineMessageBean(getResourceString("Measures"),
                                                 list("bi_meas", qc.getAvailableMeasures(), qc.getMeasures(), qc)));
    layout.addIndexedChild(new InlineMessageBean(getResourceString("Dimensions"),
                                                 list("bi_dims", qc.getAvailableDimensions(), qc.getDimensions(), qc)));
    stack.addIndexedChild(layout);
    return stack;
  }

  private ListBean list(String name, MDObject[] items, String[] chosen, QueryCustomizerContext qc)
  {
    // The page's origin is appended, matching the name values() reads back.
    ListBean list = new ListBean(name + getEventOrigin());
    list.setMultiple(true);
    java.util.List chosenList = java.util.Arrays.asList(chosen);
    for (int i = 0; i < items.length; i++)
    {
      // Only "shortName" picks the short label; any other type, such as the default "longName",
      // gives the long one.
      String label = "shortName".equals(qc.getDisplayLabelType()) ? items[i].getShortLabel() : items[i].getLongLabel();
      // The unique ID is what is posted and stored in the context, so preselection compares IDs.
      OptionBean option = new OptionBean(label, items[i].getUniqueID());
      option.setSelected(chosenList.contains(items[i].getUniqueID()));
      list.addOption(option);
    }
    return list;
  }

  private String[] values(QueryParameterProvider provider, String name)
  {
    String[] values = provider.getApplicationQueryParameterValues(name + getEventOrigin());
    return values == null ? new String[0] : values;
  }
}
