// Stand-in for the UI framework (a renderer, not rebuilt): a titled part of a page, drawn as an HTML div under an h4 with its icon.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.io.OutputMethod;

public class HeaderBean extends BaseWebBean
{
  public HeaderBean()
  {
  }

  public HeaderBean(String text)
  {
    set("text", text);
  }

  public void setText(String text)
  {
    set("text", text);
  }

  public HeaderBean(String text, String icon)
  {
    this(text);
    set("icon", icon);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    out.startElement("div");
    out.writeAttribute("id", getID());
    out.writeAttribute("class", get(context, "styleClass"));
    out.startElement("h4");
    if (get(context, "icon") != null)
    {
      out.startElement("img");
      out.writeAttribute("src", get(context, "icon"));
      out.writeAttribute("alt", "");
      out.endElement("img");
    }
    out.writeText((String) get(context, "text"));
    out.endElement("h4");
    renderChildren(context);
    out.endElement("div");
  }
}
