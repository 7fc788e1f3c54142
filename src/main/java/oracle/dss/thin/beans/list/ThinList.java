/*
 * Abstract thin list bean: it builds its items from the subclass's createObjectList, tracks a
 * single or multiple selection, answers the keys list renderers ask for, turns request events into
 * selection changes, and builds the client JavaScript that submits those events. Items are read
 * through getArrayList, which caches them in m_list until updateList or a refresh event drops the
 * cache. The generated scripts post source, event and value parameters; handleComponentEvent
 * routes them to a handler, which updates m_value (single-select index) or _selectedItems
 * (multi-select ids), fires a ListSelectionChangedEvent to listeners and then calls
 * applyCurrentSelections. getStateComponents and setStateComponents save and restore those two
 * selection fields.
 */
package oracle.dss.thin.beans.list;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.PartialPageSupport;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.servlet.ServletQueryParameterProvider;

/**
 * Subclasses supply the items, the list label, the none-item text and what to do with a new
 * selection.
 */
public abstract class ThinList extends BaseThinBeanUI implements ListModel, ListConstants, PartialPageSupport, DataObject
{

  /**
   * Answers the list renderers: the list's keys from ListConstants, and per item its own entries
   * and the item keys (id, label, htmlId, isSelected, goto, goto_direct, listName).
   */
  public Object selectValue(RenderingContext rc, Object key)
  {
    try
    {
      // The parent form name is looked up once here and used by both goto scripts below.
      String form = CaboUtils.getParentFormName(rc);
      if (ITERATE_LIST.equals(key))
      {
        // One lazy data object per item; each captures its index, so item keys are resolved by
        // selectItemValue only at render time. getLength goes through getArrayList, so this loads
        // the items if they are not cached yet.
        ListDataObjectList items = new ListDataObjectList();
        for (int i = 0; i < getLength(); i++)
        {
          // Copied into an effectively final local so the lambda captures this iteration's index.
          final int index = i;
          items.addItem((itemRc, itemKey) -> selectItemValue(itemRc, index, itemKey));
        }
        return items;
      }
      if (ITERATE_COUNT.equals(key))
        return Integer.valueOf(getLength());
      if (LIST_NAME.equals(key))
        return getThinBeanName();
      if (LIST_LABEL.equals(key))
        return getListLabel();
      if (LIST_THIN_BEAN.equals(key))
        return this;
      if (LIST_NONE_ITEM_TEXT.equals(key))
        return getNoneItemText();
      if (RENDER_LIST_ID.equals(key))
        return Boolean.TRUE;
      if (INITIAL_SELECTED_INDEX.equals(key))
        return Integer.valueOf(getInitialSelectedIndex());
      if (ACTION_APPLY_ON_CHANGE.equals(key))
        return getOnChangeJavaScript(rc, this);
      // Scripts carry one-based positions, which handleItemSelectedEvent turns back into an index
      // by subtracting 1; with 5 items, the last-item script posts value "5", which becomes index
      // 4.
      if (ACTION_GOTO_FIRST.equals(key))
        return getListItemJavaScript(rc, this, form, 1, false);
      if (ACTION_GOTO_LAST.equals(key))
        return getListItemJavaScript(rc, this, form, getLength(), false);
    }
    catch (Exception e)
    {
      // Failures are reported to the error handler and the method falls through to null, which is
      // also the answer for any unrecognised key.
      getErrorHandler().error(e, getClass().getName(), "selectValue()");
    }
    return null;
  }

  private Object selectItemValue(RenderingContext rc, int index, Object key)
  {
    try
    {
      // The item is fetched before the key is tested, so an out-of-range index fails here for
      // every key and is reported instead of thrown.
      ThinListInfo info = getListItem(index);
      if (ID.equals(key))
        return info.getId();
      if (LABEL.equals(key))
        return info.getLabel();
      // For bean "lst" and item id "A1" this gives "lst_A1".
      if (HTML_ID.equals(key))
        return getHTML_ID(info.getId());
      if (IS_SELECTED.equals(key))
        return Boolean.valueOf(isItemSelected(index));
      // Both click keys get the same script; index + 1 makes the posted value one-based.
      if (ITEM_ON_CLICK_ACTION.equals(key) || ITEM_ON_CLICK_ACTION_ITEM_DIRECT.equals(key))
        return getListItemJavaScript(rc, this, CaboUtils.getParentFormName(rc), index + 1, false);
      if (LIST_NAME.equals(key))
        return getThinBeanName();
      // Any other key is looked up in the item's own hashtable entries, null if absent.
      return info.get(key);
    }
    catch (Exception e)
    {
      getErrorHandler().error(e, getClass().getName(), "selectValue()");
    }
    return null;
  }

  public boolean isStaticList()
  {
    return _bIsStaticList;
  }

  protected void setStaticList(boolean isStatic)
  {
    _bIsStaticList = isStatic;
  }

  public void setMaxCount(int iMaxCount)
  {
    _maxCount = iMaxCount;
  }

  public int getMaxCount()
  {
    return _maxCount;
  }

  public void setInitialSelectedIndex(int index) {
    _initialSelectedIndex = index;
  }
  
  public int getInitialSelectedIndex() {
    return _initialSelectedIndex;
  }
  
  public void setPartialRenderEnabled(boolean bPartialRendered)
  {
    _bPartialRenderEnabled = bPartialRendered;
  }

  public boolean isPartialRenderEnabled()
  {
    return _bPartialRenderEnabled;
  }

  /**
   * Determines whether the item at the given index is selected.
   *
   * @param iIndex index of the item to be checked
   * @return a boolean value true/false
   */
  public boolean isItemSelected(int iIndex)
  {
    // Single-select compares against getCurrentIndex, which is m_value; multi-select compares the
    // item's id with the stored ids.
    boolean bSelected = false;
    if (!isMultiSelected())
    {
      bSelected = (getCurrentIndex() == iIndex);
    }
    else
    {
      // Reads m_list directly rather than through getArrayList, so in multi-select mode the items
      // must already have been built.
      String strID = ((ThinListInfo) m_list.get(iIndex)).getId();
      int iSize = _selectedItems.size();
      //here we assume the id is unique
      for (int i = 0; i < iSize; ++i)
      {
        // Exact, case-sensitive comparison of ids.
        if (strID.equals(_selectedItems.get(i)))
        {
          bSelected = true;
          break;
        }
      }
    }
    return bSelected;
  }

  /**
   * Returns the position of the first item whose id matches ignoring case, or -1; a null value
   * matches nothing and also gives -1.
   */
  public int getItemIndex(String strValue) throws Exception
  {
    ArrayList list = getArrayList();
    for (int i = 0; i < list.size(); i++)
    {
      ThinListInfo info = (ThinListInfo) list.get(i);
      if (info.getId().equalsIgnoreCase(strValue))
        return i;
    }
    return -1;
  }

  public String getItemId(int iIndex) throws Exception
  {
    ArrayList list = getArrayList();
    ThinListInfo info = (ThinListInfo) list.get(iIndex);
    return info.getId();
  }

  public int getLength() throws Exception
  {
    ArrayList list = getArrayList();
    return list.size();
  }

  public String getItemLabel(int iIndex) throws Exception
  {
    ArrayList list = getArrayList();
    return ((ThinListInfo) list.get(iIndex)).getLabel();
  }

  public String getHTML_ID(String strValue)
  {
    return getThinBeanName() + "_" + strValue;
  }

  /**
   * Reverses getHTML_ID: "lst_A1" gives "A1" for bean "lst", while a string without the prefix is
   * returned unchanged.
   */
  public String getItemId(String strThinHTML_ID)
  {
    String strItemId = strThinHTML_ID;

    if (strThinHTML_ID.startsWith(getThinBeanName() + "_"))
    {
      int iBegin = getThinBeanName().length() + 1;
      strItemId = strThinHTML_ID.substring(iBegin);
    }

    return strItemId;
  }

  /**
   * To register a ThinListListener for all event types (i.e. any and all ThinListEvent's) and for this List
   *
   * @param listener The ThinListListener to register
   */
  public void addListListener(ThinListListener listener) {
    // The Vector is created on first registration; registering the same listener twice keeps a
    // single entry.
    if (m_listListeners == null)
      m_listListeners = new Vector();
    if (!m_listListeners.contains(listener))
      m_listListeners.add(listener);
  }

  /**
   * To remove a ThinListListener from the list of  listeners on this List
   *
   * @param listener The ThinListListener to remove
   */
  public void removeListListener(ThinListListener listener) {
    if (m_listListeners != null)
      m_listListeners.remove(listener);
  }

  /**
   * To fire an event to the registered listeners.
   * Usually, this will be done by the base/derived Bean itself.
   */
  protected void fireListEvent(ThinListEvent event) {
    // Listeners are called synchronously in registration order; with none registered nothing
    // happens.
    if (m_listListeners != null) {
      for (int i = 0; i < m_listListeners.size(); i++) {
        ThinListListener l = (ThinListListener) m_listListeners.get(i);
        l.handleThinListEvent(event);
      }
    }
  }
  
  @Override
  public boolean isMultiSelected() 
  {
    return _isMultiSelect;
  }
  
  public void setMultiSelected(boolean isMulti) 
  {
    _isMultiSelect = isMulti; 
  }
  
  @Override
  public int getSelectCount()
  {
    // Counts only the ids in _selectedItems; a single-select choice recorded only through
    // setCurrentIndex is not counted.
    return _selectedItems.size(); 
  }
  
  /**
   * Returns a List<ThinListInfo> representing the current selected items in the list
   */
  @Override
  public List getSelectedItems() throws Exception
  {
    ArrayList selected = new ArrayList();
    for(int i=0; i<_selectedItems.size(); i++)
    {
      // An id that no longer matches any item adds a null entry.
      selected.add(getListItem((String)_selectedItems.get(i)));
    }
    return selected;
  }
  
  /**
   * Sets the selected items. 
   * For multiple selection lists, The item list (selectedItems) is a Vector<String> utilizing the Thinlist item's ID 
   * For single selection lists supply the single String thinlist item's id in a Vector.
   */
  public void setSelectedItems(Vector selectedItems) throws Exception {
    // Single-select keeps only the first id and sets m_value to its position, -1 if unknown; a
    // null or empty vector clears the ids and, for single-select, sets m_value to -1. Multi-select
    // leaves m_value untouched.
    _selectedItems.clear();
    if ((selectedItems != null) && (selectedItems.size() != 0)) {
      if (! isMultiSelected())
      {
        _selectedItems.add(selectedItems.get(0)); 
        m_value = (getItemIndex((String)selectedItems.get(0)));
      }
      else
        _selectedItems.addAll(selectedItems);
    } else if (! isMultiSelected()) {
      m_value = -1;
    }
  }

  protected void setCurrentIndex(int iIndex)
  {
    m_value = iIndex;
  }

  public boolean hasSelectedItems() 
  {
    boolean hasSelected = false;
    
    // Single-select only tests m_value; multi-select scans every item with isItemSelected.
    if(!isMultiSelected())
    {
      hasSelected = (m_value != -1);
    }
    else
    {
      ArrayList al = null;
      try
      {
        // A failure while loading the items is ignored and treated as an empty list, giving false.
        al = getArrayList();
      } catch (Exception e){}

      int ntot = al == null ? 0 : al.size();
      for (int i = 0; i < ntot; i++)
      {
        if(this.isItemSelected(i))
        {
          hasSelected = true;
          break;
        }
      }
    }
    return hasSelected;
  }
  
  @Override
  public int getCurrentIndex() 
  {
    
    // In multi-select mode the current index is the position of the first stored id, or -1 when no
    // ids are stored or that id is not in the list.
    if(!isMultiSelected())
    {
      return m_value;
    }
    else
    {
      if(_selectedItems == null || _selectedItems.size() == 0)
      {
        return -1;
      }
      else
      {
        String id = (String)_selectedItems.get(0); // Take the first
        int    indx = -1;
        try
        {
          indx = this.getItemIndex(id);
        } catch(Exception ex)
        {
          this.getErrorHandler().error(ex, this.getClass().getName(), "getCurrentIndex()");                 
        }
        return indx;
      }
    }
  }

  public void setPartialTargets(String[] strTargets)
  {
    m_targets = strTargets;
  }

  public String[] getPartialTargets()
  {
    return m_targets;
  }

  /**
   * Flush List cache and reset selection to zero
   *
   */
  public void updateList(boolean resetFolder) 
  {
    // The cache is dropped and the single-select position goes back to 0, the first item;
    // _selectedItems is left as it is.
    m_list = null;
    m_value = 0;
    
    boolean isFolderList = this instanceof SupportChangeFolder;

    // On an explicit reset, a folder list's pending root folder is cleared before the reload.
    if(resetFolder && isFolderList)
    {
      ((SupportChangeFolder)this).setNewRootFolder(null);
    }
    
    try 
    {
      // Items load only on an explicit reset or when a folder list's new root folder is pending.
      // Otherwise a folder list's m_list stays an empty non-null list, which getArrayList will not
      // refill; any other list's stays null, so getArrayList rebuilds it when next read.
      if(resetFolder || (isFolderList && ((SupportChangeFolder)this).getNewRootFolder() != null))
      {
        getArrayList(); // since m_list now is null, re-populate will happen in this call.
      }
      else if(isFolderList)
      {    
        m_list = new ArrayList();
      }
      // The content-changed event is fired whichever branch ran above.
      if(isFolderList)
        ((SupportChangeFolder)this).applyAfterFolderChange();      
      fireListEvent(new ListContentChangedEvent(this));
    }catch (Exception e){}
  }

  public int handleComponentEvent(QueryParameterProvider queryParameterProvider) throws ThinException
  {
    // A missing event parameter makes the comparisons below throw, which is reported and gives the
    // result 1.
    String strEvent = queryParameterProvider.getQueryParameter("event");
    try
    {
      // "goto" and "bi_lisItem" are matched ignoring case, "bi_lisItems" and "bi_refreshList" only
      // exactly. Handlers return 0; an unrecognised event returns 1.
      if (strEvent.equalsIgnoreCase("goto") || strEvent.equalsIgnoreCase("bi_lisItem"))
      {
        return handleItemSelectedEvent(queryParameterProvider);
      }
      else if (strEvent.equalsIgnoreCase("bi_lisItemt"))
      {
        return handleItemToggledEvent(queryParameterProvider);
      }      
      else if (strEvent.equals("bi_lisItems"))
      {
        return handleItemsSelectedEvent(queryParameterProvider);
      }
      else if (strEvent.equals("bi_refreshList"))
      {
        return handleRefreshListEvent(queryParameterProvider);
      }
    } catch (Exception e)
    {
      getErrorHandler().error(e, this.getClass().getName(), "handleComponentEvent()");
      // Only a ThinException is rethrown after being reported; every other failure ends with 1.
      if(e instanceof ThinException)
        throw (ThinException) e;
    }
    return 1;
  }
  
  private String getListAction(QueryParameterProvider queryParameterProvider)
  {
    // The list action comes from "listAc"; a missing or blank value becomes "defaultAction".
    String lAction = queryParameterProvider.getQueryParameter("listAc");
    if( lAction == null || lAction.trim().length() == 0)
      lAction = "defaultAction";      
    return lAction;
  }

  public int handleItemSelectedEvent(QueryParameterProvider queryParameterProvider) throws Exception
  {
    int iIndex = 0;
    // A choice renderer posts the chosen item's id under the bean name; other renderers post a
    // one-based "value", so "3" becomes index 2.
    String strListRendererType = queryParameterProvider.getQueryParameter(LIST_RENDERER_TYPE);
    String lAction = getListAction(queryParameterProvider);
    if(strListRendererType != null && strListRendererType.equalsIgnoreCase(LIST_RENDERER_CHOICE))
    {
      iIndex = getItemIndex(queryParameterProvider.getQueryParameter(getThinBeanName()));//value 
    }
    else
    {
      iIndex = Integer.parseInt(queryParameterProvider.getQueryParameter("value")) - 1;
    }
    
    setCurrentIndex(iIndex);
    // If the items were never loaded, only the index is recorded: no event is fired and
    // applyCurrentSelections is not called.
    if (m_list != null)
    {
      Object[] items = null;
      // -1, from an id not found in the list, yields an empty selection; any other out-of-range
      // index makes get throw, which handleComponentEvent reports.
      if(iIndex != -1)
      {
        Object o = m_list.get(iIndex);
        items = new Object[]{o};
      }
      else
        items = new Object[]{};
      
      ListSelectionChangedEvent e = new ListSelectionChangedEvent(this, items);
      e.setQueryParameterProvider(queryParameterProvider);
      fireListEvent(e);
      this.applyCurrentSelections(items, lAction);
    }
    return 0;
  }
  
  /**
   * Selected ids come from parameters named with the bean-name prefix, one per selected item; when
   * there are none, the values of the parameter named after the bean are used instead.
   */
  public int handleItemsSelectedEvent(QueryParameterProvider queryParameterProvider) throws Exception
  {
    Vector selectedItems = null;
    String lAction = getListAction(queryParameterProvider);
    
    ((ServletQueryParameterProvider)queryParameterProvider).getHttpServletRequest().getParameterMap();
    String prefix = getThinBeanName()+"_"; 
    // Parameters "lst_A1" and "lst_B2" for bean "lst" give the ids "A1" and "B2".
    selectedItems = getPrefixedQueryParameterNames(queryParameterProvider, prefix);
    
    String[] paramValues = null;
    if(selectedItems.size() > 0)
    {
      
      paramValues = new String[selectedItems.size()];
      for(int i=0; i<selectedItems.size(); i++)
      {
        paramValues[i] = (String)selectedItems.get(i);
      }
    }
    else
    {
      paramValues = queryParameterProvider.getApplicationQueryParameterValues(getThinBeanName());
    }
    // Cleared before the checks below, so a rejected request leaves nothing selected.
    _selectedItems.clear(); // wipe clean;
    // When no ids were posted, the selection stays empty and no event is fired.
    if (paramValues != null && paramValues.length > 0)
    {
      
      Object[] items = new Object[paramValues.length];
      int cnt = paramValues.length;
      // A single-select list given more than one id fails with a ThinException, which
      // handleComponentEvent reports and rethrows.
      if(!this.isMultiSelected() && cnt > 1)
      {
        throw new ThinException(getResourceString("19583"), null);
      }
      
      for(int i=0; i<cnt; i++)
      {
        String id = paramValues[i];
        // Searches m_list directly; ids match ignoring case, the item's own id is stored, and an
        // id with no match leaves a null slot in items.
        for(int x=0; x<m_list.size(); x++)
        {
          ThinListInfo cur = (ThinListInfo)m_list.get(x);
          if(id.equalsIgnoreCase(cur.getId()))
          {
            items[i] = cur;                      
            _selectedItems.add(cur.getId());
            break;
          }
        }
      }
      
      if(!this.isMultiSelected())
        setCurrentIndex(getItemIndex(paramValues[0]));
      
      // If no posted id matched, listeners receive an empty array rather than null slots.
      if(_selectedItems.size() == 0)
        items = new Object[0];
      
      ListSelectionChangedEvent e = new ListSelectionChangedEvent(this, items);
      e.setQueryParameterProvider(queryParameterProvider);
      fireListEvent(e);
      this.applyCurrentSelections(items, lAction);
    }
    return 0;

  }
  
  /**
   * Casts to ServletQueryParameterProvider, so only a servlet-backed provider works here. Names
   * are collected in the parameter map's key order; a name equal to the prefix alone is skipped.
   */
  protected Vector getPrefixedQueryParameterNames(QueryParameterProvider queryParameterProvider, String prefix)
  {
    Vector     selectedItems = new Vector();
    Map params = ((ServletQueryParameterProvider)queryParameterProvider).getHttpServletRequest().getParameterMap();
    for(String param : (Set<String>)params.keySet())
    {
      if(param.startsWith(prefix))
      {
        String id = param.substring(prefix.length());
        if(id != null && id.length() > 0)
          selectedItems.add(id);
      }
    }
    return selectedItems;
  }

  public int handleItemToggledEvent(QueryParameterProvider queryParameterProvider) throws Exception
  {
    // Toggles one item: it is added with "addAction" unless already selected, in which case it is
    // removed with "removeAction".
    String lAction = "addAction"; // default
    int    itemIndex = 0;
    String listRendererType = queryParameterProvider.getQueryParameter(LIST_RENDERER_TYPE);
    
    // Same position decoding as handleItemSelectedEvent: the item id for a choice renderer,
    // otherwise a one-based "value".
    if(listRendererType != null && listRendererType.equalsIgnoreCase(LIST_RENDERER_CHOICE))
    {
      itemIndex = getItemIndex(queryParameterProvider.getQueryParameter(getThinBeanName()));//value 
    }
    else
    {
      itemIndex = Integer.parseInt(queryParameterProvider.getQueryParameter("value")) - 1;
    }
    
    // Unlike the other handlers, this one goes through getArrayList, so the items are loaded if
    // needed; an out-of-range index throws here.
    ArrayList         items =  getArrayList();
    ThinListInfo info  = (ThinListInfo)items.get(itemIndex);    
    String            id = info.getId();
    
    boolean contains = false;
    for(int i=0; i<_selectedItems.size(); i++)
    {
      // Ids are compared ignoring case, and only the first matching id is removed.
      if(id.equalsIgnoreCase((String)_selectedItems.get(i)))
      {
        contains = true;
        _selectedItems.remove(i);
        lAction = "removeAction";
        break;
      }
    }
    
    if(!contains)
    {
      info = (ThinListInfo)items.get(itemIndex);    
      if(info != null)
        _selectedItems.add(info.getId());
    }
    
    // Listeners and applyCurrentSelections receive the toggled item in both the add and the remove
    // case.
    Object[] toggledItems = {info};
    ListSelectionChangedEvent e = new ListSelectionChangedEvent(this, toggledItems);
    e.setQueryParameterProvider(queryParameterProvider);
    fireListEvent(e);
    applyCurrentSelections(toggledItems, lAction);        
    
    return 0;
  }

  public int handleRefreshListEvent(QueryParameterProvider queryParameterProvider) throws Exception
  {
    // A refresh reloads the items with a folder reset; see updateList.
    updateList(true);

    return 0;
  }

  public ArrayList getArrayList() throws Exception
  {
    // Built once from createObjectList and cached until updateList clears m_list. A null array
    // gives an empty list, and null entries are skipped, so [a, null, b] becomes [a, b]; every
    // index in this class is a position in that filtered list.
    if (m_list == null)
    {
      ThinListInfo[] tlis = createObjectList();
      m_list = new ArrayList();
      int iLen = tlis == null ? 0 : tlis.length;
      for (int i = 0; i < iLen; ++i)
        if (tlis[i] != null)
          m_list.add(tlis[i]);
    }
    return m_list;
  }

  public ThinListInfo getListItem(int iIndex) throws Exception
  {
    return (ThinListInfo) getArrayList().get(iIndex);
  }
  
  public ThinListInfo getListItem(String id) throws Exception
  {
    ArrayList list = getArrayList();
    for(int i=0; i<list.size(); i++)
    {
      ThinListInfo li = (ThinListInfo)list.get(i);
      // Returns the first item whose id matches ignoring case, or null.
      if(li.getId().equalsIgnoreCase(id))
        return li;
    }
    return null;
  }

  public abstract ThinListInfo[] createObjectList() throws Exception;

  public abstract String getListLabel();

  public abstract String getNoneItemText();

  /**
   * Receives the changed items and an action name: the posted "listAc" or "defaultAction", or
   * "addAction" or "removeAction" from a toggle.
   */
  public abstract void applyCurrentSelections(Object[] selected, String listAction);

  public static String getSubmitListJavaScript(RenderingContext rct, ListModel model, String strForm, String listAction)
  {

    // Submits the "bi_lisItems" event, whose handler reads the selected ids from the form fields.
    String[][] parameters = {    { "source", model.getThinBeanName()},
                            { "event", "bi_lisItems"},
                            { "listAc", listAction},
    };
    
    // Values become string literals first; the partial-page path passes them on as they are, while
    // the full-submit path also wraps each one in single quotes.
    for (int i = 0; i < parameters.length; i++)
    {
      if (parameters[i][1] != null)
        parameters[i][1] = CaboUtils.createStringLiteral(parameters[i][1]);
    }
    
    boolean supportsPartialPage = CaboUtils.supportsPartialPage(rct);
    String strScript = "";
    // Partial-page submission is used only when the bean enables it and the rendering context
    // supports it; otherwise the whole form is submitted.
    if(model.isPartialRenderEnabled() && supportsPartialPage)
    {
      strScript = CaboUtils.getPartialPageOnClickSubmitFormScript(rct, strForm, null, null, parameters,
                                                                  getFullPartialTargets(model,false));
    }
    else
    {
      for (int i = 0; i < parameters.length; i++)
      {
        if (parameters[i][1] != null)
          parameters[i][1] = '\'' + parameters[i][1] + '\'';
      }
      strScript = CaboUtils.createSubmitFormScript(rct, strForm, parameters, false) + ";";
    }
    return strScript;
  }

  /**
   * Multi-select lists post "bi_lisItemt", which toggles the item; single-select lists post
   * "bi_lisItem". The value is the item's one-based position.
   */
  public static String getListItemJavaScript(RenderingContext rct, ListModel model, String strForm, int iIndex, boolean bIsNoneItem)
  {
    String strValue = String.valueOf(iIndex);
    String event = "bi_lisItem";
    if(model.isMultiSelected())
      event = "bi_lisItemt";
    String[][] parameters = { { "source", model.getThinBeanName() },
        { "event", event },
        { "value", strValue } };

    for (int i = 0; i < parameters.length; i++)
    {
      if (parameters[i][1] != null)
        parameters[i][1] = CaboUtils.createStringLiteral(parameters[i][1]);
    }
    
    boolean supportsPartialPage = CaboUtils.supportsPartialPage(rct);
    String strScript = "";
    
    // For the none item the partial targets also include every item's id, as built by
    // getFullPartialTargets.
    if(model.isPartialRenderEnabled() && supportsPartialPage)
    {
      strScript = CaboUtils.getPartialPageOnClickSubmitFormScript(rct, strForm, null, null, parameters,
                                                                  getFullPartialTargets(model,bIsNoneItem));
    }
    else
    {
      for (int i = 0; i < parameters.length; i++)
      {
        if (parameters[i][1] != null)
          parameters[i][1] = '\'' + parameters[i][1] + '\'';
      }
      strScript = CaboUtils.createSubmitFormScript(rct, strForm, parameters, false) + ";";
    }
    return strScript;
  }

  /**
   * Posts no value; the choice renderer type makes the handler read the chosen id from the field
   * named after the bean.
   */
  public static String getOnChangeJavaScript(RenderingContext rct, ListModel model)
  {
    String strForm = CaboUtils.getParentFormName(rct);
    String event = "bi_lisItem";
    if(model.isMultiSelected())
      event = "bi_lisItemt";
    String[][] parameters = { { "source", model.getThinBeanName() },
                            { "event", event },
                            { LIST_RENDERER_TYPE, LIST_RENDERER_CHOICE},
    };

    for (int i = 0; i < parameters.length; i++)
    {
      if (parameters[i][1] != null)
        parameters[i][1] = CaboUtils.createStringLiteral(parameters[i][1]);
    }
    
    boolean supportsPartialPage = CaboUtils.supportsPartialPage(rct);
    String strScript = "";
    if(model.isPartialRenderEnabled() && supportsPartialPage)
    {
      String[] targets = getFullPartialTargets(model,false);
      strScript = CaboUtils.getBaseSubmitFormScript(rct, false, true, false, strForm,
                                                    null, null, parameters,
                                                    (String[][])null, true,
                                                    targets);

    }
    else
    {
      for (int i = 0; i < parameters.length; i++)
      {
        if (parameters[i][1] != null)
          parameters[i][1] = '\'' + parameters[i][1] + '\'';
      }
      strScript = CaboUtils.createSubmitFormScript(rct, strForm, parameters, false) + ";";
    }
    return strScript;
  }

  /**
   * Posts "bi_refreshList", which reloads the items through updateList(true).
   */
  public static String getRefreshListJavaScript(RenderingContext rct, ListModel model, String strForm)
  {
    String[][] parameters = { { "source", model.getThinBeanName() }, { "event", "bi_refreshList" } };

    for (int i = 0; i < parameters.length; i++)
    {
      if (parameters[i][1] != null)
        parameters[i][1] = CaboUtils.createStringLiteral(parameters[i][1]);
    }
    
    boolean supportsPartialPage = CaboUtils.supportsPartialPage(rct);
    String strScript = "";
    if(model.isPartialRenderEnabled() && supportsPartialPage)
    {
      strScript = CaboUtils.getPartialPageOnClickSubmitFormScript(rct, strForm, null, null, parameters,
                                                                  getFullPartialTargets(model,false));
    }
    else
    {
      for (int i = 0; i < parameters.length; i++)
      {
        if (parameters[i][1] != null)
          parameters[i][1] = '\'' + parameters[i][1] + '\'';
      }
      strScript = CaboUtils.createSubmitFormScript(rct, strForm, parameters, false) + ";";
    }
    return strScript;
  }

  /**
   * The model's configured partial targets come first, followed by the bean name or, for a none
   * action, by every item's id.
   */
  public static String[] getFullPartialTargets(ListModel model, boolean bIsNoneAction)
  {
    String[] strMidTargets = null;
    if(!bIsNoneAction)
      strMidTargets = new String[] {model.getThinBeanName()};
    else
    {
      ArrayList al = null;
      try
      {
        al = model.getArrayList();
      } catch (Exception e)
      {
        // If the items cannot be loaded, only the configured targets are returned.
        e.printStackTrace();
      }
      if(al != null)
      {  
        strMidTargets = new String[al.size()];
        for(int i=0; i<al.size(); i++)
        {
          ThinListInfo item = (ThinListInfo)al.get(i);
          strMidTargets[i] = item.getId();
        }
      }
    }
    return combineStringArray(model.getPartialTargets(),strMidTargets);
  }

  /**
   * Description: append a string array to the end of another one.
   *
   */
  public static String[] combineStringArray(String[] strFirst, String[] strSecond)
  {

    // When either array is null the other is returned as it is, not copied, so two nulls give
    // null; ["a"] and ["b", "c"] give ["a", "b", "c"].
    if (strFirst == null)
      return strSecond;
    if (strSecond == null)
      return strFirst;
    String[] strC = new String[strFirst.length + strSecond.length];
    for (int i = 0; i < strFirst.length; ++i)
      strC[i] = strFirst[i];
    for (int i = strFirst.length; i < strFirst.length + strSecond.length; ++i)
      strC[i] = strSecond[i - strFirst.length];
    return strC;
  }

  /** The state: the current index ("cur") and the ids of the selected items ("sel"). */
  protected void getStateComponents(Map components)
  {
    // "cur" holds m_value as a decimal string and "sel" holds the selected ids joined by
    // joinStateValues.
    components.put("cur", String.valueOf(m_value));
    components.put("sel", joinStateValues(_selectedItems));
  }

  protected void setStateComponents(Map components) throws ThinException
  {
    // Each entry is restored only if present; a "cur" that is not a number throws
    // NumberFormatException, and a "sel" entry replaces the stored ids instead of adding to them.
    if (components.containsKey("cur"))
      m_value = Integer.parseInt((String)components.get("cur"));
    if (components.containsKey("sel"))
    {
      _selectedItems.clear();
      _selectedItems.addAll(splitStateValues((String)components.get("sel")));
    }
  }

  //The value store the viewing == selected item
  int m_value = -1;
  
  /**
   * -1 until set; handed to renderers under INITIAL_SELECTED_INDEX.
   */
  int _initialSelectedIndex = -1;

  ArrayList _selectedItems  = new ArrayList();  // This holds for selected items with thinlist item ID as values
  boolean   _isMultiSelect = false; // if the list is a multi select list, default is false no multi-select.
  //The array of partial page targets
  String[] m_targets = null;

  //The list items to show
  ArrayList m_list = null;

  //List Listeners' vector
  Vector m_listListeners = null;

  protected boolean _bIsStaticList = false;

  /**
   * Enabled by default; the script builders use partial-page submission only while this is true.
   */
  protected boolean _bPartialRenderEnabled = true;

  // By default, the maximum count is 1000
  public final static int DEFAULT_MAX_COUNT = 1000;
  protected int _maxCount = DEFAULT_MAX_COUNT;

  public final static String LIST_RENDERER_TYPE = "lrdTy"; // Request parameter naming the list renderer type
  public final static String LIST_RENDERER_CHOICE = "lrcho";  // indicate the renderer is of a list choice type, thus different handling of index in need.

}
