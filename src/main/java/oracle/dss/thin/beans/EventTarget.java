package oracle.dss.thin.beans;

import java.util.Dictionary;

/**
 * Where an event posted by a bean is sent, when it is not the bean itself: the bean (and the child
 * within it) that handles it, the page it is posted to, and parameters posted with it.
 */
public interface EventTarget
{
  public String getThinBeanTarget();

  public String getTargetChildPath();

  public String getDestination();

  public String getTargetFrame();

  public Dictionary getExtraEventParameters();
}
