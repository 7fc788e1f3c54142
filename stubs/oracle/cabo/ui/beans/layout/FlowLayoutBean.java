// Stand-in for the UI framework (a renderer, not rebuilt): children laid out in a line, drawn in an HTML span.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class FlowLayoutBean extends BaseWebBean
{
  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "span", null);
  }
}
