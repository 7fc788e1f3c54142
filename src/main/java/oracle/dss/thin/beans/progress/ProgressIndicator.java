package oracle.dss.thin.beans.progress;

import oracle.dss.thin.beans.ThinBeanDialog;

/**
 * The ProgressIndicator page is a composite page used to obtain 
 * information about the progress to date in operations that are
 * potentially long running.  
 */
public class ProgressIndicator extends ThinBeanDialog 
{
    /**
     * Sets the progress information.
     * @param progressInfo progress information instance.
     */
    public void setProgressInfo( ProgressInfo progressInfo )
    {
        // The id is copied once, when the info is set. A null info keeps the previous id, and
        // later changes to the info's id are not picked up here.
        _progressInfo = progressInfo;
        if( _progressInfo != null )
            setProgressId( _progressInfo.getProgressId() );
    }

    /**
     * Gets the progress information.
     * @return progress information instance.
     */
    public ProgressInfo getProgressInfo()
    {
        return _progressInfo;
    }

    /**
     * Sets the url to retrieve the progress information.
     * @param refreshURL URL to retrieve the progress information.
     */
    public void setRefreshURL( String refreshURL )
    {
        _refreshURL = refreshURL;
    }
  
    /**
     * Gets the url to retrieve the progress information.
     * @return URL to retrieve the progress information.
     */
    public String getRefreshURL()
    {
        return _refreshURL;
    }

    /**
     * Sets the value that defines the amount of time in seconds between refreshes of 
     * the page displaying the progress information.
     * @param refreshTime Time between refresh of page in seconds.
     */
    public void setRefreshTime( int refreshTime )
    {
        _refreshTime = refreshTime;
    }
  
    /**
     * Gets the value that defines the amount of time between refreshes of 
     * the page displaying the progress information.
     * @return Time between page refreshes in seconds
     */
    public int getRefreshTime()
    {
        return _refreshTime;
    }

    /**
     * Set the progressId for tracking the particular report being printed.
     * @param progressID progressId for tracking the report
     */
    private void setProgressId(long progressID)
    {
        // Private, so setProgressInfo is the only way the id changes.
        _progressID = progressID;
    }

    /**
     * Gets the progressId for tracking the ongoing activity.
     * @return progressId for tracking.
     */
    public long getProgressId()
    {
        return _progressID;
    }

    /**
     * Sets the title for the dialog.
     * @param processingTitle title for dialog.
     */
    public void setProcessingTitle( String processingTitle )
    {
        _processingTitle = processingTitle;
    }

    /**
     * Gets the title for the dialog.
     * @return String title for dialog.
     */
    public String getProcessingTitle()
    {
        return _processingTitle;
    }

    private String _defaultName     = "pi";
    private String _refreshURL      = null;
    private long   _progressID      = 0;
    /**
     * Defaults to a 5 second refresh when no other time is set.
     */
    private int    _refreshTime     = 5;
    private String _processingTitle = null;
  
    private ProgressInfo _progressInfo = null;
  
    /**
     * Request parameter name under which the progress id is passed.
     */
    public static final String PROGRESS_ID = "bi_progressId" ;
}
