// Stand-in for the UI framework (a renderer, not rebuilt): children taken as label and field pairs, drawn as the rows of an HTML table.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.io.OutputMethod;

public class LabeledFieldLayoutBean extends BaseWebBean
{
  public void setWidth(String width)
  {
    set("width", width);
  }

  public void setLabelWidth(String width)
  {
    set("labelWidth", width);
  }

  public void setFieldWidth(String width)
  {
    set("fieldWidth", width);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    out.startElement("table");
    out.writeAttribute("id", getID());
    out.writeAttribute("width", get(context, "width"));
    for (int i = 0; i < getIndexedChildCount(context); i++)
    {
      if (i % 2 == 0)
        out.startElement("tr");
      out.startElement("td");
      out.writeAttribute("width", get(context, i % 2 == 0 ? "labelWidth" : "fieldWidth"));
      getIndexedChild(context, i).render(context);
      out.endElement("td");
      if (i % 2 == 1 || i == getIndexedChildCount(context) - 1)
        out.endElement("tr");
    }
    out.endElement("table");
  }
}
