// Stand-in for the UI framework (a renderer, not rebuilt): the footer of a content area, drawn as an HTML div.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class ContentFooterBean extends BaseWebBean
{
  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "div", null);
  }
}
