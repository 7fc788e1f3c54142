package oracle.dss.thin.beans.gridViewCustomizer;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of FormatCustomizer on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class FormatCustomizerDependencyRestorer extends DependencyRestorer
{
}
