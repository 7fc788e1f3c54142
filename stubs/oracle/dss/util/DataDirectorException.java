// Stand-in for the analysis core: a data director that cannot carry out a move.
package oracle.dss.util;

public class DataDirectorException extends BIBaseException
{
  public DataDirectorException(String message)
  {
    super(message);
  }
}
