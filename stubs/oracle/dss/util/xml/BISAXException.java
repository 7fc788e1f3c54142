// Stand-in for the analysis core: thrown when the XML parser reported an error.
package oracle.dss.util.xml;

import oracle.dss.util.BIBaseException;

public class BISAXException extends BIBaseException
{
  public BISAXException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
