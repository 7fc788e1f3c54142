// Stand-in for the analysis core: an object that reports its errors to an ErrorHandler installed on it.
package oracle.dss.util;

public interface ErrorHandlerCallback
{
  public void addErrorHandler(ErrorHandler eHandler);

  public void removeErrorHandler();
}
