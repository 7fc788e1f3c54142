// Stand-in for the analysis core: the snapshot of a table view's data.
package oracle.dss.dataView.datacache;

import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataSource;

public class RelationalCachedDataSource extends CachedDataSource
{
  public static DataSource createCachedDataSource(DataAccess da, CubeDataDirector director)
  {
    RelationalCachedDataSource cds = new RelationalCachedDataSource();
    cds.copy(da);
    return cds;
  }
}
