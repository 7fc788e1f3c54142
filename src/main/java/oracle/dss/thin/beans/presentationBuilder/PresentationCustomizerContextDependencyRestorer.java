package oracle.dss.thin.beans.presentationBuilder;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of PresentationCustomizerContext on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class PresentationCustomizerContextDependencyRestorer extends DependencyRestorer
{
}
