// Stand-in for the UI framework (a renderer, not rebuilt): a titled section, drawn as an HTML div with an h4.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class HeaderBean extends BaseWebBean
{
  public HeaderBean()
  {
  }

  public HeaderBean(String text)
  {
    setText(text);
  }

  public void setText(String text)
  {
    set("text", text);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    context.getOutputMethod().startElement("div");
    context.getOutputMethod().writeAttribute("id", getID());
    context.getOutputMethod().writeAttribute("class", get(context, "styleClass"));
    context.getOutputMethod().startElement("h4");
    context.getOutputMethod().writeText((String) get(context, "text"));
    context.getOutputMethod().endElement("h4");
    renderChildren(context);
    context.getOutputMethod().endElement("div");
  }
}
