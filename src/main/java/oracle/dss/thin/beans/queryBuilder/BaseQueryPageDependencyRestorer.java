package oracle.dss.thin.beans.queryBuilder;

import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.presentationBuilder.PresentationCustomizerContext;
import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of a query page (items, members) on the PresentationCustomizerContext
 * whose query context it edits.
 */
public class BaseQueryPageDependencyRestorer extends DependencyRestorer
{
  public void restoreDependency(Object referredObject, Object refererObject) throws ThinException
  {
    if (referredObject instanceof PresentationCustomizerContext && refererObject instanceof QueryPage)
      ((QueryPage)refererObject).setQueryCustomizerContext(((PresentationCustomizerContext)referredObject).getQueryCustomizerContext());
  }
}
