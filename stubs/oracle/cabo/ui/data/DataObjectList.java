// Stand-in for the UI framework (a renderer, not rebuilt): an indexed list of data objects.
package oracle.cabo.ui.data;

public interface DataObjectList
{
  public int getLength();

  public DataObject getItem(int index);
}
