// Stand-in for the UI framework (a renderer, not rebuilt): styled text, drawn as an HTML span.
package oracle.cabo.ui.beans;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;

public class StyledTextBean extends BaseWebBean
{
  public void setText(String text)
  {
    set("text", text);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "span", (String) get(context, "text"));
  }
}
