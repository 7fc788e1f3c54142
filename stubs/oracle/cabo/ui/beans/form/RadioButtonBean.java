// Stand-in for the UI framework (a renderer, not rebuilt): a radio button with its text, drawn as an HTML input in a label.
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;

public class RadioButtonBean extends CheckBoxBean
{
  public void setSelected(boolean selected)
  {
    set("checked", Boolean.valueOf(selected));
  }

  public void setValue(String value)
  {
    set("value", value);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderInput(context, "radio", get(context, "checked"));
  }
}
