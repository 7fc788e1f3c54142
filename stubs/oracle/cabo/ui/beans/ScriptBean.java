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
    context.getOutputMethod().writeRawText("<script>" + get(context, "text") + "</script>");
  }
}
