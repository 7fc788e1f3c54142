// Stand-in for the analysis core: all members of a dimension, or of some of its levels.
package oracle.dss.selection.step;

import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDMember;

public class AllStep extends Step
{
  public AllStep(String dimension)
  {
    super(dimension);
  }

  public AllStep(String dimension, String hierarchy, Vector levels)
  {
    super(dimension);
    setHierarchy(hierarchy);
    setLevels(levels);
  }

  /** Level unique ids; none means every level. */
  public void setLevels(Vector levels)
  {
    m_levels = levels == null ? new Vector() : levels;
  }

  public Vector evaluate(MDHierarchy hierarchy)
  {
    Vector members = new Vector();
    Vector all = hierarchy.getMembers();
    for (int i = 0; i < all.size(); i++)
    {
      MDMember member = (MDMember)all.get(i);
      if (m_levels.size() == 0 || atLevel(member, m_levels))
        members.add(member);
    }
    return members;
  }

  private Vector m_levels = new Vector();
}
