// Stand-in for the UI framework (a renderer, not rebuilt): styled text, drawn as an HTML span.
package oracle.cabo.ui.beans;

import java.io.IOException;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.BoundValue;

public class StyledTextBean extends BaseWebBean
{
  public StyledTextBean()
  {
  }

  public StyledTextBean(String styleClass)
  {
    setStyleClass(styleClass);
  }

  public StyledTextBean(String text, String styleClass)
  {
    setText(text);
    setStyleClass(styleClass);
  }

  /** The id of the field this text labels. */
  public void setLabeledNodeID(String id)
  {
    set("labeledNodeID", id);
  }

  public void setTextBinding(BoundValue binding)
  {
    setAttributeValue(AttributeKey.getAttributeKey("text"), binding);
  }

  public void setText(String text)
  {
    set("text", text);
  }

  /** The id of the field this text labels. */
  protected void renderHTML(RenderingContext context) throws IOException
  {
    Object labeled = get(context, "labeledNodeID");
    renderElement(context, labeled == null ? "span" : "label", (String) get(context, "text"), "for", labeled);
  }
}
