// Stand-in for the UI framework (a renderer, not rebuilt): shared Integer objects.
package oracle.bali.share.util;

public class IntegerUtils
{
  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }
}
