package oracle.dss.thin.beans.util;

import oracle.cabo.ui.beans.form.ChoiceBean;

/**
 * A choice drawn as a plain drop-down on every platform, so that its focus and change scripts
 * (which open a picker) run on all browsers alike.
 */
public class NoMacChoiceBean extends ChoiceBean
{
  public NoMacChoiceBean(String name)
  {
    super(name);
  }
}
