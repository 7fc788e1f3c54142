package oracle.dss.thin.beans.list;

import java.util.ArrayList;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;

import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BIFilter;
import oracle.dss.bicontext.BISearchResult;
import oracle.dss.bicontext.BISearchResultsComparator;
import oracle.dss.metadataManager.common.MDFolder;
import oracle.dss.metadataManager.common.MDSearchControls;
import oracle.dss.metadataManager.common.MetadataManagerSearchResultImpl;
import oracle.dss.thin.beans.dataView.ViewChangeEvent;
import oracle.dss.thin.beans.dataView.ViewChangeListener;
import oracle.dss.thin.beans.folderList.FolderList;

/**
 * The PersistentThinList class is the super class of ThinList classes whose contents are retrieved from the Oracle Business
 * Intelligence Catalog.
 *
 * <p>
 * Java class PersistentThinList is  a component that displays a list of objects.   The class provides base functionality for
 * generating a list using the Oracle Business Intelligence Catalog.
 * </p>
 *
 * <p>
 * The list is built either from an explicit set of paths or from the results of a search within the Catalog. The search can
 * be restricted by object type, by search paths and by a search string, and can cover one level or all sub folders. The
 * results are sorted by a chosen attribute in ascending or descending order and labelled using a label format.
 * </p>
 */

public abstract class PersistentThinList extends ThinList implements ViewChangeListener
{
  public static final String ROOT_TOKEN = "(root)";

  BIContext m_rootContext = null; // BIContext of folder for thin list
  boolean m_searchSubFolder = false; // if false, the search covers the first level only, otherwise all sub folders
  String m_displayType = null;
  String[] m_paths = null; // object paths. If this is set, the objects are listed directly instead of searching
  String[] m_searchPaths = null; // folder searching scope. used only in searching mode (when m_paths == null)
  String[] m_searchPathNames = null; // folder searching name. used only in searching mode (when m_paths == null)
  String[] m_objTypes = null; // collection of search folder types
  String[] m_includeAttributes = null; // attribute list of returning output
  String m_searchString = null; // wildcard string to be used as search key
  String m_sortAttribute = null; // if not set, sorting is by object name
  /**
   * Also sizes the result arrays in createObjectList. A negative value makes that array creation
   * throw.
   */
  int m_maxCount = DEFAULT_MAX_COUNT; // maximum number of items in the list
  boolean m_sortOrder = true; // true if sorting is ascending
  boolean m_includeShortCuts = false;
  protected LabelFormatTokenSubstitution m_tokenSubstitution = new LabelFormatTokenSubstitution(
    "__NAME__");

  public static final String KEY_ISSHORTCUT = "isShortCut";
  public static final String KEY_TYPE = "type";
  public static final String KEY_PATH = "path";

  /**
   *  Constructor.
   *  @param rootContext root BIContext for thin folder list
   */
  public PersistentThinList(BIContext rootContext)
  {
    super();

    m_rootContext = rootContext;
    // A persistent list always starts in single-selection mode.
    setMultiSelected(false);
  }

  /**
   * return the root folder BIContext
   * @return BIContext of thin folder list
   */
  public BIContext getRootContext()
  {
    return m_rootContext;
  }

  /**
   * set full paths of the objects for listing. if this is set, the objects are listed directly instead of searching
   * @param paths folder paths
   */
  public void setPaths(String[] paths)
  {
    // Only a non-empty array turns on static list mode. Passing null or an empty array leaves the
    // static-list flag as it was.
    if(paths != null && paths.length > 0)
    {
      setStaticList(true);
    }

    m_paths = paths;
  }

  /**
   * get full path of the folder for listing
   * @return folder paths
   */
  public String[] getPaths()
  {
    return m_paths;
  }

  /**
   * set path for search. If this is set, the searching is restricted
   * inside this path. No effect when paths is set.
   * @param paths management server simple paths
   */
  public void setSearchPaths(String[] paths)
  {
    m_searchPaths = paths;
  }

  /**
   * get path for search.
   * @return searching scope
   */
  public String[] getSearchPaths()
  {
    return m_searchPaths;
  }

  /**
   * set path for search name. If this is set, the searching is restricted
   * with in this path. No effect when paths is set.
   * @param names management server simple path names
   */
  public void setSearchPathNames(String[] names)
  {
    m_searchPathNames = names;
  }

  /**
   * get path for search name.
   * @return searching scope
   */
  public String[] getSearchPathNames()
  {
    return m_searchPathNames;
  }

  /**
   * set search types
   * @param types folder object types
   * @see oracle.dss.metadataManager.common.MDObject
   */
  public void setObjectTypes(String[] types)
  {
    m_objTypes = types;
  }

  /**
   * get search folder types
   * @return folder object types
   * @see oracle.dss.metadataManager.common.MDObject
   */
  public String[] getObjectTypes()
  {
    return m_objTypes;
  }

  /**
   * flag to do search in sub folder
   * @param value search flag
   */
  public void setSearchSubFolder(boolean value)
  {
    m_searchSubFolder = value;
  }

  /**
   * return if doing search in sub folder
   * @return search flag
   */
  public boolean isSearchSubFolder()
  {
    return m_searchSubFolder;
  }

  /**
   * flag to include shortcut in output
   * @param includeShortCuts include short cut or not
   */
  public void setIncludeShortCuts(boolean includeShortCuts)
  {
    m_includeShortCuts = includeShortCuts;
  }

  /**
   * return flag to include short cut in output list
   * @return boolean include short cut or not
   */
  public boolean isIncludeShortCuts()
  {
    return m_includeShortCuts;
  }

  /**
   * set search pattern
   * @param searchString search string. including wild card characters
   */
  public void setSearchString(String searchString)
  {
    m_searchString = searchString;
  }

  /**
   * return search pattern
   * @return search string
   */
  public String getSearchString()
  {
    return m_searchString;
  }

  /**
   * set maximum number of listed objects
   * @param count maximum count
   */
  @Override
  public void setMaxCount(int count)
  {
    m_maxCount = count;
  }

  /**
   * return maximum number of listed objects
   * @return maximum count
   */
  @Override
  public int getMaxCount()
  {
    return m_maxCount;
  }

  /**
   * set label format and attribute string table
   * @param format label format string. can contain special tokens, such as __NAME__
   */
  public void setLabelFormat(String format)
  {
    m_tokenSubstitution.setFormatString(format);
  }

  /**
   * get label format and attribute string table
   * @return label format string.
   */
  public String getLabelFormat()
  {
    return m_tokenSubstitution.getFormatString();
  }

  /**
   * set include attributes of returned object from server.
   * @param includeAttributes requested attribute list. It can be null. Some attributes
   *        are always retrieved.
   * @see oracle.dss.metadataManager.common.MDObject
   */
  public void setIncludeAttributes(String[] includeAttributes)
  {
    m_includeAttributes = includeAttributes;
  }

  /**
   * return include attributes set by setIncludeAttributes()
   * @return queried attribute list
   */
  public String[] getIncludeAttributes()
  {
    return m_includeAttributes;
  }

  /**
   * set attribute used by server sorting function
   * @param sortBy attribute string. The default sort by NAME. This string
   *         also automatically added to the set of queried attributes
   */
  public void setSortBy(String sortBy)
  {
    m_sortAttribute = sortBy;
  }

  /**
   * return attribute string set by setSortBy()
   * @return sorting attribute
   */
  public String getSortBy()
  {
    return m_sortAttribute;
  }

  /**
   * set sorting order used by server sorting function
   * @param ascendingOrder sorting order. True to sort in ascending order, false
   *         to sort in descending order
   */
  public void setSortOrder(boolean ascendingOrder)
  {
    m_sortOrder = ascendingOrder;
  }

  /**
   * get sorting order
   * @return sorting order
   */
  public boolean isSortOrder()
  {
    return m_sortOrder;
  }

  protected ThinListInfo[] getThinListInfoArray()
  {
    ThinListInfo[] retArray = null;
    // Any exception is reported to the error handler. The result is then null if getArrayList()
    // failed, or the array filled up to that point. Elements that are not ThinListInfo become null.
    try
    {
      ArrayList objectList = getArrayList();
      retArray = new ThinListInfo[objectList.size()];

      for(int i=0; i< objectList.size(); i++)
      {
        if(objectList.get(i) instanceof ThinListInfo)
        {
          retArray[i] = (ThinListInfo)objectList.get(i);
        }
        else
        {
          retArray[i] = null;
        }
      }
    }
    catch(Exception e)
    {
      getErrorHandler().error(e, this.getClass().getName(), "getThinListInfoArray()");
    }

    return retArray;
  }

  /**
   * Override to return filter need to be applied
   * @return BIFilter having evaluate() method
   */
  protected BIFilter getSearchFilter()
  {
    return null;
  }

  /**
   * Override to add custom attributes to the thin info
   * @param info info to add the attributes to
   * @param searchResult search result the info was created from
   */
  protected void addCustomAttribute(ThinListInfo info,
      MetadataManagerSearchResultImpl searchResult)
  {
  }

  /** create ID for the new thin listing info */
  private String generateID(int serialNumber)
  {
    return (getThinBeanName() + Integer.toString(serialNumber));
  }

  /** set display label to the thin listing info */
  private void setDisplayLabel(ThinListInfo thinInfo)
  {
    PersistableAttrTable attrTable = thinInfo.getPersistableAttrTable();

    // set correct attribute table
    m_tokenSubstitution.setAttributeTable(attrTable);

    try
    {
      thinInfo.setLabel(m_tokenSubstitution.getParsedString());
    }
    catch(Exception e)
    {
      getErrorHandler().error(e, this.getClass().getName(), "setDisplayLabel()");
    }
  }

  /** caculate the complete attribute string set */
  private String[] getAttributeSet()
  {
    String[] attributeSet = null;

    String[] includeAttributes = getIncludeAttributes();

    int setSize = 0;
    if(includeAttributes != null)
      setSize = includeAttributes.length;

    String sortAttributeName = getSortBy();
    if(sortAttributeName != null)
      setSize += 1;

    // Room for the include attributes, one slot for the sort attribute if set, and ten fixed
    // names. With 2 include attributes and a sort attribute, setSize is 3 and the array has 13
    // slots: includes at 0 and 1, sort at 2, fixed names at 3 to 12.
    attributeSet = new String[setSize + 10];

    if(includeAttributes != null)
    {
      for(int i=0; i<includeAttributes.length; i++)
      {
        attributeSet[i] = includeAttributes[i];
      }
    }

    if(sortAttributeName != null)
    {
      // setSize-1 is the slot right after the include attributes. With no sort attribute, setSize
      // stays equal to the include count and nothing is written here.
      attributeSet[setSize-1] = sortAttributeName;
    }

    // need to be included for constructing object
    attributeSet[setSize] = "object_name";
    attributeSet[setSize+1] = "object_label";
    attributeSet[setSize+2] = "obj_fullpath_name";
    attributeSet[setSize+3] = "object_type";
    attributeSet[setSize+4] = "is_shortcut";

    // need to be included for customer data
    attributeSet[setSize+5] = "Unique ID";
    attributeSet[setSize+6] = "Long Label";
    attributeSet[setSize+7] = "Short Label";
    attributeSet[setSize+8] = "Medium Label";
    attributeSet[setSize+9] = "comp_subtype1";

    return attributeSet;
  }

  // auto-create Persitent Thin list
  private ThinListInfo createNewThinListInfo(String name,
      String fullPath, Attributes attributes,
      int serialNumber)
  {
    ThinListInfo curInfo = null;

    // Null attributes give a null entry, which is still passed to addCustomAttribute and added to
    // the list.
    if(attributes != null)
    {
      curInfo = new ThinListInfo();

      String newID = generateID(serialNumber);
      curInfo.setId(newID);

      // sepreate the attribute table.
      PersistableAttrTable attrTable =
        new PersistableAttrTable(attributes, name, fullPath);

      curInfo.setPersistableAttrTable(attrTable);

      Object isShortCut = attrTable.get("is_shortcut");

      // is_shortcut is copied only when it is a Boolean. Path and type are copied whenever they
      // are non-null.
      if(isShortCut instanceof Boolean)
      {
        curInfo.put(KEY_ISSHORTCUT, isShortCut);
      }

      Object path = attrTable.get("obj_fullpath_name");
      if(path != null)
      {
        curInfo.put(KEY_PATH, path);
      }

      Object type = attrTable.get("object_type");
      if(type != null)
      {
        curInfo.put(KEY_TYPE, type);
      }

      // set the display label
      setDisplayLabel(curInfo);
    }

    return curInfo;
  }


  private ThinListInfo getListInfoFromPath(String fullPathName, int index)
  {
    ThinListInfo curInfo = null;
    String systemFullPath = "";

    String curName = null;

    // calculate the parent full path and own name
    // from the input full path
    int tokenIndex = fullPathName.lastIndexOf("/");
    // A slash at index 0, or no slash at all, leaves the whole input as the name and searches from
    // the root. "a/b/c" gives the parent "a/b" and the name "c".
    if(tokenIndex > 0)
    {
      systemFullPath = fullPathName.substring(0, tokenIndex);
      curName = fullPathName.substring(tokenIndex + 1, fullPathName.length());
    }
    else
    {
      // in this case, curName is the path
      curName = fullPathName;
    }

    try
    {
      MDFolder startContext = (MDFolder)getRootContext();

      // Only a FolderList maps ROOT_TOKEN to the root context's own attributes. Other lists search
      // for an object literally named "(root)".
      if(this instanceof FolderList)
      {
        if(fullPathName.equals(ROOT_TOKEN))
        {
          // match the root
          Attributes attributes = startContext.getAttributes("");

          // match the ROOT with folderpath
          return createNewThinListInfo(ROOT_TOKEN, ROOT_TOKEN, attributes, index);
        }
      }

      // get the parent context
      if(systemFullPath != null && systemFullPath.length() > 0)
      {
        startContext = (MDFolder)getRootContext().lookup(systemFullPath);
      }

      // construct attribute
      BasicAttributes attributes = new BasicAttributes();

      // setup search controls
      MDSearchControls searchControls = new MDSearchControls();
      searchControls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      searchControls.setCaseSensitive(false);
      searchControls.setIncludeShortcutTarget(true);

      // set returning attributes needed
      searchControls.setReturningAttributes(getAttributeSet());

      // set a new filter here to find the matched object
      final String filterName = curName;

      // The filter keeps only results whose name equals the last path segment exactly. This match
      // is case sensitive even though the search is not, and only the first match is used.
      searchControls.setResultFilter(
        new BIFilter() {
          public boolean evaluate(BISearchResult searchResult)
          {
            boolean evaluate = false;
            if(searchResult != null && searchResult.getName()!= null)
            {
              evaluate = searchResult.getName().equals(filterName);
            }

            return evaluate;
          }
        }
      ); // end of search controls

      // do search
      NamingEnumeration searchResult =
        startContext.search("", attributes, searchControls);

      NameParser systemNameParser = getRootContext().getNameParser("");

      /* check if system path is inside SYSTEM object */
      if(searchResult.hasMoreElements())
      {
        MetadataManagerSearchResultImpl curSearchResult =
          (MetadataManagerSearchResultImpl)searchResult.nextElement();

        // if system path, return null
        if(!isInSystemPath(systemNameParser, curSearchResult))
        {
          curInfo = createNewThinListInfo(curSearchResult.getName(),
              fullPathName,
              curSearchResult.getAttributes(),
              index);

          // add custom attribute
          addCustomAttribute(curInfo, curSearchResult);
        }
      }
    }
    catch(NamingException e)
    {
      getErrorHandler().error(e, this.getClass().getName(), "getListInfoFromPath()");
    }

    // Null when no object matches, when it lies under SYSTEM, or when a NamingException occurs
    // (reported to the error handler). Callers get a null slot in the array.
    return curInfo;
  }

  private boolean isInSystemPath(NameParser parser,
      MetadataManagerSearchResultImpl searchResult)
  {
    String searchFullPath = searchResult.getFullPathName();
    try
    {
      Name curName = parser.parse(searchFullPath);
      // is it in system path ?
      if(curName.getAll().nextElement().equals("SYSTEM"))
        return true;
    }
    catch(NamingException e)
    {
    }

    return false;
  }

  /**
   * Invoked when the list needs to create ThinListInfo[]
   * @return ThinListInfo[]
   * @exception Exception
   */
  @Override
  public ThinListInfo[] createObjectList() throws Exception
  {
    ThinListInfo[] retList = null;

    // Path mode takes precedence: when paths are set, search paths, types, search string, sorting
    // and filter are all ignored.
    if(getPaths() != null && getPaths().length > 0)
    {
      // constuct ThinListInfo from the request paths

      String[] paths = getPaths();

      int index_count = paths.length;
      // Paths beyond getMaxCount() are dropped. Entry i gets serial number i, so IDs follow the
      // position in the path array.
      if(paths.length < getMaxCount())
        index_count = paths.length;
      else
        index_count = getMaxCount();

      retList = new ThinListInfo[index_count];

      for(int i=0; i< index_count; i++)
      {
        // An entry may be null when its path cannot be resolved.
        retList[i] = getListInfoFromPath(paths[i], i);
      }

      return retList;
    }
    else
    {
      int searchLevel = SearchControls.ONELEVEL_SCOPE;
      if(isSearchSubFolder())
        searchLevel = SearchControls.SUBTREE_SCOPE;

      BasicAttributes searchAttrs = new BasicAttributes();

      // setup search controls
      MDSearchControls searchControls = new MDSearchControls();

      searchControls.setSearchScope(searchLevel);

      // set search path and its matched names
      String[] searchPath = getSearchPaths();

      // the root token stands for the empty path
      if(searchPath != null)
      {
        // This rewrites the array held by setSearchPaths() in place, so getSearchPaths()
        // afterwards returns "" where ROOT_TOKEN was given.
        for(int i=0; i< searchPath.length; i++)
        {
          if(searchPath[i].equals(ROOT_TOKEN))
          {
            searchPath[i]="";
          }
        }
      }

      // A non-null new root folder replaces all search paths, but the search path names are still
      // passed unchanged.
      if(this instanceof SupportChangeFolder)
      {
        String newRootFolder =
          ((SupportChangeFolder)this).getNewRootFolder();
        if(newRootFolder != null)
          searchPath = new String[] {newRootFolder};
      }

      // set search paths and names
      searchControls.setSearchPaths(searchPath);
      searchControls.setSearchPathNames(getSearchPathNames());

      searchControls.setCaseSensitive(false);

      searchControls.setIncludeShortcutTarget(isIncludeShortCuts());

      // A null or empty sort attribute falls back to the object name.
      String sortAttribute = "object_name";
      if(getSortBy() != null && getSortBy().length() > 0)
        sortAttribute = getSortBy();

      BISearchResultsComparator comparator =
        new BISearchResultsComparator(new String [] { sortAttribute }, isSortOrder(), false);

      // set ascending or desending order
      searchControls.setSortingOn(true);
      searchControls.setSortingComparator(comparator);

      // set a new filter here to manually control what need to be retrieved
      BIFilter curFilter = getSearchFilter();

      if(curFilter != null)
        searchControls.setResultFilter(curFilter);

      // add name attribute if we have
      if(getSearchString() != null)
        searchAttrs.put("object_name", getSearchString());

      // add type attribute if we have
      if(getObjectTypes() != null && getObjectTypes().length > 0)
      {
        // All requested types go into one multi-valued attribute.
        BasicAttribute typeAttribute = new BasicAttribute("object_type");
        String[] typesArray = getObjectTypes();

        for(int i=0; i<typesArray.length; i++)
        {
          typeAttribute.add(typesArray[i]);
        }
        searchAttrs.put(typeAttribute);
      }

      // set returning attributes needed
      searchControls.setReturningAttributes(getAttributeSet());

      // create the return array list
      ArrayList retArr = new ArrayList();

      // do search
      NamingEnumeration searchResult =
        getRootContext().search("", searchAttrs, searchControls);

      int serialNumber = 0;

      NameParser systemNameParser = getRootContext().getNameParser("");

      // get search result
      while(searchResult.hasMoreElements())
      {
        // get the next element
        MetadataManagerSearchResultImpl curSearchResult =
          (MetadataManagerSearchResultImpl)searchResult.nextElement();

        // check is it in SYSTEM object ?
        if(!isInSystemPath(systemNameParser, curSearchResult))
        {
          // serialNumber only advances for results kept, so IDs stay consecutive even when SYSTEM
          // results are skipped.
          ThinListInfo curInfo = createNewThinListInfo(curSearchResult.getName(),
              curSearchResult.getFullPathName(),
              curSearchResult.getAttributes(),
              serialNumber++);

          // add custom attribute
          addCustomAttribute(curInfo, curSearchResult);

          retArr.add(curInfo);
        }
      } // end of while loop

      // get the array size under max constraint
      int array_count = retArr.size();
      if(retArr.size() < getMaxCount())
        array_count = retArr.size();
      else
        array_count = getMaxCount();

      retList = new ThinListInfo[array_count];

      // copy the server returned array to limited size array
      for(int i=0; i< array_count; i++)
      {
        retList[i] = (ThinListInfo)retArr.get(i);
      }
    }

    return retList;
  } // end of createObjectList

  /**
   * A view change re-runs handleInitAction(). Failures are printed and sent to the error handler,
   * not thrown.
   */
  public void viewChanged(ViewChangeEvent event)
  {
    try
    {
      this.handleInitAction();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      getErrorHandler().error(e, this.getClass().getName(), "setPresentation()");
    }
  }

  /**
   * Does nothing here, so a view change has no effect unless a subclass overrides this.
   */
  protected void handleInitAction() throws Exception
  {
  }
}
