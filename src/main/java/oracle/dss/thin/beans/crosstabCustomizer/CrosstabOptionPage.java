/*
 * Lets the user edit how many rows and columns the crosstab shows at once. Rendering fills two
 * text inputs from the customizer context. A post reads both back and writes them to the context
 * only when neither fails.
 */
package oracle.dss.thin.beans.crosstabCustomizer;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.beans.layout.MessageComponentLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.InlineMessageBean;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.dataViewCustomizer.DataviewOptionPage;

/**
 * The crosstab's options: how many rows and columns of data it shows ("bi_xrows" and "bi_xcols"
 * with the page's origin), each a whole number above 0.
 */
public class CrosstabOptionPage extends BaseCrosstabPage implements DataviewOptionPage
{
  public CrosstabOptionPage()
  {
    setThinBeanName("opt");
  }

  public String getTitle()
  {
    return getResourceString("CrosstabOptionTitle");
  }

  protected void processComponentInput(QueryParameterProvider provider)
  {
    // Clearing m_error first means only a failure in this post stops the update. Because the check
    // comes after both reads, one bad field leaves both sizes in the context unchanged rather than
    // updating just the other.
    m_error = null;
    int rows = positive(provider, "bi_xrows" + getEventOrigin(), "ERR_OPTION_SIZE");
    int columns = positive(provider, "bi_xcols" + getEventOrigin(), "ERR_OPTION_SIZE");
    if (m_error != null)
      return;
    getCrosstabCustomizerContext().setRowBlockSize(rows);
    getCrosstabCustomizerContext().setColumnBlockSize(columns);
  }

  public UINode getContentUINode(RenderingContext context)
  {
    CrosstabCustomizerContext cc = getCrosstabCustomizerContext();
    StackLayoutBean stack = createContent();
    MessageComponentLayoutBean layout = new MessageComponentLayoutBean();
    layout.setPromptWidth("10%");
    // Each input name carries the event origin so it matches the name processComponentInput reads
    // back. Each input is five characters wide and one row high, filled with the context's current
    // value.
    layout.addIndexedChild(new InlineMessageBean(getResourceString("CrosstabRows"),
        new TextInputBean("bi_xrows" + getEventOrigin(), String.valueOf(cc.getRowBlockSize()), 5, 1)));
    layout.addIndexedChild(new InlineMessageBean(getResourceString("CrosstabColumns"),
        new TextInputBean("bi_xcols" + getEventOrigin(), String.valueOf(cc.getColumnBlockSize()), 5, 1)));
    stack.addIndexedChild(layout);
    return stack;
  }
}
