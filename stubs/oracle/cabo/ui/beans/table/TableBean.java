// Stand-in for the UI framework (a renderer, not rebuilt): a table of data rows, drawn as an HTML table: a header row
// from the header data and stamp, then per row a check box named "<name>:selected" with the row index as value (when
// it has a selection) and one cell per column stamp, each drawn with the row as the current data object.
package oracle.cabo.ui.beans.table;

import java.io.IOException;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.io.OutputMethod;

public class TableBean extends BaseWebBean
{
  public void setName(String name)
  {
    set("name", name);
  }

  public void setWidth(String width)
  {
    set("width", width);
  }

  public void setProxied(boolean proxied)
  {
    set("proxied", Boolean.valueOf(proxied));
  }

  public void setFormSubmitted(boolean submitted)
  {
    set("formSubmitted", Boolean.valueOf(submitted));
  }

  public void setColumnHeaderData(DataObjectList data)
  {
    set("columnHeaderData", data);
  }

  public void setColumnHeaderStamp(UINode stamp)
  {
    set("columnHeaderStamp", stamp);
  }

  public void setColumnFormats(DataObjectList formats)
  {
    set("columnFormats", formats);
  }

  public void setTableSelection(MultipleSelectionBean selection)
  {
    set("tableSelection", selection);
  }

  public void setTableData(DataObjectList data)
  {
    set("tableData", data);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    DataObject current = context.getCurrentDataObject();
    MultipleSelectionBean selection = (MultipleSelectionBean) get(context, "tableSelection");
    DataObjectList headers = (DataObjectList) get(context, "columnHeaderData");
    DataObjectList formats = (DataObjectList) get(context, "columnFormats");
    DataObjectList rows = (DataObjectList) get(context, "tableData");
    out.startElement("table");
    out.writeAttribute("id", getID());
    out.writeAttribute("width", get(context, "width"));
    out.startElement("tr");
    if (selection != null)
    {
      out.startElement("th");
      out.endElement("th");
    }
    for (int i = 0; headers != null && i < headers.getLength(); i++)
    {
      out.startElement("th");
      if (formats != null && i < formats.getLength())
        out.writeAttribute("width", formats.getItem(i).selectValue(context, "width"));
      context.setCurrentDataObject(headers.getItem(i));
      ((UINode) get(context, "columnHeaderStamp")).render(context);
      out.endElement("th");
    }
    out.endElement("tr");
    for (int r = 0; rows != null && r < rows.getLength(); r++)
    {
      context.setCurrentDataObject(rows.getItem(r));
      out.startElement("tr");
      if (selection != null)
      {
        out.startElement("td");
        out.startElement("input");
        out.writeAttribute("type", "checkbox");
        out.writeAttribute("name", get(context, "name") + ":selected");
        out.writeAttribute("value", String.valueOf(r));
        if (Boolean.TRUE.equals(selection.getAttributeValue(context, SELECTED_KEY)))
          out.writeAttribute("checked", "checked");
        out.endElement("input");
        out.endElement("td");
      }
      for (int c = 0; c < getIndexedChildCount(context); c++)
      {
        out.startElement("td");
        getIndexedChild(context, c).render(context);
        out.endElement("td");
      }
      out.endElement("tr");
    }
    out.endElement("table");
    context.setCurrentDataObject(current);
  }

  private static final AttributeKey SELECTED_KEY = AttributeKey.getAttributeKey("selected");
}
