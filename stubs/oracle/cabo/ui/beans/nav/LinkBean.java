// Stand-in for the UI framework (a renderer, not rebuilt): a link, drawn as an HTML a.
package oracle.cabo.ui.beans.nav;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class LinkBean extends BaseWebBean
{
  public void setText(String text)
  {
    set("text", text);
  }

  public void setOnClick(String script)
  {
    set("onClick", script);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "a", (String) get(context, "text"), "href", "#", "onclick", get(context, "onClick"));
  }
}
