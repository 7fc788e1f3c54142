// Stand-in for the analysis core: a query that cannot be evaluated.
package oracle.dss.dataSource.common;

import oracle.dss.util.BIBaseException;

public class QueryException extends BIBaseException
{
  public QueryException(String message)
  {
    super(message);
  }

  public QueryException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
