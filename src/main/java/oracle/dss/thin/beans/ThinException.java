package oracle.dss.thin.beans;

/**
 * A failure of a thin bean, with the resource key of its message when it has one.
 */
public class ThinException extends Exception
{
  public ThinException(String message, Throwable cause)
  {
    this(null, message, cause);
  }

  public ThinException(String errorCode, String message, Throwable cause)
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
