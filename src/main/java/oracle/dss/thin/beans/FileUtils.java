package oracle.dss.thin.beans;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;

/**
 * Where the page's files are served from.
 */
public class FileUtils
{
  /**
   * The URI of the images folder of the web application, ending in "/".
   */
  public static String getImageBaseURI(RenderingContext rc)
  {
    Object contextPath = rc.getProperty(UIConstants.MARLIN_NAMESPACE, RenderingContext.CONTEXT_PATH_PROPERTY);
    return (contextPath == null ? "" : contextPath) + "/images/";
  }
}
