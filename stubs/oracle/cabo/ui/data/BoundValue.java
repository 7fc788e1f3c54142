// Stand-in for the UI framework (a renderer, not rebuilt): an attribute value computed at render time.
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public interface BoundValue
{
  public Object getValue(RenderingContext context);
}
