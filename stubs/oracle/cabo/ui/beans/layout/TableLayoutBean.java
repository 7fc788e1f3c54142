// Stand-in for the UI framework (a renderer, not rebuilt): a table of rows, drawn as an HTML table.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class TableLayoutBean extends BaseWebBean
{
  public void setCellSpacing(int spacing)
  {
    set("cellSpacing", String.valueOf(spacing));
  }

  public void setHAlign(String align)
  {
    set("hAlign", align);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    Object row = context.getProperty(MARLIN_NAMESPACE, "row");
    context.setProperty(MARLIN_NAMESPACE, "row", this);
    renderElement(context, "table", null, "cellspacing", get(context, "cellSpacing"), "align", get(context, "hAlign"));
    context.setProperty(MARLIN_NAMESPACE, "row", row);
  }
}
