package oracle.dss.thin.beans.persistence;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of Save on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class SaveDependencyRestorer extends DependencyRestorer
{
}
