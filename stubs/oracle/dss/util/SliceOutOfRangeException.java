// Stand-in for the analysis core: a slice number outside the data.
package oracle.dss.util;

public class SliceOutOfRangeException extends DataException
{
  public SliceOutOfRangeException(int index, int max)
  {
    super("Slice " + index + " is out of range (0.." + (max - 1) + ")");
  }
}
