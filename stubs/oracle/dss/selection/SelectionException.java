// Stand-in for the analysis core: a selection or step that cannot be built as asked.
package oracle.dss.selection;

import oracle.dss.util.BIBaseException;

public class SelectionException extends BIBaseException
{
  public SelectionException(String message)
  {
    super(message);
  }
}
