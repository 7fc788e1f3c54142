// Stand-in for the UI framework (a renderer, not rebuilt): a table's column of check boxes, drawn by TableBean.
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;

public class MultipleSelectionBean extends BaseWebBean
{
  public void setSelectedBinding(BoundValue selected)
  {
    set("selected", selected);
  }
}
