// Stand-in for the analysis core: thrown when the XML could not be parsed.
package oracle.dss.util.xml;

import oracle.dss.util.BIBaseException;

public class BIParseException extends BIBaseException
{
  public BIParseException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
