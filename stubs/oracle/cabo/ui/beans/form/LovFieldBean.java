// Stand-in for the UI framework (a renderer, not rebuilt): a text field with a search button that opens its list of values.
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;

public class LovFieldBean extends TextInputBean
{
  public void setSearchDesc(String text)
  {
    set("searchDesc", text);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    super.renderHTML(context);
    context.getOutputMethod().startElement("button");
    context.getOutputMethod().writeAttribute("type", "button");
    context.getOutputMethod().writeAttribute("title", get(context, "searchDesc"));
    context.getOutputMethod().writeAttribute("onclick", get(context, "onClick"));
    context.getOutputMethod().writeText("...");
    context.getOutputMethod().endElement("button");
  }
}
