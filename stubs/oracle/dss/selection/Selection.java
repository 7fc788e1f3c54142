// Stand-in for the analysis core: the members chosen for one dimension, as an ordered list of steps.
package oracle.dss.selection;

import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.selection.step.Step;

public class Selection implements Cloneable
{
  public Selection(String dimension)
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

  public void addStep(Step step)
  {
    m_steps.add(step);
  }

  public Step getStep(int index)
  {
    return (Step)m_steps.get(index);
  }

  public int getStepCount()
  {
    return m_steps.size();
  }

  public void removeAllSteps()
  {
    m_steps.clear();
  }

  public void setClearDrillStep(boolean clear)
  {
    m_clearDrillStep = clear;
  }

  /**
   * The members the steps give, in turn combined with those before by each step's action; in
   * hierarchy order unless a step keeps its own order.
   */
  public Vector evaluate(MDHierarchy hierarchy)
  {
    Vector result = new Vector();
    boolean hierarchical = true;
    for (int i = 0; i < m_steps.size(); i++)
    {
      Step step = (Step)m_steps.get(i);
      Vector found = step.evaluate(hierarchy);
      switch (step.getAction())
      {
        case Step.ADD:
          for (int j = 0; j < found.size(); j++)
            if (!result.contains(found.get(j)))
              result.add(found.get(j));
          break;
        case Step.KEEP:
          result.retainAll(found);
          break;
        case Step.REMOVE:
          result.removeAll(found);
          break;
        default:
          result = new Vector(found);
      }
      hierarchical &= !step.isNonHier();
    }
    if (hierarchical)
    {
      Vector ordered = new Vector();
      Vector all = hierarchy.getMembers();
      for (int i = 0; i < all.size(); i++)
        if (result.contains(all.get(i)))
          ordered.add(all.get(i));
      result = ordered;
    }
    return result;
  }

  /** A copy with copies of the steps, so that edits of either do not reach the other. */
  public Object clone() throws CloneNotSupportedException
  {
    Selection copy = new Selection(m_dimension);
    copy.m_hierarchy = m_hierarchy;
    copy.m_clearDrillStep = m_clearDrillStep;
    for (int i = 0; i < m_steps.size(); i++)
      copy.m_steps.add(((Step)m_steps.get(i)).clone());
    return copy;
  }

  private String m_dimension;
  private String m_hierarchy;
  private Vector m_steps = new Vector();
  private boolean m_clearDrillStep = true;
}
