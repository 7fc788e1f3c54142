// Stand-in for the UI framework (a renderer, not rebuilt): children in the middle with a node on the right, drawn as an HTML table of one row.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;

public class BorderLayoutBean extends BaseWebBean
{
  public void setRight(UINode node)
  {
    set("right", node);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    context.getOutputMethod().startElement("table");
    context.getOutputMethod().writeAttribute("width", "100%");
    context.getOutputMethod().startElement("tr");
    context.getOutputMethod().startElement("td");
    renderChildren(context);
    context.getOutputMethod().endElement("td");
    UINode right = (UINode) get(context, "right");
    context.getOutputMethod().startElement("td");
    context.getOutputMethod().writeAttribute("align", "right");
    if (right != null)
      right.render(context);
    context.getOutputMethod().endElement("td");
    context.getOutputMethod().endElement("tr");
    context.getOutputMethod().endElement("table");
  }
}
