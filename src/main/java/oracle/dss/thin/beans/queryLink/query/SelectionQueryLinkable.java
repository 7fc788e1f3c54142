package oracle.dss.thin.beans.queryLink.query;

import oracle.dss.dataSource.common.CloneException;
import oracle.dss.dataSource.common.QueryException;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.selection.Selection;
import oracle.dss.selection.SelectionException;
import oracle.dss.selection.step.InvalidStepArgException;
import oracle.dss.util.ErrorHandler;

/**
 * <code>SelectionQueryLinkable</code> is a linked query that
 * provides <code> applySelections </code> to apply selections
 * to the query.
 */
public class SelectionQueryLinkable extends LayoutQueryLinkable
{

  /** 
   * <code>SelectionQueryLinkable</code> constructor defines 
   * object and object type.
   *
   * @param querywrapper the <code>QueryWrapper</code>
   * @param presentation the <code>DataviewCommon</code> that displays the query
   * @param errHandler the <code>ErrorHandler</code> that handles the error
   */    
  public SelectionQueryLinkable(QueryWrapper querywrapper,
                                DataviewCommon presentation,
                                ErrorHandler errHandler)
  {
      super(querywrapper, presentation,  errHandler);
  }

  /** 
   * Membership method to apply selections to the query. 
   * If the query is updating, ignore the selections.
   *
   * @param sels the array of selections to be applied
   *
   * @throws InvalidStepArgException 
   * @throws SelectionException
   * @throws QueryException 
   * @throws MetadataManagerException
   */    
  public void applySelections(Selection[] sels)
    throws InvalidStepArgException, 
           SelectionException,
           QueryException, 
           MetadataManagerException
  {
      // Selections that arrive while the query is updating are dropped, not queued for later.
      if(m_query.isUpdating() )
      {
          return;
      }
      // Everything is cloned before anything is applied. One clone failure raises a CloneException
      // and leaves the query unchanged.
      Selection[] selClones = new Selection[sels.length];
      for(int i = 0; i < sels.length; i++)
      {
          try
          {
              selClones[i] = (Selection)sels[i].clone();
          }catch(CloneNotSupportedException ex)
          {
              throw new CloneException( ex.getMessage(), ex);
          }
          selClones[i].setClearDrillStep( false );
      }
      // The whole batch goes to the query in a single call, never as one call per selection.
      m_query.getQuery().applySelections( selClones);
  }
}
