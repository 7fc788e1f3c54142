// Stand-in for the graph engine: default graph image size.
package oracle.dss.graph;

public class GraphDefaultValues
{
  public static int getImageWidth()
  {
    return 400;
  }

  public static int getImageHeight()
  {
    return 300;
  }
}
