package oracle.dss.thin.beans.graphCustomizer;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of GraphCustomizerContext on its source. The context is no bean the state manager
 * holds (it is made with its query and view and lives in a PresentationCustomizerContext), so
 * there is nothing to re-link.
 */
public class GraphCustomizerContextDependencyRestorer extends DependencyRestorer
{
}
