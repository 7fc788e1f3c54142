package oracle.dss.thin.beans.presentationBuilder;

import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores the dependency of a PresentationCustomizerContext on the Presentation it edits.
 */
public class PresentationCustomizerContextDependencyRestorer extends DependencyRestorer
{
    /**
     * A context in edit mode edits the presentation again, which marks its base state changed;
     * a context making a new presentation keeps its own.
     *
     * @param  referredObject An instance of Presentation.
     * @param  refererObject An instance of PresentationCustomizerContext.
     */
    public void restoreDependency(Object referredObject, Object refererObject) throws ThinException
    {
      if (!(referredObject instanceof Presentation) || !(refererObject instanceof PresentationCustomizerContext))
            return;

      PresentationCustomizerContext pc = (PresentationCustomizerContext)refererObject;
      if (pc.isEditMode())
        pc.setPresentation((Presentation)referredObject);
    }
}
