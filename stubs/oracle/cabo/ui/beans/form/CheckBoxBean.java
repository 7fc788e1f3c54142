// Stand-in for the UI framework (a renderer, not rebuilt): a check box with its text, drawn as an HTML input in a label.
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class CheckBoxBean extends BaseWebBean
{
  public void setText(String text)
  {
    set("text", text);
  }

  public void setName(String name)
  {
    set("name", name);
  }

  public void setOnClick(String script)
  {
    set("onClick", script);
  }

  public void setChecked(boolean checked)
  {
    set("checked", Boolean.valueOf(checked));
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderInput(context, "checkbox", get(context, "checked"));
  }

  protected void renderInput(RenderingContext context, String type, Object checked) throws IOException
  {
    context.getOutputMethod().startElement("label");
    renderElement(context, "input", null, "type", type, "name", get(context, "name"), "value", get(context, "value"),
                  "onclick", get(context, "onClick"), "checked", checked);
    context.getOutputMethod().writeText((String) get(context, "text"));
    context.getOutputMethod().endElement("label");
  }
}
