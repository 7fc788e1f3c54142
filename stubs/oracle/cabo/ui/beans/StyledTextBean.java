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

  public void setTextBinding(BoundValue binding)
  {
    setAttributeValue(AttributeKey.getAttributeKey("text"), binding);
  }

  public void setText(String text)
  {
    set("text", text);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "span", (String) get(context, "text"));
  }
}
