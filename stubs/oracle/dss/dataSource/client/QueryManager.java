// Stand-in for the analysis core: makes queries over the cube its metadata manager holds.
package oracle.dss.dataSource.client;

import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;

public class QueryManager
{
  public QueryManager(MetadataManager metadataManager)
  {
    m_metadataManager = metadataManager;
  }

  public MetadataManager getMetadataManager()
  {
    return m_metadataManager;
  }

  public Query createQuery()
  {
    return new QueryClient(this);
  }

  private MetadataManager m_metadataManager;
}
