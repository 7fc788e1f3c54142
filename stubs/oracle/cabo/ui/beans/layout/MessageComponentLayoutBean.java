// Stand-in for the UI framework (a renderer, not rebuilt): labeled fields one per row, drawn as an HTML table.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class MessageComponentLayoutBean extends BaseWebBean
{
  public void setPromptWidth(String width)
  {
    set("promptWidth", width);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    context.getOutputMethod().startElement("table");
    context.getOutputMethod().writeAttribute("id", getID());
    for (int i = 0; i < getIndexedChildCount(context); i++)
    {
      context.getOutputMethod().startElement("tr");
      context.setProperty(MARLIN_NAMESPACE, "promptWidth", get(context, "promptWidth"));
      getIndexedChild(context, i).render(context);
      context.setProperty(MARLIN_NAMESPACE, "promptWidth", null);
      context.getOutputMethod().endElement("tr");
    }
    context.getOutputMethod().endElement("table");
  }
}
