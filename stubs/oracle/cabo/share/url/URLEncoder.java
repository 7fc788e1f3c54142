// Stand-in for the UI framework (a renderer, not rebuilt): encodes the names of request parameters; a plain servlet host keeps them as they are.
package oracle.cabo.share.url;

public class URLEncoder
{
  public String encodeParameter(String name)
  {
    return name;
  }
}
