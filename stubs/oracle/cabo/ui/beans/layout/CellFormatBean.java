// Stand-in for the UI framework (a renderer, not rebuilt): one table cell, drawn as an HTML td.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class CellFormatBean extends BaseWebBean
{
  public CellFormatBean()
  {
  }

  public CellFormatBean(int columnSpan, int rowSpan)
  {
    setColumnSpan(columnSpan);
    setRowSpan(rowSpan);
  }

  public void setRowSpan(int span)
  {
    set("rowSpan", String.valueOf(span));
  }

  public void setColumnSpan(int span)
  {
    set("columnSpan", String.valueOf(span));
  }

  public void setHAlign(String align)
  {
    set("hAlign", align);
  }

  public void setVAlign(String align)
  {
    set("vAlign", align);
  }

  public void setWrappingDisabled(boolean disabled)
  {
    set("noWrap", Boolean.valueOf(disabled));
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    Object row = context.getProperty(MARLIN_NAMESPACE, "row");
    context.setProperty(MARLIN_NAMESPACE, "row", null);
    renderElement(context, "td", null, "rowspan", get(context, "rowSpan"), "colspan", get(context, "columnSpan"),
                  "align", get(context, "hAlign"), "valign", get(context, "vAlign"), "nowrap", get(context, "noWrap"));
    context.setProperty(MARLIN_NAMESPACE, "row", row);
  }
}
