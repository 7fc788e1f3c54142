// Stand-in for the UI framework (a renderer, not rebuilt): a list box, drawn as an HTML select with a size.
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;

public class ListBean extends OptionContainerBean
{
  public ListBean()
  {
    super(null);
  }

  public ListBean(String name)
  {
    super(name);
  }

  public void setMultiple(boolean multiple)
  {
    set("multiple", Boolean.valueOf(multiple));
  }

  /** A list box shows several rows: four when no size is set. */
  protected void renderHTML(RenderingContext context) throws IOException
  {
    if (get(context, "size") == null)
      set("size", "4");
    super.renderHTML(context);
  }
}
