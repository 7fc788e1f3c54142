// Stand-in for the analysis core: an error handler that prints what it gets.
package oracle.dss.util;

public class DefaultErrorHandler implements ErrorHandler
{
  public void error(Throwable t, String className, String methodName)
  {
    System.err.println(className + "." + methodName + ": " + t);
  }

  public void log(String message, String className, String methodName)
  {
    System.err.println(className + "." + methodName + ": " + message);
  }
}
