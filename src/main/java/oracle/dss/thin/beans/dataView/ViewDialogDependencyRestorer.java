package oracle.dss.thin.beans.dataView;

import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of the view dialogs on its source; none of these beans is in the project, so
 * there is nothing to re-link.
 */
public class ViewDialogDependencyRestorer extends DependencyRestorer
{
}
