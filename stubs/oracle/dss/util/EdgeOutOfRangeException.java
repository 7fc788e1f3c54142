// Stand-in for the analysis core: a edge number outside the data.
package oracle.dss.util;

public class EdgeOutOfRangeException extends DataException
{
  public EdgeOutOfRangeException(int index, int max)
  {
    super("Edge " + index + " is out of range (0.." + (max - 1) + ")");
  }
}
