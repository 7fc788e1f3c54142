// Stand-in for the analysis core: a hierarchy's ordered levels and its member tree, as the cube gives them.
package oracle.dss.metadataManager.common;

import java.util.Hashtable;
import java.util.Vector;

public class MDHierarchy extends MDObject
{
  MDHierarchy(MDDimension dimension, String uniqueID)
  {
    super(uniqueID, uniqueID, dimension.getLongLabel(), dimension.getShortLabel(), "Hierarchy");
    m_dimension = dimension;
  }

  public MDDimension getDimension()
  {
    return m_dimension;
  }

  public MDLevel[] getLevels()
  {
    return (MDLevel[])m_levels.toArray(new MDLevel[m_levels.size()]);
  }

  /** Adds the next lower level. */
  public MDLevel addLevel(String uniqueID, String name, String longLabel, String shortLabel)
  {
    MDLevel level = new MDLevel(uniqueID, name, longLabel, shortLabel, m_levels.size());
    m_levels.add(level);
    return level;
  }

  /** Adds a member under the parent (null for a top member); its level is the one below the parent's. */
  public MDMember addMember(String value, String longLabel, String shortLabel, String parentValue)
  {
    MDMember parent = parentValue == null ? null : getMember(parentValue);
    if (parentValue != null && parent == null)
      throw new IllegalArgumentException("No member " + parentValue + " in " + getUniqueID());
    int depth = parent == null ? 0 : parent.getLevel().getDepth() + 1;
    MDMember member = new MDMember(value, longLabel, shortLabel, (MDLevel)m_levels.get(depth), parent);
    if (parent == null)
      m_roots.add(member);
    else
      parent.getChildren().add(member);
    m_members.put(value, member);
    m_order = null;
    return member;
  }

  public MDMember getMember(String value)
  {
    return value == null ? null : (MDMember)m_members.get(value);
  }

  public Vector getRootMembers()
  {
    return m_roots;
  }

  /** All members, each parent before its children. */
  public Vector getMembers()
  {
    if (m_order == null)
    {
      m_order = new Vector();
      addInOrder(m_roots);
    }
    return m_order;
  }

  /** Position of the member in getMembers(). */
  public int getOrder(MDMember member)
  {
    return getMembers().indexOf(member);
  }

  private void addInOrder(Vector members)
  {
    for (int i = 0; i < members.size(); i++)
    {
      MDMember member = (MDMember)members.get(i);
      m_order.add(member);
      addInOrder(member.getChildren());
    }
  }

  private MDDimension m_dimension;
  private Vector m_levels = new Vector();
  private Vector m_roots = new Vector();
  private Hashtable m_members = new Hashtable();
  private Vector m_order;
}
