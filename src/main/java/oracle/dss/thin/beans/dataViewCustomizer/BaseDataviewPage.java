package oracle.dss.thin.beans.dataViewCustomizer;

import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.wizard.BaseWizardPage;

/**
 * The base of the wizard pages that edit a view through its DataviewPageContext. A page's error
 * (a resource key) shows above its content until the page validates.
 */
public abstract class BaseDataviewPage extends BaseWizardPage
{
  public void setDataviewPageContext(DataviewPageContext context)
  {
    m_context = context;
  }

  public DataviewPageContext getDataviewPageContext()
  {
    return m_context;
  }

  public boolean validateNext(QueryParameterProvider provider)
  {
    return m_error == null;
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

  /** The posted field's whole number, or -1 when it is none or not above 0 (the page's error is then set). */
  protected int positive(QueryParameterProvider provider, String name, String error)
  {
    try
    {
      int value = Integer.parseInt(provider.getApplicationQueryParameter(name).trim());
      if (value > 0)
        return value;
    }
    catch (RuntimeException e)
    {
      // not a number
    }
    m_error = error;
    return -1;
  }

  protected String m_error = null;
  private DataviewPageContext m_context = null;
}
