// Stand-in for the analysis core: thrown when an ObjectNode has no property of the name asked for.
package oracle.dss.util.xml;

import oracle.dss.util.BIBaseException;

public class NoSuchPropertyException extends BIBaseException
{
  public NoSuchPropertyException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
