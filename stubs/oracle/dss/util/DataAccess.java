// Stand-in for the analysis core: read access to an evaluated query (members per edge and cell values).
package oracle.dss.util;

public interface DataAccess
{
  /** Edge numbers: 0 columns, 1 rows, 2 page. */
  int COLUMN_EDGE = 0;
  int ROW_EDGE = 1;
  int PAGE_EDGE = 2;

  int getEdgeCount();

  /** Number of member combinations (slices) along the edge. */
  int getEdgeExtent(int edge) throws EdgeOutOfRangeException;

  /** Number of dimensions (layers) on the edge. */
  int getLayerCount(int edge) throws EdgeOutOfRangeException;

  /** Metadata ("value", "levelName", "relIndent", "longName", ...) of the layer's member in the slice. */
  Object getMemberMetadata(int edge, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException;

  /** Metadata of the layer's member at position memberPos among that layer's members. */
  Object getMemberMetadata(int edge, int[] hPos, int layer, int memberPos, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException;

  /** Metadata ("dimName", "longName", ...) of the dimension in the layer. */
  Object getLayerMetadata(int edge, int layer, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException;

  /** Current member position of each layer of the edge (the page edge's current page). */
  int[] getEdgeCurrentHPos(int edge) throws EdgeOutOfRangeException;

  /** Cell value at the column and row slices on the current page; type "value". */
  Object getValue(int row, int column, String type)
    throws EdgeOutOfRangeException, SliceOutOfRangeException;

  void release();
}
