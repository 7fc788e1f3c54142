// Stand-in for the analysis core: a query object that could not be copied.
package oracle.dss.dataSource.common;

public class CloneException extends QueryException
{
  public CloneException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
