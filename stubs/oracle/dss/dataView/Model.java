// Stand-in for the analysis core: a view's current data, and who to tell when it changes.
package oracle.dss.dataView;

import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataAccess;

public interface Model
{
  /** The view's data source's evaluated result; null before it has one. */
  DataAccess getDataAccess();

  CubeDataDirector getDataDirector();

  void addModelListener(ModelListener listener);

  void removeModelListener(ModelListener listener);
}
