package oracle.dss.thin.beans;

/**
 * An unchecked failure of a thin bean (where, as while rendering, no checked exception may be
 * thrown), with the resource key of its message when it has one.
 */
public class ThinRuntimeException extends RuntimeException
{
  public ThinRuntimeException(String message, Throwable cause)
  {
    this(null, message, cause);
  }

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
