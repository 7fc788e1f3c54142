package oracle.dss.thin.beans.crosstabCustomizer;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of CrosstabWizard on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class CrosstabWizardDependencyRestorer extends DependencyRestorer
{
}
