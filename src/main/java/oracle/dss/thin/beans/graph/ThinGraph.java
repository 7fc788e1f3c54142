package oracle.dss.thin.beans.graph;

import oracle.dss.graph.Graph;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * A graph view, drawn by the graph engine as an image of the view's size.
 */
public class ThinGraph extends Graph implements ThinDataviewCommon
{
  public String getThinBeanName()
  {
    return m_thinBeanName;
  }

  public void setThinBeanName(String name)
  {
    m_thinBeanName = name;
  }

  public EventTarget getEventTarget(String event)
  {
    return null;
  }

  public String[] getPartialTargets()
  {
    return new String[] {m_thinBeanName};
  }

  public PersistableAttributes getPersistableAttributes(PersistableAttributes attrs)
  {
    return m_persistableAttributes;
  }

  public void setPersistableAttributes(PersistableAttributes attrs)
  {
    m_persistableAttributes = attrs;
  }

  private String m_thinBeanName;
  private PersistableAttributes m_persistableAttributes = new PersistableAttributes(null, null);
}
