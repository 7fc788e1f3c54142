package oracle.dss.thin.beans;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;

/**
 * Locations of the files the renderers name.
 */
public class FileUtils
{
  /**
   * The base of the images the renderers name ("bi/..."): the images directory of the web
   * application, under the context URI the host sets, else relative to the page.
   */
  public static String getImageBaseURI(RenderingContext rc)
  {
    Object root = rc.getProperty(UIConstants.MARLIN_NAMESPACE, RenderingContext.CONTEXT_URI_PROPERTY);
    return (root == null ? "" : root + "/") + "images/";
  }
}
