// Stand-in for the UI framework (a renderer, not rebuilt): empty space of a given size, drawn as an HTML span.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class SpacerBean extends BaseWebBean
{
  public SpacerBean()
  {
    this(0, 0);
  }

  public SpacerBean(int width, int height)
  {
    setWidth(width);
    setHeight(height);
  }

  public void setWidth(int width)
  {
    set("width", Integer.valueOf(width));
  }

  public void setHeight(int height)
  {
    set("height", Integer.valueOf(height));
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "span", null, "style",
                  "display:inline-block;width:" + get(context, "width") + "px;height:" + get(context, "height") + "px");
  }
}
