package oracle.dss.thin.beans.progress;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;

/**
 * UIX bean for the "queryConfirmation" element in the bibeans namespace, which draws the
 * QueryConfirmation it holds under QUERY_CONFIRMATION_ATTR.
 */
public class QueryConfirmationBean extends BaseWebBean
{
  public QueryConfirmationBean(QueryConfirmation queryConfirmation)
  {
    super(BIConstants.BIBEANS_NAMESPACE, "queryConfirmation", null);
    setAttributeValue(BIConstants.QUERY_CONFIRMATION_ATTR, queryConfirmation);
  }
}
