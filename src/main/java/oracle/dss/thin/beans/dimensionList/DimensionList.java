/*
 * Builds a single-level dimension member list and maps the user's picks back into member
 * selections. initialize() runs once per instance: it resolves the metadata manager and hierarchy,
 * then builds a Selection from one of three sources, in order: members added through
 * addMembers/addmember or setOldMembers, a stored selection location, or every member of the
 * dimension, optionally limited to _levels. It fetches the DataAccess that the member accessors
 * read. createObjectList turns each column-edge member into a ThinListInfo whose id combines bean
 * name, level name, "::" and member value. handleInitialSelection and applyCurrentSelections
 * convert between that id format and member and level ids.
 */
package oracle.dss.thin.beans.dimensionList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import oracle.cabo.ui.AttributeKey;
import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.AllStep;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.selection.step.Step;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

public class DimensionList extends BaseDimensionList
{
    public DimensionList()
    {
        super();

        // Created empty here; initialize later gives it its queries and dimension, and
        // applyCurrentSelections gives it members and the list action.
        _applyMembersAdapter = new ApplyMembersAdapter();
    }

    public void setAutoSubmit(boolean b)
    {
        _bAutoSubmit = b;
    }
    public boolean isAutoSubmit()
    {
        return _bAutoSubmit;
    }


    /**
     * Only SORT_MEMBERS_MANUAL_SELECTION changes behaviour: in initialize it makes the member step
     * non-hierarchical, and only when members were passed in.
     */
    public void setSortMembers(String s)
    {
        _sortMembers = s;
    }
    public String getSortMembers()
    {
        return _sortMembers;
    }

    public void setIndentLevel(boolean b)
    {
        _bIndentLevel = b;
    }
    public boolean isIndentLevel()
    {
        return _bIndentLevel;
    }

    public void setIndentCharacters(String s)
    {
        // Replace spaces with a non-breaking space.
        _indentCharacters = replaceSpaces(s);
    }
    public String getIndentCharacters()
    {
        return _indentCharacters;
    }

    /**
     * Stores the vector itself and replaces any vector already held for that level id. Unlike
     * addmember, an empty level id is kept as given rather than mapped to NO_LEVEL.
     */
    public void addMembers(Vector v, String levelUId)
    {
        if (_members == null)
            _members = new HashMap();

        _members.put(levelUId,v);
    }


    /**
     * Marker key for members added without a level; initialize adds the members under this key to
     * the member step without a level id.
     */
    private static String NO_LEVEL = "no_level__";
    /**
     * Appends to the level's vector, creating it on first use; duplicates are kept. A null or
     * empty level id files the member under NO_LEVEL.
     */
    public void addmember(String member, String levelUId)
    {
        if (levelUId == null || levelUId.length() == 0)
            levelUId = NO_LEVEL;

        if (_members == null)
            _members = new HashMap();

        Vector m = (Vector)_members.get(levelUId);
        if (m == null)
        {
            m = new Vector();
            _members.put(levelUId,m);

        }

        m.add(member);
    }

    /**
     * Returns null when nothing was added or the level has no entry. Level-less members sit under
     * the NO_LEVEL key, not under null or "".
     */
    public Vector getMembers(String levelUId)
    {
        if (_members == null)
            return null;

        return (Vector)_members.get(levelUId);
    }


    /**
     * Used by initialize only when no per-level members were added. A non-null value also makes
     * initialize migrate the selection through QueryClient.migrateToUnique.
     */
    public void setOldMembers(Vector v)
    {
        _oldMembers = v;
    }
    public Vector getOldMembers()
    {
        return _oldMembers;
    }

    public void setSelectionLocation(String s)
    {
        _selectionLocation = s;
    }
    public String getSelectionLocation()
    {
        return _selectionLocation;
    }


    public void setHighlitedSelectionLocation(String s)
    {
        _highlitedSelectionLocation = s;
    }
    public String getHighlitedSelectionLocation()
    {
        return _highlitedSelectionLocation;
    }

    public void setHighlitedMembers(Vector v)
    {
        _highlitedMembers = v;
    }
    public Vector getHighlitedMembers()
    {
        return _highlitedMembers;
    }


    /**
     * Returns the number of members this component is configured to display
     */
    public int getMemberCount() throws EdgeOutOfRangeException,LayerOutOfRangeException
                                            ,SliceOutOfRangeException
    {
        // Needs _da from initialize. Caps the column-edge extent, e.g. an extent of 1500 with
        // _maxCount 1000 gives 1000.
        int n = _da.getEdgeExtent(DataAccess.COLUMN_EDGE);
        if (n > _maxCount)
            n = _maxCount;

        return n;
    }

    /**
     * @param index 0-based index of the member.
     * @return the hierachial indentation level for this member.
     */
    public int getMemberIndent(int index) throws EdgeOutOfRangeException,LayerOutOfRangeException
                                                ,SliceOutOfRangeException
    {
        // A member with no "relIndent" metadata is treated as indent 0.
        Integer I = (Integer)_da.getMemberMetadata(DataAccess.COLUMN_EDGE,
                                                    0,
                                                    index,
                                                    "relIndent");
        return I == null ? 0 : I.intValue();
    }


    /**
     * Returns the label of this member using the format string.
     * @param index index of the member
     */
    public String getMemberLabel(int index) throws EdgeOutOfRangeException,LayerOutOfRangeException
                                            ,SliceOutOfRangeException
    {
        // Any failure while formatting is sent to the error handler and yields the empty string,
        // so one bad member does not stop the list.
        String s = "";

        try
        {
            // The data access and slice must be set before parsing, because the substitution reads
            // the member's metadata at the current slice.
            _memberTokenSubstitution.setCurrentDataAccess(_da);
            _memberTokenSubstitution.setCurrentSlice(index);

            s = _memberTokenSubstitution.getParsedString();
        }
        catch(Exception e)
        {
            getErrorHandler().error(e,getClass().getName(),"getMemberLabel()");
        }

        return s;
    }


    /**
     * The "value" metadata becomes the member part of the list item id.
     */
    public String getMemberValue(int index) throws EdgeOutOfRangeException,LayerOutOfRangeException
                                            ,SliceOutOfRangeException
    {
        return _da.getMemberMetadata(DataAccess.COLUMN_EDGE,
                                                    0,
                                                    index,
                                                    "value").toString();
    }

    /**
     * The "levelName" metadata becomes the level part of the list item id, so items with the same
     * value on different levels stay distinct.
     */
    public String getMemberLevelValue(int index) throws EdgeOutOfRangeException,LayerOutOfRangeException
                                            ,SliceOutOfRangeException
    {
        return _da.getMemberMetadata(DataAccess.COLUMN_EDGE,
                                                    0,
                                                    index,
                                                    "levelName").toString();
    }


    @Override
    public ThinListInfo[] createObjectList() throws Exception
    {
        // Returns at once after the first call, so later property changes do not rebuild _da.
        initialize();

        int count = getMemberCount();

        ThinListInfo[] items = new ThinListInfo[count];

        int indent;
        String label, memberId;

        for (int i=0; i < count; i++)
        {
            ThinListInfo info = new ThinListInfo();

            label = getMemberLabel(i);
            // Used for memberId
            memberId = getMemberValue(i);

            String levelValue = getMemberLevelValue(i);

            if (isIndentLevel())
            {
                indent = getMemberIndent(i);

                // Create the indent first.
                String indentString = "";
                // E.g. indent 2 with the default indent characters gives four non-breaking spaces.
                for (int j=0; j < indent; j++)
                {
                    indentString += _indentCharacters;
                }

                info.put("indentLevel", new Integer(indent));

                // Don't allow empty strings.
                if (indentString.length() == 0)
                    indentString = " ";

                info.put("indentString", indentString);
            }



            info.setLabel(label);

            // ID must be unique but retrieveable from selected keys.
            info.setId(getListItemIdFromMemberId(memberId,levelValue));


            items[i] = info;

        }

        return items;
    }

    /**
     * Initialize the bean for rendering.
     */
    @Override
    public void initialize() throws Exception
    {
        // Guards the whole setup so it runs at most once per instance.
        if (_bInitialized)
            return;

        _bInitialized = true;

        MetadataManager mdm = getMetadataManager();
        // Falls back to the query's metadata manager and stores it for later calls.
        if (mdm == null && _query != null)
        {
            mdm = (MetadataManager)_query.getMetadataManager();
            setMetadataManager(mdm);
        }

        // Set the dimension if we have it.
        if (_dimensionId != null && _dimensionId.trim().length() > 0)
            _mdDimension = mdm.getDimensionByUniqueID(_dimensionId);


        // Hierarchy precedence: an explicitly set id, then the query's selection for this
        // dimension, then the dimension's default hierarchy.
        String hierId = getHierarchyId();

        if (hierId == null)
        {

            // Set the hierarchy on the selection.
            if (_query != null && _dimensionId != null)
                hierId = _query.findSelection(_dimensionId).getHierarchy();
            else if (_mdDimension != null && _mdDimension.getDefaultHierarchy() != null)
                hierId = _mdDimension.getDefaultHierarchy().getUniqueID();

            // Set hierarchy if we have one.
            if (hierId != null)
                setHierarchyId(hierId);
        }


        Step localStep = null;
        Selection sel = null;

        // We are either using _selectionLocation or the following.
        if (_members != null || _oldMembers != null)
        {
            sel = new Selection(_dimensionId);
            MemberStep memberStep = new MemberStep(_dimensionId);

            if (_members != null && !_members.isEmpty())
            {

                // Each key is a level id. Members under NO_LEVEL are added without a level; a null
                // vector counts as zero members.
                for (Iterator it = _members.keySet().iterator(); it.hasNext();)
                {
                    String levelUId = (String)it.next();


                    Vector members = (Vector)_members.get(levelUId);
                    String memberName;
                    int count = members == null ? 0 : members.size();
                    for (int i=0; i < count; i++)
                    {
                        memberName = (String)members.get(i);
                        if (!NO_LEVEL.equals(levelUId))
                            memberStep.addMember(memberName,levelUId);
                        else
                            memberStep.addMember(memberName);
                    }



                }
            }
            else if (_oldMembers != null)
                memberStep.setMembers(_oldMembers);


            sel.addStep(memberStep);

            // Set the hierarchy on the selection.
            if (hierId != null)
                sel.setHierarchy(hierId);

            // The general rule is that if we have been passed members
            // then the list is static.
            setStaticList(true);

            // Set the intial sort to non-hieriarchical.
            if (SORT_MEMBERS_MANUAL_SELECTION.equals(_sortMembers))
            {
                memberStep.setNonHier(true);
            }

        }
        else if (_selectionLocation != null)
        {
            // Looks up a stored Selection by path in the metadata root. The selection's own
            // dimension and hierarchy then replace the bean's dimension id, metadata dimension and
            // hierarchy id.
            sel = (Selection)_mdm.getMDRoot().lookup(_selectionLocation);

            // Set the dimensionId and md dimension.
            _dimensionId = sel.getDimension();
            _mdDimension = _mdm.getDimensionByUniqueID(_dimensionId);

            setHierarchyId(sel.getHierarchy());

        }
        else
        {
            // Default source: every member of the dimension, restricted to _levels when any are
            // set.
            localStep = new AllStep(_dimensionId);

            // Set the hierarchy on the selection.
            if (hierId != null)
                localStep.setHierarchy(hierId);

            // Initialize the list if we have it.
            if (_levels != null && _levels.size() > 0)
                ((AllStep)localStep).setLevels(_levels);

            sel = new Selection(_dimensionId);

            // Set the hierarchy on the selection.
            sel.setHierarchy(hierId);
            sel.addStep(localStep);
        }

        // Applied to whichever selection was built above, whenever old members are set.
        if (_oldMembers != null)
        {
            QueryClient qc = new QueryClient();
            qc.setQueryManager(getQueryManager());
            sel = qc.migrateToUnique(sel);
        }

        // Get the data access.
        _da = getDataAccess(sel);

        // Keeps queries already given to the adapter; otherwise the single _query becomes its
        // target.
        Vector queries = _applyMembersAdapter.getQueries();

        if (_query != null && (queries == null || queries.size() == 0))
        {
            queries = new Vector();
            queries.add(_query);

            _applyMembersAdapter.setQueries(queries);
        }

        // Runs last because the preselection needs the final dimension id and data access
        // settings.
        _applyMembersAdapter.setDimension(_dimensionId);

        // Need to handle any preselections if they exist.
        handleInitialSelection();

    }

    @Override
    protected void handleInitialSelection() throws Exception
    {
        // Attempt to retrieve the metadata manager.
        MetadataManager mdm = getMetadataManager();
        // Uses the same metadata manager fallback as initialize, since this can resolve the
        // highlighted selection location.
        if (mdm == null && _query != null)
        {
            mdm = (MetadataManager)_query.getMetadataManager();
            setMetadataManager(mdm);
        }


        // Handle intial sections either by using the query
        // or the highlited location.

        Vector ids = new Vector();
        Vector levels = new Vector();

        // Precedence: the query (page edge value, else the query's selection for the dimension),
        // then highlighted members, then the highlighted selection location.
        if (_query != null)
        {

            // Handle the page edge case.
            int n = getPageEdgePosition();
            // -1 means the dimension is not on the page edge. Otherwise the current page member
            // alone is preselected.
            if (n != -1)
            {
                Object id = getCurrentPageValue(n,"value");
                Object level = getCurrentPageValue(n,"levelName");

                ids.add(id);
                levels.add(level);
            }
            else
            {
                // Ids and levels come from two separate reads of the same selection and are paired
                // by position in the loop below.
                Selection sel = _query.findSelection(_dimensionId);
                ids = getSelectionMembers(sel,false);
                levels = getSelectionMembers(sel,true);
            }
        }
        else if (_highlitedMembers != null)
        {
            // The highlighted members' levels come from a selection of those members.
            MemberStep highlited = new MemberStep(_dimensionId);
            highlited.setMembers(_highlitedMembers);
            Selection sel = new Selection(_dimensionId);
            sel.addStep(highlited);
            ids = getSelectionMembers(sel,false);
            levels = getSelectionMembers(sel,true);
        }
        else
        {
            Selection sel = null;
            if (_highlitedSelectionLocation != null)
                sel = (Selection)mdm.getMDRoot().lookup(_highlitedSelectionLocation);


            // Get the values from the selection.
            ids = getSelectionMembers(sel,false);
            levels = getSelectionMembers(sel,true);
        }


        // Adjust the ids to be correct.
        String id;
        // Rewrites each raw member value into the list item id format so it matches the ids built
        // by createObjectList.
        for (int i=0; i < ids.size(); i++)
        {
            id = (String)ids.get(i);
            ids.set(i,this.getListItemIdFromMemberId(id, (String)levels.get(i)));
        }

        // Make sure that the selected items are set.
        setSelectedItems(ids);

        if (hasSelectedItems())
            setInitialSelectedIndex(1);
        else
            setInitialSelectedIndex(-1);
    }



    /**
     * Returns member values, or level names when levelUIds is true, for each column-edge member,
     * with no _maxCount cap. A null selection or null data access gives an empty vector. An
     * exception is reported and returns what was read before it.
     */
    protected Vector getSelectionMembers(Selection sel, boolean levelUIds)
    {
        String id;

        // If a selection was passed then use this information.
        Vector ids = new Vector();

        try
        {
            if (sel == null)
                return ids;

            DataAccess da = getDataAccess(sel);
            if (da != null)
            {
                int count = da.getEdgeExtent(DataAccess.COLUMN_EDGE);
                for (int i=0; i < count; i++)
                {
                    if (!levelUIds)
                    {
                        id = da.getMemberMetadata(DataAccess.COLUMN_EDGE,
                                                                      0,
                                                                      i,
                                                                      "value").toString();
                    }
                    else
                    {
                        id = da.getMemberMetadata(DataAccess.COLUMN_EDGE,
                                                                      0,
                                                                      i,
                                                                      "levelName").toString();
                    }
                    ids.add(id);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            getErrorHandler().error(e,getClass().getName(),"getSelectionMembers()");
        }

        return ids;
    }


    /**
     * @param selections an array of ThinListInfo objects that represent the current selections.
     */
    @Override
    public void applyCurrentSelections(Object[] selections, String op)
    {
        // A level id is added only when the item id contains one, so levelUIds can be shorter than
        // members.
        Vector members = new Vector();
        Vector levelUIds = new Vector();

        ThinListInfo currentSelection = null;
        // A null array still applies an empty member set through the adapter.
        int n = selections == null ? 0 : selections.length;
        for (int i=0; i < n; i++)
        {
            currentSelection = (ThinListInfo)selections[i];

            if (currentSelection != null)
            {
                members.add(getMemberIdFromListItemId(currentSelection.getId()));

                String levelUid = getLevelIdFromListItemId(currentSelection.getId());
                if (levelUid != null && levelUid.length() > 0)
                    levelUIds.add(levelUid);
            }
        }


        ((ApplyMembersAdapter)_applyMembersAdapter).setMembers(members,levelUIds);
        ((ApplyMembersAdapter)_applyMembersAdapter).setListAction(op);

        // Any Throwable from applying is reported to the error handler rather than passed to the
        // caller.
        try
        {
            _applyMembersAdapter.applyMembers();
        }
        catch(Throwable e)
        {
             getErrorHandler().error(e,this.getClass().getName(),"applyCurrentSelections()");
        }
    }

    protected String getListItemIdFromMemberId(String memberId, String levelUId)
    {
        // E.g. bean name "dl1", level "L2" and member "M5" give "dl1L2::M5".
        return getThinBeanName() + levelUId + DIM_MEMBER_SEPARATOR + memberId;
    }

    public String getMemberIdFromListItemId(String id)
    {
        // Expects the id to start with the bean name. "dl1L2::M5" becomes "L2::M5", then "M5". The
        // first separator is used, so a member value may contain "::" but a level id may not.
        id = id.substring(getThinBeanName().length());

        String s = id;
        int index = id.indexOf(DIM_MEMBER_SEPARATOR);

        if (index > 0)
            s = id.substring(index + DIM_MEMBER_SEPARATOR.length());

        return s;
    }

    public String getLevelIdFromListItemId(String id)
    {
        // "dl1L2::M5" gives "L2". Without a separator the result is null.
        id = id.substring(getThinBeanName().length());

        int index = id.indexOf(DIM_MEMBER_SEPARATOR);

        String s = null;
        if (index > 0)
            s = id.substring(0,index);

        return s;
    }


    /**
     * Only the ASCII space is replaced, with U+00A0; null stays null.
     */
    protected String replaceSpaces(String s)
    {
        if (s == null)
            return null;

        StringBuffer sb = new StringBuffer();
        int n = s.length();

        for (int i=0; i < n; i++)
        {
            if (s.charAt(i) == ' ')
                sb.append('\u00A0');
            else
                sb.append(s.charAt(i));
        }

        return sb.toString();
    }

    public static final AttributeKey DIMENSION_LIST_ATTR = AttributeKey.getAttributeKey("biDimensionList");

    public static final String SORT_MEMBERS_MANUAL_SELECTION = "ManualSelection";
    public static final String SORT_MEMBERS_HIERARCHY = "Hierarchy";

    /**
     * Set by initialize and read by the member count, label, indent and value accessors.
     */
    private DataAccess _da;


    private boolean _bIndentLevel;
    private String _sortMembers = SORT_MEMBERS_HIERARCHY;
    /**
     * Default indent unit: two non-breaking spaces.
     */
    private String _indentCharacters = "\u00A0\u00A0";

    public static final String DIM_MEMBER_SEPARATOR = "::";


    private boolean _bAutoSubmit = false;

    /**
     * Maps a level id, or NO_LEVEL, to a Vector of member names.
     */
    private HashMap _members = null;
    private Vector _oldMembers = null;


    private Vector _highlitedMembers = null;
    private String _highlitedSelectionLocation = null;
    private String _selectionLocation = null;

}
