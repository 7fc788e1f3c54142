// Stand-in for the UI framework (a renderer, not rebuilt): a plain HTML element with its children.
package oracle.cabo.ui.html;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class HTMLWebBean extends BaseWebBean
{
  public HTMLWebBean(String element)
  {
    _element = element;
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, _element, null);
  }

  private final String _element;
}
