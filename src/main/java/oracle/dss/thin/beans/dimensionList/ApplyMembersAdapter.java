package oracle.dss.thin.beans.dimensionList;

import java.util.Vector;

import oracle.dss.dataSource.common.Query;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.selection.step.Step;

/**
 * Builds one MemberStep for the dimension from the found members and adds it to the query's
 * selection, combined as the list action says.
 */
public class ApplyMembersAdapter extends BaseApplyAdapter
{
  // set the found members and their level ids
  public void setMembers(Vector m, Vector lid)
  {
    _members = m;
    _levelIds = lid;
  }

  public void setListAction(String action)
  {
    _listAction = action;
  }

  // returns the modified selection in order to apply
  public Selection getSelectionToApply(Query query) throws Exception
  {
    Selection selection = query.findSelection(_dimensionId);

    MemberStep memberStep = new MemberStep(_dimensionId);
    // The new step takes the hierarchy of the existing selection so it matches the steps it is
    // combined with.
    memberStep.setHierarchy(selection.getHierarchy());
    
    // default and replace actions replace current selection
    // (remove all existing steps and create a new one)
    if (_listAction == null || _listAction.equals("defaultAction") || _listAction.equals("replaceAction"))
    {
      selection.removeAllSteps();
      memberStep.setAction(Step.SELECT);
    }
    else if (_listAction.equalsIgnoreCase("addAction"))
      memberStep.setAction(Step.ADD);
    else if (_listAction.equalsIgnoreCase("removeAction"))
      memberStep.setAction(Step.REMOVE);
    else if (_listAction.equalsIgnoreCase("keepAction"))
      memberStep.setAction(Step.KEEP);
    
    // Add the found members to the step
    if (_levelIds.size() > 0)
    {
      for (int i = 0; i < _members.size(); i++)
        memberStep.addMember((String)_members.get(i),(String)_levelIds.get(i));
    }
    else
    {
      for (int i = 0; i < _members.size(); i++)
        memberStep.addMember((String)_members.get(i));
 
    }

    selection.addStep(memberStep);
    
    return selection;
  }

  protected Vector _levelIds;
  protected Vector _members;
  protected String _listAction;
}
