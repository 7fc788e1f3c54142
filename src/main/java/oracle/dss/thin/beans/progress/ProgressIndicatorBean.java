package oracle.dss.thin.beans.progress;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;

/**
 * UIX bean for the "progressIndicator" element in the bibeans namespace, which draws the
 * ProgressIndicator it holds under PROGRESS_INDICATOR_ATTR.
 */
public class ProgressIndicatorBean extends BaseWebBean
{
  public ProgressIndicatorBean(ProgressIndicator progressIndicator)
  {
    super(BIConstants.BIBEANS_NAMESPACE, "progressIndicator", null);
    setAttributeValue(BIConstants.PROGRESS_INDICATOR_ATTR, progressIndicator);
  }
}
