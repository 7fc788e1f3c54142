// Stand-in for the UI framework (a renderer, not rebuilt): a set of CSS properties.
package oracle.cabo.style;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Style
{
  public String getProperty(String name)
  {
    return _properties.get(name);
  }

  public String toInlineString()
  {
    StringBuilder b = new StringBuilder();
    for (Map.Entry<String, String> e : _properties.entrySet())
      b.append(e.getKey()).append(':').append(e.getValue()).append(';');
    return b.toString();
  }

  protected final Map<String, String> _properties = new LinkedHashMap<String, String>();
}
