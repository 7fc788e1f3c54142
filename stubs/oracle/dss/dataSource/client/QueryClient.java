// Stand-in for the analysis core: evaluates a query's selections over the cube and tells its listeners.
package oracle.dss.dataSource.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.dss.dataSource.common.DataAvailableEvent;
import oracle.dss.dataSource.common.DataChangedEvent;
import oracle.dss.dataSource.common.DrillRequestedEvent;
import oracle.dss.dataSource.common.InvalidMetadataException;
import oracle.dss.dataSource.common.LayoutChangedEvent;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.QueryException;
import oracle.dss.dataSource.common.QueryListener;
import oracle.dss.dataSource.common.SelectionChangedEvent;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDLevel;
import oracle.dss.metadataManager.common.MDMember;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.AllStep;
import oracle.dss.selection.step.FamilyStep;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.selection.step.SavedSelectionStep;
import oracle.dss.selection.step.Step;
import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirectorListener;
import oracle.dss.util.LayoutAccess;

public class QueryClient implements Query, CubeDataDirector
{
  public QueryClient()
  {
  }

  public QueryClient(QueryManager queryManager)
  {
    m_queryManager = queryManager;
  }

  public void setQueryManager(QueryManager queryManager)
  {
    m_queryManager = queryManager;
  }

  public QueryManager getQueryManager()
  {
    return m_queryManager;
  }

  public MetadataManagerServices getMetadataManager()
  {
    return m_queryManager.getMetadataManager();
  }

  public void initQuery(String[][] layout, Selection[] selections) throws QueryException
  {
    for (int e = 0; e < layout.length; e++)
      for (int l = 0; l < layout[e].length; l++)
        hierarchy(layout[e][l]);
    boolean moved = !Arrays.deepEquals(layout, m_layout);
    m_layout = layout;
    m_pagePos = new int[layout.length > 2 ? layout[2].length : 0];
    if (selections != null)
      store(selections);
    evaluate();
    if (moved)
      fireLayoutChanged();
    DataAvailableEvent event = new DataAvailableEvent(this, m_dataAccess);
    QueryListener[] listeners = listeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].dataAvailable(event);
  }

  public void applySelection(Selection selection) throws QueryException
  {
    applySelections(new Selection[] {selection});
  }

  public void applySelections(Selection[] selections) throws QueryException
  {
    store(selections);
    SelectionChangedEvent event = new SelectionChangedEvent(this, selections);
    QueryListener[] listeners = listeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].selectionChanged(event);
    if (m_layout != null && m_evaluateCursor)
    {
      evaluate();
      fireDataChanged(DataChangedEvent.DATA_CHANGED);
    }
  }

  public Selection findSelection(String dimension)
  {
    Selection selection = (Selection)m_selections.get(dimension == null ? "" : dimension);
    if (selection == null)
    {
      try
      {
        selection = defaultSelection(hierarchy(dimension));
        m_selections.put(dimension, selection);
      }
      catch (QueryException e)
      {
        return null;
      }
    }
    return selection;
  }

  public String[][] getLayout()
  {
    return m_layout;
  }

  public String[] getMeasures()
  {
    try
    {
      MDHierarchy measures = getMeasureDim().getDefaultHierarchy();
      Vector members = findSelection(measures.getDimension().getUniqueID()).evaluate(measures);
      String[] ids = new String[members.size()];
      for (int i = 0; i < ids.length; i++)
        ids[i] = ((MDMember)members.get(i)).getValue();
      return ids;
    }
    catch (InvalidMetadataException e)
    {
      return new String[0];
    }
  }

  public MDDimension getMeasureDim() throws InvalidMetadataException
  {
    return m_queryManager.getMetadataManager().getMeasureDimension(null);
  }

  public DataAccess getDataAccess()
  {
    return m_dataAccess;
  }

  public QueryAccess createQueryAccess()
  {
    return new QueryAccess(this);
  }

  public void addQueryListener(QueryListener listener)
  {
    m_listeners.add(listener);
  }

  public void removeQueryListener(QueryListener listener)
  {
    m_listeners.remove(listener);
  }

  /** Moves the current page (edge 2); the result is evaluated again. */
  public boolean changeEdgeCurrentHPos(int edge, int[] hPos, int maxLayer)
  {
    if (m_dataAccess == null || edge != 2 || maxLayer < 0 || maxLayer >= m_pagePos.length)
      return false;
    for (int i = 0; i <= maxLayer; i++)
      if (hPos[i] < 0 || hPos[i] >= ((Vector)m_dataAccess.m_members[2][i]).size())
        return false;
    System.arraycopy(hPos, 0, m_pagePos, 0, maxLayer + 1);
    evaluate();
    fireDataChanged(DataChangedEvent.PAGE_CHANGED);
    return true;
  }

  public List getAllSelections()
  {
    List selections = new ArrayList();
    for (int e = 0; m_layout != null && e < m_layout.length; e++)
      for (int l = 0; l < m_layout[e].length; l++)
        selections.add(findSelection(m_layout[e][l]));
    return selections;
  }

  /** Page positions stay with the dimensions that stay on the page edge. */
  public Boolean layout(String[][] layout) throws QueryException
  {
    for (int e = 0; e < layout.length; e++)
      for (int l = 0; l < layout[e].length; l++)
        hierarchy(layout[e][l]);
    int[] pagePos = new int[layout.length > 2 ? layout[2].length : 0];
    for (int l = 0; l < pagePos.length; l++)
      for (int o = 0; o < m_pagePos.length; o++)
        if (layout[2][l].equals(m_layout[2][o]))
          pagePos[l] = m_pagePos[o];
    m_layout = layout;
    m_pagePos = pagePos;
    fireLayoutChanged();
    if (m_evaluateCursor)
    {
      evaluate();
      fireDataChanged(DataChangedEvent.DATA_CHANGED);
    }
    return Boolean.TRUE;
  }

  /** The dimension's selection gains the member's children. */
  public void drill(String dimension, String member) throws QueryException
  {
    Selection selection;
    try
    {
      selection = (Selection)findSelection(dimension).clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new QueryException(e.getMessage(), e);
    }
    MDHierarchy hierarchy = hierarchy(dimension);
    Vector members = new Vector();
    members.add(member);
    FamilyStep step = new FamilyStep(dimension, hierarchy.getUniqueID(), FamilyStep.CHILDREN, members, null, true);
    step.setAction(FamilyStep.ADD);
    selection.addStep(step);
    store(new Selection[] {selection});
    DrillRequestedEvent event = new DrillRequestedEvent(this, dimension);
    QueryListener[] listeners = listeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].drillRequested(event);
    if (m_layout != null && m_evaluateCursor)
    {
      evaluate();
      fireDataChanged(DataChangedEvent.DATA_CHANGED);
    }
  }

  public boolean isEvaluateCursor()
  {
    return m_evaluateCursor;
  }

  public void setEvaluateCursor(boolean evaluate) throws QueryException
  {
    if (evaluate && !m_evaluateCursor && m_layout == null)
      throw new QueryException("The query has no layout to evaluate");
    boolean wasOff = !m_evaluateCursor;
    m_evaluateCursor = evaluate;
    if (evaluate && wasOff)
    {
      evaluate();
      fireDataChanged(DataChangedEvent.DATA_CHANGED);
    }
  }

  /** The query directs its own data. */
  public CubeDataDirector createCubeDataDirector()
  {
    return this;
  }

  public void addDataDirectorListener(DataDirectorListener listener)
  {
    m_directorListeners.add(listener);
  }

  public void removeDataDirectorListener(DataDirectorListener listener)
  {
    m_directorListeners.remove(listener);
  }

  /** Replaces member names that are no value of the dimension by the value of the member so named. */
  public Selection migrateToUnique(Selection selection) throws QueryException
  {
    MDHierarchy hierarchy = hierarchy(selection.getDimension());
    for (int i = 0; i < selection.getStepCount(); i++)
    {
      if (selection.getStep(i) instanceof MemberStep)
      {
        Vector members = ((MemberStep)selection.getStep(i)).getMembers();
        for (int m = 0; m < members.size(); m++)
        {
          Vector all = hierarchy.getMembers();
          for (int a = 0; a < all.size() && hierarchy.getMember((String)members.get(m)) == null; a++)
            if (members.get(m).equals(((MDMember)all.get(a)).getMetadata("longName")))
              members.set(m, ((MDMember)all.get(a)).getValue());
        }
      }
    }
    return selection;
  }

  private void store(Selection[] selections) throws QueryException
  {
    for (int i = 0; i < selections.length; i++)
    {
      MDHierarchy hierarchy = hierarchy(selections[i].getDimension());
      if (selections[i].getHierarchy() == null)
        selections[i].setHierarchy(hierarchy.getUniqueID());
      try
      {
        // The query keeps its own copy: a saved selection applied from the catalog stays as saved.
        m_selections.put(selections[i].getDimension(), selections[i].clone());
      }
      catch (CloneNotSupportedException e)
      {
        throw new QueryException(e.toString());
      }
    }
  }

  private MDHierarchy hierarchy(String dimension) throws QueryException
  {
    try
    {
      return m_queryManager.getMetadataManager().getDimensionByUniqueID(dimension).getDefaultHierarchy();
    }
    catch (MetadataManagerException e)
    {
      throw new InvalidMetadataException(e.getMessage());
    }
  }

  /** All measures, or the top level of any other dimension. */
  private Selection defaultSelection(MDHierarchy hierarchy)
  {
    String dimension = hierarchy.getDimension().getUniqueID();
    Selection selection = new Selection(dimension);
    selection.setHierarchy(hierarchy.getUniqueID());
    Vector levels = new Vector();
    MDLevel[] all = hierarchy.getLevels();
    if (all.length > 0 && !dimension.equals(MetadataManager.MEASURE_DIMENSION))
      levels.add(all[0].getUniqueID());
    Step step = new AllStep(dimension, hierarchy.getUniqueID(), levels);
    if (dimension.equals(MetadataManager.MEASURE_DIMENSION))
    {
      step = new MemberStep(dimension);
      Vector members = hierarchy.getMembers();
      for (int i = 0; i < members.size(); i++)
        ((MemberStep)step).addMember(((MDMember)members.get(i)).getValue());
    }
    selection.addStep(step);
    return selection;
  }

  private void evaluate()
  {
    Vector[][] members = new Vector[m_layout.length][];
    String[][] dims = m_layout;
    for (int e = 0; e < dims.length; e++)
    {
      members[e] = new Vector[dims[e].length];
      for (int l = 0; l < dims[e].length; l++)
      {
        Selection selection = findSelection(dims[e][l]);
        try
        {
          members[e][l] = selection.evaluate(hierarchy(dims[e][l]));
        }
        catch (QueryException ex)
        {
          members[e][l] = new Vector();
        }
        if (e == 2)
          members[e][l] = sort(selection, members[e][l], null);
        if (e == 2 && m_pagePos[l] >= members[e][l].size())
          m_pagePos[l] = 0;
      }
    }
    Hashtable current = new Hashtable();
    for (int l = 0; dims.length > 2 && l < dims[2].length; l++)
      if (members[2][l].size() > 0)
        current.put(dims[2][l], members[2][l].get(m_pagePos[l]));
    for (int e = 0; e < dims.length && e < 2; e++)
      for (int l = 0; l < dims[e].length; l++)
        members[e][l] = sort(findSelection(dims[e][l]), members[e][l], current);
    Vector measures = new Vector();
    String[] ids = getMeasures();
    for (int i = 0; i < ids.length; i++)
      measures.add(m_queryManager.getMetadataManager().getMeasure(ids[i]));
    m_dataAccess = new QueryDataAccess(m_queryManager.getMetadataManager(), dims, members, (int[])m_pagePos.clone(), measures);
  }

  /**
   * The members in the order of the selection's sorts, or of the saved selection's when the
   * selection is that saved selection alone; current holds the page's members.
   */
  private Vector sort(Selection selection, Vector members, Hashtable current)
  {
    if (selection.getSortSpec() == null && selection.getStepCount() == 1
        && selection.getStep(0) instanceof SavedSelectionStep)
      selection = ((SavedSelectionStep)selection.getStep(0)).getSelection();
    if (selection.getSortSpec() == null)
      return members;
    try
    {
      return selection.getSortSpec().sort(members, hierarchy(selection.getDimension()),
                                          m_queryManager.getMetadataManager(), current == null ? new Hashtable() : current);
    }
    catch (QueryException e)
    {
      return members;
    }
  }

  /** The layout as it stands. */
  public LayoutAccess createCubeLayoutAccess()
  {
    return new LayoutAccess(m_layout);
  }

  private QueryListener[] listeners()
  {
    return (QueryListener[])m_listeners.toArray(new QueryListener[m_listeners.size()]);
  }

  private void fireLayoutChanged()
  {
    LayoutChangedEvent event = new LayoutChangedEvent(this, m_layout);
    QueryListener[] listeners = listeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].layoutChanged(event);
  }

  /** Tells the query listeners, then the data director listeners, of the type of change. */
  private void fireDataChanged(int type)
  {
    DataChangedEvent event = new DataChangedEvent(this, m_dataAccess, type);
    QueryListener[] listeners = listeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].dataChanged(event);
    DataDirectorListener[] directorListeners = (DataDirectorListener[])m_directorListeners.toArray(
      new DataDirectorListener[m_directorListeners.size()]);
    for (int i = 0; i < directorListeners.length; i++)
      directorListeners[i].viewDataChanged(event);
  }

  private QueryManager m_queryManager;
  private String[][] m_layout;
  private int[] m_pagePos = new int[0];
  private Hashtable m_selections = new Hashtable();
  private Vector m_listeners = new Vector();
  private Vector m_directorListeners = new Vector();
  private boolean m_evaluateCursor = true;
  private QueryDataAccess m_dataAccess;
}
