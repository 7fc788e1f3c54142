// Stand-in for the UI framework (a renderer, not rebuilt): a CSS style whose properties can be set.
package oracle.cabo.style;

public class CSSStyle extends Style
{
  public void setProperty(String name, String value)
  {
    _properties.put(name.trim(), value.trim());
  }
}
