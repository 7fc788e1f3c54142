package oracle.dss.thin.beans.tools;

import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.dataSource.common.Query;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.PartialPageSupport;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataSource;

/**
 * Base of the tools that act on a view's query: the view, the tool's display name, its advanced
 * link, the ids it redraws, and the listeners told of the events it only passes on.
 */
public abstract class BaseViewTool extends BaseThinBeanUI implements PartialPageSupport
{
  public ThinDataviewCommon getView()
  {
    return m_view;
  }

  public void setView(ThinDataviewCommon view)
  {
    m_view = view;
  }

  public DataSource getDataSource()
  {
    ThinDataviewCommon view = getView();
    return view == null ? null : view.getDataSource();
  }

  /** The view's current data; null without a view or data. */
  public DataAccess getDataAccess()
  {
    ThinDataviewCommon view = getView();
    return (view == null || view.getModel() == null) ? null : view.getModel().getDataAccess();
  }

  /** True when the view shows data that is not a query's. */
  protected boolean isLocalDataSource()
  {
    return getDataSource() != null && !(getDataSource() instanceof Query);
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }

  public String getDisplayName()
  {
    return m_displayName;
  }

  public void setDisplayName(String name)
  {
    m_displayName = name;
  }

  public boolean isAdvancedLinksDisplayed()
  {
    return m_advancedLinksDisplayed;
  }

  public void setAdvancedLinksDisplayed(boolean displayed)
  {
    m_advancedLinksDisplayed = displayed;
  }

  public String getAdvancedLinkLabel()
  {
    return m_advancedLinkLabel;
  }

  public void setAdvancedLinkLabel(String label)
  {
    m_advancedLinkLabel = label;
  }

  public void setPartialTargets(String[] targets)
  {
    m_partialTargets = targets;
  }

  public String[] getPartialTargets()
  {
    return m_partialTargets;
  }

  public boolean isPartialRenderEnabled()
  {
    return m_partialRenderEnabled;
  }

  public void setPartialRenderEnabled(boolean enabled)
  {
    m_partialRenderEnabled = enabled;
  }

  public void addViewToolListener(ViewToolListener listener)
  {
    if (!m_listeners.contains(listener))
      m_listeners.add(listener);
  }

  public void removeViewToolListener(ViewToolListener listener)
  {
    m_listeners.remove(listener);
  }

  protected void fireViewToolEvent(ViewToolEvent event)
  {
    ViewToolListener[] listeners = (ViewToolListener[])m_listeners.toArray(new ViewToolListener[m_listeners.size()]);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].handleViewToolEvent(event);
  }

  /** The node that draws the tool. */
  public abstract UINode getContentUINode();

  /**
   * The ids a change made with the tool redraws: the tool, its own targets and its view's; null
   * when the page is not drawn in parts.
   */
  public static String[] getPartialTargets(RenderingContext context, BaseViewTool tool)
  {
    if (!CaboUtils.supportsPartialPage(context) || !tool.isPartialRenderEnabled())
      return null;
    Vector targets = new Vector();
    targets.add(tool.getEventOrigin());
    String[][] more = { tool.getPartialTargets(), tool.getView() == null ? null : tool.getView().getPartialTargets() };
    for (int i = 0; i < more.length; i++)
      for (int j = 0; more[i] != null && j < more[i].length; j++)
        if (!targets.contains(more[i][j]))
          targets.add(more[i][j]);
    return (String[])targets.toArray(new String[targets.size()]);
  }

  protected ThinDataviewCommon m_view = null;
  private boolean m_enabled = true;
  private String m_displayName = null;
  private boolean m_advancedLinksDisplayed = false;
  private String m_advancedLinkLabel = null;
  private String[] m_partialTargets = null;
  private boolean m_partialRenderEnabled = false;
  private Vector m_listeners = new Vector();
}
