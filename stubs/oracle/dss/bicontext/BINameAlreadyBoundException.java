// Stand-in for the analysis core: the catalog already holds an object under the name.
package oracle.dss.bicontext;

import javax.naming.NameAlreadyBoundException;

public class BINameAlreadyBoundException extends NameAlreadyBoundException
{
  public BINameAlreadyBoundException(String message)
  {
    super(message);
  }
}
