package oracle.dss.thin.beans.wizard;

import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * The base of wizard pages and of the dialogs they show. A page posts its events under its
 * container's event source, with its own event origin (the container's origin and the page's
 * name) as the child path; it may hold child beans, and show one of them as a dialog in its place.
 */
public abstract class BaseWizardPage extends BaseThinBeanUI implements WizardPage
{
  public abstract UINode getContentUINode(RenderingContext context);

  public String getTitle()
  {
    return m_trainTitle;
  }

  public String getTrainTitle()
  {
    return m_trainTitle != null ? m_trainTitle : getTitle();
  }

  public void setTrainTitle(String title)
  {
    m_trainTitle = title;
  }

  public String getDescription()
  {
    return null;
  }

  public boolean validateNext(QueryParameterProvider provider)
  {
    return true;
  }

  public boolean validatePrevious(QueryParameterProvider provider)
  {
    return true;
  }

  public String getEventSource()
  {
    return m_parent != null ? m_parent.getEventSource() : super.getEventSource();
  }

  public String getEventOrigin()
  {
    return m_parent != null ? m_parent.getEventOrigin() + "_" + getThinBeanName() : super.getEventOrigin();
  }

  /** Adds a child bean once; a child page or dialog posts its events through this page. */
  public void addChild(ChildThinBeanUI child)
  {
    if (child instanceof BaseWizardPage)
      ((BaseWizardPage)child).setParent(this);
    if (!m_children.contains(child))
      m_children.add(child);
  }

  public void removeChild(int index)
  {
    m_children.remove(index);
  }

  /** The child at the index, or null when there is none. */
  public ChildThinBeanUI getChild(int index)
  {
    return index >= 0 && index < m_children.size() ? (ChildThinBeanUI)m_children.get(index) : null;
  }

  public int getChildCount()
  {
    return m_children.size();
  }

  /**
   * Shows the dialog in the page's place (null shows the page again). The wizard then hands the
   * request's input and the events posted with the dialog's origin to the dialog.
   */
  public void setChildDialog(BaseWizardPage dialog)
  {
    m_childDialog = dialog;
  }

  public BaseWizardPage getChildDialog()
  {
    return m_childDialog;
  }

  /** The page or wizard this page belongs to. */
  public BaseThinBeanUI getParent()
  {
    return m_parent;
  }

  void setParent(BaseThinBeanUI parent)
  {
    m_parent = parent;
  }

  private String m_trainTitle = null;
  private BaseThinBeanUI m_parent = null;
  private Vector m_children = new Vector();
  private BaseWizardPage m_childDialog = null;
}
