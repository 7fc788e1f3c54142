// Stand-in for the UI framework (a renderer, not rebuilt): data read by key while rendering.
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public interface DataObject
{
  public Object selectValue(RenderingContext context, Object select);
}
