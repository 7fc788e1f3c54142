// Stand-in for the analysis core: the members at some levels that descend from the given members.
package oracle.dss.selection.step;

import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDMember;

public class FamilyLevelStep extends Step
{
  /**
   * @param levels unique ids of the levels whose members are wanted
   * @param members values of the family members; null for all members of the levels
   * @param useMembers true to keep the given members too
   */
  public FamilyLevelStep(String dimension, String hierarchy, Vector levels, Vector members, boolean useMembers)
  {
    super(dimension);
    setHierarchy(hierarchy);
    m_levels = levels;
    m_members = members;
    m_useMembers = useMembers;
  }

  /** Level names of the given members. */
  public void setFamilyValuesLevels(Vector levels)
  {
    m_familyValuesLevels = levels;
  }

  public Vector evaluate(MDHierarchy hierarchy)
  {
    Vector given = findMembers(hierarchy, m_members);
    Vector result = new Vector();
    Vector all = hierarchy.getMembers();
    for (int i = 0; i < all.size(); i++)
    {
      MDMember member = (MDMember)all.get(i);
      boolean wanted = m_members == null ? atLevel(member, m_levels)
                     : m_useMembers && given.contains(member);
      for (MDMember p = member.getParent(); !wanted && p != null; p = p.getParent())
        wanted = given.contains(p) && atLevel(member, m_levels);
      if (wanted)
        result.add(member);
    }
    return result;
  }

  private Vector m_levels;
  private Vector m_members;
  private boolean m_useMembers;
  private Vector m_familyValuesLevels;
}
