/*
 * Applies a selection built by a subclass to each query in a shared list: applyMembers() walks the
 * queries in order, asks getSelectionToApply for a selection per query and applies it. setQueries
 * must be called first, because a null list fails at size().
 */
package oracle.dss.thin.beans.dimensionList;

import java.util.Vector;

import oracle.dss.dataSource.common.Query;
import oracle.dss.selection.Selection;

public abstract class BaseApplyAdapter
{

  public void setDimension(String dimensionId)
  {
    _dimensionId = dimensionId;
  }

  public void setQueries(Vector queries)
  {
    _queries = queries;
  }
  
  public Vector getQueries()
  {
    return _queries;
  }

  public void applyMembers() throws Throwable
  {
    Query query;
    for (int i = 0; i < _queries.size(); i++)
    {
      query = (Query)_queries.get(i);
      applyMembers(query);
    }
  }
  
  // returns the modified selection in order to apply
  public abstract Selection getSelectionToApply(Query query) throws Exception;

  public void applyMembers(Query query) throws Throwable
  {
    Selection mySelection = getSelectionToApply(query);
    
    // A null selection leaves that query unchanged instead of failing.
    if (mySelection != null)
    {
      // do not clear the auto-drill step
      mySelection.setClearDrillStep(false);
      
      query.applySelection(mySelection);
    }
  }


  protected Vector _queries;
  protected String _dimensionId;  
}
