// Stand-in for the analysis core: thrown when reading or writing XML failed.
package oracle.dss.util.xml;

import oracle.dss.util.BIBaseException;

public class BIIOException extends BIBaseException
{
  public BIIOException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
