// Stand-in for the analysis core: selections were applied to a query.
package oracle.dss.dataSource.common;

import java.util.EventObject;

import oracle.dss.selection.Selection;

public class SelectionChangedEvent extends EventObject
{
  public SelectionChangedEvent(Object source, Selection[] selections)
  {
    super(source);
    m_selections = selections;
  }

  public Selection[] getSelections()
  {
    return m_selections;
  }

  private Selection[] m_selections;
}
