// Stand-in for the UI framework (a renderer, not rebuilt): which options of a list are selected, asked per option value.
package oracle.cabo.ui.state;

import oracle.cabo.ui.RenderingContext;

public abstract class BaseSelection
{
  public abstract boolean isSelected(RenderingContext context, Object key, int columnIndex);
}
