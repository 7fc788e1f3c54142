package oracle.dss.thin.beans.progress;

import java.util.Hashtable;

import oracle.dss.thin.beans.ThinBeanDialog;

/**
 * The QueryConfirmation page is used to gather the confirmation
 * on the query to execute.
 */
public class QueryConfirmation extends ThinBeanDialog 
{
  /**
   * Gets the query confirmation title.
   * @return the query confirmation title.
   */
  public String getQueryConfirmationTitle()
  {
    return _queryConfirmationTitle;
  }

  /**
   * Sets the query confirmation title.
   * @param queryConfirmationTitle query confirmation title.
   */
  public void setQueryConfirmationTitle( String queryConfirmationTitle )
  {
    _queryConfirmationTitle = queryConfirmationTitle;
  }

  /**
   * Sets the query estimates for processing
   * @param queryEstimates query estimation hash table.
   */
  public void setQueryEstimates( Hashtable queryEstimates )
  {
    // The table is kept as given, not copied, so later changes by the caller show through.
    _queryEstimates = queryEstimates;
  }

  /**
   * Gets the query estimates for processing
   * @return query estimation hash table.
   */
  public Hashtable getQueryEstimates()
  {
    return _queryEstimates;
  }
  
  /**
   * Sets the query limit for processing
   * @param queryLimit query limit.
   */
  public void setQueryLimit( int queryLimit )
  {
    _queryLimit = queryLimit;
  }

  /**
   * Gets the query limit for processing
   * @return query limit.
   */
  public int getQueryLimit()
  {
    return _queryLimit;
  }

  private Hashtable _queryEstimates = null;
  /**
   * The limit is 0 until setQueryLimit is called.
   */
  private int _queryLimit = 0;
  private String _queryConfirmationTitle = null;
  private String m_defaultName = "queryConfirm";
}
