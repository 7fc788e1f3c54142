package oracle.dss.thin.beans.queryBuilder;

import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.dss.thin.beans.wizard.BaseWizardPage;

/**
 * The base of the wizard pages that edit a query, through its QueryCustomizerContext. A page's
 * error (a resource key) shows above its content until the page validates.
 */
public abstract class QueryPage extends BaseWizardPage
{
  public void setQueryCustomizerContext(QueryCustomizerContext context)
  {
    m_queryContext = context;
  }

  public QueryCustomizerContext getQueryCustomizerContext()
  {
    return m_queryContext;
  }

  /** A layout holding the page's error, if any, to which the page adds its content. */
  protected StackLayoutBean createContent()
  {
    StackLayoutBean stack = new StackLayoutBean();
    if (m_error != null)
    {
      StyledTextBean error = new StyledTextBean();
      error.setText(getResourceString(m_error));
      error.setStyleClass("OraErrorText");
      stack.addIndexedChild(error);
    }
    return stack;
  }

  protected String m_error = null;
  private QueryCustomizerContext m_queryContext = null;
}
