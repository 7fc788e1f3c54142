// Stand-in for the UI framework (a renderer, not rebuilt): an image, drawn as an HTML img.
package oracle.cabo.ui.beans;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;

public class ImageBean extends BaseWebBean
{
  public ImageBean()
  {
  }

  public ImageBean(String source)
  {
    set("source", source);
  }

  public void setSource(String source)
  {
    set("source", source);
  }

  public void setOnClick(String script)
  {
    set("onClick", script);
  }

  public void setShortDesc(String text)
  {
    set("shortDesc", text);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "img", null, "src", get(context, "source"), "alt", get(context, "shortDesc"),
                  "onclick", get(context, "onClick"));
  }
}
