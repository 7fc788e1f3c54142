// Stand-in for the analysis core: a point of the cube for a target dimension (the measures).
package oracle.dss.selection;

import java.util.Hashtable;

import oracle.dss.util.QDR;

public class OlapQDR extends QDR
{
  public OlapQDR(String target, Hashtable pairs)
  {
    super(pairs);
    m_target = target;
  }

  public String getTarget()
  {
    return m_target;
  }

  private String m_target;
}
