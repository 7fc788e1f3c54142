// Stand-in for the UI framework (a renderer, not rebuilt): a list box, drawn as an HTML select with a size.
package oracle.cabo.ui.beans.form;

public class ListBean extends OptionContainerBean
{
  public ListBean()
  {
    super(null);
  }

  public ListBean(String name)
  {
    super(name);
  }

  public void setMultiple(boolean multiple)
  {
    set("multiple", Boolean.valueOf(multiple));
  }
}
