// Stand-in for the UI framework (a renderer, not rebuilt): a prompt, its fields and a message under them; in a
// message component layout it fills a table row, elsewhere an HTML div.
package oracle.cabo.ui.beans.message;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.io.OutputMethod;

public class InlineMessageBean extends BaseWebBean
{
  public InlineMessageBean()
  {
  }

  public InlineMessageBean(String prompt, UINode child)
  {
    setPrompt(prompt);
    addIndexedChild(child);
  }

  public void setPrompt(String prompt)
  {
    set("prompt", prompt);
  }

  public void setRequired(String required)
  {
    set("required", required);
  }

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
    boolean inRow = context.getProperty(MARLIN_NAMESPACE, "promptWidth") != null;
    out.startElement(inRow ? "td" : "div");
    out.writeAttribute("width", context.getProperty(MARLIN_NAMESPACE, "promptWidth"));
    // The required mark appears only for "yes" in this stub. UIX also shows the mark for "uiOnly".
    out.writeText("yes".equals(get(context, "required")) ? "* " : null);
    out.writeText((String) get(context, "prompt"));
    if (inRow)
    {
      out.endElement("td");
      out.startElement("td");
    }
    renderChildren(context);
    if (get(context, "message") != null)
    {
      out.startElement("div");
      out.writeAttribute("class", "error".equals(get(context, "messageType")) ? "OraErrorText" : null);
      out.writeText((String) get(context, "message"));
      out.endElement("div");
    }
    out.endElement(inRow ? "td" : "div");
  }
}
