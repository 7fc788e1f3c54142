// Stand-in for the analysis core: a step given an argument it cannot take.
package oracle.dss.selection.step;

import oracle.dss.selection.SelectionException;

public class InvalidStepArgException extends SelectionException
{
  public InvalidStepArgException(String message)
  {
    super(message);
  }
}
