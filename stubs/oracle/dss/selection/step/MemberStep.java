// Stand-in for the analysis core: the members named by their values.
package oracle.dss.selection.step;

import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;

public class MemberStep extends Step
{
  public MemberStep(String dimension)
  {
    super(dimension);
  }

  public void addMember(String value)
  {
    m_members.add(value);
  }

  /** The level id is not needed to find a member: values are unique in a hierarchy. */
  public void addMember(String value, String levelID)
  {
    m_members.add(value);
  }

  public void setMembers(Vector members)
  {
    m_members = members;
  }

  public Vector getMembers()
  {
    return m_members;
  }

  public void setNonHier(boolean nonHier)
  {
    m_nonHier = nonHier;
  }

  public boolean isNonHier()
  {
    return m_nonHier;
  }

  public Object clone() throws CloneNotSupportedException
  {
    MemberStep copy = (MemberStep)super.clone();
    copy.m_members = m_members == null ? null : new Vector(m_members);
    return copy;
  }

  public Vector evaluate(MDHierarchy hierarchy)
  {
    return findMembers(hierarchy, m_members);
  }

  private Vector m_members = new Vector();
  private boolean m_nonHier;
}
