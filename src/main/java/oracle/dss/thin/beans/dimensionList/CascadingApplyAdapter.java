package oracle.dss.thin.beans.dimensionList;

import java.util.Hashtable;
import java.util.Vector;

import oracle.dss.dataSource.common.Query;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.FamilyLevelStep;

/**
 * Replaces the dimension's selection with a single FamilyLevelStep built from the applied levels
 * and the current level's members.
 */
public class CascadingApplyAdapter extends BaseApplyAdapter
{
   
  // --------------------------------------------------------------------------------
  // Public properties
  // --------------------------------------------------------------------------------
  
  public void setCurrentLevelId(String s)
  {
    _currentLevelId = s;
  }
  public String getCurrentLevelId()
  {
    return _currentLevelId;
  }
  
  public void setCurrentLevelName(String s)
  {
    _currentLevelName = s;
  }
  
  public void setApplyLevels(Vector v)
  {
    // Null is ignored and the previous levels kept; the contents are copied, so later changes to v
    // do not reach this adapter.
    if (v != null)
    {
      _applyLevels.clear();
      _applyLevels.addAll(v);
    }
  }
  public Vector getApplyLevels()
  {
    return _applyLevels;
  }
  
  public void setLevelMembers(Hashtable applyLevelMembers)
  {
    _levelMembers = applyLevelMembers;
  }
  
  public Hashtable getLevelMembers()
  {
    return _levelMembers;
  }
  
  // --------------------------------------------------------------------------------
  // Methods
  // --------------------------------------------------------------------------------
  
  // returns the modified selection in order to apply
  public Selection getSelectionToApply(Query q)
  {
    // Default level ids if no levels are specified
    Vector levelList = new Vector();
    
    // Apply levels take priority; failing that the current level is used; with neither, the level
    // list is empty.
    if (_applyLevels != null && _applyLevels.size() > 0)
      levelList.addAll(_applyLevels);
    else
    {
      // if no apply levels specified, apply the current level
      if (_currentLevelId != null)
        levelList.add(_currentLevelId);
    }
      
    
    Selection selection = q.findSelection(_dimensionId);
    // Existing steps are always removed; this adapter has no add or keep action.
    selection.removeAllSteps();

    // use the members only if the current level is one of the applied levels
    boolean useMembers = levelList.contains(_currentLevelId);
    // members found for the current level; none while the current level is unset
    Vector members = _currentLevelId == null ? null : (Vector)_levelMembers.get(_currentLevelId);
    FamilyLevelStep fls = new FamilyLevelStep(_dimensionId, selection.getHierarchy(),
                                           levelList, members, useMembers);
    // Set family values to the current level
    Vector familyValuesLevels = new Vector();
    // Family values use the current level's name, not its id.
    familyValuesLevels.add(_currentLevelName);
    fls.setFamilyValuesLevels(familyValuesLevels);
    selection.addStep(fls);

    return selection;
    
  }

  // Define the values for apply
  private Vector _applyLevels = new Vector();
  
  private Hashtable _levelMembers;
  
  private String _currentLevelId;
  private String _currentLevelName;
}
