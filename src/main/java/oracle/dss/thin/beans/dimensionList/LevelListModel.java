/*
 * Holds one level's member list for a CascadingDimensionList. The constructor takes a DataAccess
 * whose column-edge members initialize() turns into ThinListInfo items: the id is the member
 * "value" and the label comes from MemberTokenSubstitution. The DataAccess is released once the
 * items are built. Selection is kept as a vector of id strings, separate from the built items.
 * refresh() swaps in a new DataAccess and clears items and selection, and getArrayList rebuilds
 * lazily. Error reporting and resource strings go through the parent list when one is set.
 */
package oracle.dss.thin.beans.dimensionList;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.dss.metadataManager.common.MDLevel;
import oracle.dss.thin.beans.list.ListModel;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.util.DataAccess;
import oracle.dss.util.ErrorHandler;

public class LevelListModel implements ListModel
{

    /**
     * Upper bound on the number of items built from the data access.
     */
    private int _maxCount = 1000;

    private MDLevel       _mdLevel                            = null;
    private DataAccess    _levelDataAccess                    = null;
    private boolean       _isMultiSelect                      = true;
    private boolean       _isLastLevel                        = false;
    private ArrayList     _list                               = null;
    private Vector _selectedItems = new Vector();
    private String        _thinBeanName                       = null;
    private int    _levelIndex;

     private boolean _initialized = false;

    private CascadingDimensionList _parent = null;

    private String _levelLabel;


    private String _noneItemText = null;

    /**
     * The constructor replaces this format with memberFormat and points the substitution at the
     * level data access.
     */
    MemberTokenSubstitution _memberTokenSubstitution = new MemberTokenSubstitution(BaseTokenSubstitution.LONG_LABEL_KEY);



    public LevelListModel(MDLevel mdLevel, DataAccess levelDataAccess, String memberFormat)
    {
        _mdLevel                = mdLevel;
        _levelDataAccess        = levelDataAccess;

        _memberTokenSubstitution.setFormatString(memberFormat);
        _memberTokenSubstitution.setCurrentDataAccess(_levelDataAccess);

        _list                   = new ArrayList();
    }


    public boolean isInitialized()
    {
        return _initialized;
    }

    /**
     * Initialize the list items and release the data access.
     */
    public void initialize() throws Exception
    {
        // Initialize the list.
        String id, label;
        ThinListInfo s;
        // Items of a run that failed part way are dropped, so a retry does not add them twice.
        if (!_initialized)
            _list.clear();
        // levelSize is 0 once the data access has been released, so calling this again after a
        // successful run adds nothing.
        int count = levelSize();
        for (int i=0; i < count; i++)
        {
            s = new ThinListInfo();
            // getMemberValue yields "" for a member whose value cannot be read.
            id = getMemberValue(i);  // Used for memberId

            s.setId(id);

            // Must precede parsing, because the substitution reads metadata at this slice.
            _memberTokenSubstitution.setCurrentSlice(i);
            label = _memberTokenSubstitution.getParsedString();

            s.setLabel(label);

            _list.add(s);
        }


        _initialized = true;

        // After this the data access is gone, and only refresh supplies a new one.
        release();
    }

    public CascadingDimensionList getParent()
    {
        return _parent;
    }
    public void setParent(CascadingDimensionList parent)
    {
        _parent = parent;
    }


    public String getListLabel()
    {
        return getLevelLabel();
    }

   public String getNoneItemText()
    {
        return _noneItemText;
    }

    public void setNoneItemText(String s)
    {
        _noneItemText = s;
    }


    public void setLevelIndex(int index)
    {
        _levelIndex = index;
    }
    public int getLevelIndex()
    {
        return _levelIndex;
    }

    public void setMaxCount(int n)
    {
        _maxCount = n;
    }


    public void setThinBeanName(String s)
    {
        _thinBeanName = s;
    }

    /**
     * Linear scan of the selected ids. index must lie within the built list.
     */
    public boolean isItemSelected(int index)
    {

        // Tests for a match for the item at index
        // and then traverses the _selectedItems collection.

        String itemID = ((ThinListInfo)_list.get(index)).getId();

        int n = _selectedItems.size();
        String id;
        boolean b = false;
        for (int i=0; i < n; i++)
        {
             id = (String)_selectedItems.get(i);
             if (itemID.equals(id))
             {
                 b = true;
                 break;
             }
        }

        return b;

    }


    public String getThinBeanName()
    {
        return _thinBeanName;
    }


    public boolean isMultiSelected()
    {
        return _isMultiSelect;
    }

    public void setMultiSelected(boolean b)
    {
        _isMultiSelect = b;
    }



    /**
     * @return the list items, initializing them if needed.
     */
    public ArrayList getArrayList() throws Exception
    {
        // Initialize the bean if needed.
        if (!isInitialized())
            initialize();

        return _list;
    }


    /**
     * @return the index position the first selected item.
     */
    public int getCurrentIndex()
    {
        // -1 when nothing is selected or the first selected id is not among the built items.
        if (_selectedItems.size() == 0)
            return -1;

        return getItemIndex((String)_selectedItems.get(0));
    }


    /**
     * Get the index position of the item with the given id.
     */
    public int getItemIndex(String id)
    {
        for (int i=0; i < _list.size(); i++)
        {
            if (((ThinListInfo)_list.get(i)).getId().equals(id))
                return i;
        }

        return -1;
    }


    /**
     * Is this level the last level.
     */
    public boolean isLastLevel()
    {
        return _isLastLevel;
    }

    public void setLastLevel(boolean b)
    {
        _isLastLevel = b;
    }


    public String getLevelLabel()
    {
        return _levelLabel;
    }

    public void setLevelLabel(String s)
    {
        _levelLabel = s;
    }


    public String getItemId(int index)
    {
        return ((ThinListInfo)_list.get(index)).getId();
    }

    /**
     * Copies the elements into the held vector; null just clears the selection.
     */
    public void setSelectedItems(Vector currentSelection)
    {
        _selectedItems.clear();

        if (currentSelection != null)
            _selectedItems.addAll(currentSelection);

    }

    /**
     * @return the number of selected items.
     */
    public int getSelectCount()
    {
        return _selectedItems.size();
    }


    /**
     * @return the selected list items.
     */
    public List getSelectedItems() throws Exception
    {
        ArrayList list = new ArrayList();
        int index;
        for (int i=0; i < _selectedItems.size(); i++)
        {
            // A selected id that the built list does not hold gives no item.
            index = getItemIndex((String)_selectedItems.get(i));
            if (index != -1)
                list.add(_list.get(index));
        }

        return list;
    }

    /**
     * @return the ids of the selected items.
     */
    public Vector getSelectedItemIds()
    {
        // Returns the held vector itself, so changes to it change the selection.
        return _selectedItems;
    }




    /**
     * In multi-select mode the id is toggled. In single-select mode it replaces the selection, so
     * toggling the selected id keeps it selected.
     */
    public void toggleSelectedItem(String id)
    {
        if (_isMultiSelect)
        {
            if (_selectedItems.contains(id))
                _selectedItems.remove(id);
            else
                _selectedItems.add(id);
        }
        else
        {
            _selectedItems.clear();
            _selectedItems.add(id);
        }

    }


    /**
     * Clears items and selection, releases the data access still held and swaps in the new one.
     * Items are rebuilt at the next getArrayList.
     */
    public void refresh(DataAccess da)
    {
        // Releases the old data access before replacing it so it is not left open.
        release();

        if (_list != null)
            _list.clear();

        _selectedItems.clear();


        _levelDataAccess = da;
        _memberTokenSubstitution.setCurrentDataAccess(_levelDataAccess);

        _initialized = false;
    }


    private int levelSize() throws Exception
    {
        int n = 0;
        // A null data access gives 0. E.g. 1200 members with the default cap give 1000.
        n = _levelDataAccess == null ? 0 : _levelDataAccess.getEdgeExtent(DataAccess.COLUMN_EDGE);
        if (n > _maxCount)
            n = _maxCount;
        return n;
    }



    private String getMemberValue(int index)
    {
        // Returns "" on failure; the error goes to the parent list's error handler.
        String s = "";

        try
        {
            s = _levelDataAccess.getMemberMetadata(DataAccess.COLUMN_EDGE,
                                                    0,
                                                        index,
                                                        "value").toString();
        }
        catch(Exception e)
        {
            ErrorHandler handler = getErrorHandler();
            if (handler != null)
                handler.error(e,getClass().getName(),"getMemberValue()");
        }
        return s;
    }


    public String[] getPartialTargets()
    {
        return null;
    }

    private ErrorHandler getErrorHandler()
    {
        // null when no parent is set; getMemberValue then drops the error silently.
        return _parent == null ? null : _parent.getErrorHandler();
    }

    private void release()
    {
        if(_levelDataAccess != null)
            _levelDataAccess.release();

        _levelDataAccess = null;
    }

    /**
     * Partial rendering is not enabled.
     */
    public boolean isPartialRenderEnabled()
    {
        return false;
    }


    /**
     * Without a parent the key itself is returned.
     */
    public String getResourceString(String key)
    {
        if (getParent() != null)
            return getParent().getResourceString(key);

        return key;
    }
    public String getResourceString(String key, ResourceBundle mRB)
    {
        if (getParent() != null)
            return getParent().getResourceString(key,mRB);

        return key;
    }



}
