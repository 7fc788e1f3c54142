package oracle.dss.thin.beans.dataView;

import java.util.Vector;

import javax.naming.NamingException;

import oracle.dss.bicontext.BIContext;
import oracle.dss.dataView.ModelListener;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.crosstab.ThinCrosstab;
import oracle.dss.thin.beans.graph.ThinGraph;
import oracle.dss.thin.beans.table.ThinTable;
import oracle.dss.util.DataAvailableEvent;
import oracle.dss.util.DataChangedEvent;

/**
 * Holds a view (crosstab, table or graph) over a query, and tells its ViewChangeListeners when the
 * view is replaced or its view gets a new query (new data of the same query is no view change).
 */
public class Presentation extends BaseThinBeanUI implements ModelListener
{
  public Presentation()
  {
  }

  /**
   * @param viewType "crosstab", "table" or "graph"
   */
  public Presentation(String viewType)
  {
    if ("graph".equals(viewType))
      setView(new ThinGraph());
    else if ("table".equals(viewType))
      setView(new ThinTable());
    else
      setView(new ThinCrosstab());
  }

  public ThinDataviewCommon getView()
  {
    return m_view;
  }

  public void setView(ThinDataviewCommon view)
  {
    if (m_view != null)
      m_view.getModel().removeModelListener(this);
    m_view = view;
    if (m_view != null)
      m_view.getModel().addModelListener(this);
    fireViewChanged();
  }

  /** The catalog the presentation's saved views are looked up in. */
  public void setBIContext(BIContext context)
  {
    m_biContext = context;
  }

  public BIContext getBIContext()
  {
    return m_biContext;
  }

  /**
   * Shows the view saved at the path of the catalog.
   */
  public void setLocation(String path) throws NamingException
  {
    setView((ThinDataviewCommon)m_biContext.lookup(path));
  }

  /** The "bi_save" event saves the view to the catalog through the view's persistence utils. */
  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {
    if ("bi_save".equals(provider.getQueryParameter("event")) && m_view != null)
      return m_view.getPersistenceUtils().handleSaveEvent(provider, m_view);
    return super.handleComponentEvent(provider);
  }

  public void addViewChangeListener(ViewChangeListener listener)
  {
    if (!m_listeners.contains(listener))
      m_listeners.add(listener);
  }

  public void removeViewChangeListener(ViewChangeListener listener)
  {
    m_listeners.remove(listener);
  }

  public void modelDataAvailable(DataAvailableEvent e)
  {
    fireViewChanged();
  }

  /** New data of the same view and query is no view change: query links over it keep acting. */
  public void modelDataChanged(DataChangedEvent e)
  {
  }

  protected void fireViewChanged()
  {
    ViewChangeEvent event = new ViewChangeEvent(this);
    ViewChangeListener[] listeners = (ViewChangeListener[])m_listeners.toArray(new ViewChangeListener[m_listeners.size()]);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].viewChanged(event);
  }

  private BIContext m_biContext;
  private ThinDataviewCommon m_view;
  private Vector m_listeners = new Vector();
}
