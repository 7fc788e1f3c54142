/*
 * Links the selections of one source presentation's query to those of each target presentation's
 * query, optionally in both directions. The setters only store configuration and move view-change
 * listeners. link() reads that configuration, looks up each Query's shared wrapper through the
 * QueryWrapperManager, builds SelectionQueryLink objects, syncs selections and may force the
 * queries to evaluate. Any view change on the source or a target releases those links and clears
 * the initialized flag, so the caller must call link() again; cleanUp() releases them explicitly.
 */
package oracle.dss.thin.beans.queryLink;

import java.util.Vector;

import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.ViewChangeEvent;
import oracle.dss.thin.beans.dataView.ViewChangeListener;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.thin.beans.queryLink.query.QueryWrapper;
import oracle.dss.thin.beans.queryLink.query.QueryWrapperManager;
import oracle.dss.thin.beans.queryLink.query.SelectionQueryLink;
import oracle.dss.thin.beans.queryLink.query.SelectionQueryLinkable;
import oracle.dss.util.DataSource;
import oracle.dss.util.DefaultErrorHandler;
import oracle.dss.util.ErrorHandler;

/**
 * Enables linking between the selections of multiple presentations/queries.
 */
public class QueryLink extends BaseThinBeanUI implements ViewChangeListener
{
  /**
   * Views may have swapped data sources, so the links built over the old queries are released, and
   * isInitialized() reports false until link() runs again.
   */
  public void viewChanged(ViewChangeEvent evt)
  {
    cleanUp();
    m_bInitialized = false;
  }

  public void setQueryWrapperManager(QueryWrapperManager qwManager)
  {
    _queryWrapperManager = qwManager;
    
  }
  
    
  /**
   * Returns early on the same instance so this listener is not added twice; otherwise the listener
   * moves from the old source to the new one.
   */
  public void setPresentation(Presentation presentation)
  {
    if (m_sourcePresentation == presentation)
      return;
    
    if (m_sourcePresentation != null)
    {
      m_sourcePresentation.removeViewChangeListener(this);
    }
    
    m_sourcePresentation = presentation;
    
    if (m_sourcePresentation != null)
    {
      m_sourcePresentation.addViewChangeListener(this);
    }
  }

  public void setInitialized(boolean bValue)
  {
    m_bInitialized = bValue;
  }
  
  public boolean isInitialized()
  {
    return m_bInitialized;
  }
  
  public Presentation getPresentation()
  {
    return m_sourcePresentation;
  }

  /**
   * Every old target loses this listener before each new target gains it. The Vector is kept by
   * reference and listeners are only updated here, so change the target list through this setter.
   */
  public void setTargetPresentations(Vector vTargetPresentations)
  {
    if (m_vTargetPresentations != null)
    {
      int nSize = m_vTargetPresentations.size();
      for (int i = 0; i < nSize; i++)
      {
        ((Presentation)m_vTargetPresentations.get(i)).removeViewChangeListener(this);
      }
    }
    
    m_vTargetPresentations = vTargetPresentations;
    
    if (m_vTargetPresentations != null)
    {
      int nSize = m_vTargetPresentations.size();
      for (int i = 0; i < nSize; i++)
      {
        ((Presentation)m_vTargetPresentations.get(i)).addViewChangeListener(this);
      }
    }
  }

  public Vector getTargetPresentations()
  {
    return m_vTargetPresentations;
  }

  public void setExecQuery(boolean bValue)
  {
    m_bExecQuery = bValue;
  }
  
  public boolean getExecQuery()
  {
    return m_bExecQuery;
  }

  public void setIncludeLayout(boolean bValue)
  {
    m_bIncludeLayout = bValue;
  }
  
  public boolean getIncludeLayout()
  {
    return m_bIncludeLayout;
  }
  
  public void setBIDirectional(boolean bValue)
  {
    m_bBIDirectional = bValue;
  }
  
  public boolean getBIDirectional()
  {
    return m_bBIDirectional;
  }

  /**
   * Read only when link() builds links, like the include-layout and bidirectional flags, so
   * changes take effect on the next link().
   */
  public void setLinkDimensions(String[] dimensions)
  {
    m_linkedDimensions = dimensions;
  }
  
  public String[] getLinkDimensions()
  {
    return m_linkedDimensions;
  }


  public void setErrorHandler(ErrorHandler eh)
  {
    m_eh = eh;
  }

  public ErrorHandler getErrorHandler()
  {
    return m_eh;
  }

  public void setMetadataManager(MetadataManager mdm)
  {
    m_mdm = mdm;
  }
  
  public MetadataManager getMetadataManager()
  {
    return m_mdm;
  }

  public void setQueryManager(QueryManager qm)
  {
    m_qm = qm;
  }
  
  public QueryManager getQueryManager()
  {
    return m_qm;
  }

  public void applyCurrentSelections(Object[] oArray, String strTargetViews)
  {
    if (oArray != null && oArray.length > 0 && m_sourcePresentation != null)
    {
      try
      {
        ThinListInfo tli = (ThinListInfo) oArray[0];
        System.out.println(tli);
      }
      catch (Exception e) {}
    }
  }

  /**
   * Releases the source link and the back links built by the last link(); does nothing before
   * link() has run.
   */
  public void cleanUp()
  {
    if (m_selQueryLink != null)
    {
      m_selQueryLink.release();
    }
    // Back links exist only after a bidirectional link(); clearing them lets the next link() start
    // a fresh list.
    for (int i = 0; i < m_backLinks.size(); i++)
      ((SelectionQueryLink)m_backLinks.get(i)).release();
    m_backLinks.clear();
  }

  public void link()
  {
    if (m_sourcePresentation != null && m_vTargetPresentations != null)
    {
      DataviewCommon dvc = m_sourcePresentation.getView();
    
      if (dvc == null)
        return;

      DataSource ds = dvc.getDataSource();
    
      // Without a Query data source no link is built and the initialized flag is left as it was.
      if (ds == null || !(ds instanceof Query))
      {
        return;
      }
      
      Query query = (Query) ds;
      // The manager must be set before link(). Every linkable over the same Query gets the same
      // wrapper and so shares its updating flag.
      QueryWrapper qw = _queryWrapperManager.getQueryWrapper(query);
      // Kept in a field so back links can target the source.
      m_selQueryLinkable = new SelectionQueryLinkable(qw, dvc, m_eh);

      m_selQueryLink = new SelectionQueryLink(m_selQueryLinkable, m_eh, m_linkedDimensions);

      int nSize = m_vTargetPresentations.size();
      for (int i = 0; i < nSize; i++)
      {
        DataviewCommon ndvc = ((Presentation)m_vTargetPresentations.get(i)).getView();
      
        // Targets with no view or no Query data source are skipped without error.
        if (ndvc == null)
          continue;

        ds = ndvc.getDataSource();
      
        if (ds != null && ds instanceof Query)
        {
          Query nquery = (Query) ds;
          QueryWrapper nqw = _queryWrapperManager.getQueryWrapper(nquery);
          SelectionQueryLinkable sql = new SelectionQueryLinkable(nqw, ndvc, m_eh);
          m_selQueryLink.linkTo(sql);

          if (getBIDirectional())
          {
             // Each target gets its own reverse link to the source; it is stored in m_backLinks so
             // cleanUp() can release it.
             SelectionQueryLink nlink = new SelectionQueryLink(sql, m_eh, m_linkedDimensions);
             nlink.linkTo(m_selQueryLinkable);
             nlink.setLinkLayout(getIncludeLayout());
             m_backLinks.add(nlink);
          }
        }
      }
    
      // Layout linking is set only after all targets are linked, then the current selections are
      // pushed before the queries run.
      m_selQueryLink.setLinkLayout(getIncludeLayout());
      m_selQueryLink.syncSelections();
      execQueries();
      setInitialized(true);
    }
  }

  /**
   * With the flag on, the source is evaluated first and then each target in list order.
   */
  public void execQueries()
  {
    if (getExecQuery())
    {
      execQuery(m_sourcePresentation);
      
      int nSize = m_vTargetPresentations.size();
      for (int i = 0; i < nSize; i++)
      {
         execQuery((Presentation)m_vTargetPresentations.get(i));
      }
    }
  }
   
  /**
   * Turns on cursor evaluation only when it is off; a failure goes to the error handler instead of
   * propagating.
   */
  private void execQuery(Presentation presentation)
  {
    DataviewCommon dvc = presentation.getView();
    DataSource ds = dvc != null ? dvc.getDataSource() : null;
    if (ds instanceof Query)
    {
      Query query = (Query) ds;
      if (query != null)
      {
        //force query to execute now
        if (!query.isEvaluateCursor())
        {
          try
          {
            query.setEvaluateCursor(true);
          }
          catch (Throwable t)
          {
            m_eh.error(t, getClass().getName(), "execQuery");
          }
        }
      }
    }
  }
  

  protected QueryWrapperManager _queryWrapperManager;

  protected MetadataManager m_mdm = null;
  protected QueryManager m_qm = null;
  protected ErrorHandler m_eh = new DefaultErrorHandler();

  private boolean m_bInitialized = false;

  SelectionQueryLinkable m_selQueryLinkable = null;
  SelectionQueryLink m_selQueryLink = null;
  Vector m_backLinks = new Vector();

  Presentation m_sourcePresentation = null;
  Vector m_vTargetPresentations = null;

  boolean m_bExecQuery = true;
  boolean m_bIncludeLayout = true;
  boolean m_bBIDirectional = false;   //Default to uni-directional 

  String[] m_linkedDimensions = null;
}
