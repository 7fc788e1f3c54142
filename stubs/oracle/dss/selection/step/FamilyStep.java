// Stand-in for the analysis core: the children, parent or siblings of the given members.
package oracle.dss.selection.step;

import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDMember;

public class FamilyStep extends Step
{
  public static final int CHILDREN = 0;
  public static final int PARENT = 1;
  public static final int SIBLINGS = 2;

  /**
   * @param relation CHILDREN, PARENT or SIBLINGS
   * @param members values of the members whose family is wanted
   * @param levels level names of those members
   * @param include true to keep the given members too
   */
  public FamilyStep(String dimension, String hierarchy, int relation, Vector members, Vector levels, boolean include)
  {
    super(dimension);
    setHierarchy(hierarchy);
    m_relation = relation;
    m_members = members;
    m_include = include;
  }

  public Vector evaluate(MDHierarchy hierarchy)
  {
    Vector given = findMembers(hierarchy, m_members);
    Vector result = new Vector();
    for (int i = 0; i < given.size(); i++)
    {
      MDMember member = (MDMember)given.get(i);
      MDMember parent = member.getParent();
      if (m_relation == CHILDREN)
        result.addAll(member.getChildren());
      else if (m_relation == PARENT && parent != null)
        result.add(parent);
      else if (m_relation == SIBLINGS)
        result.addAll(parent == null ? hierarchy.getRootMembers() : parent.getChildren());
      if (m_include && !result.contains(member))
        result.add(member);
      else if (!m_include)
        result.remove(member);
    }
    return result;
  }

  private int m_relation;
  private Vector m_members;
  private boolean m_include;
}
