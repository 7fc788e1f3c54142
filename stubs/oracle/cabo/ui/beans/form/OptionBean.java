// Stand-in for the UI framework (a renderer, not rebuilt): one option of a choice or list, drawn as an HTML option.
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;

public class OptionBean extends BaseWebBean
{
  public OptionBean()
  {
  }

  public OptionBean(String text)
  {
    setText(text);
  }

  public void setText(String text)
  {
    set("text", text);
  }

  public void setValue(String value)
  {
    set("value", value);
  }

  /** The value the option posts: its value, or its text when it has none. */
  public Object getValue(RenderingContext context)
  {
    Object value = get(context, "value");
    return value == null ? get(context, "text") : value;
  }

  public OptionBean(String text, String value)
  {
    set("text", text);
    set("value", value);
  }

  public OptionBean(String text, String value, boolean selected)
  {
    this(text, value);
    setSelected(selected);
  }

  public boolean isSelected()
  {
    return Boolean.TRUE.equals(get(null, "selected"));
  }

  public void setSelected(boolean selected)
  {
    set("selected", Boolean.valueOf(selected));
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderElement(context, "option", (String) get(context, "text"), "value", get(context, "value"),
                  "selected", get(context, "selected"));
  }
}
