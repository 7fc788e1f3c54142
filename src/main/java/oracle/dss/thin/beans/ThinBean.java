package oracle.dss.thin.beans;

/**
 * A bean whose state a state manager carries between requests, under the bean's name.
 */
public interface ThinBean
{
  public String getThinBeanName();

  /** The bean's whole state as a string. */
  public String getState();
}
