/*
 * Renders a catalog's folder tree as radio buttons, one row per folder starting with the root,
 * each followed by a link for each event column. Saved objects can be shown as plain text, and the
 * dialog buttons come last. Posting a radio updates the selected path. A submit or event-column
 * event then builds one ExplorerEvent with the event name and the selected path and hands it to
 * every listener. setBIContext must be called before rendering or selecting a path, since both
 * search or look up in that context.
 */
package oracle.dss.thin.beans.persistence;

import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.directory.SearchControls;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.RadioButtonBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BISearchControls;
import oracle.dss.metadataManager.common.MetadataManagerSearchResultImpl;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.wizard.BaseWizardPage;
import oracle.dss.thin.laf.browser.wizard.WizardRenderer;

/**
 * A folder explorer: the catalog's folders, one to choose (posted as "bi_fpName" with the
 * explorer's origin), each with links for the event columns. Submitting a folder
 * (bi_submitFolder) or an event column's link makes the folder the selected one and tells the
 * explorer's listeners. Used as a child dialog, its Cancel closes it.
 */
public class ExplorerDetail extends BaseWizardPage
{
  public ExplorerDetail()
  {
    setThinBeanName("ex");
    // The columns render as links in this order on each folder row; removeEventColumn drops one by
    // its event name.
    m_eventColumns.add("bi_properties");
    m_eventColumns.add("bi_move");
    m_eventColumns.add("bi_copy");
    m_eventColumns.add("bi_delete");
  }

  public void setBIContext(BIContext context)
  {
    m_context = context;
  }

  /** The dialog's buttons: submit the chosen folder, or cancel. */
  public void initChildDialogEvents()
  {
    // Without this call no dialog buttons render, because the list starts empty.
    m_dialogEvents.clear();
    m_dialogEvents.add("bi_submitFolder");
    m_dialogEvents.add("bi_cancel");
  }

  /** Whether the objects saved in each folder are listed under it. */
  public void setObjectLinksEnabled(boolean enabled)
  {
    m_objectLinksEnabled = enabled;
  }

  public void setUsedAsChildDialog(boolean used)
  {
    m_usedAsChildDialog = used;
  }

  public void removeEventColumn(String event)
  {
    m_eventColumns.remove(event);
  }

  public void addExplorerListener(ExplorerListener listener)
  {
    m_listeners.add(listener);
  }

  /**
   * Selects the folder at the path (null or "" for the root).
   * @exception NamingException when there is no folder at the path
   */
  public void setSelectedPath(String path) throws NamingException
  {
    // Null and "" both mean the root, which matches the root row's radio value.
    if (path == null)
      path = "";
    // Anything other than a folder at the path, such as a saved object, is rejected with
    // NotContextException, and the selection stays unchanged.
    if (!(m_context.lookup(path) instanceof BIContext))
      throw new NotContextException(path);
    m_selectedPath = path;
  }

  public String getSelectedPath()
  {
    return m_selectedPath;
  }

  public String getTitle()
  {
    return getResourceString("ExplorerTitle");
  }

  protected void processComponentInput(QueryParameterProvider provider)
  {
    // The posted radio value is taken as is, without the folder check that setSelectedPath makes.
    String path = provider.getQueryParameter("bi_fpName" + getEventOrigin());
    if (path != null)
      m_selectedPath = path;
  }

  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {
    String event = provider.getQueryParameter("event");
    // Cancel closes the dialog only when it is used as a child dialog of a wizard page. Otherwise
    // it falls through and, being neither submit nor an event column, returns 1.
    if ("bi_cancel".equals(event) && m_usedAsChildDialog && getParent() instanceof BaseWizardPage)
    {
      ((BaseWizardPage)getParent()).setChildDialog(null);
      return 0;
    }
    if (!"bi_submitFolder".equals(event) && !m_eventColumns.contains(event))
      return 1;
    // A column link carries its row's path in "value". Clicking "bi_delete" on a folder therefore
    // selects that folder before the listeners hear of it. Submit instead uses the path from the
    // posted radio.
    if (m_eventColumns.contains(event))
      m_selectedPath = provider.getQueryParameter("value");
    ExplorerEvent e = new ExplorerEvent(this, event, m_selectedPath);
    // The listeners are copied first, so a listener that adds or removes listeners does not change
    // who is told this time.
    ExplorerListener[] listeners = (ExplorerListener[])m_listeners.toArray(new ExplorerListener[m_listeners.size()]);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].explorerActionPerformed(e);
    return 0;
  }

  public UINode getContentUINode(RenderingContext context)
  {
    StackLayoutBean stack = new StackLayoutBean();
    // The root row comes first, with path "" and depth 0.
    stack.addIndexedChild(row(context, "", getResourceString("rootName"), 0));
    try
    {
      BISearchControls controls = new BISearchControls();
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      for (NamingEnumeration e = m_context.search("", null, controls); e.hasMore();)
      {
        MetadataManagerSearchResultImpl result = (MetadataManagerSearchResultImpl)e.next();
        String path = result.getFullPathName();
        // Depth is the number of "/"-separated parts, so "Sales/Q1" is indented two levels.
        int depth = path.split("/").length;
        if (result.getObject() instanceof BIContext)
          stack.addIndexedChild(row(context, path, result.getName(), depth));
        else if (m_objectLinksEnabled)
        {
          StyledTextBean object = new StyledTextBean();
          object.setText(indent(depth) + result.getName());
          stack.addIndexedChild(object);
        }
      }
    }
    catch (NamingException e)
    {
      // A search failure shows its message after any rows already added, and the buttons still
      // render.
      StyledTextBean error = new StyledTextBean();
      error.setText(e.getMessage());
      error.setStyleClass("OraErrorText");
      stack.addIndexedChild(error);
    }
    FlowLayoutBean buttons = new FlowLayoutBean();
    for (int i = 0; i < m_dialogEvents.size(); i++)
    {
      String event = (String)m_dialogEvents.get(i);
      // Each button's label is the resource string keyed by its event name.
      ButtonBean button = new ButtonBean(getResourceString(event));
      button.setOnClick(WizardRenderer.getEventScript(context, null, this, event, null));
      buttons.addIndexedChild(button);
    }
    stack.addIndexedChild(buttons);
    return stack;
  }

  /** A folder to choose, with a link for each event column. */
  private UINode row(RenderingContext context, String path, String name, int depth)
  {
    FlowLayoutBean row = new FlowLayoutBean();
    RadioButtonBean radio = new RadioButtonBean();
    radio.setName("bi_fpName" + getEventOrigin());
    radio.setValue(path);
    radio.setText(indent(depth) + name);
    // The radio is checked for the selected path, so with the default "" the root row starts
    // selected.
    radio.setSelected(path.equals(m_selectedPath));
    row.addIndexedChild(radio);
    for (int i = 0; i < m_eventColumns.size(); i++)
    {
      String event = (String)m_eventColumns.get(i);
      LinkBean link = new LinkBean();
      link.setText(getResourceString(event));
      link.setOnClick(WizardRenderer.getEventScript(context, null, this, event, new String[][] {{"value", path}}));
      row.addIndexedChild(link);
    }
    return row;
  }

  private static String indent(int depth)
  {
    // Non-breaking spaces keep the indentation from being collapsed in HTML.
    return "\u00a0\u00a0\u00a0\u00a0".repeat(depth);
  }

  private BIContext m_context = null;
  private String m_selectedPath = "";
  private boolean m_objectLinksEnabled = true;
  private boolean m_usedAsChildDialog = false;
  private Vector m_eventColumns = new Vector();
  private Vector m_dialogEvents = new Vector();
  private Vector m_listeners = new Vector();
}
