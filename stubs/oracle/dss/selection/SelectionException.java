// Stand-in for the analysis core: a selection that cannot be built or applied.
package oracle.dss.selection;

import oracle.dss.util.BIBaseException;

public class SelectionException extends BIBaseException
{
  public SelectionException(String message)
  {
    super(message);
  }
}
