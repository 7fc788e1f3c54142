package oracle.dss.thin.beans;

import oracle.dss.util.ErrorHandler;

/**
 * A thin bean as its renderers and helpers address it: its resource strings and error handler.
 */
public interface ThinBeanUI
{
  public String getResourceString(String key);

  public ErrorHandler getErrorHandler();
}
