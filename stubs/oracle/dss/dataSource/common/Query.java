// Stand-in for the analysis core: a query of the cube, with a layout of dimensions on edges and a selection per dimension.
package oracle.dss.dataSource.common;

import java.util.List;

import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.selection.Selection;
import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataSource;
import oracle.dss.util.LayoutAccess;

public interface Query extends DataSource
{
  /**
   * Lays the dimensions out on the edges (0 columns, 1 rows, 2 page), applies the selections (null
   * keeps those applied before) and evaluates.
   */
  void initQuery(String[][] layout, Selection[] selections) throws QueryException;

  void applySelection(Selection selection) throws QueryException;

  void applySelections(Selection[] selections) throws QueryException;

  /** The selection of the dimension, or null for a dimension the metadata does not know. */
  Selection findSelection(String dimension);

  String[][] getLayout();

  /** Unique ids of the selected measures. */
  String[] getMeasures();

  MDDimension getMeasureDim() throws InvalidMetadataException;

  MetadataManagerServices getMetadataManager();

  QueryManager getQueryManager();

  /** The evaluated result; null before initQuery. */
  DataAccess getDataAccess();

  QueryAccess createQueryAccess();

  LayoutAccess createCubeLayoutAccess();

  /** The selections of the dimensions of the layout, edge by edge. */
  List getAllSelections();

  /** Lays the dimensions out on the edges anew, keeping the selections; tells the listeners. */
  Boolean layout(String[][] layout) throws QueryException;

  /** Expands the member of the dimension to its children; tells the listeners the drill, then the data. */
  void drill(String dimension, String member) throws QueryException;

  /** False while applied selections, layouts and drills are only stored, not evaluated. */
  boolean isEvaluateCursor();

  /** Turning evaluation back on evaluates the changes stored meanwhile. */
  void setEvaluateCursor(boolean evaluate) throws QueryException;

  CubeDataDirector createCubeDataDirector();

  void addQueryListener(QueryListener listener);

  void removeQueryListener(QueryListener listener);
}
