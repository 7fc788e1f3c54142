// Stand-in for the analysis core: moves a data source's current position (e.g. the current page).
package oracle.dss.util;

public interface CubeDataDirector
{
  /** Sets the current member position of each of layerCount layers of the edge. */
  boolean changeEdgeCurrentHPos(int edge, int[] hPos, int layerCount);
}
