// Stand-in for the UI framework (a renderer, not rebuilt): a bean holding options, drawn as an HTML select.
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class OptionContainerBean extends BaseWebBean
{
  public OptionContainerBean(String name)
  {
    setName(name);
  }

  public void setName(String name)
  {
    set("name", name);
  }

  public void setOnChange(String script)
  {
    set("onChange", script);
  }

  public void addOption(OptionBean option)
  {
    addIndexedChild(option);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "select", null, "name", get(context, "name"), "onchange", get(context, "onChange"),
                  "multiple", get(context, "multiple"));
  }
}
