package oracle.dss.thin.beans.dataView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.naming.NamingException;

import oracle.dss.bicontext.BIContext;
import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.QueryException;
import oracle.dss.dataView.ModelListener;
import oracle.dss.metadataManager.common.MDMember;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.crosstab.ThinCrosstab;
import oracle.dss.thin.beans.graph.ThinGraph;
import oracle.dss.thin.beans.table.ThinTable;
import oracle.dss.util.DataAvailableEvent;
import oracle.dss.util.DataChangedEvent;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.ErrorHandler;

/**
 * Holds a view (crosstab, table or graph) over a query, and tells its ViewChangeListeners when the
 * view is replaced or its view gets a new query (new data of the same query is no view change).
 * Its state is the view type ("vt"), the catalog location it was shown from ("loc"), and its
 * query: the layout ("lay"), the members selected of each dimension of the layout ("s_" and the
 * dimension) and the current page ("pg").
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
    m_location = path;
  }

  /** The query manager a query is made with when the presentation is built from a state string. */
  public void setQueryManager(QueryManager queryManager)
  {
    m_queryManager = queryManager;
  }

  public void addErrorHandler(ErrorHandler errorHandler)
  {
    setErrorHandler(errorHandler);
  }

  /** The value of the named component in the state string, or null. */
  public static String getStateStringComponents(String stateString, String component)
  {
    return (String)parseState(stateString).get(component);
  }

  protected void getStateComponents(Map components)
  {
    if (m_view == null)
      return;
    components.put("vt", viewType(m_view));
    components.put("loc", m_location == null ? "" : m_location);
    Query query = (Query)m_view.getDataSource();
    if (query == null || query.getLayout() == null)
      return;
    String[][] layout = query.getLayout();
    String[] edges = new String[layout.length];
    for (int e = 0; e < layout.length; e++)
    {
      edges[e] = joinStateValues(Arrays.asList(layout[e]));
      for (int l = 0; l < layout[e].length; l++)
      {
        try
        {
          Vector members = query.findSelection(layout[e][l]).evaluate(
            query.getMetadataManager().getDimensionByUniqueID(layout[e][l]).getDefaultHierarchy());
          Vector values = new Vector();
          for (int m = 0; m < members.size(); m++)
            values.add(((MDMember)members.get(m)).getValue());
          components.put("s_" + layout[e][l], joinStateValues(values));
        }
        catch (MetadataManagerException ex)
        {
          getErrorHandler().error(ex, getClass().getName(), "getStateComponents");
        }
      }
    }
    components.put("lay", joinStateValues(Arrays.asList(edges)));
    try
    {
      int[] page = query.getDataAccess().getEdgeCurrentHPos(2);
      Vector positions = new Vector();
      for (int i = 0; i < page.length; i++)
        positions.add(Integer.valueOf(page[i]));
      components.put("pg", joinStateValues(positions));
    }
    catch (EdgeOutOfRangeException ex)
    {
    }
  }

  protected void setStateComponents(Map components) throws ThinException
  {
    try
    {
      String location = (String)components.get("loc");
      if ("".equals(location))
        m_location = null;
      else if (location != null && !location.equals(m_location))
        setLocation(location);
      String type = (String)components.get("vt");
      if (type != null && (m_view == null || !type.equals(viewType(m_view))))
      {
        ThinDataviewCommon view = createView(type);
        if (m_view != null)
          view.setDataSource(m_view.getDataSource());
        setView(view);
      }
      if (m_view == null)
        return;
      Query query = (Query)m_view.getDataSource();
      if (query == null && m_queryManager != null)
      {
        query = m_queryManager.createQuery();
        m_view.setDataSource(query);
      }
      if (query == null)
        return;
      String[][] layout = query.getLayout();
      if (components.containsKey("lay"))
      {
        List edges = splitStateValues((String)components.get("lay"));
        layout = new String[edges.size()][];
        for (int e = 0; e < layout.length; e++)
          layout[e] = (String[])splitStateValues((String)edges.get(e)).toArray(new String[0]);
      }
      Vector selections = new Vector();
      for (Iterator it = components.keySet().iterator(); it.hasNext();)
      {
        String name = (String)it.next();
        if (!name.startsWith("s_"))
          continue;
        MemberStep step = new MemberStep(name.substring(2));
        step.setMembers(new Vector(splitStateValues((String)components.get(name))));
        step.setNonHier(true);
        Selection selection = new Selection(name.substring(2));
        selection.addStep(step);
        selections.add(selection);
      }
      if (layout != null)
        query.initQuery(layout, (Selection[])selections.toArray(new Selection[selections.size()]));
      if (components.containsKey("pg"))
      {
        List positions = splitStateValues((String)components.get("pg"));
        int[] page = new int[positions.size()];
        for (int i = 0; i < page.length; i++)
          page[i] = Integer.parseInt((String)positions.get(i));
        ((QueryClient)query).changeEdgeCurrentHPos(2, page, page.length - 1);
      }
    }
    catch (NamingException e)
    {
      throw new ThinException(e.getMessage(), e);
    }
    catch (QueryException e)
    {
      throw new ThinException(e.getMessage(), e);
    }
  }

  private static String viewType(ThinDataviewCommon view)
  {
    return view instanceof ThinGraph ? "graph" : view instanceof ThinTable ? "table" : "crosstab";
  }

  /** The view of the type, as the constructor makes it. */
  private static ThinDataviewCommon createView(String viewType)
  {
    if ("graph".equals(viewType))
      return new ThinGraph();
    else if ("table".equals(viewType))
      return new ThinTable();
    return new ThinCrosstab();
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
  private QueryManager m_queryManager;
  private String m_location;
  private ThinDataviewCommon m_view;
  private Vector m_listeners = new Vector();
}
