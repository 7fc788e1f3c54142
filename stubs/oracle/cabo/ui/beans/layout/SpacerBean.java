// Stand-in for the UI framework (a renderer, not rebuilt): empty space of a given size, drawn as an HTML span.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class SpacerBean extends BaseWebBean
{
  public SpacerBean(int width, int height)
  {
    set("size", "display:inline-block;width:" + width + "px;height:" + height + "px");
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "span", null, "style", get(context, "size"));
  }
}
