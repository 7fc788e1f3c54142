// Stand-in for the UI framework (a renderer, not rebuilt): a value read by key from the data object being rendered (a table's current row).
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public class DataBoundValue implements BoundValue
{
  public DataBoundValue(Object select)
  {
    _select = select;
  }

  public Object getValue(RenderingContext context)
  {
    DataObject data = context.getCurrentDataObject();
    return data == null ? null : data.selectValue(context, _select);
  }

  private final Object _select;
}
