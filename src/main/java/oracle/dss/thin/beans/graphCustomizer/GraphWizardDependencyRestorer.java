package oracle.dss.thin.beans.graphCustomizer;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of GraphWizard on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class GraphWizardDependencyRestorer extends DependencyRestorer
{
}
