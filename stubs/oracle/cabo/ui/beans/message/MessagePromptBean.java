// Stand-in for the UI framework (a renderer, not rebuilt): the prompt of a field, with a mark when it is required, drawn as an HTML label.
package oracle.cabo.ui.beans.message;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class MessagePromptBean extends BaseWebBean
{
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

  public void setLabeledNodeID(String id)
  {
    set("labeledNodeID", id);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    String text = (String) get(context, "prompt");
    if ("yes".equals(get(context, "required")))
      text = "* " + text;
    renderElement(context, "label", text, "for", get(context, "labeledNodeID"), "class", get(context, "messageType"));
  }
}
