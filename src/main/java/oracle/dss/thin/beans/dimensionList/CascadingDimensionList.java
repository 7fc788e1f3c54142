package oracle.dss.thin.beans.dimensionList;

import java.util.Hashtable;
import java.util.Vector;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.RenderingContext;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDLevel;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.AllStep;
import oracle.dss.selection.step.FamilyLevelStep;
import oracle.dss.selection.step.FamilyStep;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.list.ListModel;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.util.DataAccess;

/**
 Dimension list that shows the levels of a hierarchy as cascading lists,
 one list per level. Selecting members in a level restricts the members
 shown in the levels below it.
*/
public class CascadingDimensionList extends BaseDimensionList
{
  public CascadingDimensionList()
  {super();
   _applyMembersAdapter = new CascadingApplyAdapter();
  }
  
  /**
   * Null is ignored. Contents are copied into the existing vector, so a reference obtained from
   * getApplyLevels stays current.
   */
  public void setApplyLevels(Vector applyLevels)
  {if(applyLevels != null)
   {_applyLevels.clear();
    _applyLevels.addAll(applyLevels);
   }
  }
  
  public Vector getApplyLevels()
  {return _applyLevels;
  }
  
  /**
   Set the format to use when displaying the Level title 
   @param format - The format string
  */
  public void setLevelLabelFormat(String format)
  {_levelTokenSubstitution.setFormatString(format);
  }

  /**
   Returns the format used for displaying the Level title
   @return format - The format string
  */  
  public String getLevelLabelFormat()
  {return _levelTokenSubstitution.getFormatString();
  }

  /**
   Set a Vector containing the Level names of all multiselect
   Levels for this CascadingList
   @param multiLevels - A Vector object containing the unique names
   of the Levels which can support multiselect behavior
  */
  public void setMultipleSelectLevels(Vector multiLevels)
  {_multiSelectLevels = multiLevels;
  }
  
  /**
   Return the Vector containing the Level names of all to multiselect
   Levels for this CascadingList
   @return Vector object containing all multiselect levels
  */
  public Vector getMultipleSelectLevels()
  {return _multiSelectLevels;
  }
  
  /**
   Checks whether or not the specified Level is a 
   multi-select Level
   @param level - The index of the Level in the CascadingList
   @return true if multiselect is supported
  */  
  public boolean isMultiSelectLevel(int level) 
  {String levelId = ((MDLevel)_mdLevels.get(level)).getUniqueID();
   // isInList gives -1 when the id is not listed.
   if (isInList(_multiSelectLevels, levelId) != -1)
     return true;
   return false;
  }
  
  /**
   Gets the number of Levels in the CascadingList
   @return integer value indicating the number of Levels
  */   
  public int getLevelCount() 
  {return _levelCount;
  }
  
  /**
   Gets the name of the Level specified by index
   @param levelIndex  The zero based index of the Level 
   @return String object containing the Level name
  */   
  public String getLevelName(int levelIndex)
  {return ((MDLevel)_mdLevels.get(levelIndex)).getName();
  }
  
  /**
   Gets the label of the Level specified by index. The label is 
   based on the format string provided and an optional Translation
   class set to this CascadingList.
   @param levelIndex - The index of the Level just like in getLevelName
   @return The title label of the Level or empty string
  */   
  public String getLevelLabel(int levelIndex)
  {MDLevel level = (MDLevel)_mdLevels.get(levelIndex);
   _levelTokenSubstitution.setMDObject(level);
   String label="";
   // On failure the error is logged and the label stays empty.
   try
   {label = _levelTokenSubstitution.getParsedString();
   }
   catch(Exception e)
   {getErrorHandler().error(e, this.getClass().getName(), "getLevelLabel()");
   }
   return label;
  }
  
  /**
   Get the number of members at this Level. If user has specified
   a value for maxcount when creating a List that value will be returned.
   @param levelIndex  The index of the Level just like in getLevelName
   @return Number of Members at that Level or maxcount
  */   
  public int getLevelMemberCount(int levelIndex) 
  { int cnt = 0;
    try
    {cnt = (m_levelMembers[levelIndex]==null) ? 0:m_levelMembers[levelIndex].getEdgeExtent(DataAccess.COLUMN_EDGE);
    }
    catch(Exception e)
    {getErrorHandler().error(e, this.getClass().getName(), "getLevelMemberCount()");
    }
    // support maxcount
    if(cnt > _maxCount)
      cnt = _maxCount;
      
    return cnt;
  }
  
  /**
  Returns the ListModel for the specified Level index.
   
  @param levelIndex The level index to retrieve the ListModel for
  @return the ListModel for the specified level.
  @exception Exception is thrown if their is an error retrieving
  list items.
  */   
  public ListModel getLevelListModel(int levelIndex) throws Exception
  {
    initialize();
    // Models are built once and cached. Each is built with whatever m_levelMembers holds at that
    // moment, so later changes must be pushed with refresh(), as the event handlers do.
    if(_levelListModel == null)
    {
      int levelCount = getLevelCount(); // the number of levels
      _levelListModel = new Vector(levelCount);
      for(int index=0; index < levelCount; index++) {
        MDLevel level = (MDLevel)_mdLevels.get(index);
        LevelListModel listModel = new LevelListModel(level, m_levelMembers[index], _memberTokenSubstitution.getFormatString());
        listModel.setLevelIndex(index);
        listModel.setMaxCount(getMaxCount());
        // This per-level HTML id is the same id the handlers read form values from and
        // getSubmitPartialTargets returns. The id for each level must stay the same in all of
        // these places.
        listModel.setThinBeanName(getHTML_ID(Integer.toString(index)));
        listModel.setParent(this);
        listModel.setLevelLabel(getLevelLabel(index));
        listModel.setMultiSelected(isMultiSelectLevel(index));
        listModel.setNoneItemText(getNoneItemText());
        // The last-level flag makes getLevelOnChangeJavaScript send an apply event instead of an
        // update, since no level lies below it.
        if(index == levelCount-1)
          listModel.setLastLevel(true);

        _levelListModel.add(index, listModel);
      }
    }
    return (ListModel)_levelListModel.get(levelIndex);  
  }
  
  /**
   Gets the label of the Member specified by Level and Member index
   @param levelIndex  The zero based index of the desired Level
   @param memberIndex The zero based index of the desired Member
   @return The label to display at the specified Level/Member 
  */   
  public String getMemberLabel(int levelIndex, int memberIndex)
  {String label = "";
   try
   {_memberTokenSubstitution.setCurrentSlice(memberIndex);
    _memberTokenSubstitution.setCurrentDataAccess(m_levelMembers[levelIndex]);
    label = _memberTokenSubstitution.getParsedString();
   }
   catch(Exception e)
   {getErrorHandler().error(e, this.getClass().getName(), "getMemberLabel()");
   }
   return label;
  }

  /**
   Gets the (unique) value of the Member specified by Level and Member index
 
   @param levelIndex  The zero based index of the desired Level
   @param memberIndex The zero based index of the desired Member
   @return The unique string value
  */   
  public String getMemberValue(int levelIndex, int memberIndex)
  {String value = "";
   try
   {value  = m_levelMembers[levelIndex].getMemberMetadata(DataAccess.COLUMN_EDGE,0,memberIndex,"value").toString();
   }
   catch(Exception e)
   {getErrorHandler().error(e, this.getClass().getName(), "getMemberValue()");
   }
   return value;
  }
  
  /**
   * _levelCount is at least 1 even with no levels. The member array is allocated only while null,
   * so its length is fixed by the first call.
   */
  protected void initArrays()
  {_levelCount = 1;
   
   if(_mdLevels != null)
     _levelCount = _mdLevels.size();
   
   // Once allocated, the array is not resized if _mdLevels later changes size.
   if(m_levelMembers == null)
     m_levelMembers = new DataAccess[_levelCount];
  }
  
  /**
   Initialize internal class data
  */  
  public void initialize() throws Exception
  {if(_bInitialized) // no need to do more work
     return;

   // The flag is set before any work so that getLevelListModel, which handleInitialSelection calls
   // and which itself calls initialize(), returns early instead of recursing. It also means a
   // failed or incomplete run is never retried.
   _bInitialized = true;
   
   try
   {
     MetadataManager metaData =  getMetadataManager();
     
     if(metaData == null && _query!=null)
       metaData = (MetadataManager)_query.getMetadataManager();
       
     // classes can set their own _qm; don't overwrite!
     if(_qm == null && _query!=null)
       _qm = _query.getQueryManager();
     
     // null check
     if(metaData==null || _qm==null)
       return;
 
     // get MD for dimension and level
     _mdDimension = metaData.getDimensionByUniqueID(_dimensionId); 
   
     MDHierarchy mdHierarchy=null;
     if(_hierarchyId != null)
        mdHierarchy = metaData.getHierarchyByUniqueID(_hierarchyId);
     else
     {mdHierarchy = _mdDimension.getDefaultHierarchy();
      // The default hierarchy's id is stored so that every Selection built later uses the same
      // hierarchy.
      _hierarchyId = mdHierarchy.getUniqueID();
     }
 
     _mdLevels.clear();
     MDLevel[] allLevels = mdHierarchy.getLevels();
     
     if(!_bLevelsSet)
     { // none set all Levels
       _containsTopLevel = true;
       for(int i=0; i<allLevels.length; i++)
         _mdLevels.add(allLevels[i]);
     }     
     else
     { // figure out which levels are needed
       // Kept levels follow the hierarchy's order, not the order of _levels. Ids are matched
       // without regard to case.
       for(int i=0; i<allLevels.length; i++)
       {boolean bLevelFound = false;       
        for(int j=0; j<_levels.size(); j++)
        {if( (allLevels[i].getUniqueID()).equalsIgnoreCase((String)_levels.get(j)))
         {bLevelFound = true;
          // Marks that the hierarchy's first level is among the chosen levels.
          if(i == 0)
            _containsTopLevel = true;
          break;
          }
        }
        
        if(bLevelFound)
          _mdLevels.add(allLevels[i]);         
       }
     }
     
     // initialize Hierarchy levels and arrays which hold per level data
     initArrays();
     
     // allow the class to do any 
     // initial selection processing
     handleInitialSelection();
     
     // give the apply members adapter the query if it has none yet
     Vector adapterQueries = _applyMembersAdapter.getQueries();
     if (_query != null && (adapterQueries==null || adapterQueries.size()==0))
     {
       Vector queries = new Vector();
       queries.add(_query);
       _applyMembersAdapter.setQueries(queries);
     }
     _applyMembersAdapter.setDimension(_dimensionId);
     if(_applyLevels != null && _applyLevels.size() > 0)
       ((CascadingApplyAdapter)_applyMembersAdapter).setApplyLevels(_applyLevels);
   }
   catch(Exception e)
   {getErrorHandler().error(e, this.getClass().getName(), "initialize()");
   }
  }

  /**
   This method allows the Cascading List to initialize itself and create
   Selection objects that represent all currently selected members. These
   are then used to obtain the Values and Labels that are to be displayed
   by the CascadingList.
   
   If any changes are made to the default implementation it is recommended 
   the method be called at the end of the processing to perform the default 
   selection. 
  */
  protected void handleInitialSelection() throws Exception
  {
    // This guard passes during initialize(), because the flag is already set by then. Called
    // before initialize(), the method does nothing.
    if(!_bInitialized) 
      return;

    Vector levelIds = new Vector();
    // At least one level is required. If _levels names no level of the hierarchy, get(0) throws,
    // and initialize() catches and logs it.
    levelIds.addElement(((MDLevel)_mdLevels.get(0)).getUniqueID());
    AllStep allStep = new AllStep(_dimensionId, _hierarchyId, levelIds);
    Selection selection = new Selection(_dimensionId);
    selection.setHierarchy(_hierarchyId);
    selection.addStep(allStep); // CascadingList creates its own DataAccess from passed in Selection
    m_levelMembers[0] = getDataAccess(selection);

    if(_query == null) // nothing to do
      return;
    
     // get selection from page edges that requires its own processing for Cascade    
     int dim = getPageEdgePosition();
     if (dim != -1)
     {      
       String pageValue = (String)getCurrentPageValue(dim,"value");
       String pageLevel = (String)getCurrentPageValue(dim,"levelName");
      
       int topLevel=0;
       // j stays -1 when the page level is not among the shown levels. The loop below then never
       // runs and only level 0 is filled.
       int j=-1;
       for(int i=0; i< _mdLevels.size(); i++)       
       {if(((MDLevel)_mdLevels.get(i)).getUniqueID().equals(pageLevel))
        {topLevel = 1;
         j=i;
         break;
         }
       }
        
       Vector inValues = new Vector();  
       
       for(int i=j; i>=0; i--)
       {
         //==============================
         //= Add selection for _levels.get(i)
         //==============================
         inValues = new Vector();
         inValues.add(pageValue);
         Vector levelName = new Vector();
         levelName.add(getLevelName(i));
         // family type 2: the member and its siblings
         FamilyStep familyStep = new FamilyStep(_dimensionId, _hierarchyId, FamilyStep.SIBLINGS, inValues, levelName, true);
         Selection oneSelection = new Selection(_dimensionId);
         oneSelection.setHierarchy(_hierarchyId);
         oneSelection.addStep(familyStep); 
         LevelListModel listModelA = (LevelListModel)getLevelListModel(i);
         //==============================
         //= remove from current list if not top level
         //==============================
         if(i != 0)         
         {DataAccess dataAcc = getDataAccess(oneSelection);
          m_levelMembers[i] = dataAcc;
          listModelA.refresh(dataAcc);
         }
         Vector selectedValues = new Vector();
         selectedValues.add(pageValue);
         listModelA.setSelectedItems(selectedValues);
         
         //==============================
         //= Add selection for _levels.get(i+1)
         //==============================                 
         if(i == j && i < (_mdLevels.size()-1))
         {inValues = new Vector();
          inValues.add(pageValue);
          Vector name = new Vector();
          name.add(getLevelName(i));
          // family type 0: the children of the member
          FamilyStep childStep = new FamilyStep(_dimensionId, _hierarchyId, FamilyStep.CHILDREN, inValues, name, false);
          Selection childSelection = new Selection(_dimensionId);
          childSelection.setHierarchy(_hierarchyId);
          childSelection.addStep(childStep);           
          DataAccess dataAccB = getDataAccess(childSelection);
          m_levelMembers[i+1] = dataAccB;
          LevelListModel listModelB = (LevelListModel)getLevelListModel(i+1);
          listModelB.refresh(dataAccB);           
         }
                    
         //==============================
         //= Add selection for next query: _levels.get(i-1)
         //==============================      
         if(i > 0)
         {Vector name = new Vector();
          name.add(getLevelName(i));
          // family type 1: the parent of the member
          FamilyStep parentStep = new FamilyStep(_dimensionId, _hierarchyId, FamilyStep.PARENT, inValues, name, false);
          Selection pSelection = new Selection(_dimensionId);
          pSelection.setHierarchy(_hierarchyId);
          pSelection.addStep( parentStep);
          DataAccess pDataAcc = getDataAccess(pSelection);
         
          // Walking upward needs exactly one parent. Zero or several parents end the walk with a
          // RuntimeException.
          int parentCount =  pDataAcc.getEdgeExtent(DataAccess.COLUMN_EDGE);
      
          if(parentCount != 1 )
          {for(int ii=0;ii<parentCount;ii++)
           { pDataAcc.getMemberMetadata(DataAccess.COLUMN_EDGE,0,0,"longName").toString();
           }
           throw new RuntimeException("more than one parent for "+pageValue);    
          }
          // The parent's value replaces pageValue, so the next pass (level i-1) selects the
          // parent. Example: with the page member at level 2, level 2 selects it and level 3 gets
          // its children; then level 1 selects the parent and level 0 the grandparent.
          pageValue = pDataAcc.getMemberMetadata(DataAccess.COLUMN_EDGE,0,0,"value").toString();
         }
       }
     }
  }
  
  public void applyCurrentSelections(Object[] selections, String listAction)
  { 
  }

  public ThinListInfo[] createObjectList() throws Exception
  { 
    initialize();

    return null;
  }
  
  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {String pEventId = provider.getQueryParameter("event");
   
   // The "event" parameter must be present. Unknown events return 1 without changing state.
   if(pEventId.equalsIgnoreCase("bi_dimM"))       // apply members  
     return handleApplyEvent(provider);
   else if(pEventId.equalsIgnoreCase("bi_upDim")) // update hierarchy    
     return handleUpdateEvent(provider);
   else
     return 1;   
  }

  /**
   Processes an update event.
   @param provider - the input <b>QueryParameterProvider</b> containing Values to parse
   */
  public int handleUpdateEvent(QueryParameterProvider provider) throws ThinException
  {
    
    try{
      // URL format is: 
      // bi_dimLe == 1, value = alabama , event = bi_upDim, biutyp = index
      int levelIndex= Integer.parseInt(provider.getQueryParameter("bi_dimLe"));

      LevelListModel source = (LevelListModel) getLevelListModel(levelIndex); 
      int index = -1;
      String[] values = null;
      
      String updateType = provider.getQueryParameter(UPDATE_TYPE);
      if(TYPE_INDEX.equals(updateType)) // handle partial page
      { // URI bi_dimLe=0&amp;value=alabama&amp;event=bi_upDim&amp;biutyp=index
        // The script sends row numbers starting at 1. Example: "1" selects item 0, matching
        // rowNum+1 in getLevelListItemJavaScript.
        index = Integer.parseInt(provider.getQueryParameter("value")); // always starts at 1                
        // the form value is the true index position
        // convert to zero basis (must start at 1 in partial page scenario else 0 indicator 0)
        index -= 1;
        values = new String[1];
        values[0] = source.getItemId(index);
      }
      else
      { // do full page
        // Reads the parameter named by the level id. If that is empty, it falls back to parameter
        // names that carry the id plus "_" as a prefix.
        values = provider.getQueryParameterValues(getHTML_ID(Integer.toString(levelIndex)));
      if(values == null || values.length == 0)
      {Vector v = getPrefixedQueryParameterNames( provider, getHTML_ID(Integer.toString(levelIndex)) + "_");
       if(v.size() > 0)
       { values = new String[v.size()];

         for(int i=0; i < v.size(); i++)
         { values[i] = (String)v.get(i);
         }
       }
      }
      }
    
      // if values is still null, then things are messed up
      if(values == null || values.length == 0)
        return 1;

      // _bi_none_id_ no longer represents a value it represents none  
      if(values.length == 1 && NONE_ITEM_ID.equals(values[0]))
      { // none was selected for multiple select list in this case it
        // means unselect anything; previous selected values cleared
        source.setSelectedItems(null); 
      } 
      else 
      { 
        // URI bi_dimLe=0&amp;value=alabama&amp;event=bi_upDim&amp;biutyp=index
        if(!TYPE_INDEX.equals(updateType)) // handle full page
          source.setSelectedItems(null);

        for(int i=0; i<values.length; i++) // handle full page
        {source.toggleSelectedItem(values[i]);
        }

      }
        
      // get the selected items for this level (regardless how they got there)
      Vector lvlValues = source.getSelectedItemIds();
      String lvlName = ((MDLevel)_mdLevels.get(levelIndex)).getName();

      /* 
       * loop through all the levels lower than the current and reset the selection
       */
      int max_level = _levelCount; 

      // A change at one level invalidates every selection below it.
      for(int lowerIndex=levelIndex+1;  lowerIndex < max_level; lowerIndex++)
      {
        LevelListModel listModel = (LevelListModel)getLevelListModel(lowerIndex);
        listModel.setSelectedItems(null);
      }
      
      Vector nextLevelIds = null;
      if(_mdLevels != null)
      {nextLevelIds = new Vector();
       // levelIndex must be below the last level. For the last level, get(levelIndex+1) throws,
       // and the catch below logs it.
       nextLevelIds.addElement(((MDLevel)_mdLevels.get(levelIndex+1)).getUniqueID());
      }
      LevelListModel listModel = (LevelListModel)getLevelListModel(levelIndex+1);
  
      int csize = lvlValues.size();
      if(csize > 0)
      {
         // The next level is limited to members related to this level's selected values. With
         // nothing selected it is emptied instead.
         FamilyLevelStep fts = new FamilyLevelStep(_dimensionId,_hierarchyId,nextLevelIds,lvlValues,false);
         Vector vFamilyValuesLevels = new Vector();
         vFamilyValuesLevels.add(lvlName);
         fts.setFamilyValuesLevels(vFamilyValuesLevels);
         Selection sCurrent = new Selection(_dimensionId);
         sCurrent.setHierarchy(_hierarchyId);
         sCurrent.addStep(fts);
         
         DataAccess da = getDataAccess(sCurrent);
         
         m_levelMembers[levelIndex+1] = da;
         listModel.refresh(m_levelMembers[levelIndex+1]);
      }
      else
      { m_levelMembers[levelIndex+1] = null;
        listModel.refresh(null);
      }

      // Levels two or more below have no selected parent any more, so they are emptied.
      for(int lowerIndex=levelIndex+2; lowerIndex<max_level; lowerIndex++)
      {
          LevelListModel listModelItem = (LevelListModel)getLevelListModel(lowerIndex);
          listModelItem.refresh(null); // we had no items selected so reset the child
          m_levelMembers[lowerIndex] = null;
      }
    }   
    catch(Exception e)
    {getErrorHandler().error(e, this.getClass().getName(), "handleUpdateEvent()");
    }
     
    return 0;
  }
  
  
  public int handleApplyEvent(QueryParameterProvider provider) throws ThinException
  {
    Hashtable hashTable = new Hashtable();
    String[] values = null;
    String levelId = null;
    String levelName = null;
    int selectionFound = 0;

    // Levels are read from the deepest up, so the first level found with a real value is the
    // deepest one. The adapter receives its id and name.
    for (int i=_levelCount-1; i>=0; i--)
    {
      String uniqueId = ((MDLevel)_mdLevels.get(i)).getUniqueID();
      String name = ((MDLevel)_mdLevels.get(i)).getName();
   
      String formParamId = getHTML_ID(Integer.toString(i)) +"_";
      LevelListModel listModel = null;
      
      try
      {listModel = (LevelListModel)getLevelListModel(i);
      }
      catch(Exception e)
      {getErrorHandler().error(e, this.getClass().getName(), "handleApplyEvent()");
      }
      
      boolean isLastLevelUpdate = false;
      if (i == _levelCount - 1) 
      {
        String sIsLastLevelUpdate = provider.getQueryParameter(IS_LAST_LEVEL_UPDATE);
         if(sIsLastLevelUpdate != null && sIsLastLevelUpdate.length() > 0)
            isLastLevelUpdate = true;     
       }

      if (isLastLevelUpdate)
      {
        // This path runs only for the deepest level and toggles a single clicked row. The
        // remaining selection then becomes that level's values.
        String sIndex = provider.getQueryParameter("value"); // always starts at 1  
        listModel.toggleSelectedItem(listModel.getItemId(Integer.parseInt(sIndex)-1));
        Vector vsel = listModel.getSelectedItemIds();
        if(vsel.size() > 0)
        {
          values = new String[vsel.size()];

          for (int j=0; j<vsel.size(); j++)
            values[j] = (String)vsel.get(j);  
        }
      }
      else
      {
        // Values come from parameters whose names start with the level id plus "_". If there are
        // none, they come from the parameter named by the level id itself.
        Vector v = getPrefixedQueryParameterNames( provider, formParamId);

        if (v.size() > 0)
        {
          values = new String[v.size()];

          for (int j=0; j<v.size(); j++)
          {
            values[j] = (String)v.get(j);
          }
        }
        else
          values = provider.getQueryParameterValues(getHTML_ID(Integer.toString(i)));
      }
 
      if (values != null)
      {
        Vector sel = new Vector();
        for (int j=0; j<values.length; j++)
        {
          // user may or may have NONE_ID as a value;
          // skip over this value; it may or may not
          // be the only value (doesn't matter)
          if(NONE_ITEM_ID.equals(values[j]))
            continue;

          if(selectionFound == 0)
          {
            selectionFound = 1; // remember the deepest level that has a selection
            levelId = uniqueId;
            levelName = name;
          }
          sel.add(values[j]);
        }

        if (sel.size() > 0)
        {
          // The table maps each level's unique id to its non-empty selected values. Levels without
          // a selection are absent.
          hashTable.put(uniqueId, sel);
          listModel.setSelectedItems(sel);
        }
      }
 
    }

    if(levelId != null)
    {  ((CascadingApplyAdapter)_applyMembersAdapter).setCurrentLevelId( levelId );
       ((CascadingApplyAdapter)_applyMembersAdapter).setCurrentLevelName( levelName );
    }

    ((CascadingApplyAdapter)_applyMembersAdapter).setLevelMembers(hashTable);

    try
    {_applyMembersAdapter.applyMembers();
    }
    catch(Throwable e)
    {getErrorHandler().error(e, this.getClass().getName(), "handleApplyEvent()");
    }
    // Always returns 1, even when applying fails and the error is only logged.
    return 1;
  }

  protected String[] getUpdatePartialTargets(int levelIndex)
  {
    // The targets run from the changed level to the last one. Example: 4 levels and levelIndex 1
    // give 3 list ids, appended to the base partial targets.
    String[] targetListIds = new String[getLevelCount()-levelIndex];
    for (int i=levelIndex; i<getLevelCount(); i++)
    { try
      {targetListIds[i-levelIndex] = ((LevelListModel)getLevelListModel(i)).getThinBeanName();
      }
      catch(Exception e)
      {getErrorHandler().error(e, this.getClass().getName(), "getUpdatePartialTargets()");
      }
    }
    return combineStringArray(getPartialTargets(), targetListIds);  
  }

  protected String[] getSubmitPartialTargets()
  {
     String[] currTargets = getPartialTargets();
     // Null base targets count as none. The last level's list is always appended.
     int n = (currTargets == null) ? 0:currTargets.length;
     String[] targets = new String[n+1];
     for(int i=0; i<n; i++)
     {targets[i] = currTargets[i];
     }
     // add final list to targets
     targets[n] = getHTML_ID(Integer.toString(getLevelCount()-1));
     return targets;
  }

  /**
  Returns the javascript to execute when a single item in a level is clicked.
  
  @param context the request rendering context.
  @param listModel The ListModel to retrieve the javascript for.
  @param formName The name of the HTML form.
  @param rowNum The level row number to return the javascript for.
  @return the javascript to execute on a mouse click event.
  */
  public String getLevelListItemJavaScript(RenderingContext context, LevelListModel listModel, String formName, int rowNum)
  {
    // One-based, because handleUpdateEvent subtracts 1 before looking up the item.
    String rowVal = String.valueOf(rowNum+1);
    String levelIndex = String.valueOf(listModel.getLevelIndex());
    String[][] formParams = 
    {
      {"source",getThinBeanName()}, 
      {"event", "bi_upDim"}, 
      {"value", rowVal},
      {"bi_dimLe", levelIndex},
      {UPDATE_TYPE, TYPE_INDEX} 
    };
    
    // Values are first turned into string literals. The non-partial path below then also wraps
    // each in single quotes.
    for(int i = 0; i < formParams.length; i++)
    {if(formParams[i][1] != null)
       formParams[i][1] = CaboUtils.createStringLiteral(formParams[i][1]);
    }

    String script=null;
      
    boolean bPartial = CaboUtils.supportsPartialPage(context);
      
    if(isPartialRenderEnabled() && bPartial)
    { 
      String[] targetList = getUpdatePartialTargets(listModel.getLevelIndex());
      script = CaboUtils.getPartialPageOnClickSubmitFormScript(context, formName, null, null, formParams, targetList);
    }
    else
    {for (int i = 0; i< formParams.length; i++)
      {if(formParams[i][1] != null)
         formParams[i][1] = "'" + formParams[i][1] + "'";
       }
      script = CaboUtils.createSubmitFormScript(context, formName, formParams, false)+";";         
    }
    return script;
  }
  
  /**
  Returns the javascript to execute when the submit button is clicked in any level
  
  @param context the request rendering context.
  @param listModel The ListModel to retrieve the javascript for.
  @param formName The name of the HTML form.
  @return the javascript to execute.
  @see #getLevelListModel   
  */
  public String getLevelSubmitListJavaScript(RenderingContext context, LevelListModel listModel, String formName)
  {
    String levelIndex = String.valueOf(listModel.getLevelIndex());
    String[][] formParams = 
    {
      {"source",getThinBeanName()},
      {"event", "bi_upDim"},
      {"bi_dimLe", levelIndex},
      {UPDATE_TYPE, TYPE_UNKNOW}
    };
    
    for(int i = 0; i < formParams.length; i++)
    {if(formParams[i][1] != null)
       formParams[i][1] = CaboUtils.createStringLiteral(formParams[i][1]);
    }

    String script=null;
      
    boolean bPartial = CaboUtils.supportsPartialPage(context);
      
    if(isPartialRenderEnabled() && bPartial)
    {
      String[] targetList = getUpdatePartialTargets(listModel.getLevelIndex());
      script = CaboUtils.getPartialPageOnClickSubmitFormScript(context, formName, null, null, formParams, targetList);
    }
    else
    { for (int i = 0; i< formParams.length; i++)
      {if(formParams[i][1] != null)
         formParams[i][1] = "'" + formParams[i][1] + "'";
      }
      script = CaboUtils.createSubmitFormScript(context, formName, formParams, false)+";";         
    }
    return script;
  }
  
  /**
  Returns the javascript to execute when an item in a level is changed (in SELECT mode only).
  
  @param context the request rendering context.
  @param listModel The ListModel to retrieve the javascript for.
  @param formName The name of the HTML form.
  @return the javascript to execute.
  @see #getLevelListModel   
  */
  public String getLevelOnChangeJavaScript(RenderingContext context, LevelListModel listModel, String formName)
  {
    String levelIndex = String.valueOf(listModel.getLevelIndex());
    String event = "bi_upDim";
    // The last level has no level below to update, so a change there applies the selection
    // directly.
    if(listModel.isLastLevel())
      event = "bi_dimM";
                             
    String[][] formParams = 
    {
      {"source",getThinBeanName()},
      {"event", event},
      {"bi_dimLe", levelIndex},
      {UPDATE_TYPE, TYPE_UNKNOW}
    };
    
    for(int i = 0; i < formParams.length; i++)
    {if(formParams[i][1] != null)
       formParams[i][1] = CaboUtils.createStringLiteral(formParams[i][1]);
    }

    String script=null;
      
    boolean bPartial = CaboUtils.supportsPartialPage(context);
      
    if(isPartialRenderEnabled() && bPartial)
    {
      String[] targetList = getUpdatePartialTargets(listModel.getLevelIndex());
      // An apply at the last level refreshes the submit targets rather than the lower-level lists.
      if(listModel.isLastLevel())
        targetList = getSubmitPartialTargets();
      final boolean bSupportsInlineScripting = false;
      final boolean bPartialPage = true;
      final boolean bCaboCustomAction = false;
      final String actionURI = null;
      final String[][] linkHeaderParams = null;
      script = CaboUtils.getBaseSubmitFormScript(context, 
      bCaboCustomAction, bPartialPage, bSupportsInlineScripting, formName, 
      actionURI, null, formParams, linkHeaderParams,true,targetList);
    }
    else
    { for (int i = 0; i< formParams.length; i++)
      {if(formParams[i][1] != null)
         formParams[i][1] = "'" + formParams[i][1] + "'";
      }
      script = CaboUtils.createSubmitFormScript(context, formName, formParams, false)+";";         
    }
    return script;
  }
  
  /**
  Returns the javascript to execute when the CS button is clicked.
  
  @param context the request rendering context.
  @param formName The name of the HTML form.
  @param listAction The list action or apply type.
  @return the javascript to execute.
  @see #getLevelListModel   
  */
  public String getSubmitCSListJavaScript(RenderingContext context, String formName, String listAction) 
  {
    String[][] formParams = 
    {
      {"source",getThinBeanName()},
      {"event", "bi_dimM"},
      {"listAc", listAction}
    };
    
    for(int i = 0; i < formParams.length; i++)
    {if(formParams[i][1] != null)
       formParams[i][1] = CaboUtils.createStringLiteral(formParams[i][1]);
    }

    String script=null;
      
    boolean bPartial = CaboUtils.supportsPartialPage(context);
      
    if(isPartialRenderEnabled() && bPartial)
    {
      String[] targetList = getSubmitPartialTargets();
      script = CaboUtils.getPartialPageOnClickSubmitFormScript(context, formName, null, null, formParams, targetList);
    }
    else
    { for (int i = 0; i< formParams.length; i++)
      {if(formParams[i][1] != null)
         formParams[i][1] = "'" + formParams[i][1] + "'";
      }
      script = CaboUtils.createSubmitFormScript(context, formName, formParams, false)+";";         
    }
    return script;
  }
  
  /**
  Returns the javascript to execute in order to apply the selected item(s) of the last level. 
  When the item is selected, automatically apply operation is performed.
  
  @param context the request rendering context.
  @param formName The name of the HTML form.
  @param rowNum The zero based row number of the clicked item.
  @return the javascript to execute.
  @see #getLevelListModel   
  */  
  public String getLastLevelSubmitJavaScript(RenderingContext context, String formName, int rowNum)
  {
    // One-based, because handleApplyEvent subtracts 1 from "value" when IS_LAST_LEVEL_UPDATE is
    // present.
    String rowVal = Integer.toString(rowNum+1);
    String[][] formParams = 
    { 
      {"source", getThinBeanName()},
      {"event", "bi_dimM"},
      {"listAc", "applyReplace"},
      {"value", rowVal},
      {IS_LAST_LEVEL_UPDATE, "true"}
    };
   
    for(int i = 0; i < formParams.length; i++)
    {if(formParams[i][1] != null)
       formParams[i][1] = CaboUtils.createStringLiteral(formParams[i][1]);
    }

    String script=null;
      
    boolean bPartial = CaboUtils.supportsPartialPage(context);
      
    if(isPartialRenderEnabled() && bPartial)
    {
      String[] targetList = getSubmitPartialTargets();
      script = CaboUtils.getPartialPageOnClickSubmitFormScript(context, formName, null, null, formParams, targetList);
    }
    else
    {
      for (int i = 0; i< formParams.length; i++)
      {if(formParams[i][1] != null)
         formParams[i][1] = "'" + formParams[i][1] + "'";
      }
      script = CaboUtils.createSubmitFormScript(context, formName, formParams, false)+";";         
    }
    return script;
  }
 
  // =====================================
  // Data Members for CascadingList
  // =====================================
  protected Vector  _mdLevels = new Vector();
  protected DataAccess[] m_levelMembers=null; // Array of Data for each Level
  private boolean _containsTopLevel = false;
  private int     _levelCount;
  private Vector  _levelListModel=null;
  private Vector _multiSelectLevels = new Vector();
  private Vector _applyLevels = new Vector();
  private QueryAccess _queryAccess = null;
  private MDObjectTokenSubstitution _levelTokenSubstitution=new MDObjectTokenSubstitution(BaseTokenSubstitution.LONG_LABEL_KEY);
  
  static private final String IS_LAST_LEVEL_UPDATE = "billu"; 
  public static final String UPDATE_TYPE = "biutyp";
  public static final String TYPE_INDEX  = "index";
  public static final String TYPE_UNKNOW  = "biukn";
  public static final AttributeKey CASCADING_DIMENSION_LIST_ATTR = AttributeKey.getAttributeKey("biCascadingDimensionList");
}
