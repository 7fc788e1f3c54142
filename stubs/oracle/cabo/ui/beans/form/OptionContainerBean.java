// Stand-in for the UI framework (a renderer, not rebuilt): a bean holding options, drawn as an HTML select.
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.state.BaseSelection;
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

  public String getName()
  {
    return (String) get(null, "name");
  }

  public void setOnChange(String script)
  {
    set("onChange", script);
  }

  public void addOption(OptionBean option)
  {
    addIndexedChild(option);
  }

  public void setSelectedIndex(int index)
  {
    set("selectedIndex", Integer.valueOf(index));
  }

  public void setSelectedValue(String value)
  {
    set("selectedValue", value);
  }

  public void setSelection(BaseSelection selection)
  {
    set("selection", selection);
  }

  public void setDisabled(boolean disabled)
  {
    set("disabled", Boolean.valueOf(disabled));
  }

  /** Marks the options chosen by the selected index, the selected value or the selection, then draws them. */
  protected void renderChildren(RenderingContext context) throws IOException
  {
    Object index = get(context, "selectedIndex");
    Object value = get(context, "selectedValue");
    BaseSelection selection = (BaseSelection) get(context, "selection");
    for (int i = 0; i < getIndexedChildCount(context); i++)
    {
      UINode child = getIndexedChild(context, i);
      if (child instanceof OptionBean)
      {
        Object key = ((OptionBean) child).getValue(context);
        if (Integer.valueOf(i).equals(index) || (value != null && value.equals(key))
            || (selection != null && selection.isSelected(context, key, 0)))
          ((OptionBean) child).setSelected(true);
      }
      child.render(context);
    }
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "select", null, "name", get(context, "name"), "onchange", get(context, "onChange"),
                  "multiple", get(context, "multiple"), "disabled", get(context, "disabled"), "size", get(context, "size"),
                  "title", get(context, "shortDesc"), "onfocus", get(context, "onFocus"));
  }
}
