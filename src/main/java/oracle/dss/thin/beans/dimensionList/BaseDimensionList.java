package oracle.dss.thin.beans.dimensionList;

import java.util.ArrayList;
import java.util.Vector;

import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.DataAvailableEvent;
import oracle.dss.dataSource.common.DataChangedEvent;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.QueryAdapter;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.selection.Selection;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.ViewChangeEvent;
import oracle.dss.thin.beans.dataView.ViewChangeListener;
import oracle.dss.thin.beans.list.SupportExecution;
import oracle.dss.thin.beans.list.ThinList;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.util.DataAccess;

/**
 * Base for lists that manage one dimension; it also listens to the Presentation's view so it can
 * re-read the query when the view changes.
 */
public abstract class BaseDimensionList extends ThinList implements SupportExecution, ViewChangeListener
{
  
  // --------------------------------------------------------------------------------
  // Public properties
  

  /**
   * Set a new label for the individual member in the list
   * The string may include tokens below, which will be dynamically
   * replaced by the member label or value.
   * <br>
   * The Format STRING for individual members:
   * <ul>
   *  <li>"__VALUE__" - the member value or data label.
   *  <li>"__LONG__" - the name of the member in the long/desc. label format. Default format.
   *  <li>"__SHORT__" - same as above in short label format.
   * </ul>
   * Example: "__LONG__ (__VALUE__)" will result in "Summer (S)" if the 
   * default long format for the member names is the "name" role in the metadata.
   * @param str
   */
  public void setMemberLabelFormat(String str)
  {
    _memberTokenSubstitution.setFormatString(str);
  }
  public String getMemberLabelFormat()
  {
    return _memberTokenSubstitution.getFormatString();
  }
  
  public void setDimensionLabelFormat(String str)
  {
    _dimensionTokenSubstitution.setFormatString(str);
  }
  public String getDimensionLabelFormat()
  {
    return _dimensionTokenSubstitution.getFormatString();
  }
  
  
  /**
   * Get the label of the managed dimension based on dimensionLabelFormat
   * 
   * @return
   * @see setDimensionLabelFormat
   */
  public String getDimensionLabel()
  {
    // An empty label is returned when initialization or substitution fails; the error goes to the
    // error handler.
    String label = "";
  
    try
    {
      // Runs before every substitution; what it sets up is up to the subclass.
      initialize();
      
      // substitute the tokens with the dimension metadata
      _dimensionTokenSubstitution.setMDObject(_mdDimension);
      label = _dimensionTokenSubstitution.getParsedString();
    }
    catch (Exception e)
    {
      getErrorHandler().error(e, getClass().getName(), "getDimensionLabel()");
    }
    return label;
  }
  
  /**
   * Metadata manager to be used by the component. If the component was
   * initialized by using JSP then this method might need to be used through
   * the manager field
   *  
   * @param mdm Metadata manager variable
   */
  public void setMetadataManager(MetadataManager mdm) 
  {
    _mdm = mdm;
  }
  
  public MetadataManager getMetadataManager() 
  {
    return _mdm;
  }

  /**
   * Query manager to be used by the component. If the component was
   * initialized by using JSP then this method might need to be used through
   * the manager field
   *  
   * @param qm Query manager variable
   */
  public void setQueryManager(QueryManager qm)
  {
    _qm = qm;
  }
  
  public QueryManager getQueryManager()
  {
    return _qm;
  }
  
  /**
   * The dimension managed by the list
   *  
   * @param dimensionId
   */
  public void setDimensionId(String dimensionId)
  {
    _dimensionId = dimensionId;
  }
  
  public String getDimensionId()
  {
    return _dimensionId;
  }  
  
  /**
   * The dimension hierarchy managed by the list
   *  
   * @param hierarchyId
   */
  public void setHierarchyId(String hierarchyId)
  {
    _hierarchyId = hierarchyId;
  }
  
  public String getHierarchyId()
  {
    return _hierarchyId;
  }
  
  /**
   * Set the Presentation bean if the list is used in conjunction with 
   * a dataview bean 
   * @param presentation
   */
  public void setPresentation(Presentation presentation)
  {
    // Same presentation: nothing to do, and re-adding would register this listener twice.
    if (_presentation == presentation)
      return;
    // Unregister from the old presentation so its view changes no longer reach this list.
    if (_presentation != null)
    {
      _presentation.removeViewChangeListener(this);
    }
    _presentation = presentation;    
    if (_presentation != null)
    {
      _presentation.addViewChangeListener(this);
      
      if (presentation.getView() != null)
      {
        boolean queryChanged = false;
        // Identity comparison: initial selection is rerun only when the view's data source is a
        // different object.
        if (_query != presentation.getView().getDataSource())
          queryChanged = true;
        _query = (Query)presentation.getView().getDataSource();
        
        if (queryChanged)
        {
          try
          {
            _query = (Query)_presentation.getView().getDataSource();
            handleInitialSelection();
          }
          catch (Exception e)
          {
            e.printStackTrace();
            getErrorHandler().error(e, getClass().getName(), "viewChanged()");
          }
        }
      }
    }
    
  }

  
  
  /**
   * Set the levels to show
   * 
   * @param levels
   */
  public void setLevels(Vector levels)
  {
    // Records that levels were set explicitly, even to null or an empty vector, which the default
    // empty vector cannot show.
    _bLevelsSet = true;
    _levels = levels;
  }
  
  /**
   * Get the levels that have been set
   * @return
   */
  public Vector getLevels()
  {
    return _levels;
  }

  public void setApplyAdapter(BaseApplyAdapter applyAdapter)
  {
    _applyMembersAdapter = applyAdapter;
  }
  public BaseApplyAdapter getApplyAdapter()
  {
    return _applyMembersAdapter;
  }


  // --------------------------------------------------------------------------------
  // Methods used to customize the look and behavior of the list
  // --------------------------------------------------------------------------------

  public String[] getPartialTargets()
  {
    return m_partialTargets;
  }

  public void setPartialTargets( String[] newTargets )
  {
    m_partialTargets = newTargets;
  }

  /**
   * Returns the text label for the list, the default is the
   * dimension label
   * You normally should not change this behavior. If you need
   * a new label, please change the getDimensionLabel method
   *  
   */
  public String getListLabel()
  {
    return getDimensionLabel();
  }
  
  /**
   * Gets the text label that represents no member (clear)
   * List elements output will contain a element with (Label, null)
   * meaning that no member is selected. 
   * Override this if you want to change the default language.
   *   
   */
  public String getNoneItemText()
  {
    return getResourceString("list_dim_noneItem_text");
  }
  
  
  // --------------------------------------------------------------------------------
  // Abstract and Protected methods
  // --------------------------------------------------------------------------------

  public boolean isInitialized()
  {
    return _bInitialized;
  }
  
  public abstract void initialize() throws Exception;
  
  
  /**
   * Once the initial group is set or a viewchanged has occurred
   * the default list behavior may select some members, now it is your
   * chance to do it!
   */
  protected abstract void handleInitialSelection() throws Exception;

  public Vector getQueries()
  {
    // Queries live on the apply adapter; null when no adapter is set.
    BaseApplyAdapter queryAdapter = getApplyAdapter();
    if (queryAdapter != null)
      return queryAdapter.getQueries();
    
    return null;
  }
    
  // Private methods
  private ThinListInfo[] getThinListInfoArray()
  {
    // Entries that are not ThinListInfo become null at the same index so positions match the list;
    // any exception returns null or a partly filled array.
    ThinListInfo[] res = null;
    try
    {
      ArrayList infoList = getArrayList();
      res = new ThinListInfo[infoList.size()];
      for (int i = 0; i< infoList.size(); i++)
      {
        if (infoList.get(i) instanceof ThinListInfo)
          res[i] = (ThinListInfo)infoList.get(i);
        else {
          res[i] = null;
        }
      }
    }catch(Exception e){};
    return res;
  }

  // Applies the list with the replace action
  public void applyList()
  {
    // "replaceAction" is the action ApplyMembersAdapter treats as removing all existing steps.
    applyCurrentSelections(getThinListInfoArray(), "replaceAction");
  }

  // returns index of "key" in "arr", when it is found, -1 otherwise.
  public static int isInList(Vector arr, String key)
  {
    // Null key returns -1. Matching ignores case, and elements must be Strings.
    if (key == null)
      return -1;
      
    for (int i = 0; i < arr.size(); i++)
      if (key.equalsIgnoreCase((String)arr.get(i)))
        return i;
    return -1;
  }

  // return the DataAccess for selection
  public DataAccess getDataAccess(Selection selection) throws Exception
  {
    // A fresh query is created on every call.
    Query tmpQuery =getQueryManager().createQuery();
    tmpQuery.applySelection(selection);
    DAQueryListener daql = new DAQueryListener();
    // The listener is added before initQuery so data events raised during initialization are
    // caught; if none arrives, null is returned.
    tmpQuery.addQueryListener(daql);
    // Layout with a single edge holding only the selection's dimension.
    tmpQuery.initQuery(new String[][] {{selection.getDimension()}}, null);
    return daql.getDataAccess();
  }

  // Query Listener used by getDataAccess
  public class DAQueryListener extends QueryAdapter
  {
    DataAccess _da = null;
    public void dataAvailable(DataAvailableEvent evt)
    {
      _da = evt.getDataAccess();
    }
    
    public void dataChanged(DataChangedEvent evt)
    {
      _da = evt.getDataAccess();
    }
    
    public DataAccess getDataAccess()
    {
      return _da;
    }
  }

  /**
   * Get the position of the component's dimension in the pages edge (edge 2)
   * of the query
   * @return The position in the pages edge or -1 if not found 
   */
  protected int getPageEdgePosition()
  {
    // -1 when there is no query, the dimension id is blank, or the layout has fewer than three
    // edges.
    if (_query == null)
      return -1;
    if (_dimensionId == null || _dimensionId.trim().length() == 0)
      return -1;    
    String[][] dimNamesByEdge = _query.getLayout();
    if (dimNamesByEdge.length < 3) // no pages edge
      return -1;
    int numDims = dimNamesByEdge[DataAccess.PAGE_EDGE].length;  
    for (int i = 0; i < numDims; i++) 
    {
      // Exact, case-sensitive match, unlike isInList.
      if (dimNamesByEdge[DataAccess.PAGE_EDGE][i].equals(_dimensionId))
        return i;
    }
    
    return -1;
  }  



  /**
   * Get current page value in pills list or page combobox
   *  Example, if [All Products] - [Books].[Science Fiction] is selected in Products dimension
   *           this method could return "Science Fiction" if metadataName = "shortname"
   *                                    "Products All Products Books Science Fiction" if metadataName = "lineage"
   * @param dimIndex Index of the dimension in the page edge
   * @param metadataName Specified metadata name of desired page element
   * @return Page member metadata
   */
  
  protected Object getCurrentPageValue(int dimIndex, String metadataName)
  {
    if (_presentation == null || _presentation.getView() == null)
      return null;
    Object metadataData = null;
    try
    {
      // dimIndex must be within the page edge's dimensions; an out-of-range index is caught here
      // and null is returned.
      DataAccess da = _presentation.getView().getModel().getDataAccess();
      // get an array of current positions
      int[] currPos = da.getEdgeCurrentHPos(DataAccess.PAGE_EDGE);
      metadataData = da.getMemberMetadata(
                       DataAccess.PAGE_EDGE,      // page edge
                       currPos,                   // array of current positions
                       dimIndex,                  // index of dimension to get data from
                       currPos[dimIndex],         // member position
                       metadataName);             // name of metadata wanted for the corresponding entry in the page
                       
    }
    catch (Exception e)
    {
      e.printStackTrace();
      getErrorHandler().error(e, getClass().getName(), "getCurrentPageValue()");
    }    
    return metadataData;
  }

  // refresh the list when the dataview bean changes
  public void viewChanged(ViewChangeEvent e)
  {
    try
    {
      // Registered only through setPresentation, so _presentation is set when this runs; unlike
      // setPresentation, the initial selection is rerun on every view change.
      _query = (Query)_presentation.getView().getDataSource();
      handleInitialSelection();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      getErrorHandler().error(ex, getClass().getName(), "viewChanged()");
    }
  }
    
    
  // Protected data
  protected MetadataManager _mdm = null;
  protected QueryManager    _qm = null;
  
  protected MDDimension _mdDimension = null;
  protected boolean _bInitialSelectionSet = false;
  protected boolean _bInitialized= false;
  protected Vector _levels = new Vector();
  protected boolean _bLevelsSet = false;
  
  protected Query _query;

  protected String _dimensionId;
  protected String _hierarchyId;
  
  protected Presentation _presentation;

  private String[] m_partialTargets = null;

  // The adapter used for applying values to the queries
  protected BaseApplyAdapter _applyMembersAdapter;
  
  /**
   * Both formats default to the long-label token, so labels show the long name until a format is
   * set.
   */
  protected MemberTokenSubstitution _memberTokenSubstitution = new MemberTokenSubstitution(BaseTokenSubstitution.LONG_LABEL_KEY);
  protected MDObjectTokenSubstitution _dimensionTokenSubstitution = new MDObjectTokenSubstitution(BaseTokenSubstitution.LONG_LABEL_KEY);
}
