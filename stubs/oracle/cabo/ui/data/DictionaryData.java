// Stand-in for the UI framework (a renderer, not rebuilt): a data object answering its keys from a map.
package oracle.cabo.ui.data;

import java.util.HashMap;
import java.util.Map;

import oracle.cabo.ui.RenderingContext;

public class DictionaryData implements DataObject
{
  public DictionaryData()
  {
  }

  public DictionaryData(Object key, Object value)
  {
    put(key, value);
  }

  public void put(Object key, Object value)
  {
    _values.put(key, value);
  }

  public Object selectValue(RenderingContext context, Object select)
  {
    return _values.get(select);
  }

  private final Map<Object, Object> _values = new HashMap<Object, Object>();
}
