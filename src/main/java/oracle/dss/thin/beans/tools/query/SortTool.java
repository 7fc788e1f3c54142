package oracle.dss.thin.beans.tools.query;

import java.util.Enumeration;
import java.util.Vector;

import oracle.cabo.ui.UINode;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.selection.OlapQDR;
import oracle.dss.selection.OlapQDRMember;
import oracle.dss.selection.Selection;
import oracle.dss.selection.SortSpec;
import oracle.dss.selection.sortStep.ConditionSortStep;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.table.ThinTable;
import oracle.dss.thin.beans.tools.BaseSortTool;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataSource;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.QDR;

/**
 * Thin client data manipulation component. SortTool manipulates data by sorting
 * the results of a query data source.
 *
 * <p>Used in conjunction with SortToolBean</p>
 */

public class SortTool extends BaseSortTool
{
  /**
   * No arg constructor, required for JavaBean
   */
  public SortTool()
  {
    // Field initializers have run by this point, so preVersion3_2 is always true here and the
    // default name is always set.
    super();

    if (preVersion3_2)
      setThinBeanName(m_defaultName);
  }

  /**
   * A non-null container switches this tool to pure delegation for good: preVersion3_2 never
   * returns to true, so clearing the container later leaves the getters returning null, -1 or
   * false.
   */
  public void setContainer(BaseSortTool container)
  {
    m_container = container;

    // once a container is set, all state is delegated to it
    if (m_container != null)
      preVersion3_2 = false;
  }

  /**
   * Never returns null; without a container the tool acts as its own container.
   */
  public BaseSortTool getContainer()
  {
    return (m_container != null) ? m_container : this;
  }

  /**
   * To get the ThinDataviewCommon view in ThinDataView.
   *
   * @return the ThinDataviewCommon view or null
   */
  public ThinDataviewCommon getView()
  {
    // Same pattern in every accessor below: the container wins, the inherited state is used only
    // while no container was ever set, and otherwise a neutral value is returned.
    if (m_container != null) // obtain from xTool
      return m_container.getView();
    // else obtain from itself
    return (preVersion3_2) ? super.getView() : null;
  }

  /**
   * To get the event source of this SortTool.
   *
   * @return the event source or null
   */
  public String getEventSource()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getEventSource();
    // else obtain from itself
    return (preVersion3_2) ? super.getEventSource() : null;
  }

  public EventTarget getEventTarget(String eventSource)
  {
    if (m_container != null) // obtain from xTool
      return m_container.getEventTarget(eventSource);
    // else obtain from itself
    return (preVersion3_2) ? super.getEventTarget(eventSource) : null;
  }

  /**
   * To get the event origin.
   *
   * @return the event origin or null
   */
  public String getEventOrigin()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getEventOrigin();
    // else obtain from itself
    return (preVersion3_2) ? super.getEventOrigin() : null;
  }

  /*
   * @return true if partial rendering is enabled
   */
  public boolean isPartialRenderEnabled()
  {
    if (m_container != null) // obtain from xTool
      return m_container.isPartialRenderEnabled();
    // else obtain from itself
    return (preVersion3_2) ? super.isPartialRenderEnabled() : false;
  }

  /*
   * @return true if the advanced links are displayed
   */
  public boolean isAdvancedLinksDisplayed()
  {
    if (m_container != null) // obtain from xTool
      return m_container.isAdvancedLinksDisplayed();
    // else obtain from itself
    return (preVersion3_2) ? super.isAdvancedLinksDisplayed() : false;
  }

  /**
   * To handle the specific event associated with this SortTool
   *
   * @return the status code
   */
  public int handleComponentEvent(QueryParameterProvider qpProvider)
    throws ThinException
  {
    // Status 1 means nothing was done; only a successful applySort returns 0.
    String eventType = qpProvider.getQueryParameter("event");
    if (eventType.equals("bi_sort"))
    {
      return handleSortEvent(qpProvider);
    }
    return 1;
  }

  // for processInput()
  public void processInput(QueryParameterProvider qpProvider) throws ThinException
  {
    processComponentInput(qpProvider);
  }

  /**
   * @param qpProvider the QueryParameterProvider instance.
   */
  protected void processComponentInput(QueryParameterProvider qpProvider)
                                           throws ThinException
  {
    // The event origin is appended to every parameter name, so origin "2" reads "bi_pi2",
    // "bi_sd2", "bi_sc2", "bi_sq2" and "bi_so2".
    String sortFilterIndex = getEventOrigin();

    // Only the presence of the "bi_pi" parameter is checked; its value is never read.
    if (qpProvider.getQueryParameter("bi_pi" + sortFilterIndex)  == null)
      return; // no input for this tool

    DataAccess dataAccess = getDataAccess();
    String sortDimValue = qpProvider.getQueryParameter("bi_sd" + sortFilterIndex);
    String sortTypeValue = qpProvider.getQueryParameter("bi_sc" + sortFilterIndex);
    String sortQualValue = qpProvider.getQueryParameter("bi_sq" + sortFilterIndex);
    String sortOrderValue = qpProvider.getQueryParameter("bi_so" + sortFilterIndex);

    if (sortDimValue != null && dataAccess != null)
    {
      try
      {  // For this dimension, get it's edge and position
         // edge + SEPARATOR + position in dimension array
        int separatorIndex = sortDimValue.indexOf(SEPARATOR);
        // "bi_sd" holds edge and position joined by SEPARATOR, e.g. "1*0" is edge 1, position 0.
        // Without a separator no sort property changes, not even the order.
        if (separatorIndex > -1)
        {
          String axis = sortDimValue.substring(0, separatorIndex);
          String position = sortDimValue.substring(separatorIndex + 1);
          int dimEdge = Integer.parseInt(axis);
          int dimPosition = Integer.parseInt(position);
          String dimName = (String) dataAccess.getLayerMetadata(dimEdge,
                                   dimPosition, "dimName");
          // The dimension is stored before the type, whatever the type turns out to be.
          setSortDimension(dimName);

          if (sortTypeValue != null)
          {
            // 'a' means alpha, 'c' means count, 'h' means hierarchy
            if (sortTypeValue.equals("a"))
            {
              // Non-measure types clear the measure and mark the qualifier edge and slice as unset
              // with -1, the same value the getters return when no state exists.
              setSortType("a");
              setSortMeasure(null);
              setSortQualifierEdge(-1);
              setSortQualifierSlice(-1);
            }
            else if (sortTypeValue.equals("c"))
            {
              setSortType("c");
              setSortMeasure(null);
              setSortQualifierEdge(-1);
              setSortQualifierSlice(-1);
            }
            else if (sortTypeValue.equals("h"))
            {
              setSortType("h");
              setSortMeasure(null);
              setSortQualifierEdge(-1);
              setSortQualifierSlice(-1);
            }
            else
            {
              // for measure(s), get it's index
              setSortType("m");
              // Any other value is an index into getQueryMeasures(), e.g. "1" picks the second
              // query measure. An index out of range leaves the previous sort measure in place.
              MDMeasure measures[] = getQueryMeasures();
              int measureIndex = (Integer.parseInt(sortTypeValue));
              if (measures.length > measureIndex)
                setSortMeasure(measures[measureIndex].getUniqueID());

              // Written on this object directly, not passed to the container; applySort reads it
              // back to find the sort dimension's edge.
              m_sortDimEdge = dimEdge;
              boolean pointSet = false;
              if (sortQualValue != null)
              {
                // "bi_sq" uses the same layout, e.g. "0*3" is qualifier edge 0, slice 3.
                separatorIndex = sortQualValue.indexOf(SEPARATOR);
                if (separatorIndex > -1)
                {
                  axis = sortQualValue.substring(0, separatorIndex);
                  position = sortQualValue.substring(separatorIndex + 1);
                  int edge = Integer.parseInt(axis);
                  int slice = Integer.parseInt(position);
                  setSortQualifierEdge(edge);
                  setSortQualifierSlice(slice);
                  pointSet = true;
                }
              }
              if (!pointSet) // default: first slice of the other edge
              {
                // Edge 0 maps to 1 and every other edge to 0.
                setSortQualifierEdge((m_sortDimEdge == DataAccess.COLUMN_EDGE) ? DataAccess.ROW_EDGE : DataAccess.COLUMN_EDGE);
                setSortQualifierSlice(0);
              }
            }
          }
          // sortOrderValue can be a or d
          if (sortOrderValue != null && sortOrderValue.equals("a"))
            setSortOrder("a"); // default is DESCENDING
          else
            setSortOrder("d");
        }
      }
      catch (BIBaseException bie)
      {
        // Logged first, then wrapped so callers only see ThinException.
        getErrorHandler().error(bie, this.getClass().getName(),
                                "handleSortEvent");
        throw new ThinException("19402",
                                getResourceString("19402"), bie);
      }
    } // else no sort dimension selection
  }

  /**
   * To handle the SORT_EVENT and apply the sort condition.
   *
   * @param qpProvider the QueryParameterProvider instance.
   * @return the status code
   */
  protected int handleSortEvent(QueryParameterProvider qpProvider)
    throws ThinException
  {
    // The query parameters are not read here; the sort comes from the state processComponentInput
    // stored earlier.
    return applySort();
  }

  protected int applySort() throws ThinException
  {
    DataSource dataSource = getDataSource();
    DataAccess dataAccess = getDataAccess();

    // Sorting needs both data access and a Query data source; otherwise the query is left
    // untouched.
    if ((dataAccess == null) || (dataSource == null) ||
        !(dataSource instanceof Query))
      return 1;

    try
    {
      Query query = (Query)dataSource;
      String sortDim = getSortDimension();
 
      if (sortDim == null)
        return 1;

      Selection queryDS = query.findSelection(sortDim);
      // A fresh selection is created when the query has none for this dimension, so the sort can
      // still be applied.
      if (queryDS == null) // no selection yet for this dimension
        queryDS = new Selection(sortDim);

      ConditionSortStep sortStep = new ConditionSortStep(sortDim);
      // Hierarchy sorting needs this hierarchy; with none, the method returns 1 before the query
      // is changed.
      sortStep.setHierarchy(queryDS.getHierarchy());

      String sortType = getSortType();
      if (sortType != null)
      {
        if (sortType.equals("a"))
        {
          sortStep.setSortType(ConditionSortStep.NAME);
        }
        else if (sortType.equals("c"))
        {
          sortStep.setSortType(ConditionSortStep.TIME);
        }
        else if (sortType.equals("h"))
        {
          sortStep.setSortType(ConditionSortStep.HIERARCHY);
          if (sortStep.getHierarchy() == null)
            return 1;
        }
        else if (sortType.equals("m"))
        {
          String measureDimSpecId = null;
          MDDimension measureDim = query.getMeasureDim();

          if (measureDim != null)
             measureDimSpecId = measureDim.getUniqueID();

          // a point in sortDim for members tuple
          QDR qdr = dataAccess.getSliceQDR(getSortQualifierEdge(), getSortQualifierSlice(), 1);

          QDR oldQdr = dataAccess.getSliceQDR(m_sortDimEdge, 0, 0);

          // dimensionality complete
          if (oldQdr != null && qdr != null)
          {
            // Fill in every dimension the qualifier QDR lacks, skipping the sort dimension and the
            // measure dimension, which are set separately.
            for (Enumeration am = oldQdr.getDimensions(); am.hasMoreElements();)
            {
              String dimName = (String) am.nextElement();
              if (qdr.getDimMember(dimName) == null &&
                 !dimName.equals(sortDim) && !dimName.equals(measureDimSpecId))
                qdr.addDimMemberPair(dimName, oldQdr.getDimMember(dimName));
            }
          }

          // get qdr base on qualifierData and index of sort dimension
          if (qdr != null && measureDimSpecId != null)
          {
            OlapQDR olapQDR = new OlapQDR(measureDimSpecId, qdr.getDimMemberPairs());
            // The measure dimension is pinned to the chosen sort measure.
            olapQDR.addDimMemberPair(measureDimSpecId, getSortMeasure());

            Vector dependentDimensions = queryDS.getDependentDimensions();
            if (dependentDimensions != null)
            {
              for(int index = 0; index < dependentDimensions.size(); index++)
              {
                olapQDR.addDimMemberPair((String) dependentDimensions.elementAt(index),
                                         new OlapQDRMember(OlapQDRMember.CURRENT));
              }
            }
            sortStep.setSortObject(getSortMeasure());
            sortStep.setSortType(ConditionSortStep.MEASURE);
            sortStep.setQDR(olapQDR);
          }
        }// sort type is measures
      } // sort type is not null

      String sortOrder = getSortOrder();
      // Only "d" changes the direction; null or any other value keeps the step's default.
      if (sortOrder != null && sortOrder.equals("d"))
        sortStep.setSortDirection(1);   // default is ASCENDING

      sortStep.setSortWithinLevel(true);
      queryDS.setClearDrillStep(false);
      // The new spec holds just this one step and is set on the selection in place of any earlier
      // spec.
      SortSpec sortSpec = new SortSpec();
      sortSpec.addConditionSortStep(sortStep);
      queryDS.setSortSpec(sortSpec);

      // The sort only takes effect once the selection is applied to the query.
      query.applySelection(queryDS);

      return 0;
    }
    catch (BIBaseException bie)
    {
      getErrorHandler().error(bie, this.getClass().getName(),
                              "applySort()");
      // Same error code as for input parsing, so both paths report the same failure.
      throw new ThinException("19402",
                              getResourceString("19402"), bie);
    }
  }

  /**
   * To indicate sort dimension (user selectable.)
   *
   * @return the sort dimension unique ID
   */
  public String getSortDimension()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getSortDimension();
    // else obtain from itself
    return (preVersion3_2) ? super.getSortDimension() : null;
  }
  /**
   * Once a container is set, only the container is written.
   */
  public void setSortDimension(String sortDim)
  {
    if (m_container != null) // propagate to xTool
      m_container.setSortDimension(sortDim);
    // also set itself. However, no subsequent change to itself if setContainer be ever called
    if (preVersion3_2) super.setSortDimension(sortDim);
  }

  /**
   * To indicate sort measure (user selectable.)
   *
   * @return the sort measure
   */
  public String getSortMeasure()
  {
    if (m_container != null)
      return m_container.getSortMeasure();
    return (preVersion3_2) ? super.getSortMeasure() : null;
  }
  public void setSortMeasure(String sortData)
  {
    if (m_container != null) // propagate to xTool
      m_container.setSortMeasure(sortData);
    if (preVersion3_2) super.setSortMeasure(sortData);
  }

  public void setSortType(String type)
  {
    if (m_container != null) // propagate to xTool
      m_container.setSortType(type);
    if (preVersion3_2) super.setSortType(type);
  }

  public String getSortType()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getSortType();
    return (preVersion3_2) ? super.getSortType() : null;
  }

  public String getSortOrder()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getSortOrder();
    return (preVersion3_2) ? super.getSortOrder() : null;
  }

  public void setSortOrder(String order)
  {
    if (m_container != null) // propagate to xTool
      m_container.setSortOrder(order);
    if (preVersion3_2) super.setSortOrder(order);
  }

  /**
   * To indicate on what edge of sort measure
   *
   * @return the edge index
   */
  public int getSortQualifierEdge()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getSortQualifierEdge();
    // -1 matches the unset value stored for non-measure sort types.
    return (preVersion3_2) ? super.getSortQualifierEdge() : -1;
  }

  public void setSortQualifierEdge(int edge)
  {
    if (m_container != null) // propagate to xTool
      m_container.setSortQualifierEdge(edge);
    if (preVersion3_2) super.setSortQualifierEdge(edge);
  }

  /**
   * To indicate on what slice of edge of sort measure
   *
   * @return the slice
   */
  public int getSortQualifierSlice()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getSortQualifierSlice();
    return (preVersion3_2) ? super.getSortQualifierSlice() : -1;
  }

  public void setSortQualifierSlice(int slice)
  {
    if (m_container != null) // propagate to xTool
      m_container.setSortQualifierSlice(slice);
    if (preVersion3_2) super.setSortQualifierSlice(slice);
  }

  /**
   * To get measures for selection.
   *
   * @return an array of MDMeasure objects for selection
   * @exception MetadataManagerException
   */
  public MDMeasure[] getQueryMeasures()
    throws MetadataManagerException
  {
    // Returns null when the data source is not a Query, has no metadata manager or lists no
    // measures.
    DataSource dataSource = getDataSource();

    if (dataSource != null && dataSource instanceof Query)
    {
      Query query = (Query) dataSource;

      MetadataManagerServices mm = query.getMetadataManager();

      if (mm != null)
      {
        String[] measureSpecIDs = query.getMeasures();

        if (measureSpecIDs != null)
        {
          // Kept in the same order as query.getMeasures(), which is the order the "bi_sc" index
          // refers to.
          MDMeasure[] mdMeasures = new MDMeasure[measureSpecIDs.length];

          for (int i = 0; i < measureSpecIDs.length; i++)
            mdMeasures[i] = mm.getMeasureByUniqueID(measureSpecIDs[i]);

          return mdMeasures;
        }
      }
    }

    return null;
  }


  /**
   * To get the UINode of this tool.
   *
   * @return the UINode
   */
  public UINode getContentUINode()
  {
    // Built once and cached; the bean keeps a reference to this tool.
    if (m_UINode == null)
      m_UINode = new SortToolBean(this);

    return m_UINode;
  }

  /**
   * To indicate the tool's display name
   *
   * @return the display name
   */
  public String getDisplayName()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getDisplayName();
    // else obtain from itself
    String displayName = null;

    if (preVersion3_2)
    {
      displayName = super.getDisplayName();
      // The "sort" resource is a fallback only while the tool uses its own state; with neither a
      // container nor own state the result is null.
      if (displayName == null) displayName = getResourceString("sort");
    }
    return displayName;
  }

  /**
   * To indicate the tool is enabled.
   *
   * @return true if the tool is enabled
   */
  public boolean isEnabled()
  {
    // Unlike the other accessors this ignores the container and reads m_view directly; the
    // inherited flag is consulted only in own-state mode.
    boolean result = true;

    if (preVersion3_2)
     result = super.isEnabled();

    // needs a view that is not a ThinTable and a Query data source
    if (result && m_view != null &&
        !(m_view instanceof ThinTable) &&
        getDataSource() instanceof Query)
    {
      // sorting is not offered for local data sources
      return !isLocalDataSource();
    }

    return false;
  }

  /**
   * Gets the advanced link label for the UINode.
   *
   * @return the label
   */
  public String getAdvancedLinkLabel()
  {
    if (m_container != null) // obtain from xTool
      return m_container.getAdvancedLinkLabel();
    // else obtain from itself
    return (preVersion3_2) ? super.getAdvancedLinkLabel() : null;
  }

  /**
   * Sets the advanced link label for the UINode.
   *
   * @param advancedLinkLabel the label
   */
  public void setAdvancedLinkLabel(String advancedLinkLabel)
  {
    if (m_container != null) // propagate to xTool
      m_container.setAdvancedLinkLabel(advancedLinkLabel);
    if (preVersion3_2) super.setAdvancedLinkLabel(advancedLinkLabel);
  }

  public ErrorHandler getErrorHandler()
  {
    if (m_container != null)
      return m_container.getErrorHandler();
    return ((preVersion3_2) ? super.getErrorHandler() : null);
  }

  public DataSource getDataSource()
  {
    if (m_container != null)
      return m_container.getDataSource();
    return ((preVersion3_2) ? super.getDataSource() : null);
  }

  public DataAccess getDataAccess()
  {
    if (m_container != null)
      return m_container.getDataAccess();
    return ((preVersion3_2) ? super.getDataAccess() : null);
  }

  //////////////
  // Members  //
  //////////////

  private boolean preVersion3_2 = true; // true until a container is set
  protected UINode m_UINode = null;
  protected BaseSortTool m_container = null;

  /**
   * Splits edge from position in "bi_sd" and edge from slice in "bi_sq".
   */
  public static final String SEPARATOR = "*";
}
