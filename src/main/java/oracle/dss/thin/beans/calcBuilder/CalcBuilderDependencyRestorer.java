package oracle.dss.thin.beans.calcBuilder;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of CalcBuilder on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class CalcBuilderDependencyRestorer extends DependencyRestorer
{
}
