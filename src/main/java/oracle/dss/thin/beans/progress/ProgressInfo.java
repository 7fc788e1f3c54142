package oracle.dss.thin.beans.progress;

import java.util.Hashtable;

import oracle.dss.thin.beans.ThinRuntimeException;
import oracle.dss.thin.beans.parameter.OrderedHashtable;

/**
 * The ProgressInfo class holds information about a long running operation.
 */
public class ProgressInfo 
{
  /**
   * Sets the progress id for an operation.
   * @param progressId progress id.
   */
  public void setProgressId( long progressId )
  {
    _progressId = progressId;
  }
  
  /**
   * Gets the progress id for an operation.
   * @return progress id.
   */
  public long getProgressId()
  {
    return _progressId;
  }

  /**
   * Sets the time elapsed from the beginning of this operation.
   * @param elapsedTime elapsed time.
   */
  public void setElapsedTime( long elapsedTime )
  {
    _elapsedTime = elapsedTime;
  }
  
  /**
   * Gets the time elapsed from the beginning of this operation.
   * @return elapsed time.
   */
  public long getElapsedTime()
  {
    return _elapsedTime;
  }

  /**
   * Sets the time estimated to completion from the beginning of this operation.
   * @param estimatedTime estimated time.
   */
  public void setEstimatedTime( long estimatedTime )
  {
    _estimatedTime = estimatedTime;
  }
  
  /**
   * Gets the time estimated to completion from the beginning of this operation.
   * @return estimated time
   */
  public long getEstimatedTime()
  {
    return _estimatedTime;
  }

  /**
   * Adds an item to the collection of items being processed.
   * @param itemId item index (must be unique).
   * @param statusText item status text.
   * @param itemStatus item status code (0 is complete, 1 is in error, 2 is waiting for execution).
   */
  public void addItem( String itemId, String statusText, int itemStatus )
  {
    if( itemStatus == COMPLETE_STATUS || itemStatus == ERROR_STATUS || itemStatus == WAITING_STATUS )                                 
      _itemStatuses.put( itemId, new Integer( itemStatus ) );
    else 
      throw new ThinRuntimeException( "Invalid Status value", null );
    _itemStatusTexts.put( itemId, statusText );
  }

  /**
   * Adds an item to the collection of items being processed.
   * @param itemId item index (must be unique).
   * @param queryStatus status for individual items.
   * @param itemStatus item status code (0 is complete, 1 is in error, 2 is waiting for execution).
   */
  public void addItem( String itemId, int queryStatus, int itemStatus )
  {
    // A query status outside 0 to 8 is stored as "Query Not Defined".
    String statusText = getQueryStatusText( queryStatus );
    if( itemStatus == COMPLETE_STATUS || itemStatus == ERROR_STATUS || itemStatus == WAITING_STATUS )                                 
      _itemStatuses.put( itemId, new Integer( itemStatus ) );
    else 
      throw new ThinRuntimeException( "Invalid Status value", null );
    _itemStatusTexts.put( itemId, statusText );
  }

  /**
   * Gets the item status text hash table.
   * @return item status text hash table.
   */
  public Hashtable getItemStatusTexts()
  {
    // The stored table itself is returned, so changes made by callers affect this object.
    return _itemStatusTexts;
  }

  /**
     * Gets the item status code.
     * @return item status code - 0 for complete, 1 for error, and 2 for waiting for execution
     */
  public int getItemStatus( String itemId )
  {
    return ((Integer)_itemStatuses.get( itemId )).intValue();
  }

  /**
   * Was the status remembered in the PDF processing.
   * @return true - processing, false - not processing.
   */
  public boolean isProcessingPrint()
  {
    return _isProcessingPrint;
  }

  /**
   * Sets an indication that the process status is for the PDF processing.
   * @param processing true - processing, false - not processing.
   */
  public void setProcessingPrint( boolean processing )
  {
    _isProcessingPrint = processing;
  }

  /**
   * Was the status remembered in the Export processing.
   * @return true - processing, false - not processing.
   */
  public boolean isProcessingExport()
  {
    return _isProcessingExport;
  }

  /**
   * Sets an indication that the process status is for the Export processing.
   * @param processing true - processing, false - not processing.
   */
  public void setProcessingExport( boolean processing )
  {
    _isProcessingExport = processing;
  }

  /**
   * Set the status information for PDF or Export printing.
   * @param numQueries the number of queries or presentations that are included in the print/export operation.
   * @param queriesProcessed the number of queries or presentations that have been processed so far in this print/production operation.
   * @param names the array of query or presentation names processed so far.
   */
  public void setPrintOrExportStatus( int numQueries, int queriesProcessed, String[] names )
  {
    // Set the percentage complete.
    _percentComplete = ( 100 * queriesProcessed ) / numQueries;
    
    // Now set the status of the processing.
    for( int i = 0; i < numQueries; i++ ) 
    {
      // The first queriesProcessed names are marked complete and the rest waiting, so names needs
      // at least numQueries entries. The percentage above uses integer division and rounds down,
      // for example 2 of 3 gives 66. A numQueries of 0 throws ArithmeticException.
      if( i < queriesProcessed )
        addItem( names[ i ], "portion is complete.", COMPLETE_STATUS );
      else
        addItem( names[ i ], "portion is still to be processed.", WAITING_STATUS );
    }
  }

  /**
   * Gets the percent complete for checking the status of print/export processing.
   * @return percentage complete of operation.
   */
  public int getPercentComplete()
  {
    return _percentComplete;
  }

  /**
   * Sets the percent complete for remembering the status the print/export processing.
   * @param percentComplete percentage complete for operation.
   */
  public void setPercentComplete( int percentComplete )
  {
      _percentComplete = percentComplete;
  }

  // The following methods are internal to the ProgressInfo class.
  
  /**
   * Gets the status text for a given query execution status.
   * @param queryStatus query execution status.
   * @return status text for query execution status.
   */
  protected String getQueryStatusText( int queryStatus )
  {
    // Initialize for undefined query.
    String statusText = "Query Not Defined";
    
    // Codes 0 to 8 each have their own text; any other value keeps the default.
    switch( queryStatus )
    {
      case 0: 
        statusText = "Query Not Defined"; break;
      case 1: 
        statusText = "Query Needs Parameter Values"; break;
      case 2: 
        statusText = "Query Needs Executing"; break;
      case 3: 
        statusText = "Scheduled for Execution"; break;
      case 4: 
        statusText = "Query Needs Confirmation"; break;
      case 5: 
        statusText = "Query Execution In Progress"; break;
      case 6: 
        statusText = "Query Results Available"; break;
      case 7: 
        statusText = "Query Execution Failed"; break;
      case 8: 
        statusText = "Query Execution Canceled"; break;
      default: 
        break;
    }
    return statusText;
  }

  // Define the status of an individual item.
  /**
   * Defines the complete status code.
   */
  public static final int COMPLETE_STATUS = 0;
  /**
   * Defines the error status code.
   */
  public static final int ERROR_STATUS = 1;
  /**
   * Defines the waiting status code.
   */
  public static final int WAITING_STATUS = 2;

  // Private member variables.
  private boolean _isProcessingPrint = false;
  private boolean _isProcessingExport = false;

  private long  _elapsedTime        = 0;
  private long  _estimatedTime      = 0;
  private long  _progressId         = 0;
  private int   _percentComplete    = 0;

  /**
   * Both tables are keyed by itemId; one holds the status text and the other the status code.
   */
  private OrderedHashtable _itemStatusTexts = new OrderedHashtable();
  private OrderedHashtable _itemStatuses    = new OrderedHashtable();
}
