// Stand-in for the analysis core: a failure reading data (an edge, layer or slice out of range).
package oracle.dss.util;

public class DataException extends BIBaseException
{
  public DataException(String message)
  {
    super(message);
  }
}
