package oracle.dss.thin.beans;

/**
 * An unchecked failure of a thin bean.
 */
public class ThinRuntimeException extends RuntimeException
{
  public ThinRuntimeException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
