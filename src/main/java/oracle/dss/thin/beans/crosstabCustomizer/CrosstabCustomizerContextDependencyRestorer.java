package oracle.dss.thin.beans.crosstabCustomizer;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of CrosstabCustomizerContext on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class CrosstabCustomizerContextDependencyRestorer extends DependencyRestorer
{
}
