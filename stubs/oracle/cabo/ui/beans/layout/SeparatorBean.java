// Stand-in for the UI framework (a renderer, not rebuilt): a separating line, drawn as an HTML hr.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class SeparatorBean extends BaseWebBean
{
  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "hr", null);
  }
}
