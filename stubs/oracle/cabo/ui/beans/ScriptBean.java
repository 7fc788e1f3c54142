// Stand-in for the UI framework (a renderer, not rebuilt): a script, drawn as an HTML script with its text as it is.
package oracle.cabo.ui.beans;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.io.OutputMethod;

public class ScriptBean extends BaseWebBean
{
  public void setText(String text)
  {
    set("text", text);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    out.startElement("script");
    out.writeRawText((String) get(context, "text"));
    out.endElement("script");
  }
}
