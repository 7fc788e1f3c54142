package oracle.dss.thin.beans.graphCustomizer;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.RadioButtonBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.dss.thin.beans.dataViewCustomizer.BaseDataviewPage;

/**
 * The base of the wizard pages that edit a graph through its GraphCustomizerContext.
 */
public abstract class BaseGraphPage extends BaseDataviewPage
{
  public void setGraphCustomizerContext(GraphCustomizerContext context)
  {
    setDataviewPageContext(context);
  }

  public GraphCustomizerContext getGraphCustomizerContext()
  {
    return (GraphCustomizerContext)getDataviewPageContext();
  }

  /** Radio buttons named by the field and the page's origin, one per choice (a resource key), posting its index. */
  protected UINode choices(String field, String[] choices, int chosen)
  {
    StackLayoutBean stack = createContent();
    for (int i = 0; i < choices.length; i++)
    {
      RadioButtonBean radio = new RadioButtonBean();
      radio.setName(field + getEventOrigin());
      radio.setValue(String.valueOf(i));
      radio.setText(getResourceString(choices[i]));
      radio.setSelected(i == chosen);
      stack.addIndexedChild(radio);
    }
    return stack;
  }
}
