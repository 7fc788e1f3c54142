// Stand-in for the UI framework (a renderer, not rebuilt): a data object list held in a java.util.List.
package oracle.cabo.ui.data;

import java.util.ArrayList;
import java.util.List;

public class ListDataObjectList implements DataObjectList
{
  public ListDataObjectList()
  {
    this(new ArrayList());
  }

  public ListDataObjectList(List list)
  {
    _list = list;
  }

  public void addItem(DataObject item)
  {
    _list.add(item);
  }

  public int getLength()
  {
    return _list.size();
  }

  public DataObject getItem(int index)
  {
    return (DataObject) _list.get(index);
  }

  private final List _list;
}
