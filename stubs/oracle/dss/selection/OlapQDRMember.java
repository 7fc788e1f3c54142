// Stand-in for the analysis core: a member of a point given by its place, not its value.
package oracle.dss.selection;

public class OlapQDRMember
{
  /** The member the layout currently shows of the dimension (its current page). */
  public static final int CURRENT = 1;

  public OlapQDRMember(int type)
  {
    m_type = type;
  }

  public int getType()
  {
    return m_type;
  }

  private int m_type;
}
