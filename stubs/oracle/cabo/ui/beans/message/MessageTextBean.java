// Stand-in for the UI framework (a renderer, not rebuilt): a message text with its tip, drawn as an HTML span.
package oracle.cabo.ui.beans.message;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class MessageTextBean extends BaseWebBean
{
  public void setTip(String tip)
  {
    set("tip", tip);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "span", (String) get(context, "tip"));
  }
}
