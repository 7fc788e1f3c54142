/*
 * Lets the user set the graph's image width and height. Rendering fills two text fields from the
 * context's current size. Posting parses both and stores them only when each is a whole number
 * above 0; otherwise it leaves the page's error set, so validation fails.
 */
package oracle.dss.thin.beans.graphCustomizer;

import java.awt.Dimension;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.beans.layout.MessageComponentLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.InlineMessageBean;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.dataViewCustomizer.DataviewOptionPage;

/**
 * The graph's options: the width and height of its image ("bi_gwidth" and "bi_gheight" with the
 * page's origin), each a whole number above 0.
 */
public class GraphOptionPage extends BaseGraphPage implements DataviewOptionPage
{
  public GraphOptionPage()
  {
    setThinBeanName("opt");
  }

  public String getTitle()
  {
    return getResourceString("GraphOptionTitle");
  }

  protected void processComponentInput(QueryParameterProvider provider)
  {
    // Clearing the error first lets a page that failed before validate once both fields are valid
    // again.
    m_error = null;
    // Both fields are parsed even if the first fails, and they share one error key. For width
    // "400" and height "0", the height yields -1, the error is set and the stored size stays
    // unchanged.
    int width = positive(provider, "bi_gwidth" + getEventOrigin(), "ERR_OPTION_SIZE");
    int height = positive(provider, "bi_gheight" + getEventOrigin(), "ERR_OPTION_SIZE");
    if (m_error == null)
      getGraphCustomizerContext().setImageSize(new Dimension(width, height));
  }

  public UINode getContentUINode(RenderingContext context)
  {
    Dimension size = getGraphCustomizerContext().getImageSize();
    StackLayoutBean stack = createContent();
    MessageComponentLayoutBean layout = new MessageComponentLayoutBean();
    layout.setPromptWidth("10%");
    layout.addIndexedChild(new InlineMessageBean(getResourceString("GraphWidth"),
        new TextInputBean("bi_gwidth" + getEventOrigin(), String.valueOf(size.width), 5, 1)));
    layout.addIndexedChild(new InlineMessageBean(getResourceString("GraphHeight"),
        new TextInputBean("bi_gheight" + getEventOrigin(), String.valueOf(size.height), 5, 1)));
    stack.addIndexedChild(layout);
    return stack;
  }
}
