// Stand-in for the UI framework (a renderer, not rebuilt): rows of a table chosen by check boxes, posted as "<table>:selected" with the rows' indexes.
package oracle.cabo.ui.beans.table;

public class MultipleSelectionBean extends SingleSelectionBean
{
  String getInputType()
  {
    return "checkbox";
  }
}
