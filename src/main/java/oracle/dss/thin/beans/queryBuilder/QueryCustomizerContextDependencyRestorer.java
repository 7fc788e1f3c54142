package oracle.dss.thin.beans.queryBuilder;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of QueryCustomizerContext on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class QueryCustomizerContextDependencyRestorer extends DependencyRestorer
{
}
