package oracle.dss.thin.beans.dataView;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;

/**
 * The bean element that shows a Presentation (or a view) held under PRESENTATION_ATTR.
 */
public class PresentationBean extends BaseWebBean
{
  public PresentationBean(Object presentation)
  {
    super(BIConstants.BIBEANS_NAMESPACE, "presentation", null);
    setAttributeValue(BIConstants.PRESENTATION_ATTR, presentation);
  }
}
