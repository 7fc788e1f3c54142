// Stand-in for the UI framework (a renderer, not rebuilt): text computed at render time, written as plain text.
package oracle.cabo.ui.data;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class BoundTextNode extends BaseWebBean
{
  public BoundTextNode(BoundValue text)
  {
    _text = text;
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    Object text = _text.getValue(context);
    context.getOutputMethod().writeText(text == null ? null : text.toString());
  }

  private final BoundValue _text;
}
