// Stand-in for the UI framework (a renderer, not rebuilt): one row of a table chosen by a radio button, posted as "<table>:selected" with the row's index.
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;

public class SingleSelectionBean extends BaseWebBean
{
  public void setSelectedIndex(int index)
  {
    set("selectedIndex", Integer.valueOf(index));
  }

  String getInputType()
  {
    return "radio";
  }
}
