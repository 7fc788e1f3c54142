/*
 * Backs a list-of-values picker for one LOVParameter, keeping a table of rows (each a Hashtable
 * with a "value" entry and, when indexed, an "indexed" entry) plus the user's current selection as
 * ParaItem objects. Search and paging requests reach handleComponentEvent, which first reads the
 * selection posted by the page, then rebuilds the rows through createModel or rechecks them
 * through CheckForSelectedItem. Large LOVs are fetched one block of rows at a time; small ones are
 * loaded whole. Selections travel between page and server as strings prefixed "__v", "__i" or
 * "__b", which ParaItem produces and parses.
 */
package oracle.dss.thin.beans.parameter;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DataObjectList;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.util.parameters.LOVParameter;
import oracle.dss.util.parameters.Parameter;

public class ParametersLOV extends BaseThinBeanUI
{ 
  /**
   * Creates the list of values model for the given parameter.
   */
  public ParametersLOV( LOVParameter param )
  {
    // The default bean name also serves as the fallback listener ID in handleSearchEvent.
    setThinBeanName(_defaultName);
    _lovParameter = param;
  }

  public UINode getContentUINode(RenderingContext renderingcontext)
  {
    return(new ParametersLOVBean(this));
  }

  /**
   * Returns client script for the cancel and apply buttons; both do nothing while _bi_blockInput
   * is undefined or true, and end with return false so the click does not submit on its own. Other
   * events yield null; eventName must be non-null.
   */
  public String generateOnClickSubmit(String eventName)
  {
    if(eventName.equals("bi_cancel"))
      return("if((_bi_blockInput==undefined)||(_bi_blockInput==true))return false;_LovInputCBF();return false;");
    else if (eventName.equals("bi_aLOV"))
      return("if((_bi_blockInput==undefined)||(_bi_blockInput==true))return false;_bi_applyLOV();_LovInputSBF();return false;");
    return(null);
  }

  /**
   * These are the two events that generateOnClickSubmit and getEventLabel understand.
   */
  public String[] getPregeneratedEvents()
  {
    return new String[] {"bi_cancel", "bi_aLOV"};
  }

  public String getEventLabel(String eventName)
  { 
    if(eventName == null)
      return(null);
    if(eventName.equals("bi_cancel"))
      return(getResourceString("cancel"));
    else if (eventName.equals("bi_aLOV"))
      return(getResourceString("apply"));
    return(null);
  }

  protected UINode getComponentPageStatusUINode(RenderingContext cxt)
  {
   return null;
  }

  /**
   * Returns 0 after a handled search or paging event and 1 for any other event. The request must
   * carry an event parameter, since a null name fails on equals.
   */
  public int handleComponentEvent(QueryParameterProvider parameterProvider)
     throws ThinException
  {  
    String eventName = parameterProvider.getQueryParameter("event");

    if(eventName.equals("bi_search"))
      return( handleSearchEvent(parameterProvider) );
    if(eventName.equals("goto"))
      return( handleNavigateEvent(parameterProvider) );
      
    return 1;
  }

  /**
   * Check if the user has made a selection from the shuttle
   * 
   */
  protected void updateSelectedItems(QueryParameterProvider parameterProvider)
  {

    // Multi-select posts the chosen items as one string of encoded items, cut at each ";__". For
    // example "__vA;__i7" yields "__vA" and "__i7"; a trailing shuttle separator on the last item
    // is dropped. The old selection is cleared even when nothing was posted.
    if( _lovParameter.getProperty(Parameter.MULTI_SELECT) )
    {
      String trailingResult = "sht:trailing:items";
      _selectedItems.clear();
      String selectedString = parameterProvider.getQueryParameter(trailingResult);
      if (selectedString != null && selectedString.length()>0)
      {
        boolean bHasMoreItems = true;
        
        while (bHasMoreItems)
        {
          int indexOfUnderscores = selectedString.indexOf (";__");
          ParaItem item = new ParaItem();
          
          if (indexOfUnderscores > 0)
          {
            bHasMoreItems = true;
          }
          else if (selectedString.lastIndexOf (Parameters.UIX_SHUTTLE_SEPARATOR_CHAR) == selectedString.length() - 1)
          {
            indexOfUnderscores = selectedString.length()-1;
            bHasMoreItems = false;
          }
          else
          {
            indexOfUnderscores = selectedString.length();
            bHasMoreItems = false;
          }

          item.setEncodedString (selectedString.substring (0, indexOfUnderscores));
          _selectedItems.add (item);

          // Skipping one character drops the ";" so the rest starts with the next "__" prefix.
          if (bHasMoreItems)  
            selectedString = selectedString.substring (indexOfUnderscores+1);
        }
      }
    }
    else
    {
      // Single select posts the row number of the chosen radio button, and that row's encoded
      // value replaces the selection. A non-numeric value throws NumberFormatException; when
      // nothing is posted the earlier selection is kept.
      String radioNode = parameterProvider.getQueryParameter(getEventSource()+ALTERNATE_PARAMETERS_LOV_ID+":selected"); 
      if( radioNode != null && radioNode.length()>0 )
      {
        int selectedRow = Integer.parseInt(radioNode);
        _selectedItems.clear();
        
        String encodedString = (String)getTableData().getItem( selectedRow).selectValue(null, ENCODED_VALUE);
        ParaItem item = new ParaItem();
        item.setEncodedString(encodedString);
        _selectedItems.add (item);
      }
    }
  }


  /**
   * Method that handles a paging event, a jump to different rows in the table.
   *  ACTION: extract the start row - update model/ viewports
   */
  protected int handleNavigateEvent(QueryParameterProvider parameterProvider)
  {
      updateSelectedItems( parameterProvider );
      String gotoTarget = parameterProvider.getQueryParameter("value");
  
      if(gotoTarget != null) 
      {

          // The target is a one-based row number; a malformed value throws NumberFormatException.
          setStartRow( Integer.valueOf(gotoTarget));
      }
      // A large LOV must refetch the block starting at the new row; a small one already holds
      // every row, so only the selection check is redone, which needs _lovTable to exist already.
      if(_lovParameter.isLargeLOV())
      {
          createModel();
      }
      else
      {
          CheckForSelectedItem();
      }
      return(0);
  }


  /**
   * Handle a  search event
   * ACTION: extract the search string and update model
   */
  protected int handleSearchEvent(QueryParameterProvider parameterProvider)
    throws ThinException
  { 

    // Request fields are read with the listener ID appended; without bi_origin the bean's own name
    // is used.
    String listenerID = parameterProvider.getQueryParameter("bi_origin");
    if( listenerID==null || listenerID.length()==0 )
        listenerID = getThinBeanName();
    updateSelectedItems( parameterProvider );

    String searchString = parameterProvider.getQueryParameter("bi_str"+listenerID);
    String searchFilter = parameterProvider.getQueryParameter(SEARCH_FILTER+listenerID);

    String searchIn = parameterProvider.getQueryParameter(SEARCH_IN+listenerID);

    String searchCase = parameterProvider.getQueryParameter(SEARCH_CASE+listenerID);
    // Case sensitivity is on only for the value "on"; any other value, or none, turns it off.
    if("on".equalsIgnoreCase(searchCase))
      _bCaseSensitive = true;
    else
      _bCaseSensitive = false;

    // The search string is stored even when absent, so null clears a previous search, while a
    // blank filter or search-in field keeps the previous setting.
    setSearchString(searchString);
    if( searchFilter!=null && searchFilter.trim().length()>0 )setSearchFilter(searchFilter);
    if( searchIn!=null && searchIn.trim().length()>0 )setSearchIn(searchIn);
    // A new search forgets the known item count and returns to the first row before fetching.
    _itemCount = -1;
    setStartRow(1);
    createModel();
      
    return(0);
  }

  protected void createModel()
  {
    Hashtable tempLOVTable[]=null;
    if(_lovParameter == null)
      return; 
    
    // Filter codes passed to searchLargeLOV: contains 0, isExactly 1, startsWith 2, endsWith 3; an
    // unknown filter falls back to 0. _searchFilter must be non-null.
    int intSearchFilter=0;
    if(_searchFilter.equals(_CONTAINS))
      intSearchFilter = 0;
    else if(_searchFilter.equals(_STARTS_WITH))
      intSearchFilter = 2;
    else if(_searchFilter.equals(_ENDS_WITH))
      intSearchFilter = 3;
    else if(_searchFilter.equals(_IS_EXACTLY))
      intSearchFilter = 1;
    
    // Search-in "index" searches the "indexed" row key; anything else searches "value".
    String searchKey = "value"; // default
    if(_VALUE.equals(_searchIn))
    {
      searchKey = "value"; // default
    }
    else if(_INDEX.equals(_searchIn))
    {
      searchKey = "indexed";
    }

    if(! _lovParameter.isLargeLOV())
    {
      // A small LOV is read whole without a search string, and otherwise searched over rows 0 to
      // 999 in one call.
      if( _searchString==null || _searchString.length()==0 )
        _lovTable = _lovParameter.getLOV();
      else
        _lovTable =  _lovParameter.searchLargeLOV(_searchString, searchKey, intSearchFilter, _bCaseSensitive, 0, 999);
    }
    else
    {
      //the search uses zero-based indices while _startRow is one-based, that's why we subtract one.
      tempLOVTable = _lovParameter.searchLargeLOV(_searchString, searchKey, intSearchFilter, _bCaseSensitive, _startRow-1, _startRow-1+_blockSize);
      // A result one row longer than the block shows that more rows follow, so the extra row is
      // dropped and the total stays unknown. A shorter result is the last block and fixes the
      // total: block size 25, start row 51 and 12 rows give _itemCount 62.
      if(tempLOVTable.length == _blockSize+1)
      {
	_lovTable = new Hashtable[_blockSize];
        for (int i = 0; i < _blockSize; i++)
	  _lovTable[i] = tempLOVTable[i];
      }
      else
      {
        _itemCount = _startRow -1 + tempLOVTable.length ;
	_lovTable = tempLOVTable;
      }
    }
    // Runs after every rebuild so selected rows are found, and hidden for multi-select.
    CheckForSelectedItem();
  }

  /**
   * Check if any checked items been added to the page. If so, hide them in this page
   */
    
  public void CheckForSelectedItem()
  {
    // indexProp decides whether a matched item is rebuilt with both index and value or with the
    // value alone; getDisplayValueType must be non-null.
    int indexProp = 0;
    String dispType = _lovParameter.getDisplayValueType();
    if (dispType.contains ("indexed"))
      indexProp = 1;
    
    
    boolean bMultiSelect = _lovParameter.getProperty(Parameter.MULTI_SELECT);
    // Stays -1 unless a single-select match is found, including when the early return below is
    // taken.
    _selectedIndex = -1;
    
    List unselectedRows = new Vector();
    String indexedValue = null;
    // _lovTable must already exist, since it is read before the empty-selection check.
    int nRows=_lovTable.length;
    
    if(_selectedItems.size()==0)
      return;
    
    // The loop searches a snapshot while matched items are replaced in _selectedItems; each
    // replacement removes and reinserts at the same position, so foundIndex names the same item in
    // both lists.
    List selectedCopy = new Vector(_selectedItems.size());
    selectedCopy.addAll(_selectedItems);
    
    // loop through all table rows and find which is selected, if any, left
    for(int m = 0; m< nRows; m++)
    {
      int foundIndex = -1;
      ParaItem item = null;
      
      // look into _selectedItems to see if this row is there
      for(int i= 0; i<selectedCopy.size(); i++)
      {
        item = (ParaItem)selectedCopy.get(i);
        indexedValue = null;
        String itemValue = null;
        // An item with an index is matched on the row's "indexed" entry, otherwise on its "value";
        // item "__i7" matches a row whose indexed entry is "7" whatever its value.
        if (item.getIndex() != null)
        {
          //we need to check the index first.
          indexedValue = (String)_lovTable[m].get("indexed");
          itemValue = item.getIndex();
        }
        else
        {
          indexedValue = (String) _lovTable[m].get("value");
          itemValue = item.getValue();
        }
        
          
        if(indexedValue!=null && indexedValue.equals(itemValue))
        {
          foundIndex = i;
          break;
        }
      }
      // if this row is not in _selectedItems, add it to unselectedRows
      if( foundIndex == -1 )
      {
        unselectedRows.add(_lovTable[m]);
      }
      else
      {
        // The matched item is rebuilt from the row, so an item posted by index alone gains its
        // value when the display is indexed.
        _selectedItems.remove (foundIndex);
        item = new ParaItem();
        
        if (indexProp != 0)
        {
          item.setIndex((String)_lovTable[m].get("indexed"));
          item.setValue((String)_lovTable[m].get("value"));
        }
        else
          item.setValue((String)_lovTable[m].get("value"));
        
        _selectedItems.add (foundIndex, item);
        // Single select stops at its first match and records that row for getSelectedIndex.
        if (bMultiSelect == false)
        {
          _selectedIndex = m;
          break;
        }
      }
    }
    
    // if rows were found among the selected items, drop them from _lovTable
    
    if(unselectedRows.size()!=_lovTable.length && bMultiSelect)
    {
      _lovTable = (Hashtable[])unselectedRows.toArray( new Hashtable[unselectedRows.size()] );
    }
  
 }
    
  public Hashtable[] getCurrentLOVTable()
  {
    return _lovTable;
  }

  /**
   * Start rows are one-based; createModel converts them to zero-based offsets.
   */
  protected void setStartRow(int row)
  {
   _startRow = row;
  }
    
  public int getStartRow()
  {
    return _startRow;
  }
    
  public int getSelectedIndex()
  {
    return _selectedIndex;
  }
    
  /**
   * Seeds the selection from a stored parameter string. A string that cannot be de-escaped is
   * logged and treated as empty. Each piece becomes a value when search-in is "value" and an index
   * otherwise, and single select keeps only the first piece. The rows are then rebuilt so the
   * seeded items are matched against them.
   */
  public void setInitialValue(String str)
  {
    String[] strings;
    _selectedItems.clear();

    strings = null;
    
    try
    {
      strings = Parameters.deescapeStringValue(str, _lovParameter);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    int displayType = 0;
    
    if (_searchIn.equals (_VALUE))
      displayType = 1;

    int nSize = strings == null? 0 : strings.length;

    for (int i = 0; i < nSize; i++)
    {
      ParaItem item = new ParaItem();
      if (displayType != 0)
      {
        item.setValue(strings[i]);
      }
      else
        item.setIndex(strings[i]);
      
      _selectedItems.add (item);
      
      if (_lovParameter.getProperty(Parameter.MULTI_SELECT)==false)
        break;
    }
    
    createModel();
  }
    
  public void setSearchString(String searchString)
  {
    _searchString = searchString;
  }

  public String getSearchString()
  {
    return _searchString;
  }

  protected void setSearchFilter( String searchFilter)
  {
    _searchFilter = searchFilter;
  }

  public String getSearchFilter()
  {
    return _searchFilter;
  }

  public void setSearchIn( String searchIn)
  {
    _searchIn = searchIn;
  }

  public String getSearchIn()
  {
    return _searchIn;
  }

  public LOVParameter getLOVParameter()
  {
    return _lovParameter;
  }

  public int getRowBlockSize()
  {
    return _blockSize;
  }

  public void setRowBlockSize( int blockSize)
  {
    _blockSize = blockSize;
  }

  protected BaseThinBeanUI getComponentAlternateSource(String s)
  {
    if(s.equals(ParametersLOV.ALTERNATE_PARAMETERS_LOV_ID))
      return (this);
    else
      return (null);
  }

  public boolean hasDependentParameters()
  {
    return _hasDependentParameters;
  }
  
  public void setDependentParameters(boolean flag)
  {
    _hasDependentParameters = flag;
  }

  public void setCaseSensitive( boolean flag )
  {
    _bCaseSensitive = flag;
  }

  public boolean isCaseSensitive()
  {
    return _bCaseSensitive;
  }

  /**
   * Builds the rows on first use. A small LOV reports its row count, which for multi-select
   * excludes rows already chosen; a large LOV reports _itemCount, which stays -1 until the last
   * block has been fetched.
   */
  public int getMaximumRowCount()
  {
    if(_lovTable==null)
      createModel();
    
    if(!_lovParameter.isLargeLOV()) 
      return(_lovTable.length);
    else
      return(_itemCount);
  }
  
  /**
   * A new list over this bean is built on each call.
   */
  public DataObjectList getTableData()
  {
    return new ParameterLOVDataObjectList(this);   
  }

  public List getSelectedItems()
  {
      return _selectedItems;
  }
  
  /**
   * Formats an index as a label, "7" becoming "(7) ", the form the two parsing helpers below take
   * apart.
   */
  static public String getLabelForIndex (String index)
  {
    return "(" + index + ") ";
  }
    
  /**
   * Returns the text between a leading "(" and the first ")": "(7) Boston" gives "7". Input not
   * starting with "(" is returned whole.
   */
  static String getIndexFromFormattedString (String inputString)
  {
    //get index between "( )". 
    int leftBracket = inputString.indexOf("(");
    int rightBracket = inputString.indexOf (")");
    
    if (leftBracket == 0 && rightBracket > 0)
      return inputString.substring(1, rightBracket);
    else
      return inputString;  
  }
  
  /**
   * Skips the ")" and the following space: "(7) Boston" gives "Boston". When nothing follows, as
   * in "(7) ", or the input does not start with "(", the input is returned unchanged.
   */
  static String getValueFromFormattedString (String inputString)
  {
    //get string  behind right bracket.
    int leftBracket = inputString.indexOf("(");
    int rightBracket = inputString.indexOf (")");
    
    if (leftBracket == 0 && rightBracket > 0)
    {
      if (inputString.length() > rightBracket + 2)
        return inputString.substring (rightBracket + 2);
    }
    return inputString;
  }    
  
  /**
   * One selected entry holding an index, a value or both; either may be null.
   */
  public class ParaItem
  {
    public void setIndex(String index)
    {
      _index = index;
    }
    
    public String getIndex()
    {
      return _index;
    }
    
    public String getValue(){
      return _value;
    }
      
    public void setValue(String value)
    {
      _value= value;
    }
      
    /**
     * The prefix tells setEncodedString which fields are present: index 7 with value Boston gives
     * "__b(7) Boston", index only "__i7", value only "__vBoston", and an empty item null.
     */
    public String getEncodedString()
    {
      if(_index != null && _value!=null )
          return "__b"+getLabelForIndex(_index)+_value;
      else if (_index!=null && _value == null)
          return "__i"+_index;
      else if (_index==null && _value != null)
          return "__v"+_value;

      return null;
    }
      
    /**
     * Same layout as the encoded form without the prefix, so an index-only item shows as "(7) ".
     */
    public String getDisplayString()
    {
        if(_index != null && _value!=null )
            return getLabelForIndex(_index)+_value;
        else if (_index!=null && _value == null)
            return getLabelForIndex(_index);
        else if (_index==null && _value != null)
            return _value;

        return null;
    }
      
    /**
     * Reverses getEncodedString. Fields the prefix does not name keep their earlier values, a
     * string without a known prefix changes nothing, and null input throws.
     */
    public void setEncodedString(String encodedString)
    {
      if(encodedString.startsWith("__v"))
      {
        _value = encodedString.substring( 3);
      }
      else if(encodedString.startsWith("__i"))
      {
        _index = encodedString.substring( 3);
      }
      else if(encodedString.startsWith("__b"))
      {
        String subStr = encodedString.substring(3);
        _index = getIndexFromFormattedString (subStr);
        _value = getValueFromFormattedString (subStr);
      } 
    }

    private String _index = null;
    private String _value= null;
  }
  
    
  protected   boolean   _hasDependentParameters = false;
  protected boolean     _bCaseSensitive = false;
  protected String      _searchFilter = _CONTAINS; // default value
  protected String      _searchIn     = _VALUE;
  /**
   * Current selection as ParaItem objects, in the order posted or seeded.
   */
  protected Vector      _selectedItems = new Vector();
  
  /**
   * Rows currently offered: all or searched rows for a small LOV, one block for a large one.
   */
  protected Hashtable []      _lovTable = null;
  /**
   * Total row count of a large LOV, or -1 while unknown.
   */
  protected int               _itemCount = -1;
  protected String            _searchString = null;
  protected int               _startRow = 1;
  /**
   * Row of _lovTable matched by a single selection, or -1.
   */
  protected int               _selectedIndex=-1;

  protected LOVParameter   _lovParameter;
  /**
   * Rows per fetch for a large LOV.
   */
  protected int            _blockSize = 25;
  protected String         _defaultName = "plo";
  protected boolean        _useShuttle = true;

  /**
   * Part of the radio field name read in updateSelectedItems, and the ID that
   * getComponentAlternateSource resolves to this bean.
   */
  public static final String ALTERNATE_PARAMETERS_LOV_ID = "0";

  public static final String SEARCH_FILTER = "searchFilter";
  public static final String SEARCH_CASE = "searchCase";
  public static final String SEARCH_IN = "searchIn";
  public static final String SHUTTLE_NAME = "sht";
  protected boolean     _bCheckForIndex = false;


  public static String _CONTAINS = "contains";
  public static String _STARTS_WITH = "startsWith";
  public static String _ENDS_WITH = "endsWith";
  public static String _IS_EXACTLY = "isExactly";
  public static String _VALUE = "value";
  public static String _INDEX = "index";
  public static String ENCODED_VALUE = "_biEncodedValue";
}
