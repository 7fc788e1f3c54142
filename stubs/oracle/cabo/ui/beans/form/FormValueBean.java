// Stand-in for the UI framework (a renderer, not rebuilt): a value posted with the form, drawn as a hidden HTML input.
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class FormValueBean extends BaseWebBean
{
  public FormValueBean()
  {
  }

  public FormValueBean(String name, String value)
  {
    setName(name);
    setValue(value);
  }

  public void setName(String name)
  {
    set("name", name);
  }

  public String getName()
  {
    return (String) get(null, "name");
  }

  public void setValue(String value)
  {
    set("value", value);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "input", null, "type", "hidden", "name", get(context, "name"), "value", get(context, "value"));
  }
}
