package oracle.dss.thin.beans.queryLink.query;

import java.util.Vector;

import oracle.dss.dataSource.common.LayoutChangedEvent;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataAvailableEvent;
import oracle.dss.util.DataChangedEvent;
import oracle.dss.util.DataDirectorListener;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.WaitDataAvailableEvent;

/**
 * Enables linking between the layouts of multiple presentations/queries.
 */
public class LayoutQueryLink  extends QueryLinkHelper 
                                implements DataDirectorListener 
{

  /**
   * Listens both for query events (through the superclass) and for data director events on the
   * source; release() removes both.
   */
  public LayoutQueryLink(LayoutQueryLinkable query, ErrorHandler errHandler)
  {
    super(query, errHandler);
    query.addDataDirectorListener(this);
  }
  
  public void setLinkLayout(boolean includeLayout)
  {
    m_linkLayout = includeLayout;
  }
  
  public boolean getLinkLayout()
  {
    return m_linkLayout;
  }

  /**
   * Page sync matches every page dimension by name; a subclass can override this to narrow it.
   */
  protected boolean inDimensionList(String dimName)
  {
    //every dimension takes part in the page synchronization
    return true;
  }
  
  /**
   * @see oracle.dss.dataSource.common.QueryListener#layoutChanged(LayoutChangedEvent)
   */
  public void layoutChanged(LayoutChangedEvent layoutCE)
  {
    // Set even when layout linking is off, so the next data-changed event still pulls pages.
    m_synchronizePagesFromLayout = true;
    
    if (!m_linkLayout)
      return;
      
    String[][] newLayout = layoutCE.getDimensions();
    if (newLayout != null)
    {
      QueryLinkableHelper[] notifiables = m_notifiables.getNotifiableQueries();
      try
      {
        // The source is flagged as updating around each call, so LayoutQueryLinkable.layout on the
        // source returns null meanwhile and a reverse link cannot re-lay it out.
        for (int i=0;i<notifiables.length;i++)
        {    
           m_query.setUpdating(true);
          
           //do the notification
           if (notifiables[i] instanceof LayoutQueryLinkable) 
           {
              LayoutQueryLinkable lql = (LayoutQueryLinkable)notifiables[i];
              lql.layout(newLayout);
           }
           
           m_query.setUpdating(false);
        }
      }
      catch (Exception ex)
      {
        m_query.setUpdating(false);
        m_errHandler.error(ex, this.getClass().getName(), "layoutChanged");
      }
    }
  }

  public void release()
  {
    super.release();
    ((LayoutQueryLinkable)m_query).removeDataDirectorListener(this);
  }
  
  public void viewDataAvailable(DataAvailableEvent event){}
  
  public void waitDataAvailable(WaitDataAvailableEvent event){}
  
  /** 
   * @see DataDirectorListener#viewDataChanged(DataChangedEvent)
   */
  public void viewDataChanged(DataChangedEvent event)
  {
    // Type 0 is handled as a page change; any other type is handled only right after a layout
    // change.
    if (event.getType() != DataChangedEvent.PAGE_CHANGED && 
        !m_synchronizePagesFromLayout)
      return; //If not a layout or a page change, do nothing
    
    m_synchronizePagesFromLayout = false;
    
    // Page change: the source's current pages are pushed into every linked query.
    if (event.getType() == DataChangedEvent.PAGE_CHANGED)
    {
      //send a page change down to all subscribers
      QueryLinkableHelper[] notifiables = m_notifiables.getNotifiableQueries();
        
      for (int i=0;i<notifiables.length;i++)
      {    
        synchronizePage(event.getDataAccess(), 
                         (LayoutQueryLinkable)m_query,
                         (LayoutQueryLinkable)notifiables[i]);
      }
    }
    else 
    {
      //do the notification
      QueryLinkableHelper[] notifiables = m_notifiables.getNotifiableQueries();
      
      // After a layout change the source pulls its pages from the first linked query only.
      if (notifiables != null && notifiables.length > 0)
      {
         synchronizePage(((LayoutQueryLinkable)notifiables[0]).getDataAccess(), 
              (LayoutQueryLinkable)notifiables[0],
              (LayoutQueryLinkable)m_query);
      }
    }
  }
  
  /**
   * The source is flagged as updating for the whole call. Page dimensions present on both
   * sides take the source's position; others keep theirs.
   */
  protected void synchronizePage(DataAccess sourceAccess, 
                                 LayoutQueryLinkable layoutSource,
                                 LayoutQueryLinkable layoutTarget)
  {
     layoutSource.setUpdating(true);

     //Set the current PAGE of the target to the current PAGE of the source
     DataAccess da = sourceAccess;
     DataAccess del = layoutTarget.getDataAccess();
     
     //make sure there are PAGES in both before sync'ing (edge 2 is the page edge)
     if (da.getEdgeCount() >= 3 &&
           del.getEdgeCount() >= 3)
     {
        try
        {
          int delNumberOfPageLayers = del.getLayerCount(DataAccess.PAGE_EDGE);
          int[] delCurrentPagePointer = del.getEdgeCurrentHPos(DataAccess.PAGE_EDGE);
     
          //get the dimension names for each of the PAGE layers of this delegate
          Vector delVector = new Vector();
          for (int i=0;i<delNumberOfPageLayers;i++)
            delVector.addElement(del.getLayerMetadata(DataAccess.PAGE_EDGE, i, 
                           "dimName"));
     
     
          int numberOfPageLayers = da.getLayerCount(DataAccess.PAGE_EDGE);
          int[] currentPagePointer = da.getEdgeCurrentHPos(DataAccess.PAGE_EDGE);
    
          // Example: source pages Time=3, Geog=1 and target pages Geog=0, Product=5, Time=0
          // give target positions [1, 5, 3] and greatestEdgePos 2.
          int greatestEdgePos = -1;
      
          for (int i=0;i<numberOfPageLayers;i++)
          {
             String name = (String)da.getLayerMetadata(DataAccess.PAGE_EDGE, i, 
                                                               "dimName");
                                                            
             if (name == null || !inDimensionList(name))
               continue;
        
             int dimensionLoc = delVector.indexOf(name);
        
             if (dimensionLoc > -1)
             {   //set the value in the delegate for this value in the event
                 delCurrentPagePointer[dimensionLoc]  = currentPagePointer[i];
                 if(dimensionLoc > greatestEdgePos) {
                    greatestEdgePos = dimensionLoc;
                 }

             }
          }
         
          // Nothing is changed when no page dimension matched.
          if (greatestEdgePos > -1)
          {
             //run the sync notification
             
             layoutTarget.changeEdgeCurrentHPos(DataAccess.PAGE_EDGE, delCurrentPagePointer,
                                        greatestEdgePos);
          }
        }  catch (Exception ex) {  
          m_errHandler.error(ex, this.getClass().getName(), "synchronizePage");
        }
     }
     
     layoutSource.setUpdating(false);
  }

   
  protected boolean m_linkLayout = true;
  protected boolean m_synchronizePagesFromLayout = false;
  
}
