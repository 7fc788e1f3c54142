package oracle.dss.thin.beans;

/**
 * A bean that records whether its base (what it was built on) changed while the state was set.
 */
public interface BaseStateChanged
{
  public boolean isBaseStateChanged();

  public void setBaseStateChanged(boolean changed);
}
