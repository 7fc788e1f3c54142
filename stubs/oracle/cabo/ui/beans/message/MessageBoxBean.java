// Stand-in for the UI framework (a renderer, not rebuilt): a box with a message of a type (error, warning, info), drawn as an HTML div.
package oracle.cabo.ui.beans.message;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class MessageBoxBean extends BaseWebBean
{
  public void setMessageType(String type)
  {
    set("messageType", type);
  }

  public void setMessage(String message)
  {
    set("message", message);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "div", (String) get(context, "message"), "class", "messageBox " + get(context, "messageType"));
  }
}
