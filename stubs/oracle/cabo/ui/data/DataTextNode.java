// Stand-in for the UI framework (a renderer, not rebuilt): the text that the current data object holds under a key.
package oracle.cabo.ui.data;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class DataTextNode extends BaseWebBean
{
  public DataTextNode(Object select)
  {
    _select = select;
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    DataObject data = context.getCurrentDataObject();
    Object text = data == null ? null : data.selectValue(context, _select);
    context.getOutputMethod().writeText(text == null ? null : text.toString());
  }

  private final Object _select;
}
