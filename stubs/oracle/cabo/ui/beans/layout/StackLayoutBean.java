// Stand-in for the UI framework (a renderer, not rebuilt): children stacked one under another, drawn as HTML divs.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class StackLayoutBean extends BaseWebBean
{
  protected void renderHTML(RenderingContext context) throws IOException
  {
    context.getOutputMethod().startElement("div");
    context.getOutputMethod().writeAttribute("id", getID());
    for (int i = 0; i < getIndexedChildCount(context); i++)
    {
      context.getOutputMethod().startElement("div");
      getIndexedChild(context, i).render(context);
      context.getOutputMethod().endElement("div");
    }
    context.getOutputMethod().endElement("div");
  }
}
