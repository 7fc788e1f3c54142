// Stand-in for the analysis core: receives the errors and messages of the beans.
package oracle.dss.util;

public interface ErrorHandler
{
  public void error(Throwable t, String className, String methodName);

  public void log(String message, String className, String methodName);

  /** A step worth following when looking into a fault; ignored unless a handler keeps it. */
  public default void trace(String message, String className, String methodName)
  {
  }
}
