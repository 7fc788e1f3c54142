package oracle.dss.thin.beans.dataView;

import oracle.dss.dataView.DataviewCommon;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * A view of a presentation (crosstab, table or graph) as the thin beans address it.
 */
public interface ThinDataviewCommon extends DataviewCommon
{
  public String getThinBeanName();

  public void setThinBeanName(String name);

  /** The bean that handles the view's event, or null when the view handles it. */
  public EventTarget getEventTarget(String event);

  public String[] getPartialTargets();

  /** The view's catalog attributes (its saved name and path); null while it is not saved. */
  public PersistableAttributes getPersistableAttributes(PersistableAttributes attrs);
}
