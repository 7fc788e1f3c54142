// Stand-in for the analysis core: base of its checked exceptions.
package oracle.dss.util;

public class BIBaseException extends Exception
{
  public BIBaseException(String message)
  {
    super(message);
  }

  public BIBaseException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
