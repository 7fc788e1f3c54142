package oracle.dss.thin.beans.selectionList;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BIFilter;
import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataSource.common.Query;
import oracle.dss.datautil.DataUtils;
import oracle.dss.datautil.filter.MeasureFilter;
import oracle.dss.datautil.filter.SelectionFilter;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.SavedSelectionStep;
import oracle.dss.selection.step.Step;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.list.FilterType;
import oracle.dss.thin.beans.list.PersistentThinList;
import oracle.dss.thin.beans.list.SupportExecution;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.util.DataSource;

/**
 * <code>SelectionList</code> provides support for rendering selections.
 * It extends the <code>PersistentThinList</code> utility. The purpose of this
 * class is to display the selections available to the user. The objects are
 * fetched from the metadataManager.
 * <code>SelectionList</code> reimplements the
 * <code>getSearchFilter</code> method to filter selection objects by the
 * dimensions set on the list and the dimensions of the filter presentation's
 * query.
 * <p>
 * The class also has the variable <code>m_filterPresentation</code> for the
 * presentation required  to query the data to filter the selections.
 */
public class SelectionList extends PersistentThinList
  implements SupportExecution
{
  /**
   * Selections are applied to the queries of all these presentations, but view changes are
   * listened to only on the first.
   */
  Presentation[] m_presentations = null;
  String[]       m_dimensions = null;
  MetadataManager m_manager = null;
  Presentation    m_filterPresentation = null;
  FilterType     m_filterType = null;

  /** 
   * Creates a <code>SelectionList</code> object from the
   * <code>BIContext</code> and metadata manager objects.
   *
   * @param context the BIContext 
   * @param manager the MetadataManager 
   */    
  public SelectionList(BIContext context,
                       MetadataManager manager)
  {
      super( context );
      m_manager = manager;
  }


  /** 
   * Returns the object types listed by this instance.
   *
   * @return the object type-selection
   */    
  @Override
  public String[] getObjectTypes() {
      // Only objects of type "Selection" are listed.
      return new String[]{"Selection"};
  }

    
  /** 
   * Sets the <code>Presentation</code> objects for the list,
   * adds <code>m_presentations[0]</code>'s view change listener
   * <code>this</code> and resets the selection state of the list.
   * If an exception is thrown, it is reported to the
   * <code>getErrorHandler</code>.
   *
   * @param presentations the array of presentation objects to set
   */    
  public void setPresentations(Presentation[] presentations)
  {
      // The array must be non-null, with a non-null first element. Each call moves this list's
      // registration from the earlier first presentation to the new one.
      if(m_presentations != null)
          m_presentations[0].removeViewChangeListener( this );
      m_presentations = presentations;
      m_presentations[0].addViewChangeListener( this );
      try
      {
          // Changing the presentations clears the list's selection state. If that fails, the error
          // is reported but the new presentations stay set.
          handleInitAction();
      }catch(Exception e)
      {
          e.printStackTrace();
          getErrorHandler().error(e, getClass().getName(), "setPresentation()");
      }
  }

  /** 
   * Returns the <code>Presentation</code> object array.
   *
   * @return the array of presentation objects
   */    
  public Presentation[] getPresentations()
  {
      return m_presentations;
  }

  /** 
   * Returns the <code>Vector</code> of queries from the presentations.
   *
   * @return the queries of the list's presentations
   */    
  public Vector getQueries()
  {
      // Only Query data sources are returned. Missing presentations, views or data sources are
      // skipped, and the result is never null.
      Vector   queries = new Vector();
      if(m_presentations != null)
      {
          for(int i = 0; i < m_presentations.length; i++)
          {
              if(m_presentations[i] != null && m_presentations[i].getView() != null &&
                 m_presentations[i].getView().getDataSource() != null)
              {
                  DataSource  ds = m_presentations[i].getView().getDataSource();
                  if(ds instanceof Query)
                      queries.add(ds);
              }
          }
      }
      return queries;
  }



  /** 
   * Overrides the <code>PersistentThinList.handleInitAction</code>
   * to clear the selected items or reset the current index to -1,
   * and to reset the initial selected index to -1.
   *
   * @throws Exception
   */    
  @Override
  protected void handleInitAction() throws Exception
  {
      // Multi-select lists are emptied. Single-select lists are set to index -1, meaning no item
      // is current.
      if(isMultiSelected())
      {
          setSelectedItems( new Vector() );
      }else
      {
          setCurrentIndex( -1 );
      }
      setInitialSelectedIndex(-1);
  }



  /** 
   * Stores the dimensions for this item in the
   * <code>m_dimensions</code>.
   *
   * @param dimensions the dimension to set
   */    
  public void setFilterByDimension(String[] dimensions)
  {
      // The array is kept as given, not copied.
      m_dimensions = dimensions;
  }

  /** 
   * Gets the dimensions for this item from the
   * <code>m_dimensions</code>.
   *
   * @return the dimensions for this item
   */    
  public String[] getFilterByDimension()
  {
      return m_dimensions;
  }



  /** 
   * Sets <code>m_filterPresentation</code> for this selection list.
   *
   * @param pres the presentation to set
   */    
  public void setFilterPresentation(Presentation pres)
  {
      m_filterPresentation = pres;
  }

  /** 
   * Returns the <code>m_filterPresentation</code> for this selection list.
   *
   * @return the presentation for this selection
   */    
  public Presentation getFilterPresentation()
  {
      return m_filterPresentation;
  }

    


  /** 
   * Returns the List label for the selection list.
   *
   * @return the List label
   */    
  @Override
  public String getListLabel()
  {
      return getResourceString("selectionListLabel");
  }


  /** 
   * Returns the none item text.
   *
   * @return the none item text
   */    
  @Override
  public String getNoneItemText()
  {
      return getResourceString("list_savedSelection_noneItem_text");
  }



  /** 
   * Overrides to return the filter from an instance of
   * <code>SelectionFilter</code>. It combines the non-measure
   * dimensions of <code>m_dimensions</code> with the non-measure
   * dimensions of the layout of
   * <code>m_filterPresentation.getView()</code>'s query.
   *
   * @return the filter for this instance, or null if there are no dimensions
   */    
  @Override
  protected BIFilter getSearchFilter()
  {
      // Dimensions from both sources are gathered without removing duplicates, so a dimension can
      // appear twice.
      Vector  dims = new Vector();
      // add presentation dimensions if exists
      if(m_dimensions != null && m_dimensions.length > 0)
      {
          for(int i = 0; i < m_dimensions.length; i++)
          {
              // Measure dimensions never take part in the filter.
              if(!DataUtils.isMeasureDimension("", m_manager, m_dimensions[i]))
                  dims.add( m_dimensions[i] );
          }
      }
      // add filter presentation's dimensions
      if(m_filterPresentation != null && m_filterPresentation.getView() != null)
      {
          DataSource ds = m_filterPresentation.getView().getDataSource();
          if(ds != null && ds instanceof Query)
          {
              String[][]  layout = ((Query)ds).getLayout();
              for(int i = 0; i < layout.length; i++)
              {
                  for(int j = 0; j < layout[i].length; j++)
                  {
                      if(!DataUtils.isMeasureDimension("", m_manager,layout[i][j]))
                      {
                          dims.add( layout[i][j] );
                      }
                  }
              }
          }
      }
      SelectionFilter    filter = null;
      // With no non-measure dimension from either source, the method returns null instead of a
      // filter.
      if(dims != null && dims.size() > 0)
      {
          filter = new SelectionFilter(m_manager, dims);

          // filter the ones that may belong to this dimensions
          filter.setIntersectionFilter( MeasureFilter.MATCH_ANY );
      }
      return filter;
  }




  /** 
   * Applies the item at the current index, replacing the
   * selections of the presentations' queries.
   */    
  public void applyList()
  {
      // Only the current item is applied, and it replaces the existing selections. An empty list
      // or index -1 does nothing, and any exception is reported to the error handler.
      try{
          ArrayList  items = getArrayList();
          if(items != null && items.size() > 0 &&
             getCurrentIndex() >= 0)
          {
              applyCurrentSelections(new Object[] {items.get( getCurrentIndex())}, "replaceAction" );
          }
      }catch(Exception ex)
      {
          getErrorHandler().error(ex, getClass().getName(), "applyList()");
      }
  }

    

  /** 
   * Overrides methods in <code>PersistentThinList</code>
   * to apply the selections looked up by the items'
   * fullpath names to the queries of the presentations.
   * For the <code>addAction, removeAction and keepAction</code> actions,
   * each selection is added as a step with that action to the query's
   * existing selection of its dimension; any other action replaces the
   * selections.
   *
   * @param selectionArr the selected array of objects
   * @param listAction the list action
   */    
  @Override
  public void applyCurrentSelections(Object[] selectionArr, String listAction)
  {
      // Null or empty input, or no presentations, changes nothing.
      if(selectionArr == null || selectionArr.length <= 0 ||
         m_presentations == null || m_presentations.length <= 0)
      {
          return;
      }
      // An item is left out when it has no full path, the lookup fails (reported to the error
      // handler), or the object found is not a Selection.
      Vector       found = new Vector();
      for( int i = 0; i < selectionArr.length; i++)
      {
          try{
              String name = (String)((ThinListInfo)selectionArr[i]).getPersistableAttrTable().get( "obj_fullpath_name" );
              if(name != null)
              {
                  Object obj = getRootContext().lookup(name);
                  if(obj instanceof Selection)
                  {
                      found.add(obj);
                  }
              }
          }catch(Exception e)
          {
              getErrorHandler().error(e, getClass().getName(), "applyCurrentSelections()");
          }
      }
      Selection[]  sels = (Selection[])found.toArray(new Selection[found.size()]);
      for(int i = 0; i < m_presentations.length; i++)
      {
          // Each presentation's data source must be a QueryClient. An exception is reported to
          // the error handler, and the remaining presentations are still processed.
          try{
              QueryClient   query = (QueryClient)m_presentations[i].getView().getDataSource();
              // Action names match exactly, including case. Any other value, such as
              // "replaceAction", replaces the selections.
              if( listAction.equals("addAction") ||
                  listAction.equals("removeAction") ||
                  listAction.equals("keepAction") )
              {
                  // combine selections with existing ones from this query or another
                  Hashtable  dimSelTable = new Hashtable();
                  // The table holds one selection per dimension. The query's existing selection is
                  // looked up only the first time a dimension appears, and later saved selections
                  // for that dimension add further steps to it.
                  for(int s = 0; s < sels.length;s++)
                  {
                      Selection    existingQuerySel = (Selection)dimSelTable.get(sels[s].getDimension());
                      if(existingQuerySel == null)
                      {
                          // look up query's existing selection
                          existingQuerySel = query.findSelection( sels[s].getDimension() );
                          dimSelTable.put( sels[s].getDimension(), sels[s]);
                      }

                      SavedSelectionStep step =  new SavedSelectionStep( sels[s].getDimension(), sels[s]);
                      if( listAction.equals("addAction") )
                          step.setAction( Step.ADD );
                      else if(listAction.equals("removeAction"))
                          step.setAction( Step.REMOVE );
                      else if(listAction.equals("keepAction"))
                          step.setAction( Step.KEEP );
                      // add step
                      existingQuerySel.addStep( step );
                      dimSelTable.put(existingQuerySel.getDimension(), existingQuerySel );
                  }
                  // One combined selection is sent per dimension, in Hashtable enumeration order,
                  // which is unspecified.
                  Selection[] combinedSels = new Selection[dimSelTable.size()];
                  Enumeration  enums = dimSelTable.keys();
                  int          k = 0;
                  while(enums.hasMoreElements())
                  {
                      combinedSels[k++] = (Selection)dimSelTable.get(enums.nextElement());
                  }
                  // The table is rebuilt for each presentation, so each query combines with its
                  // own existing selections.
                  query.applySelections( combinedSels );
              }
              else
              {
                  // replace selections
                  query.applySelections( sels );
              }
          }catch(Exception e){ getErrorHandler().error(e, getClass().getName(), "applyCurrentSelections()"); }
      }
  }
}
