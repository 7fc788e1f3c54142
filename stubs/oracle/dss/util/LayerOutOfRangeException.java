// Stand-in for the analysis core: a layer number outside the data.
package oracle.dss.util;

public class LayerOutOfRangeException extends DataException
{
  public LayerOutOfRangeException(int index, int max)
  {
    super("Layer " + index + " is out of range (0.." + (max - 1) + ")");
  }
}
