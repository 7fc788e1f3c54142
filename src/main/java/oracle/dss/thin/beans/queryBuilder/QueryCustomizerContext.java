package oracle.dss.thin.beans.queryBuilder;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;

import oracle.dss.bicontext.BISearchControls;
import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.QueryException;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;

/**
 * What the query pages edit, kept apart from the query until apply: the chosen measures, the
 * dimensions on each edge (0 columns, 1 rows, 2 page; the measure dimension among them) and each
 * dimension's selection.
 */
public class QueryCustomizerContext
{
  /**
   * @param queryManager makes the query of a new view
   * @param query the query edited, or null for a new one
   */
  public QueryCustomizerContext(QueryManager queryManager, QueryClient query)
  {
    m_queryManager = queryManager;
    m_query = query;
    reset();
  }

  /** Takes the measures, layout and selections from the query again (none for a new query). */
  public void reset()
  {
    m_layout = new Vector[] {new Vector(), new Vector(), new Vector()};
    m_selections = new Hashtable();
    m_measures = new Vector();
    if (m_query == null || m_query.getLayout() == null)
      return;
    String[][] layout = m_query.getLayout();
    for (int e = 0; e < layout.length && e < m_layout.length; e++)
      for (int l = 0; l < layout[e].length; l++)
      {
        m_layout[e].add(layout[e][l]);
        m_selections.put(layout[e][l], copy(m_query.findSelection(layout[e][l])));
      }
    String[] measures = m_query.getMeasures();
    for (int i = 0; i < measures.length; i++)
      m_measures.add(measures[i]);
  }

  public MetadataManager getMetadataManager()
  {
    return m_queryManager.getMetadataManager();
  }

  /** The member metadata type the pages label members with. */
  public String getDisplayLabelType()
  {
    return m_displayLabelType;
  }

  public void setDisplayLabelType(String type)
  {
    m_displayLabelType = type;
  }

  /** The measures of the catalog, in the order it lists them. */
  public MDMeasure[] getAvailableMeasures()
  {
    Vector measures = new Vector();
    try
    {
      BasicAttributes attrs = new BasicAttributes();
      attrs.put("object_type", "Measure");
      BISearchControls controls = new BISearchControls();
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      for (NamingEnumeration e = getMetadataManager().getMDRoot().search("", attrs, controls); e.hasMore();)
        measures.add(((javax.naming.directory.SearchResult)e.next()).getObject());
    }
    catch (NamingException e)
    {
      // no measures to offer
    }
    return (MDMeasure[])measures.toArray(new MDMeasure[measures.size()]);
  }

  /** The dimensions of the catalog's measures, in the order the measures name them. */
  public MDDimension[] getAvailableDimensions()
  {
    Vector dimensions = new Vector();
    MDMeasure[] measures = getAvailableMeasures();
    for (int i = 0; i < measures.length; i++)
    {
      MDDimension[] dims = measures[i].getDimensions();
      for (int d = 0; d < dims.length; d++)
        if (!dimensions.contains(dims[d]))
          dimensions.add(dims[d]);
    }
    return (MDDimension[])dimensions.toArray(new MDDimension[dimensions.size()]);
  }

  public String[] getMeasures()
  {
    return (String[])m_measures.toArray(new String[m_measures.size()]);
  }

  public void setMeasures(String[] measures)
  {
    m_measures = new Vector(java.util.Arrays.asList(measures));
  }

  /** The dimensions on the edges, the measure dimension left out. */
  public String[] getDimensions()
  {
    Vector dims = new Vector();
    for (int e = 0; e < m_layout.length; e++)
      for (int l = 0; l < m_layout[e].size(); l++)
        if (!MetadataManager.MEASURE_DIMENSION.equals(m_layout[e].get(l)))
          dims.add(m_layout[e].get(l));
    return (String[])dims.toArray(new String[dims.size()]);
  }

  /**
   * Keeps the given dimensions and the measure dimension on the edges: one no longer given leaves
   * its edge, a new one goes to the rows (the measure dimension to the columns).
   */
  public void setDimensions(String[] dimensions)
  {
    Vector keep = new Vector(java.util.Arrays.asList(dimensions));
    keep.add(MetadataManager.MEASURE_DIMENSION);
    for (int e = 0; e < m_layout.length; e++)
      m_layout[e].retainAll(keep);
    for (int i = 0; i < keep.size(); i++)
      if (getEdge((String)keep.get(i)) < 0)
        m_layout[MetadataManager.MEASURE_DIMENSION.equals(keep.get(i)) ? 0 : 1].add(keep.get(i));
  }

  /** The edge the dimension is on, or -1. */
  public int getEdge(String dimension)
  {
    for (int e = 0; e < m_layout.length; e++)
      if (m_layout[e].contains(dimension))
        return e;
    return -1;
  }

  /** Moves the dimension to the end of the edge. */
  public void setEdge(String dimension, int edge)
  {
    int old = getEdge(dimension);
    if (old == edge)
      return;
    if (old >= 0)
      m_layout[old].remove(dimension);
    m_layout[edge].add(dimension);
  }

  public String[][] getLayout()
  {
    String[][] layout = new String[m_layout.length][];
    for (int e = 0; e < layout.length; e++)
      layout[e] = (String[])m_layout[e].toArray(new String[m_layout[e].size()]);
    return layout;
  }

  /** The dimension's selection: the one chosen, or the query's (a new query's default). */
  public Selection getSelection(String dimension)
  {
    Selection selection = (Selection)m_selections.get(dimension);
    if (selection == null)
    {
      QueryClient query = m_query != null ? m_query : (QueryClient)m_queryManager.createQuery();
      selection = copy(query.findSelection(dimension));
      m_selections.put(dimension, selection);
    }
    return selection;
  }

  public void setSelection(Selection selection)
  {
    m_selections.put(selection.getDimension(), selection);
  }

  /**
   * Runs the view's query (a new one when the view has none) on the chosen layout, selections
   * and measures.
   */
  public void apply(DataviewCommon view) throws QueryException
  {
    QueryClient query = (QueryClient)view.getDataSource();
    if (query == null)
      query = (QueryClient)m_queryManager.createQuery();
    String[][] layout = getLayout();
    Vector selections = new Vector();
    for (int e = 0; e < layout.length; e++)
      for (int l = 0; l < layout[e].length; l++)
        if (!MetadataManager.MEASURE_DIMENSION.equals(layout[e][l]))
          selections.add(getSelection(layout[e][l]));
    Selection measures = new Selection(MetadataManager.MEASURE_DIMENSION);
    MemberStep step = new MemberStep(MetadataManager.MEASURE_DIMENSION);
    step.setMembers(new Vector(m_measures));
    measures.addStep(step);
    selections.add(measures);
    query.initQuery(layout, (Selection[])selections.toArray(new Selection[selections.size()]));
    view.setDataSource(query);
    m_query = query;
  }

  /** A copy the pages can change without changing the query's. */
  private static Selection copy(Selection selection)
  {
    try
    {
      return (Selection)selection.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private QueryManager m_queryManager;
  private QueryClient m_query;
  private String m_displayLabelType = "longName";
  private Vector[] m_layout;
  private Hashtable m_selections;
  private Vector m_measures;
}
