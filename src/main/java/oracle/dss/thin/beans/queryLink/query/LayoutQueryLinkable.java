/*
 * Wraps one query and its view for layout linking. LayoutQueryLink registers on the cube data
 * director built here, reads page positions through the view's data access, and pushes page and
 * layout changes into it. Both write paths first check the shared wrapper's updating flag, so a
 * query already being driven by a link ignores changes sent back to it.
 */
package oracle.dss.thin.beans.queryLink.query;

import oracle.dss.dataSource.common.QueryException;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.selection.SelectionException;
import oracle.dss.selection.step.InvalidStepArgException;
import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirectorException;
import oracle.dss.util.DataDirectorListener;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

public class LayoutQueryLinkable extends QueryLinkableHelper
{
  LayoutQueryLinkable(QueryWrapper query, DataviewCommon view, ErrorHandler errHandler)
  {
    super(query, errHandler);
    m_view = view;
  }
  
  /**
   * Creates the cube data director on the first call and keeps it, so removal reaches the director
   * that every listener was added to.
   */
  public void addDataDirectorListener(DataDirectorListener dl) 
  { 
    if (m_query != null)
    {
      if (m_cdd == null)
        m_cdd = m_query.getQuery().createCubeDataDirector(); 
      m_cdd.addDataDirectorListener(dl);
    }
  }
  
  public void removeDataDirectorListener(DataDirectorListener dl) 
  { 
    // Does nothing until a listener has been added, since the director is only created then.
    if (m_query != null && m_cdd != null)
      m_cdd.removeDataDirectorListener(dl);
  }
  
  
  public DataAccess getDataAccess()
  {
    if (m_query != null)
    {
      // Only m_query is checked; the data access comes from the view's model, so the view must be
      // set.
      return m_view.getModel().getDataAccess();
    }
    else return null;
  }

  public boolean changeEdgeCurrentHPos(int edge, int[] layersPos, 
                                       int layerCount)
     throws EdgeOutOfRangeException, LayerOutOfRangeException,
            SliceOutOfRangeException,
            DataDirectorException
  {
    
    // Returning false without moving pages stops a change from echoing into a query flagged as
    // updating.
    if (m_query == null || m_query.isUpdating())
      return false;
    else return m_view.getModel().getDataDirector().changeEdgeCurrentHPos(edge, layersPos, layerCount);
  }
  
  public Boolean layout(String[][] layoutSpec) 
         throws InvalidStepArgException, SelectionException, QueryException,
         MetadataManagerException
  {
    if (m_query.isUpdating())
       return null;
    else  
      return m_query.getQuery().layout(layoutSpec);
  }

  protected DataviewCommon m_view = null;
  protected CubeDataDirector m_cdd = null;
}
