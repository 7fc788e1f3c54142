/*
 * Renders a yes/no question naming the object to be replaced, with the name and overwrite flag set
 * beforehand. Yes posts a save event built from those values. No posts a cancel, which this page
 * handles itself by detaching from its wizard-page parent. The message, buttons and optional
 * header are rebuilt on each render.
 */
package oracle.dss.thin.beans.dataView;

import java.text.MessageFormat;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.wizard.BaseWizardPage;
import oracle.dss.thin.laf.browser.wizard.WizardRenderer;

/**
 * Asks whether to replace the object saved under a name. Yes posts bi_save with the name as
 * "bi_sName" (and "bi_overwrite" yes when the dialog overwrites); No (bi_cancel) closes the dialog
 * when it is shown in a page's place.
 */
public class SaveConfirmation extends BaseWizardPage
{
  public SaveConfirmation()
  {
    setThinBeanName("sc");
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public void setOverwrite(boolean overwrite)
  {
    m_overwrite = overwrite;
  }

  /** Whether the dialog draws its own title above its message. */
  public void setPageLayoutRendered(boolean rendered)
  {
    m_pageLayoutRendered = rendered;
  }

  public String getTitle()
  {
    return getResourceString("SaveConfirmationTitle");
  }

  public int handleComponentEvent(QueryParameterProvider provider)
  {
    // Only a cancel whose parent is a BaseWizardPage is handled here. Clearing the parent's child
    // dialog removes this page, and 0 reports the event handled. Any other event, bi_save
    // included, returns 1.
    if ("bi_cancel".equals(provider.getQueryParameter("event")) && getParent() instanceof BaseWizardPage)
    {
      ((BaseWizardPage)getParent()).setChildDialog(null);
      return 0;
    }
    return 1;
  }

  public UINode getContentUINode(RenderingContext context)
  {
    StackLayoutBean stack = new StackLayoutBean();
    StyledTextBean message = new StyledTextBean();
    message.setText(MessageFormat.format(getResourceString("SaveConfirmationMessage"), new Object[] {m_name}));
    stack.addIndexedChild(message);
    FlowLayoutBean buttons = new FlowLayoutBean();
    ButtonBean yes = new ButtonBean(getResourceString("SaveConfirmationYes"));
    // When m_overwrite is false, the bi_overwrite pair gets a null value instead of "yes". With
    // setOverwrite never called, the pair is therefore null.
    yes.setOnClick(WizardRenderer.getEventScript(context, null, this, "bi_save",
                   new String[][] {{"bi_sName", m_name}, {"bi_overwrite", m_overwrite ? "yes" : null}}));
    buttons.addIndexedChild(yes);
    ButtonBean no = new ButtonBean(getResourceString("SaveConfirmationNo"));
    no.setOnClick(WizardRenderer.getEventScript(context, null, this, "bi_cancel", null));
    buttons.addIndexedChild(no);
    stack.addIndexedChild(buttons);
    // m_pageLayoutRendered starts true, so unless it is turned off, the stack is wrapped in a
    // header titled from getTitle.
    if (!m_pageLayoutRendered)
      return stack;
    HeaderBean header = new HeaderBean(getTitle());
    header.addIndexedChild(stack);
    return header;
  }

  private String m_name = null;
  private boolean m_overwrite = false;
  private boolean m_pageLayoutRendered = true;
}
