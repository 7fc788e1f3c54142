package oracle.dss.thin.beans.queryLink.query;

import java.util.Vector;

import oracle.dss.dataSource.common.DataChangedEvent;
import oracle.dss.dataSource.common.DrillRequestedEvent;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.SelectionChangedEvent;
import oracle.dss.selection.Selection;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.Utility;

/**
 * <code>SelectionQueryLink</code> links queries by their
 * <code>Selection</code>s. It implements the event listeners to
 * collect changed selections and sends them to the
 * notifiable <code>SelectionQueryLinkable</code>s.
 */
public class SelectionQueryLink extends LayoutQueryLink
{
  /**
   * Dimension list value meaning that no dimensions are linked.
   */    
  public static final String  NO_DIMENSIONS = "(none)";

  /** 
   * The linked dimensions; <code>null</code> links all dimensions.
   */    
  protected String[] m_dimensions = null;
    
  /** 
   * Vector of <code>Selection</code>s waiting to be sent on the
   * next data change.
   */    
  protected Vector     m_selsToSend = null;


    
  /** 
   * <code>SelectionQueryLink</code> constructor defines the link criterion 
   * as <code>linkable</code> and <code>dimension</code>.      
   *
   * @param linkable the linkable for synchronization
   * @param errHandler the errHandler that handles the error
   * @param dimension the dimension
   */    
  public SelectionQueryLink(SelectionQueryLinkable linkable, 
                            ErrorHandler errHandler, 
                            String dimension)
  {
      // A null dimension gives a one-element array holding null, not a null array, so this form
      // never links all dimensions.
      this( linkable, errHandler, new String[] {dimension});
  }
    
    
  /** 
   * <code>SelectionQueryLink</code> constructor defines the link criterion 
   * as <code>linkable</code> and <code>dimensions</code>.
   *
   * @param linkable the linkable for synchronization
   * @param errHandler the errHandler that handles the error
   * @param dimensions the dimensions
   */    
  public SelectionQueryLink(SelectionQueryLinkable linkable, 
                            ErrorHandler errHandler,
                            String[] dimensions )
  {
      super( linkable, errHandler );
      // The array is kept as given, not copied. Null links every dimension, and a single
      // NO_DIMENSIONS entry (any case) links none.
      m_dimensions = dimensions;
  }
    

  /** 
   * Membership method to process a
   * <code>selectionChanged</code> event.
   *
   * @param e the select change event 
   */    
  public void selectionChanged(SelectionChangedEvent e)
  {
      Selection[]  sels = e.getSelections();
      if(sels == null)
      {
          // An event without selections leaves any selections already waiting for the next data
          // change untouched.
          return;
      }
      processSelectionList( sels );
  }
    
  /** 
   * Helper method called to process the list of
   * Selections by dropping ones not in
   * <code>m_dimensions</code> and keeping clones of the rest
   * to be sent on the next data change.
   *
   * @param sels the selections to process
   */    
  protected void processSelectionList(Selection[] sels)
  {
      // Each call replaces the waiting selections rather than adding to them. When nothing
      // matches, the empty vector means the next data change sends nothing.
      Vector  selVec = new Vector();
      for(int i = 0; i < sels.length; i++)
      {
          Selection sel = sels[i];
          if(inDimensionList(sel))
          {
              try{
                  // Clones are kept so that later edits to the source query's selections do not
                  // change what is sent.
                  Selection  selectionClone = (Selection)sel.clone();
                  selectionClone.setClearDrillStep( false);
                  selVec.addElement(selectionClone);
              } catch(CloneNotSupportedException e) {
                  // A failed clone drops only that selection; the others are still queued. The
                  // method name reported is "selectionChanged" even when the drill path is the
                  // caller.
                  m_errHandler.error(e, getClass().getName(), "selectionChanged" );
              }
          }
      }
      m_selsToSend = selVec;
  }


    
  /** 
   * Membership method to handle drill requests   
   * events.
   *
   * @param e the <code>DrillRequestEvent</code>
   */    
  public void drillRequested(DrillRequestedEvent e)
  {
      // A drill queues the source query's current selection for the drilled dimension. The event
      // source must be a Query. A missing dimension or selection leaves the waiting list
      // unchanged.
      String dim = e.getDimension();
      if(dim == null)
          return;
      Selection[]      sels = new Selection[1];
      sels[0] = ((Query)e.getSource()).findSelection(dim);
      if(sels[0] == null)
          return;
      processSelectionList(sels);
  }
    
  /** 
   * Membership method to handle data change events.
   *
   * @param e the <code>DataChangeEvent</code>
   */    
  public void dataChanged(DataChangedEvent e)
  {
      // Waiting selections are sent at most once. They are cleared on every data change, whether
      // or not anything was sent.
      if(m_selsToSend != null && m_selsToSend.size() > 0)
      {
          sendSelections(m_selsToSend);
      }
      m_selsToSend = null;
  }
    

    
//====================================================================
// Synchronization methods
//====================================================================
  /** 
   * Membership method to keep the selection synchronized.
   */    
  public void syncSelections() 
  {
      // Null covers both the NO_DIMENSIONS setting and a query with no dimensions. Either way
      // nothing is synchronized.
      String[] dims = getLinkedDimension();
      if(dims == null || dims.length == 0)
      {
          return;
      }
      Vector   selsToSend = new Vector();
      for(int i = 0; i < dims.length; i++)
      {
          // The query's own selections are collected uncloned. sendSelections makes the copies for
          // each receiver.
          Selection sel = m_query.getQuery().findSelection(dims[i]);
          if(sel != null)
          {
              selsToSend.add(sel);
          }
      }
      if(selsToSend.size() > 0)
      {
          sendSelections(selsToSend);
      }
  }

//====================================================================
// Helper methods
//====================================================================
  /** 
   * Helper method to get the linked dimension from the query.
   *
   * @return the linked dimension
   */    
  protected String[] getLinkedDimension()
  {
      if(m_dimensions == null)
      {
          // With no explicit list, the linked dimensions are taken from the query each time, so
          // they follow its current layout.
          return m_query.getDimensions( true );
      }
      // NO_DIMENSIONS counts only as the sole entry. Matching ignores case here, while dimension
      // names in inDimensionList match exactly.
      if(m_dimensions.length == 1 && NO_DIMENSIONS.equalsIgnoreCase( m_dimensions[0]))
          return null;
      return m_dimensions;
  }

  /** 
   * Helper method to send Selections to the 
   * <code>QueryLinkableHelper</code>.
   * 
   * @param selsVec the vector of Selections to send
   */    
  protected void sendSelections(Vector  selsVec)
  {
      // Each notifiable gets its own fresh clones from this shared array, so receivers never share
      // Selection instances.
      Selection[] sels = (Selection[])Utility.copyVectorToArray( selsVec );
      QueryLinkableHelper[]     notifiables = m_notifiables.getNotifiableQueries();
      for(int i = 0; i < notifiables.length; i++)
      {
          try{
              // A notifiable that is not a SelectionQueryLinkable fails this cast. The failure is
              // reported and the loop goes on to the next one.
              SelectionQueryLinkable      linkable = (SelectionQueryLinkable)notifiables[i];
              Selection[]           selToSend = new Selection[sels.length];
              for(int j = 0; j < sels.length; j++)
              {
                  selToSend[j] = (Selection)sels[j].clone();
                  selToSend[j].setClearDrillStep(false);
              }
              // While the targets apply, this link's query is marked as updating.
              // SelectionQueryLinkable.applySelections ignores selections while its query reports
              // updating.
              m_query.setUpdating( true );
              linkable.applySelections(selToSend);
              m_query.setUpdating( false );
          }catch(Exception e)
          {
              // Each failure is reported separately, so one failing receiver does not stop the
              // rest from being updated; the query is no longer marked as updating.
              m_query.setUpdating( false );
              m_errHandler.error(e, getClass().getName(), "selectionChanged" );
          }
      }
  }

  /** 
   * Helper method to detect if the selection is in the
   * <code>m_dimensions</code>.
   *
   * @param sel the Selection to test
   * @return true if the sel is in the <code>m_dimensions</code>
   */    
  protected boolean inDimensionList(Selection sel)
  {
      if(sel == null)
      {
          // A null selection is never treated as linked, even when all dimensions are linked.
          return false;
      }
      return inDimensionList( sel.getDimension() );
  }

  /** 
   * Helper method to detect if the dim is in the
   * <code>m_dimensions</code>.
   *
   * @param dim the Dimension to test
   * @return true if the dim is in the <code>m_dimensions</code>
   */    
  @Override
  protected boolean inDimensionList(String dim)
  {
      // With a null list, every dimension is linked.
      if(m_dimensions == null)
          return true;
      if(m_dimensions.length == 1 && NO_DIMENSIONS.equalsIgnoreCase( m_dimensions[0]))
      {
          return false;
      }
      for(int i = 0; i < m_dimensions.length; i++)
      {
          // Names are compared exactly, including case.
          if(dim.equals( m_dimensions[i]))
              return true;
      }
        
      return false;

  }
}
