// Stand-in for the analysis core: a view that shows a data source.
package oracle.dss.dataView;

import oracle.dss.util.DataSource;

public interface DataviewCommon
{
  DataSource getDataSource();

  void setDataSource(DataSource dataSource);

  Model getModel();
}
