package oracle.dss.thin.beans;

/**
 * Where a bean's event is posted when another bean is to handle it: the name of that bean.
 */
public interface EventTarget
{
  public String getThinBeanTarget();
}
