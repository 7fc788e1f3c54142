// Stand-in for the UI framework (a renderer, not rebuilt): fills {0}, {1}, ... in a pattern.
package oracle.cabo.share.util;

public class FastMessageFormat
{
  public FastMessageFormat(String pattern)
  {
    _pattern = pattern;
  }

  public String format(Object[] arguments)
  {
    String result = _pattern;
    for (int i = 0; i < arguments.length; i++)
      result = result.replace("{" + i + "}", String.valueOf(arguments[i]));
    return result;
  }

  private final String _pattern;
}
