// Stand-in for the UI framework (a renderer, not rebuilt): rows of data drawn as an HTML table, one row per data object, with a selection column and a previous/next bar.
package oracle.cabo.ui.beans.table;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.nav.NavigationBarBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.io.OutputMethod;

public class TableBean extends BaseWebBean
{
  public void setName(String name)
  {
    set("name", name);
  }

  public String getName()
  {
    return (String) get(null, "name");
  }

  public void setWidth(String width)
  {
    set("width", width);
  }

  public void setTableFormat(DataObject format)
  {
    set("tableFormat", format);
  }

  public void setSummary(String summary)
  {
    set("summary", summary);
  }

  public void setAlternateText(String text)
  {
    set("alternateText", text);
  }

  public void setMinValue(int value)
  {
    _navigation.setMinValue(value);
  }

  public void setMaxValue(int value)
  {
    _navigation.setMaxValue(value);
  }

  public void setBlockSize(int size)
  {
    _navigation.setBlockSize(size);
  }

  public void setValue(int value)
  {
    _navigation.setValue(value);
  }

  public void setFormSubmitted(boolean submitted)
  {
    _navigation.setFormSubmitted(submitted);
  }

  /** A proxied table is read by the page's scripts through a TableProxy of its name. */
  public void setProxied(boolean proxied)
  {
    set("proxied", Boolean.valueOf(proxied));
  }

  public void setTableData(DataObjectList data)
  {
    set("tableData", data);
  }

  public void setTableSelection(SingleSelectionBean selection)
  {
    set("tableSelection", selection);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    DataObjectList data = (DataObjectList) get(context, "tableData");
    SingleSelectionBean selection = (SingleSelectionBean) get(context, "tableSelection");
    Object selected = selection == null ? null : selection.getAttributeValue(context,
      oracle.cabo.ui.AttributeKey.getAttributeKey("selectedIndex"));
    _navigation.setName(getName());
    _navigation.render(context);
    out.startElement("table");
    out.writeAttribute("id", getName());
    out.writeAttribute("width", get(context, "width"));
    out.writeAttribute("summary", get(context, "summary"));
    out.startElement("tr");
    if (selection != null)
      out.startElement("th");
    if (selection != null)
      out.endElement("th");
    for (int c = 0; c < getIndexedChildCount(context); c++)
    {
      out.startElement("th");
      UINode header = (UINode) getIndexedChild(context, c).getAttributeValue(context,
        oracle.cabo.ui.AttributeKey.getAttributeKey("columnHeader"));
      if (header != null)
        header.render(context);
      out.endElement("th");
    }
    out.endElement("tr");
    int length = data == null ? 0 : data.getLength();
    for (int i = 0; i < length; i++)
    {
      context.setCurrentDataObject(data.getItem(i));
      out.startElement("tr");
      if (selection != null)
      {
        out.startElement("td");
        out.startElement("input");
        out.writeAttribute("type", selection.getInputType());
        out.writeAttribute("name", getName() + ":selected");
        out.writeAttribute("value", String.valueOf(i));
        if (Integer.valueOf(i).equals(selected))
          out.writeAttribute("checked", "checked");
        out.endElement("input");
        out.endElement("td");
      }
      for (int c = 0; c < getIndexedChildCount(context); c++)
      {
        out.startElement("td");
        UINode column = getIndexedChild(context, c);
        for (int k = 0; k < column.getIndexedChildCount(context); k++)
          column.getIndexedChild(context, k).render(context);
        out.endElement("td");
      }
      out.endElement("tr");
    }
    context.setCurrentDataObject(null);
    out.endElement("table");
    if (length == 0)
      out.writeText((String) get(context, "alternateText"));
  }

  private final NavigationBarBean _navigation = new NavigationBarBean();
}
