package oracle.dss.thin.beans.dataViewCustomizer;

import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.presentationBuilder.PresentationCustomizerContext;
import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of a view page (graph type, style and options, crosstab options) on the
 * PresentationCustomizerContext whose view context it edits.
 */
public class BaseDataviewPageDependencyRestorer extends DependencyRestorer
{
  public void restoreDependency(Object referredObject, Object refererObject) throws ThinException
  {
    if (referredObject instanceof PresentationCustomizerContext && refererObject instanceof BaseDataviewPage)
      ((BaseDataviewPage)refererObject).setDataviewPageContext(((PresentationCustomizerContext)referredObject).getDataviewPageContext());
  }
}
