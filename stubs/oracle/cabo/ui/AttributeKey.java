// Stand-in for the UI framework (a renderer, not rebuilt): named attribute keys, one per name.
package oracle.cabo.ui;

import java.util.concurrent.ConcurrentHashMap;

public final class AttributeKey
{
  private static final ConcurrentHashMap<String, AttributeKey> _KEYS = new ConcurrentHashMap<String, AttributeKey>();

  private final String _name;

  private AttributeKey(String name)
  {
    _name = name;
  }

  public static AttributeKey getAttributeKey(String name)
  {
    return _KEYS.computeIfAbsent(name, AttributeKey::new);
  }

  public String getAttributeName()
  {
    return _name;
  }

  public String toString()
  {
    return _name;
  }
}
