package oracle.dss.thin.beans;

/**
 * A failure of a thin bean where no checked exception may be thrown (while rendering), with the
 * resource key of its message.
 */
public class ThinRuntimeException extends RuntimeException
{
  public ThinRuntimeException(String errorCode, String message, Throwable cause)
  {
    super(message, cause);
    m_errorCode = errorCode;
  }

  public String getErrorCode()
  {
    return m_errorCode;
  }

  private String m_errorCode;
}
