// Stand-in for the UI framework (a renderer, not rebuilt): the host's configuration, which holds nothing here.
package oracle.cabo.share.config;

public class Configuration
{
  /** The folder of the page scripts, under the web application's root. */
  public static final String JSLIBS_DIRECTORY = "jsLibs";

  public String getURI(Object key, String contextURI)
  {
    return (contextURI == null ? "" : contextURI) + "/" + key + "/";
  }
}
