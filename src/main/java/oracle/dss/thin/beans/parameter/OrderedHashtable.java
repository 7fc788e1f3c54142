/*
 * Hashtable that also keeps its keys in an ArrayList, so that keys() enumerates them in the order
 * they were first put rather than in hash order. put records a key only when it is new, so putting
 * an existing key again keeps its place. remove and clear keep the list in step with the table.
 * The enumeration reads the live list by index, so changing the table while enumerating shifts
 * what it returns; elements() is not overridden.
 */
package oracle.dss.thin.beans.parameter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

//
// A Hashtable whose keys can be insert ordered (with enumeration)
// 
public class OrderedHashtable extends Hashtable
{

  public synchronized Object put(Object key, Object value)
  {
    // The check runs before super.put, because afterwards the key would always be present.
    if( false == super.containsKey( key))
      _orderedKeys.add( key);
      
    return super.put( key, value);
  }
    
  public synchronized void putAll(Map t) 
  {
    super.putAll( t);
      
    for( Object key : t.keySet())
    {
      if( false == super.containsKey( key))
        _orderedKeys.add( key);
    }
  }

  public Enumeration keys()
  {
    return new OrderedEnumeration( _orderedKeys);
  }
    
  public synchronized Object remove(Object key)
  {
    // The list entry is removed by equals; an absent key leaves the list unchanged.
    _orderedKeys.remove( key);
    return super.remove( key);
  }

  public void clear() 
  {
    super.clear();
    _orderedKeys.clear();
  }
  
  class OrderedEnumeration implements Enumeration
  {
    public OrderedEnumeration( List<Object> lst)
    {
      _list = lst;
      _i = 0;
    }
    
    public Object nextElement()
    {
      return _list.get( _i++);
    }
    
    public boolean hasMoreElements()
    {
      return ( _i < _list.size());
    }
    
    public List _list;
    int _i;
  }

  protected ArrayList _orderedKeys = new ArrayList();
}
