// Stand-in for the analysis core: base of the views; keeps its query's latest result as its model.
package oracle.dss.dataView;

import java.util.Vector;

import oracle.dss.dataSource.common.DataAvailableEvent;
import oracle.dss.dataSource.common.DataChangedEvent;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.QueryAdapter;
import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataSource;

public abstract class Dataview implements DataviewCommon, Model
{
  public DataSource getDataSource()
  {
    return m_dataSource;
  }

  /** Shows the data source; a query's result changes reach the model listeners. */
  public void setDataSource(DataSource dataSource)
  {
    if (m_dataSource == dataSource)
      return;
    if (m_dataSource instanceof Query)
      ((Query)m_dataSource).removeQueryListener(m_queryListener);
    m_dataSource = dataSource;
    m_dataAccess = null;
    if (dataSource instanceof Query)
    {
      ((Query)dataSource).addQueryListener(m_queryListener);
      m_dataAccess = ((Query)dataSource).getDataAccess();
      if (m_dataAccess != null)
        m_queryListener.dataAvailable(new DataAvailableEvent(dataSource, m_dataAccess));
    }
  }

  public Model getModel()
  {
    return this;
  }

  public DataAccess getDataAccess()
  {
    return m_dataAccess;
  }

  public CubeDataDirector getDataDirector()
  {
    return m_dataSource instanceof CubeDataDirector ? (CubeDataDirector)m_dataSource : null;
  }

  public void addModelListener(ModelListener listener)
  {
    m_listeners.add(listener);
  }

  public void removeModelListener(ModelListener listener)
  {
    m_listeners.remove(listener);
  }

  private ModelListener[] listeners()
  {
    return (ModelListener[])m_listeners.toArray(new ModelListener[m_listeners.size()]);
  }

  private class QueryListener extends QueryAdapter
  {
    public void dataAvailable(DataAvailableEvent e)
    {
      m_dataAccess = e.getDataAccess();
      ModelListener[] listeners = listeners();
      for (int i = 0; i < listeners.length; i++)
        listeners[i].modelDataAvailable(e);
    }

    public void dataChanged(DataChangedEvent e)
    {
      m_dataAccess = e.getDataAccess();
      ModelListener[] listeners = listeners();
      for (int i = 0; i < listeners.length; i++)
        listeners[i].modelDataChanged(e);
    }
  }

  private DataSource m_dataSource;
  private DataAccess m_dataAccess;
  private Vector m_listeners = new Vector();
  private QueryListener m_queryListener = new QueryListener();
}
