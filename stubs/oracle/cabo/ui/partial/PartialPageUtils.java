// Stand-in for the UI framework (a renderer, not rebuilt): the host renders whole pages, so no render is partial.
package oracle.cabo.ui.partial;

import oracle.cabo.ui.RenderingContext;

public class PartialPageUtils
{
  public static PartialPageContext getPartialPageContext(RenderingContext context)
  {
    return null;
  }
}
