package oracle.dss.thin.beans.tools.query;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;

import oracle.cabo.ui.UINode;
import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BISearchControls;
import oracle.dss.bicontext.BISearchResult;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.Model;
import oracle.dss.dataView.ModelListener;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.datautil.QueryAccessUtilities;
import oracle.dss.datautil.QueryBuilderUtils;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDObject;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.metadataUtil.PropertyBag;
import oracle.dss.selection.Selection;
import oracle.dss.selection.SelectionException;
import oracle.dss.selection.step.SavedSelectionStep;
import oracle.dss.selection.step.Step;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.queryBuilder.SavedSelectionLOV;
import oracle.dss.thin.beans.tools.BaseViewTool;
import oracle.dss.thin.beans.tools.ViewToolEvent;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataAvailableEvent;
import oracle.dss.util.DataChangedEvent;
import oracle.dss.util.DataException;
import oracle.dss.util.DataSource;
import oracle.dss.util.LayoutAccess;
import oracle.dss.util.Utility;
import oracle.dss.util.WaitDataAvailableEvent;

/**
 * Saved Selection tool.
 */
public class SavedSelectionTool extends BaseViewTool
{
    /**
     * The thin tool bean name.
     */
    protected String     m_defaultName = "ft";

    /**
     * The BI Context;
     */
    protected BIContext	m_BIContext = null;

    /**
     * The dimension.
     */
    protected String 	m_dimension = "";

   /**
     * The selection action - APPEND, INCLUDE or REPLACE.
     */
    protected int 	m_action = 0;

   /**
     * Flag indicating if error was displayed.
     */
    protected boolean	m_errorDisplayed = false;

    /**
    * The list of dimensions.
    */
    protected List m_dimensions = null;

    /**
     * The UI node.
     */
    protected  UINode m_UINode = null;

    /**
     * Model listener.
     */
    protected ModelListener m_modelListener = new _ModelListener();

    /**
     * If no popup, then this message will be displayed when the tool
     * is clicked.
     */
    private String m_popupMessage = null;
    
    /**
	 * Whether measure dimension needs to be displayed.
	 */
    private boolean m_measDimDisplayed = true;

    /**
     *  The default constructor sets the default thin bean name.
     */
    public SavedSelectionTool()
    {
        super();

        // When a request has no event origin, this name becomes the suffix of the request
        // parameter names.
        setThinBeanName(m_defaultName);
    }

    /**
     * Handle the component event. This method determines if it is
     * something that this tool can handle.
     *
     * @param params Query parameter provider.
     *
     * @return 0 if the saved selection event was handled, 1 otherwise.
     * @throws ThinException Thin exception.
     */
    public int handleComponentEvent(QueryParameterProvider params)
	throws ThinException
    {
        String evt = params.getQueryParameter("event");

        if (evt.equals("bi_adSavedSelection"))
        {
            // This event is only forwarded to view tool listeners, and the tool does no work of
            // its own here.
            fireViewToolEvent(new ViewToolEvent(this,
                                  "bi_adSavedSelection",
                                  params));
            return 0;
        }
        else if (evt.equals("bi_applySavedSel"))
        {
            return handleApplySavedSelectionEvent(params);
        }
        else
            return 1;
    }

    /**
     * Processes the input parameters, if any.
     *
     * @param params Query parameter provider.
     *
     * @throws ThinException Thin bean exception.
     */
    protected void processComponentInput(QueryParameterProvider params)
	throws ThinException
    {
        String item = BaseThinBeanUI.getEventOrigin(params);
        if (item == null || item.length() == 0)
            item = getThinBeanName();  // This is needed for the APPLY SAVED SELECTION button

        // The message from a previous apply is shown once: any later request clears it, including
        // requests aimed at other components.
        m_popupMessage = null;

        // Input is processed only when the "bi_pi" parameter for this origin is present. Otherwise
        // the action and dimension are left unchanged.
        if(params.getQueryParameter("bi_pi"+item) == null)
           return;

        String strAction = params.getQueryParameter("bi_action"+item);
        String strDim = params.getQueryParameter("bi_dim"+item);

	if(strAction != null)
	     setCurrentAction(Integer.valueOf(strAction).intValue());

	if(strDim != null)
	     setCurrentDimension(strDim);
    }

    /**
     * handle bi_applySavedSel event.
     *
     * @param params Query parameter provider.
     *
     * @return 0 if the saved selection was processed and 1 otherwise.
     *         If the chosen selection is incompatible with the layout,
     *         m_popupMessage is set instead of applying it.
     *
     * @throws ThinException Thin bean exception.
     */
    protected int handleApplySavedSelectionEvent(QueryParameterProvider params)
	throws ThinException
    {
        String item = BaseThinBeanUI.getEventOrigin(params);
        if (item == null || item.length() == 0)
            item = getThinBeanName();  // This is needed for the APPLY SAVED SELECTION button

        // get the selection chosen by the user
        String qSelectedSelection = params.getQueryParameter("bi_savedSel" + item);

	// A missing or empty name returns 1 before any lookup. A null context also ends at the final
	// return 1.
	if (qSelectedSelection == null || qSelectedSelection.equals(""))
          return 1;
        else if (m_BIContext != null)
        {
          Selection savedSelection = null;
          try
	  {
	      savedSelection = (Selection) m_BIContext.lookup(qSelectedSelection);
	  }
	  catch (NamingException e)
	  {
              getErrorHandler().error(e, this.getClass().getName(),
                                  "handleApplySavedSelectionEvent()");
	      // Lookup failures are logged and rethrown as 19403, with the selection name as the
	      // message argument.
	      throw new ThinException("19403",
		MessageFormat.format(getResourceString("19403"), new String[] {qSelectedSelection}),
		e);
	  }

          try
	  {
            // If there is no view, the lookup returned null, or the source is not a Query, nothing
            // is applied and the method returns 1.
            if ((m_view != null) &&
                (savedSelection != null) &&
                (m_view.getDataSource() != null) &&
                (m_view.getDataSource() instanceof Query))
                        {
               try
	       {
	    // First, create a SavedSelectionStep

		    SavedSelectionStep step = new SavedSelectionStep(getCurrentDimension(),
								     savedSelection);
		    step.setAction(getCurrentAction());
		    Selection sel = null;
		    QueryAccess qap = null;

                    LayoutAccess uAccess = null;
		    // action 0 replaces the current selection
		    if (step.getAction() == Step.SELECT)
                    {
			sel = new Selection(getCurrentDimension());
			sel.setHierarchy(savedSelection.getHierarchy());
			step.setHierarchy(savedSelection.getHierarchy());
                    }
                    else
                    {
			sel = ((Query) (m_view.getDataSource())).findSelection(getCurrentDimension());

                        // Appending is allowed only when the hierarchies match. On a mismatch sel
                        // becomes null, the invalid hierarchy flag is set, and the method still
                        // returns 0 without touching the query.
                        if (!Utility.compareObj(sel.getHierarchy(),savedSelection.getHierarchy()))
                        {
                           sel = null;
                        }
                        else
                        {
			    step.setHierarchy(sel.getHierarchy());
                        }
                    }

                    if (sel != null)
                    {
                        qap = ((Query) (m_view.getDataSource())).createQueryAccess();
                        uAccess = ((Query) (m_view.getDataSource())).createCubeLayoutAccess();
                        try
                        {
                            QueryAccessUtilities utils = new QueryAccessUtilities(qap, uAccess,
                                                                              getErrorHandler());
                            // This runs before validateLayout because the step wraps this same
                            // savedSelection object, so the check sees the selection after migration.
                            qap.migrateToUnique(savedSelection);
                            // A non-empty result holds the unique IDs of dimensions that conflict with
                            // the layout. In that case the selection is not applied, m_popupMessage is
                            // set, and the method still returns 0.
                            Vector lOnly = QueryBuilderUtils.validateLayout(utils,step);
                            if (lOnly.size() > 0)
                            {
                                // alert user that it's not applied
                                String lMsg = MessageFormat.format(getResourceString("incompatibleSavedSelectionLayout"),
                                                                   new String[] {step.getName()});
                                for (int i=0; i < lOnly.size(); i++)
                                {
                                    String str = (String)lOnly.elementAt(i);
                                    try
                                    {
                                        // Each offending dimension goes on a line of its own,
                                        // labelled with the layer metadata label type of its edge. If
                                        // the metadata lookup fails, the error is logged and that
                                        // dimension is left out of the message.
                                        lMsg += "\n" + ((Query) (m_view.getDataSource())).getMetadataManager().
                                        getDimensionByUniqueID(str).toString(m_view.getLayerMetadataLabelType(utils.getDimEdge(str)));
                                    }
                                    catch (MetadataManagerException ex1)
                                    {
                                        getErrorHandler().error(ex1, this.getClass().getName(),
                                                            "handleApplySavedSelectionEvent");
                                    }
                                }
                                // alert user
                                m_popupMessage= lMsg;
                            }
                            else
                            {
                                sel.addStep(step);
                                ((Query) (m_view.getDataSource())).applySelection(sel);
                            }
                        }
                        finally
                        {
                            // Both accessors are released whether the selection was applied,
                            // rejected or failed.
                            qap.release();
                            uAccess.release();
                        }

                    }
                    else
                    {
			setInvalidHierarchyErrorDisplayed(true);
                    }
                    return 0;
	       }
	       catch (SelectionException e)
	       {
                   // The SelectionException message is passed through unchanged. Other
                   // BIBaseExceptions become 19404 below.
                   throw new ThinException(e.getMessage(), e);
               }
            }
	  }
	  catch (BIBaseException e)
	  {
	    getErrorHandler().error(e, this.getClass().getName(),
				    "handleApplySavedSelectionEvent()");
	    throw new ThinException("19404",
		MessageFormat.format(getResourceString("19404"), new String[] {qSelectedSelection}),
		e);
	  }
	}

	return 1;
    }

    /**
     * Gets the BIContext.
     *
     * @return BIContext.
     */

    public BIContext getBIContext()
    {
      return m_BIContext;
    }

    /**
     * Sets the BIContext.
     *
     * @param bIContext The BI Context.
     */

    public void setBIContext(BIContext bIContext)
    {
      m_BIContext = bIContext;
    }


    /**
     * Sets the dataview. We override this to look for model changes.
     * With this implementation, if the view changes, the model listener will ONLY be
     * removed from the previous view's model if the dataview has previously
     * been set. If the dataview has not been set, it's possible that the model
     * of another tool will be set, and it will be erroneously cleared.
     *
     * @param dataview The dataview.
     */
    public void setView(ThinDataviewCommon dataview)
    {
	// The previous view must be captured before super.setView replaces it, so its model listener
	// can be removed.
	ThinDataviewCommon lastDataview = getView();

	super.setView(dataview);

	if (dataview != lastDataview && lastDataview != null && lastDataview.getModel() != null)
	    lastDataview.getModel().removeModelListener(m_modelListener);

	// Add the listener.
	if (dataview != null && dataview != lastDataview)
	{
	    Model model = dataview.getModel();

	    if (model != null)
	    {
		model.addModelListener(m_modelListener);

		if (model.getDataAccess() != null)
		    update(model.getDataAccess());
	    }
	}

	// The invalid hierarchy flag is cleared on every call, including calls with the same view.
	m_errorDisplayed = false;
    }

    /**
     * Model listener.
     */
    class _ModelListener
	implements ModelListener
    {
	/**
	 * Default constructor.
	 */
	public _ModelListener()
	{
	    super();
	}

	/**
	 * Handles a model's data changed event.
	 *
	 * @param e Data changed event.
	 */
        public void modelDataChanged(DataChangedEvent e)
	{
	    // Data changes refresh the dimensions only while the tool is enabled. Data-available
	    // events always go through update.
	    if (isEnabled())
		setDataAccess(e.getDataAccess());
	}

	/**
	 * Modal data available event.
	 *
	 * @param e Data available event.
	 */
	public void modelDataAvailable(DataAvailableEvent e)
	{
	    update(e.getDataAccess());
	}

	/**
	 * Ignores wait events.
	 *
	 * @param e Wait data available event.
	 */
	public void modelWaitDataAvailable(WaitDataAvailableEvent e)
	{
	}
    }

    /**
     * Update the tool given the data access, data source and layer.
     *
     * @param dataAccess Data Access.
     */
    protected void update(DataAccess dataAccess)
    {
	// Get the Query for the model.

	ThinDataviewCommon dataview = getView();

	if (dataview == null)
	    return;

	DataSource ds = dataview.getDataSource();

	if (ds == null || !(ds instanceof Query))
	{
	    // A non-Query source clears the dimension list, and the BI context is left untouched.
	    m_dimensions = null;
	    return;
	}

	// A context set explicitly through setBIContext is kept. Only a null context is filled from
	// the metadata manager root.
	if (getBIContext() == null)
        {
          MetadataManagerServices mmServices = (((Query)ds).getMetadataManager());
          if (mmServices != null)
          {
            setBIContext(mmServices.getMDRoot());
          }
        }

	setDataAccess(dataAccess);
    }

    /**
    * Gets the current dimension.
    *
    * @return The current dimension string.
    */
    public String getCurrentDimension()
    {
        return m_dimension;
    }

    /**
    * Sets the current dimensions.
    *
    * @param sDim The string representing the dimensions.
    */
    public void setCurrentDimension(String sDim)
    {
        m_dimension = sDim;
    }

    /**
    * Get the selection action.
    *
    * @return An int containing a selection action value - APPEND, REPLACE or  INCLUDE.
    */
    public int getCurrentAction()
    {
        return m_action;
    }

    /**
    * Sets the selection action.
    *
    * @param sAction An int containing a selection action value - APPEND, REPLACE or  INCLUDE.
    */
    public void setCurrentAction(int sAction)
    {
        m_action = sAction;
    }

    /**
     * Is the invalid hierarchy error displayed?
     *
     * @return Whether or not the invalid hierarchy error is displayed.
     */
    public boolean isInvalidHierarchyErrorDisplayed()
    {
	return m_errorDisplayed;
    }

    /**
     * Set the invalid hierarchy error displayed flag.
     *
     * @param bDisplayed Whether or not the invalid hierarchy error is displayed.
     */
    public void setInvalidHierarchyErrorDisplayed(boolean bDisplayed)
    {
	m_errorDisplayed = bDisplayed;
    }

    /**
    * Gets the current list of dimensions.
    *
    * @return List Returns the current dimensions List
    */
    public List getDimensions()
    {
        return m_dimensions;
    }

    /**
     * sets the current list of dimensions.
     *
     * @param vDimensions List of dimensions.
     *
     * @throws NamingException Naming exception.
     */
    public void setDimensions(List vDimensions) throws NamingException
    {
        m_dimensions = vDimensions;

        // When the current dimension is null or not in the new list, the first entry becomes
        // current. With an empty list the current dimension is left unchanged.
        if (m_dimension == null ||
            !m_dimensions.contains(m_dimension))
        {
            if (m_dimensions.size() > 0)
            {
                setCurrentDimension((String)m_dimensions.get(0));
            }
        }
    }

    /**
     * Sets the data access. The dimensions found in the data access
     * replace the current list of dimensions if they differ from it.
     *
     * @param dataAccess Data Access.
     */
    public void setDataAccess(DataAccess dataAccess)
    {
        List currentDimensions;
        boolean bChangeData = false;

        try
        {
            currentDimensions = getCurrentDimensions(dataAccess);
            // The comparison is ordered, so a reordering alone also replaces the list. Leaving the
            // list unchanged keeps the current dimension.
            if (m_dimensions == null ||
                !m_dimensions.equals(currentDimensions))
                bChangeData = true;

            if (bChangeData)
                setDimensions(currentDimensions);
        }
        catch (NamingException e)
        {
            getErrorHandler().error(e, this.getClass().getName(),
				    "setDataAccess()");
        }
    }

    /**
     * Get the measure dimension unique ID.
     *
     * @return Unique ID of the measure dimension.
     */
    protected String getMeasureDimension()
    {
	DataSource ds = null;
	ThinDataviewCommon dataview = getView();
	String meas = null;

	if (dataview != null)
	    ds = dataview.getDataSource();

	if (ds != null && ds instanceof Query)
	{
            try
	    {
		MetadataManagerServices mmServices = (((Query)ds).getMetadataManager());

		if (mmServices != null)
		{
		    MDDimension dim = mmServices.getMeasureDimension(null);

		    if (dim != null)
			meas = dim.getUniqueID();
		}
	    }
	    catch (MetadataManagerException e)
	    {
	// Forget the measure dimension!
		getErrorHandler().error(e, this.getClass().getName(),
					"getMeasureDimension()");
	    }
	}

	// Returns null when there is no view, the source is not a Query, there is no metadata manager,
	// there is no measure dimension, or the lookup fails.
	return meas;
    }

    /**
     * Get the current dimensions. If the dataAccess is null, then the
     * dataAccess from the model will be used.
     *
     * @param dataAccess Data Access.
     *
     * @return ArrayList of Strings.
     */
    protected List getCurrentDimensions(DataAccess dataAccess)
    {
	ArrayList dimList = new ArrayList();
	String meas = getMeasureDimension();

	// If the dataAccess is null, get it from the model if possible.

	if (dataAccess == null)
	{
	    ThinDataviewCommon dataview = getView();

	    if (dataview != null && dataview.getModel() != null)
		dataAccess = dataview.getModel().getDataAccess();
	}

        try
        {
            String dimName = null;

            if (dataAccess != null)
            {
		// Get the metadata manager if possible.

		ThinDataviewCommon dataview = getView();
		MetadataManagerServices mmServices = null;
		DataSource ds = dataview.getDataSource();

		if (ds != null && ds instanceof Query)
		    mmServices = ((Query)ds).getMetadataManager();

	// We need to know if the paging control is visible.

		boolean bPagingControlVisible =
		    dataview.isPagingControlVisible();

                int edgeCount = dataAccess.getEdgeCount();

                for (int edge = 0; edge < edgeCount; edge++)
                {
		    // edges up to the page edge (2); the page edge only when paging
		    // is visible, and the row edge (1) not for graph views (type 2)
		    if (edge <= DataAccess.PAGE_EDGE &&
		        (bPagingControlVisible || edge != DataAccess.PAGE_EDGE) &&
			(dataview.getViewType() != 2 ||
			 edge != DataAccess.ROW_EDGE))
		    {
			int layerCount = dataAccess.getLayerCount(edge);

			for (int layer = 0; layer < layerCount; layer++)
			{
			    Object data =
				dataAccess.getLayerMetadata(edge, layer, "dimName");
			    if (data != null)
			    {
				dimName = data.toString();
				// The measure dimension is skipped only when its display is turned off.
				if (!isMeasureDimensionDisplayed() && dimName.equals(meas))
				    continue;

                            // check if object exists.
                            if (mmServices != null)
                            {
				try
				{
                                PropertyBag pBag = new PropertyBag();
                                pBag.setStrPropertyValue("Unique ID", dimName);
                                pBag.setStrPropertyValue("Driver Type", "MDM");

                                // Only names that resolve to an MDDimension are kept. If the
                                // lookup throws, the name is still kept because dimName is not
                                // cleared.
                                MDObject dimObj = mmServices.getMDObject(pBag);
                                if (dimObj == null || !(dimObj instanceof MDDimension) )
                                {
                                    dimName = null;
                                }
				}
				catch (MetadataManagerException e)
				{
				    getErrorHandler().error(e,
					this.getClass().getName(),
          				"setDataAccess");
                                }
                            }

                            // Duplicates across edges and layers are dropped, so the list keeps
                            // the order in which names are first seen.
                            if (dimName != null &&
                                !dimList.contains(dimName))
				{
 // if this layer is valid and is from a dimension not currently being tracked, add it.
				    dimList.add(dimName);
				}
			    }
			}
                    }
                }
            }
        }
	catch (DataException e)
	{
	/*  Probably an out of bounds exception, but you never
	    know... */
            getErrorHandler().error(e, this.getClass().getName(),
				    "setDataAccess()");
        }

	return dimList;
    }

    /**
     * Gets the UINode.
     *
     * @return UINode The ui node.
     */
    public UINode getContentUINode()
    {
	// One bean is created on first use and reused afterwards.
	if (m_UINode == null)
	    m_UINode = new SavedSelectionToolBean(this);

        return m_UINode;
    }

    /**
     * Gets the tools display name
     *
     * @return The tool's display name.
     */
    public String getDisplayName()
    {
	String value = super.getDisplayName();

	// A display name set on the superclass takes precedence over the resource string.
	if (value == null)
	    value = getResourceString("savedSelections");

	return value;
    }

    /**
     * Is the tool enabled?
     *
     * @return Returns true if the tool is enabled, false otherwise.
     */

    public boolean isEnabled()
    {
        // The tool counts as enabled only when it has a view whose data source is a Query.
        if(super.isEnabled() && m_view != null &&
                  m_view.getDataSource() != null &&
                  m_view.getDataSource() instanceof Query)
          return true;
        else
          return false;
    }

    /**
     * Popup message.
     *
     * @return Message to display.
     */


    public String getPopupMessage()
    {

      return m_popupMessage;

    }

    /** get saved selections values
     * @param strCompName
     * @return saved Selections Vector
     */
    public  Vector getSavedSelections(String strCompName)
    {
      Vector names = new Vector();

      if (m_BIContext != null)
      {
          // With no context or no current dimension, the result is an empty Vector.
          if ( (getCurrentDimension() != null) && (!getCurrentDimension().equals("")))
          {
              BasicAttributes matchingAtt = new BasicAttributes();
              matchingAtt.put("object_type", "Selection");

              BISearchControls searchCtls = new BISearchControls();
              searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

              // The search matches saved Selection objects whose comp_subtype1 equals the current
              // dimension, starting from the context root name "".
              matchingAtt.put("comp_subtype1", getCurrentDimension());
              try
              {
                  NamingEnumeration  enumerator =
                  m_BIContext.search("", matchingAtt, searchCtls);

                  BISearchResult sr;
                  while (enumerator.hasMoreElements())
                  {
                      sr = (BISearchResult)enumerator.next();
                      names.addElement(sr.getName());
                  }
              }
              catch (NamingException e)
              {
                    // If the search fails, the error is logged and the names gathered so far are
                    // returned.
                    getErrorHandler().error(e, this.getClass().getName(),
                      "getSavedSelections");

              }
          }
      }
      return names;
    }

    /**
     * Sets whether measure dimension needs to be displayed.
     * @param measDimDisplayed  whether measure dimension needs
     *  to be displayed
     */
    public void setMeasureDimensionDisplayed(boolean measDimDisplayed)
    {
        m_measDimDisplayed = measDimDisplayed;
    }
    
    /**
     * Check whether measure dimension needs to be displayed.
     * @return m_measDimDisplayed whether measure dimension needs
     *  to be displayed
     */
    public boolean isMeasureDimensionDisplayed()
    {
        return m_measDimDisplayed;
    }

    public ChildThinBeanUI createLOV(QueryParameterProvider params) throws ThinException
    {
	ChildThinBeanUI lov = null;
        if ("bi_savedSel".equals(params.getQueryParameter("bi_lovID")))
        {
            // A new LOV is built on every request and bound to the context and dimension current
            // at that moment. Other LOV ids are left to the superclass.
            SavedSelectionLOV savedSelLov = new SavedSelectionLOV(getBIContext(), getCurrentDimension());
            savedSelLov.establishBaseState();
            savedSelLov.establishCheckpointState();
            lov = savedSelLov;
        }
	else
          lov = super.createLOV(params);

        return lov;
    }

    /**
     * Gets the number of items to display.
     *
     * @return int number of items.
     */
    public int getDisplaySize()
    {
        return m_displaySize;
    }
    /** number of items to display */
    protected int m_displaySize=10;
}
