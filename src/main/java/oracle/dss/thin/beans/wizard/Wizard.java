package oracle.dss.thin.beans.wizard;

import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;

/**
 * A wizard: pages shown one at a time, with Back, Next, Finish and Cancel (the events bi_back,
 * bi_next, bi_finish and bi_cancel, and bi_goto with the page's index as "value" from the train).
 * Its own events are posted with its event origin (or none) as "bi_cPath"; an event with another
 * child path goes to the current page, or to the dialog the page shows when the path is the
 * dialog's.
 */
public class Wizard extends BaseThinBeanUI
{
  /** The wizard's status: shown, finished or cancelled. */
  public static final int RUNNING = 0;
  public static final int FINISHED = 1;
  public static final int CANCELLED = 2;

  public void addChild(ChildThinBeanUI child)
  {
    if (child instanceof BaseWizardPage)
      ((BaseWizardPage)child).setParent(this);
    m_pages.add(child);
  }

  public void removeChild(int index)
  {
    m_pages.remove(index);
    if (index < m_currentPageIndex || m_currentPageIndex >= m_pages.size())
      m_currentPageIndex = Math.max(0, m_currentPageIndex - 1);
  }

  /** The page at the index, or null when there is none. */
  public ChildThinBeanUI getChild(int index)
  {
    return index >= 0 && index < m_pages.size() ? (ChildThinBeanUI)m_pages.get(index) : null;
  }

  public int getChildCount()
  {
    return m_pages.size();
  }

  public int getCurrentPageIndex()
  {
    return m_currentPageIndex;
  }

  /** Shows the page at the index; the wizard is running again. */
  public void setCurrentPageIndex(int index)
  {
    m_currentPageIndex = index;
    m_status = RUNNING;
  }

  public WizardPage getCurrentWizardPage()
  {
    return (WizardPage)getChild(m_currentPageIndex);
  }

  public boolean isFinishEnabled()
  {
    return m_finishEnabled;
  }

  public void setFinishEnabled(boolean enabled)
  {
    m_finishEnabled = enabled;
  }

  public boolean isEditMode()
  {
    return m_editMode;
  }

  public void setEditMode(boolean editMode)
  {
    m_editMode = editMode;
  }

  /** The wizard's title; in edit mode, the one given by getDefaultEditModeTitle. */
  public String getTitle()
  {
    return m_editMode ? getDefaultEditModeTitle() : null;
  }

  protected String getDefaultEditModeTitle()
  {
    return null;
  }

  public int getStatus()
  {
    return m_status;
  }

  /** Called when the wizard finishes, once the current page has been validated. */
  public void finished()
  {
  }

  /** The status shown above the page; none by default. */
  protected UINode getComponentPageStatusUINode(RenderingContext context)
  {
    return null;
  }

  public UINode getPageStatusUINode(RenderingContext context)
  {
    return getComponentPageStatusUINode(context);
  }

  /**
   * Hands the request's input to the current page, or to the dialog it shows, when the request is
   * for this wizard: the page's fields are only posted then.
   */
  public void processInput(QueryParameterProvider provider) throws ThinException
  {
    WizardPage page = getCurrentWizardPage();
    if (page == null || getEventSource() == null || !getEventSource().equals(provider.getQueryParameter("source")))
      return;
    if (page.getChildDialog() != null)
      page.getChildDialog().processInput(provider);
    else
      page.processInput(provider);
  }

  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {
    String event = provider.getQueryParameter("event");
    String path = provider.getQueryParameter("bi_cPath");
    WizardPage page = getCurrentWizardPage();
    if (page != null && path != null && !path.equals(getEventOrigin()))
    {
      BaseWizardPage dialog = page.getChildDialog();
      if (dialog != null && path.equals(dialog.getEventOrigin()))
        return dialog.handleComponentEvent(provider);
      return page.handleComponentEvent(provider);
    }
    if ("bi_finish".equals(event))
      return handleFinishEvent(provider);
    if ("bi_cancel".equals(event))
      return handleCancelEvent(provider);
    int index = m_currentPageIndex;
    if ("bi_next".equals(event))
      index++;
    else if ("bi_back".equals(event))
      index--;
    else if ("bi_goto".equals(event))
      index = Integer.parseInt(provider.getQueryParameter("value"));
    else
      return 1;
    if (index < 0 || index >= getChildCount() || page == null)
      return 0;
    // A forward jump checks each page it passes and stops on the first whose check fails.
    int stop = m_currentPageIndex;
    while (stop < index && ((WizardPage)getChild(stop)).validateNext(provider))
      stop++;
    if (index > m_currentPageIndex || page.validatePrevious(provider))
      setCurrentPageIndex(Math.min(stop, index));
    return 0;
  }

  /**
   * Finishes when the current page is valid. A dialog the finish shows on the page (such as a
   * confirmation) keeps the wizard running.
   */
  protected int handleFinishEvent(QueryParameterProvider provider) throws ThinException
  {
    WizardPage page = getCurrentWizardPage();
    if (page != null && !page.validateNext(provider))
      return 0;
    finished();
    page = getCurrentWizardPage();
    if (page == null || page.getChildDialog() == null)
      m_status = FINISHED;
    return 0;
  }

  /** Finishes from a dialog of the current page (such as a confirmation), closing it. */
  protected void forceFinish(QueryParameterProvider provider) throws ThinException
  {
    WizardPage page = getCurrentWizardPage();
    if (page instanceof BaseWizardPage)
      ((BaseWizardPage)page).setChildDialog(null);
    handleFinishEvent(provider);
  }

  protected int handleCancelEvent(QueryParameterProvider provider)
  {
    m_status = CANCELLED;
    return 0;
  }

  private Vector m_pages = new Vector();
  private int m_currentPageIndex = 0;
  private boolean m_finishEnabled = true;
  private boolean m_editMode = false;
  private int m_status = RUNNING;
}
