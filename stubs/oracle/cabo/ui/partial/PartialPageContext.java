// Stand-in for the UI framework (a renderer, not rebuilt): the targets of a partial page render.
package oracle.cabo.ui.partial;

import oracle.cabo.ui.RenderingContext;

public interface PartialPageContext
{
  public boolean isPartialTarget(String id);

  public String getCurrentPartialTarget();

  public void pushRenderedPartialTarget(RenderingContext context, String id);

  public void popRenderedPartialTarget(RenderingContext context);
}
