// Stand-in for the UI framework (a renderer, not rebuilt): a data object list held in an array.
package oracle.cabo.ui.data;

public class ArrayDataSet implements DataObjectList
{
  public ArrayDataSet(DataObject[] items)
  {
    _items = items;
  }

  public int getLength()
  {
    return _items.length;
  }

  public DataObject getItem(int index)
  {
    return _items[index];
  }

  private final DataObject[] _items;
}
