// Stand-in for the analysis core: a query's layout changed.
package oracle.dss.dataSource.common;

import java.util.EventObject;

public class LayoutChangedEvent extends EventObject
{
  public LayoutChangedEvent(Object source, String[][] dimensions)
  {
    super(source);
    m_dimensions = dimensions;
  }

  /** The new layout: the dimensions of each edge (0 columns, 1 rows, 2 page). */
  public String[][] getDimensions()
  {
    return m_dimensions;
  }

  private String[][] m_dimensions;
}
