// Stand-in for the UI framework (a renderer, not rebuilt): a drop-down choice, drawn as an HTML select.
package oracle.cabo.ui.beans.form;

public class ChoiceBean extends OptionContainerBean
{
  public ChoiceBean()
  {
    super(null);
  }

  public ChoiceBean(String name)
  {
    super(name);
  }

  public void addOption(String text, String value)
  {
    addOption(new OptionBean(text, value));
  }

  public void setShortDesc(String text)
  {
    set("shortDesc", text);
  }

  public void setOnFocus(String script)
  {
    set("onFocus", script);
  }
}
