/*
 * Web bean named queryLink in the bibeans namespace that carries a link object under
 * BIConstants.QUERY_LINK_ATTR, read back by getQueryLink().
 */
package oracle.dss.thin.beans.queryLink;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;

public class QueryLinkBean extends BaseWebBean
{

  public QueryLinkBean()
  {
    super("http://xmlns.oracle.com/bibeans", "queryLink",
          null);
  }

  public QueryLinkBean(Object value)
  {
    super("http://xmlns.oracle.com/bibeans", "queryLink",
          null);
    
    setAttributeValue(BIConstants.QUERY_LINK_ATTR, value);

  }
 
  public final Object getQueryLink()
  { return getAttributeValue(BIConstants.QUERY_LINK_ATTR); }
  
}
