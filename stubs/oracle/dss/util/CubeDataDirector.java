// Stand-in for the analysis core: moves a data source's current position (e.g. the current page) and tells its listeners.
package oracle.dss.util;

public interface CubeDataDirector
{
  /**
   * Sets the current member position of the edge's layers 0 to maxLayer from hPos; the layers after
   * keep theirs. False when a position is out of range.
   */
  boolean changeEdgeCurrentHPos(int edge, int[] hPos, int maxLayer);

  void addDataDirectorListener(DataDirectorListener listener);

  void removeDataDirectorListener(DataDirectorListener listener);
}
