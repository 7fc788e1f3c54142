// Stand-in for the analysis core: one step of a selection, combined with the steps before by its action.
package oracle.dss.selection.step;

import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDMember;

public abstract class Step implements Cloneable
{
  /** Actions: the step's members replace, join, keep or remove the members so far. */
  public static final int SELECT = 0;
  public static final int ADD = 1;
  public static final int KEEP = 2;
  public static final int REMOVE = 3;

  protected Step(String dimension)
  {
    m_dimension = dimension;
  }

  public String getDimension()
  {
    return m_dimension;
  }

  public String getHierarchy()
  {
    return m_hierarchy;
  }

  public void setHierarchy(String hierarchy)
  {
    m_hierarchy = hierarchy;
  }

  public int getAction()
  {
    return m_action;
  }

  public void setAction(int action)
  {
    m_action = action;
  }

  /** True when the step's members keep the order the step gives them. */
  public boolean isNonHier()
  {
    return false;
  }

  /** A copy that later edits of this step do not reach. */
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /** The step's own members (MDMember) in the hierarchy. */
  public abstract Vector evaluate(MDHierarchy hierarchy);

  /** The hierarchy's members with the given values, in the order given; unknown values are skipped. */
  protected static Vector findMembers(MDHierarchy hierarchy, Vector values)
  {
    Vector members = new Vector();
    for (int i = 0; values != null && i < values.size(); i++)
    {
      MDMember member = hierarchy.getMember((String)values.get(i));
      if (member != null && !members.contains(member))
        members.add(member);
    }
    return members;
  }

  /** True when the member's level is one of the level ids (compared ignoring case). */
  protected static boolean atLevel(MDMember member, Vector levels)
  {
    for (int i = 0; i < levels.size(); i++)
      if (member.getLevel().getUniqueID().equalsIgnoreCase((String)levels.get(i)))
        return true;
    return false;
  }

  private String m_dimension;
  private String m_hierarchy;
  private int m_action = SELECT;
}
