package oracle.dss.thin.beans.list;

/**
 * The constants definition for the thin list and related UI items
 * accross the JSP page
 */
public interface ListConstants {
    /**The action to change current index to the first item*/
    public static final String ACTION_GOTO_FIRST = "gotoFirst";
    /**The action to change current index to the last item*/
    public static final String ACTION_GOTO_LAST = "gotoLast";
    /**The action to change current index to the next item*/
    public static final String ACTION_GOTO_NEXT = "gotoNext";
    /**The action to change current index to the previous item*/
    public static final String ACTION_GOTO_PREVIOUS = "gotoPrevious";

    /**The constant key for action refresh*/
    public static final String ACTION_REFRESH = "refresh";

    /**The constants key for the actions to apply list*/
    public static final String ACTION_APPLY_ADD = "applyAdd";
    /**
     * The ACTION_APPLY_ values name apply actions. The APPLY_MODE_ values further below are a
     * separate set of strings stored under the APPLY_MODE key.
     */
    public static final String ACTION_APPLY_REMOVE = "applyRemove";
    public static final String ACTION_APPLY_REPLACE = "applyReplace";
    public static final String ACTION_APPLY_KEEP = "applyKeep";
    /**
     * There is no APPLY_MODE_ value matching applyOnChange.
     */
    public static final String ACTION_APPLY_ON_CHANGE = "applyOnChange";
    
    /**The constants key for the iterating items in a thinlist*/
    public static final String ITERATE_LIST = "list";
    /**
     * Paired with ITERATE_LIST: the first names the items being iterated and this one names how
     * many there are.
     */
    public static final String ITERATE_COUNT = "count";

    /**The constants key for the selected element of the current item*/
    public static final String SELECT_SELECTED = "selected";
    /**
     * Selection keys for the current item: the selected element, the selection count and the
     * selected index.
     */
    public static final String SELECT_COUNT = "selectedCount";
    public static final String SELECT_INDEX = "selectedIndex";
    
    /**The constant expression key for initial selected index*/
    public static final String INITIAL_SELECTED_INDEX = "initialSelectedIndex";
    
    /**The constant expression key for the selectedlist*/
    public static final String SELECTED_LIST = "selectedList";
    
    /**The constant expression key for the list name*/
    public static final String LIST_NAME = "listName";
    
    /**The constant expression key for the list label*/
    public static final String LIST_LABEL = "listLabel";
    
    /**The constant expression key for the list bean*/
    public static final String LIST_THIN_BEAN = "listThinBean";
    
    /**The constant expression key for the list none item text*/
    public static final String LIST_NONE_ITEM_TEXT = "noneItemText";
    
    /**The constant expression key for the list ID*/
    public static final String RENDER_LIST_ID = "renderListId";
    
    /**The constant expression key for the item id*/
    public static final String ID = "id";

    /**The constant expression key for the item label*/
    public static final String LABEL = "label";

    /**The constant expression key for the item index*/
    public static final String INDEX = "index";
    
    /**The constant expression key for the item's corresponding element id in current request JHTML*/
    public static final String HTML_ID = "htmlId";
    
    /**The constant expression key for the item onclick's goto action*/
    public static final String ITEM_ON_CLICK_ACTION = "goto";
    /**
     * This value differs from ITEM_ON_CLICK_ACTION, so a direct item goto can be told apart from
     * the plain goto action.
     */
    public static final String ITEM_ON_CLICK_ACTION_ITEM_DIRECT = "goto_direct";
    
    /**The constant expression key for the item if being selected*/
    public static final String IS_SELECTED = "isSelected";
    
    /**The constant expression key for the indentation level*/
    public static final String INDENT_LEVEL = "indentLevel";
    
    /**The indentation string presentation .*/
    public static final String INDENT_STRING = "indentString";
    
    /**The constants for list apply action mode*/
    public static final String APPLY_MODE = "listAc";
    /**
     * These are the values stored under APPLY_MODE ("listAc"); only these five are defined.
     */
    public static final String APPLY_MODE_DEFAULT = "defaultAction";
    public static final String APPLY_MODE_ADD = "addAction";
    public static final String APPLY_MODE_REMOVE = "removeAction";
    public static final String APPLY_MODE_REPLACE = "replaceAction";
    public static final String APPLY_MODE_KEEP = "keepAction";
    
    /**
     * Fixed id for the entry whose text comes from getNoneItemText.
     */
    public static final String NONE_ITEM_ID = "_bi_none_id_";
    

}
