// Stand-in for the UI framework (a renderer, not rebuilt): a table of data rows, drawn as an HTML table: a header row
// from the header data and stamp (or each column's header), then per row a check box named "<name>:selected" with the
// row index as value (a radio button for a single selection) and one cell per column stamp, each drawn with the row as
// the current data object. With a block size, a previous/next bar over the blocks of rows comes first.
package oracle.cabo.ui.beans.table;

import java.io.IOException;

import oracle.cabo.ui.AttributeKey;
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

  public void setProxied(boolean proxied)
  {
    set("proxied", Boolean.valueOf(proxied));
  }

  /**
   * Stored here but never read, and never passed to the navigation bar built in renderHTML, whose
   * links always submit the form; in the real bean, this flag chooses whether the table's
   * navigation submits the form.
   */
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

  public void setTableSelection(SingleSelectionBean selection)
  {
    set("singleSelection", selection);
  }

  public void setTableData(DataObjectList data)
  {
    set("tableData", data);
  }

  /**
   * Stored here but never read, so a row banding format such as the one from
   * TableStyle.getRowBandingFormat leaves every row drawn alike; the real bean shades alternate
   * rows for that format.
   */
  public void setTableFormat(DataObject format)
  {
    set("tableFormat", format);
  }

  public void setSummary(String summary)
  {
    set("summary", summary);
  }

  /** The text shown when there is no row. */
  public void setAlternateText(String text)
  {
    set("alternateText", text);
  }

  public void setBlockSize(int size)
  {
    set("blockSize", Integer.valueOf(size));
  }

  public void setMinValue(int value)
  {
    set("minValue", Integer.valueOf(value));
  }

  /** The number of the last row; -1 while it is not known. */
  public void setMaxValue(int value)
  {
    set("maxValue", Integer.valueOf(value));
  }

  /** The number of the first row shown. */
  public void setValue(int value)
  {
    set("value", Integer.valueOf(value));
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    DataObject current = context.getCurrentDataObject();
    MultipleSelectionBean selection = (MultipleSelectionBean) get(context, "tableSelection");
    SingleSelectionBean single = (SingleSelectionBean) get(context, "singleSelection");
    DataObjectList headers = (DataObjectList) get(context, "columnHeaderData");
    DataObjectList formats = (DataObjectList) get(context, "columnFormats");
    DataObjectList rows = (DataObjectList) get(context, "tableData");
    if (get(context, "blockSize") != null)
    {
      NavigationBarBean navigation = new NavigationBarBean();
      navigation.setName(getName());
      navigation.setBlockSize(((Integer) get(context, "blockSize")).intValue());
      for (String key : new String[] { "minValue", "maxValue", "value" })
        navigation.setAttributeValue(AttributeKey.getAttributeKey(key), get(context, key));
      navigation.render(context);
    }
    out.startElement("table");
    out.writeAttribute("id", getID());
    out.writeAttribute("width", get(context, "width"));
    out.writeAttribute("summary", get(context, "summary"));
    out.startElement("tr");
    if (selection != null || single != null)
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
    for (int c = 0; headers == null && c < getIndexedChildCount(context); c++)
    {
      out.startElement("th");
      UINode header = (UINode) getIndexedChild(context, c).getAttributeValue(context, COLUMN_HEADER_KEY);
      if (header != null)
        header.render(context);
      out.endElement("th");
    }
    out.endElement("tr");
    for (int r = 0; rows != null && r < rows.getLength(); r++)
    {
      context.setCurrentDataObject(rows.getItem(r));
      out.startElement("tr");
      if (selection != null || single != null)
      {
        out.startElement("td");
        out.startElement("input");
        out.writeAttribute("type", single != null ? "radio" : "checkbox");
        out.writeAttribute("name", get(context, "name") + ":selected");
        out.writeAttribute("value", String.valueOf(r));
        if (single != null ? Integer.valueOf(r).equals(single.getAttributeValue(context, SELECTED_INDEX_KEY))
                           : Boolean.TRUE.equals(selection.getAttributeValue(context, SELECTED_KEY)))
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
    if (rows == null || rows.getLength() == 0)
      out.writeText((String) get(context, "alternateText"));
    context.setCurrentDataObject(current);
  }

  private static final AttributeKey SELECTED_KEY = AttributeKey.getAttributeKey("selected");
  private static final AttributeKey SELECTED_INDEX_KEY = AttributeKey.getAttributeKey("selectedIndex");
  private static final AttributeKey COLUMN_HEADER_KEY = AttributeKey.getAttributeKey("columnHeader");
}
