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

  /** The name the selection is saved under; null while it is not saved. */
  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public SortSpec getSortSpec()
  {
    return m_sortSpec;
  }

  public void setSortSpec(SortSpec sortSpec)
  {
    m_sortSpec = sortSpec;
  }

  /** The dimensions whose current member (not a given one) the selection's sorts read. */
  public Vector getDependentDimensions()
  {
    Vector dims = new Vector();
    for (int i = 0; m_sortSpec != null && i < m_sortSpec.getConditionSortStepCount(); i++)
    {
      oracle.dss.util.QDR qdr = m_sortSpec.getConditionSortStep(i).getQDR();
      for (java.util.Enumeration e = qdr == null ? new Vector().elements() : qdr.getDimensions(); e.hasMoreElements();)
      {
        Object dim = e.nextElement();
        if (qdr.getDimMember((String)dim) instanceof OlapQDRMember && !dims.contains(dim))
          dims.add(dim);
      }
    }
    return dims;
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
    copy.m_name = m_name;
    copy.m_sortSpec = m_sortSpec;
    return copy;
  }

  private String m_dimension;
  private String m_hierarchy;
  private Vector m_steps = new Vector();
  private boolean m_clearDrillStep = true;
  private String m_name;
  private SortSpec m_sortSpec;
}
