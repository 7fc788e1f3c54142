// Stand-in for the analysis core: an object's state could not be written or read.
package oracle.dss.util.persistence;

import oracle.dss.util.BIBaseException;

public class BIPersistenceException extends BIBaseException
{
  public BIPersistenceException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
