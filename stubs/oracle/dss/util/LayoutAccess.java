// Stand-in for the analysis core: read access to a query's layout (the dimensions on each edge).
package oracle.dss.util;

public class LayoutAccess
{
  public LayoutAccess(String[][] layout)
  {
    m_layout = layout == null ? new String[0][] : layout;
  }

  /** The edge holding the dimension, or -1. */
  public int getDimEdge(String dimension)
  {
    for (int e = 0; e < m_layout.length; e++)
      for (int l = 0; l < m_layout[e].length; l++)
        if (m_layout[e][l].equals(dimension))
          return e;
    return -1;
  }

  public void release()
  {
  }

  private String[][] m_layout;
}
