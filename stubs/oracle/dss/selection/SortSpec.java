// Stand-in for the analysis core: the sorts of a selection's members, applied in turn.
package oracle.dss.selection;

import java.util.Hashtable;
import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.selection.sortStep.ConditionSortStep;

public class SortSpec
{
  public void addConditionSortStep(ConditionSortStep step)
  {
    m_steps.add(step);
  }

  public ConditionSortStep getConditionSortStep(int index)
  {
    return (ConditionSortStep)m_steps.get(index);
  }

  public int getConditionSortStepCount()
  {
    return m_steps.size();
  }

  /** The members sorted by each step in turn. */
  public Vector sort(Vector members, MDHierarchy hierarchy, MetadataManagerServices mdm, Hashtable current)
  {
    for (int i = 0; i < m_steps.size(); i++)
      members = getConditionSortStep(i).sort(members, hierarchy, mdm, current);
    return members;
  }

  private Vector m_steps = new Vector();
}
