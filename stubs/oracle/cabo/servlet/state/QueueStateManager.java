// Stand-in for the UI framework: keeps the last states made, by ID; older ones expire.
package oracle.cabo.servlet.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class QueueStateManager
{
  /**
   * @param size the number of states kept
   */
  public QueueStateManager(int size)
  {
    m_size = size;
  }

  /** A new state with an ID of its own, kept from now on in place of the oldest. */
  public synchronized MutableState getNewState()
  {
    Entry state = new Entry(Long.toString(s_random.nextLong() & Long.MAX_VALUE, 36));
    m_states.put(state.getID(), state);
    if (m_states.size() > m_size)
      m_states.remove(m_states.keySet().iterator().next());
    return state;
  }

  /** The kept state of the ID, or null when there is none (any more). */
  public synchronized State getState(String id)
  {
    return (State)m_states.get(id);
  }

  private static class Entry implements MutableState, Serializable
  {
    Entry(String id)
    {
      m_id = id;
    }

    public String getID()
    {
      return m_id;
    }

    public synchronized void putValue(String key, Object value)
    {
      m_values.put(key, value);
    }

    public synchronized Object getValue(String key)
    {
      return m_values.get(key);
    }

    public synchronized Enumeration keys()
    {
      return Collections.enumeration(new ArrayList(m_values.keySet()));
    }

    private final String m_id;
    private final Map m_values = new HashMap();
  }

  private static final Random s_random = new Random();
  private final int m_size;
  private final LinkedHashMap m_states = new LinkedHashMap();
}
