package oracle.dss.thin.beans.dataView;

import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;

/**
 * Saves a view to the catalog when the page asks for it (the "bi_save" event of its presentation).
 */
public interface PersistenceUtils
{
  /**
   * Saves the view under the name, description, keywords and folder the request posts.
   *
   * @return status, 0 when handled
   */
  public int handleSaveEvent(QueryParameterProvider qpp, ThinDataviewCommon source) throws ThinException;
}
