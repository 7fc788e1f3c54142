package oracle.dss.thin.beans;

import java.util.Dictionary;

/**
 * Where a bean's event is posted when another bean is to handle it: the name of that bean, the
 * child within it ("bi_cPath"), the page it is posted to, and parameters posted with it. A null
 * leaves the posting bean's own in place.
 */
public interface EventTarget
{
  public String getThinBeanTarget();

  public String getTargetChildPath();

  public String getDestination();

  public String getTargetFrame();

  public Dictionary getExtraEventParameters();
}
