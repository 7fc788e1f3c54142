// Stand-in for the UI framework (a renderer, not rebuilt): previous/next links over blocks of rows, each posting a "goto" event with the first row to show.
package oracle.cabo.ui.beans.nav;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.io.OutputMethod;

public class NavigationBarBean extends BaseWebBean
{
  public void setName(String name)
  {
    set("name", name);
  }

  public void setFormName(String name)
  {
    set("formName", name);
  }

  /**
   * Stored here but never read, so the links always set hidden fields and submit the form; in the
   * real bean, this flag chooses whether the bar submits the form.
   */
  public void setFormSubmitted(boolean submitted)
  {
    set("formSubmitted", Boolean.valueOf(submitted));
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
    String form = (String) get(context, "formName");
    if (form == null)
      form = (String) context.getProperty(UIConstants.MARLIN_NAMESPACE, "formName");
    int block = get(context, "blockSize") == null ? 10 : ((Integer) get(context, "blockSize")).intValue();
    int min = get(context, "minValue") == null ? 1 : ((Integer) get(context, "minValue")).intValue();
    int max = get(context, "maxValue") == null ? -1 : ((Integer) get(context, "maxValue")).intValue();
    int value = get(context, "value") == null ? min : ((Integer) get(context, "value")).intValue();
    OutputMethod out = context.getOutputMethod();
    out.startElement("div");
    if (value > min)
      link(out, form, "Previous", Math.max(min, value - block));
    out.writeText(" " + value + "-" + (max < 0 ? value + block - 1 : Math.min(max, value + block - 1))
                  + (max < 0 ? " " : " of " + max + " "));
    if (max < 0 || value + block <= max)
      link(out, form, "Next", value + block);
    out.endElement("div");
  }

  private void link(OutputMethod out, String form, String text, int value) throws IOException
  {
    out.startElement("a");
    out.writeAttribute("href", "#");
    out.writeAttribute("onclick", "var f=document.forms['" + form + "'],p={source:'" + get(null, "name")
      + "',event:'goto',value:'" + value + "'};for(var k in p){var e=f.elements[k];if(!e||e.type!='hidden')"
      + "{e=document.createElement('input');e.type='hidden';e.name=k;f.appendChild(e);}e.value=p[k];}"
      + "f.submit();return false;");
    out.writeText(text);
    out.endElement("a");
  }
}
