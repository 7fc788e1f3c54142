// Stand-in for the analysis core: receives the errors and messages of the beans.
package oracle.dss.util;

public interface ErrorHandler
{
  public void error(Throwable t, String className, String methodName);

  public void log(String message, String className, String methodName);
}
