// Stand-in for the UI framework (a renderer, not rebuilt): a script, drawn as an HTML script element.
package oracle.cabo.ui.beans;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;

public class ScriptBean extends BaseWebBean
{
  public void setText(String text)
  {
    set("text", text);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    Object text = get(context, "text");
    context.getOutputMethod().writeRawText("<script>" + (text == null ? "" : text) + "</script>");
  }
}
