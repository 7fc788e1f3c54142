// Stand-in for the UI framework (a renderer, not rebuilt): its children with a message of a type (error, warning, info) above them, drawn as an HTML div.
package oracle.cabo.ui.beans.message;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.io.OutputMethod;

public class MessageLayoutBean extends BaseWebBean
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
    OutputMethod out = context.getOutputMethod();
    out.startElement("div");
    out.writeAttribute("id", getID());
    out.startElement("div");
    out.writeAttribute("class", "error".equals(get(context, "messageType")) ? "OraErrorText" : null);
    out.writeText((String) get(context, "message"));
    out.endElement("div");
    renderChildren(context);
    out.endElement("div");
  }
}
