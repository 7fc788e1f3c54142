// Stand-in for the UI framework (a renderer, not rebuilt): a row of cells, drawn as an HTML tr (in a table of its own when it stands alone).
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;

public class RowLayoutBean extends BaseWebBean
{
  public RowLayoutBean()
  {
  }

  public RowLayoutBean(String id)
  {
    setID(id);
  }

  public void setHAlign(String align)
  {
    set("hAlign", align);
  }

  public void setWidth(String width)
  {
    set("width", width);
  }

  public void render(RenderingContext context) throws IOException
  {
    boolean standalone = !(context.getProperty(MARLIN_NAMESPACE, "row") instanceof TableLayoutBean);
    if (standalone)
    {
      context.getOutputMethod().startElement("table");
      context.getOutputMethod().writeAttribute("width", get(context, "width"));
    }
    renderElement(context, "tr", null, "align", get(context, "hAlign"));
    if (standalone)
      context.getOutputMethod().endElement("table");
  }

  protected void renderChildren(RenderingContext context) throws IOException
  {
    for (int i = 0; i < getIndexedChildCount(context); i++)
    {
      UINode child = getIndexedChild(context, i);
      if (child instanceof CellFormatBean)
        child.render(context);
      else
      {
        context.getOutputMethod().startElement("td");
        child.render(context);
        context.getOutputMethod().endElement("td");
      }
    }
  }
}
