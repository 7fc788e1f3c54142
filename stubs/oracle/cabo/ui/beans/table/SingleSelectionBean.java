// Stand-in for the UI framework (a renderer, not rebuilt): a table's column of radio buttons (one row chosen), drawn by TableBean.
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;

public class SingleSelectionBean extends BaseWebBean
{
  public void setSelectedIndex(int index)
  {
    set("selectedIndex", Integer.valueOf(index));
  }
}
