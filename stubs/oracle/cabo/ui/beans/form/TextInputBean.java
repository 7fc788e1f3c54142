// Stand-in for the UI framework (a renderer, not rebuilt): a text field, drawn as an HTML input (a textarea when it has several rows).
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.validate.DecimalValidater;

public class TextInputBean extends BaseWebBean
{
  public static final AttributeKey ON_BLUR_VALIDATER_ATTR = AttributeKey.getAttributeKey("onBlurValidater");

  public TextInputBean()
  {
  }

  public TextInputBean(String name, String text, int columns, int rows)
  {
    setName(name);
    setText(text);
    set("columns", String.valueOf(columns));
    set("rows", Integer.valueOf(rows));
  }

  public void setName(String name)
  {
    set("name", name);
  }

  public String getName()
  {
    return (String) get(null, "name");
  }

  public void setText(String text)
  {
    set("text", text);
  }

  public String getText()
  {
    return (String) get(null, "text");
  }

  public void setRequired(String required)
  {
    set("required", required);
  }

  public void setOnClick(String script)
  {
    set("onClick", script);
  }

  public void setOnKeyPress(String script)
  {
    set("onKeyPress", script);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    DecimalValidater validater = (DecimalValidater) getAttributeValue(context, ON_BLUR_VALIDATER_ATTR);
    String onBlur = validater == null ? null : validater.getOnBlurScript();
    Object rows = get(context, "rows");
    if (rows != null && ((Integer) rows).intValue() > 1)
      renderElement(context, "textarea", (String) get(context, "text"), "name", get(context, "name"),
                    "rows", rows.toString(), "cols", get(context, "columns"), "onblur", onBlur);
    else
      renderElement(context, "input", null, "type", "text", "name", get(context, "name"), "value",
                    get(context, "text"), "size", get(context, "columns"), "onkeypress", get(context, "onKeyPress"),
                    "onblur", onBlur);
  }
}
