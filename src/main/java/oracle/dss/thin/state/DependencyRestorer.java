package oracle.dss.thin.state;

import oracle.dss.thin.beans.ThinException;

/**
 * Re-links a dependent bean to the bean it depends on (its source) when the state manager has set
 * a changed state on the source. This base class re-links nothing; a bean class whose dependency
 * needs re-linking registers a subclass with BIAdvancedStateManager.
 */
public class DependencyRestorer
{
  /**
   * Whether the dependent must be re-linked: by default, when the source's state changed.
   */
  public boolean needsRestoreDependency(Object source, boolean sourceChanged, Object dependent) throws ThinException
  {
    return sourceChanged;
  }

  public void restoreDependency(Object source, Object dependent) throws ThinException
  {
  }
}
