// Stand-in for the analysis core: small helpers.
package oracle.dss.util;

public class Utility
{
  /** True when both are null or equal. */
  public static boolean compareObj(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }
}
