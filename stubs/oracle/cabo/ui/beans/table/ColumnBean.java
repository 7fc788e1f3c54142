// Stand-in for the UI framework (a renderer, not rebuilt): a column of a table: its header and the nodes drawn in each of its cells.
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.DataObject;

public class ColumnBean extends BaseWebBean
{
  public void setColumnHeader(UINode header)
  {
    set("columnHeader", header);
  }

  public void setColumnFormat(DataObject format)
  {
    set("columnFormat", format);
  }
}
