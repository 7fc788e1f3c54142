package oracle.dss.thin.beans.dataViewCustomizer;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of the dataview pages on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class BaseDataviewPageDependencyRestorer extends DependencyRestorer
{
}
