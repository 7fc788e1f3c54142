package oracle.dss.thin.beans.wizard;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.util.ErrorHandler;

/**
 * One page of a wizard: its titles, its content, the checks made before the wizard leaves it, and
 * the dialog it may show in its place.
 */
public interface WizardPage extends ChildThinBeanUI
{
  public String getTitle();

  /** The page's title in the wizard's train. */
  public String getTrainTitle();

  public String getDescription();

  public UINode getContentUINode(RenderingContext context);

  /** Whether the wizard may go on from the page (Next or Finish). */
  public boolean validateNext(QueryParameterProvider provider);

  public boolean validatePrevious(QueryParameterProvider provider);

  public void processInput(QueryParameterProvider provider) throws ThinException;

  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException;

  public void addErrorHandler(ErrorHandler errorHandler);

  /** The dialog shown in the page's place, or null. */
  public BaseWizardPage getChildDialog();
}
