/*
 * Holds where a bean's event is sent. The constructor fixes the bean target and destination, and
 * the two setters add a child path and extra parameters. Any value not given stays null, and the
 * target frame is always null.
 */
package oracle.dss.thin.beans;

import java.util.Dictionary;

/**
 * An event target: a null bean target or child path leaves the posting bean's own in place.
 */
public class EventTargetImpl implements EventTarget
{
  public EventTargetImpl()
  {
  }

  /**
   * Either argument may be null. The child path and extra parameters remain null until their
   * setters are called.
   */
  public EventTargetImpl(String thinBeanTarget, String destination)
  {
    m_thinBeanTarget = thinBeanTarget;
    m_destination = destination;
  }

  public String getThinBeanTarget()
  {
    return m_thinBeanTarget;
  }

  public String getTargetChildPath()
  {
    return m_targetChildPath;
  }

  public void setTargetChildPath(String path)
  {
    m_targetChildPath = path;
  }

  public String getDestination()
  {
    return m_destination;
  }

  public String getTargetFrame()
  {
    return null;
  }

  public Dictionary getExtraEventParameters()
  {
    return m_extraEventParameters;
  }

  public void setExtraEventParameters(Dictionary parameters)
  {
    m_extraEventParameters = parameters;
  }

  private String m_thinBeanTarget = null;
  private String m_targetChildPath = null;
  private String m_destination = null;
  private Dictionary m_extraEventParameters = null;
}
