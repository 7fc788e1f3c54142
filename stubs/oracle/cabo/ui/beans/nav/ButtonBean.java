// Stand-in for the UI framework (a renderer, not rebuilt): a push button, drawn as an HTML button.
package oracle.cabo.ui.beans.nav;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class ButtonBean extends BaseWebBean
{
  public ButtonBean()
  {
  }

  public ButtonBean(String text)
  {
    setText(text);
  }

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
    renderElement(context, "button", (String) get(context, "text"), "type", "button", "onclick", get(context, "onClick"),
                  "title", get(context, "shortDesc"), "accesskey", get(context, "accessKey"));
  }
}
