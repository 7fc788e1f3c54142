// Stand-in for the UI framework (a renderer, not rebuilt): children taken two by two as a label and its field, drawn as the rows of an HTML table.
package oracle.cabo.ui.beans.layout;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.io.OutputMethod;

public class LabeledFieldLayoutBean extends BaseWebBean
{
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
    int count = getIndexedChildCount(context);
    for (int i = 0; i < count; i += 2)
    {
      out.startElement("tr");
      out.startElement("td");
      out.writeAttribute("width", get(context, "labelWidth"));
      getIndexedChild(context, i).render(context);
      out.endElement("td");
      out.startElement("td");
      out.writeAttribute("width", get(context, "fieldWidth"));
      if (i + 1 < count)
        getIndexedChild(context, i + 1).render(context);
      out.endElement("td");
      out.endElement("tr");
    }
    out.endElement("table");
  }
}
