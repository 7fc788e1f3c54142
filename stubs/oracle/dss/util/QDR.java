// Stand-in for the analysis core: a point of the cube, one member (a value or a QDR member) per dimension.
package oracle.dss.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class QDR
{
  public QDR()
  {
  }

  public QDR(Hashtable pairs)
  {
    m_pairs.putAll(pairs);
  }

  public void addDimMemberPair(String dimension, Object member)
  {
    m_pairs.put(dimension, member);
  }

  public Object getDimMember(String dimension)
  {
    return m_pairs.get(dimension);
  }

  public Enumeration getDimensions()
  {
    return m_pairs.keys();
  }

  public Hashtable getDimMemberPairs()
  {
    return (Hashtable)m_pairs.clone();
  }

  private Hashtable m_pairs = new Hashtable();
}
