/*
 * Lets a user apply saved selections ("favorites") to the dimensions of a view backed by a Query.
 * Attaching a view registers a model listener. When data arrives, update takes a BIContext from
 * the query's metadata manager if none is set, then rebuilds the dimension list from the data's
 * edge layers, leaving out the measure dimension. When that list changes, setDimensions searches
 * the context for Selection objects for each dimension and caches their names. A "bi_applyFav"
 * request looks up the chosen favorite, wraps it in a FavoriteStep and applies it to a new
 * selection or to the query's existing one.
 */
package oracle.dss.thin.beans.tools.query;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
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
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.FavoriteStep;
import oracle.dss.selection.step.Step;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.tools.BaseViewTool;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataAvailableEvent;
import oracle.dss.util.DataChangedEvent;
import oracle.dss.util.DataException;
import oracle.dss.util.DataSource;
import oracle.dss.util.WaitDataAvailableEvent;

public class FavoriteTool extends BaseViewTool
{

  /**
   * The instance initializer has already set m_defaultName to "ft" before this body runs, so the
   * tool is named "ft" by default.
   */
  public FavoriteTool()
  {
    setThinBeanName(m_defaultName);
  }

  /**
   * Only "bi_applyFav" is routed to the handler, which returns 0 once it has handled the favorite;
   * every other event, and each unhandled case, gives 1.
   */
  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {
    String event = provider.getQueryParameter("event");
    if(event.equals("bi_applyFav"))
      return handleApplyFavoriteEvent(provider);
    else
      return 1;
  }

  protected int handleApplyFavoriteEvent(QueryParameterProvider provider)
    throws ThinException
  {
    // Request parameter names carry the event origin as a suffix; with no origin the tool's own
    // name is used, so with the default name "ft" the favorite is read from "bi_favft".
    String eventOrigin = BaseThinBeanUI.getEventOrigin(provider);
    if(eventOrigin == null || eventOrigin.length() == 0)
      eventOrigin = getThinBeanName();
    String action = provider.getQueryParameter("bi_action" + eventOrigin);
    String dimension = provider.getQueryParameter("bi_dim" + eventOrigin);
    String favorite = provider.getQueryParameter("bi_fav" + eventOrigin);
    // If any of the three parameters is missing, the method returns 1 and changes nothing.
    if(action == null || dimension == null || favorite == null)
      return 1;
    // The posted dimension becomes current before the lookup, so it stays selected even if the
    // lookup or apply step fails.
    if(!m_dimension.equals(dimension))
      setCurrentDimension(dimension);
    Selection selection = null;
    // An empty favorite name or a missing context skips all work and returns 1.
    if(m_BIContext != null && !favorite.equals(""))
    {
      try
      {
        // Lookup failures are logged and then rethrown as ThinException 19400, with the favorite
        // name in the message.
        selection = (Selection)m_BIContext.lookup(favorite);
      }
      catch(NamingException namingexception)
      {
        getErrorHandler().error(namingexception, getClass().getName(), "handleApplyFavoriteEvent()");
        throw new ThinException("19400", MessageFormat.format(getResourceString("19400"), new Object[] {
          favorite
        }), namingexception);
      }
      try
      {
        // If there is no Query source or the lookup returned null, control falls through to return
        // 1.
        if(m_view != null && selection != null && m_view.getDataSource() != null && (m_view.getDataSource() instanceof Query))
        {
          // Integer.valueOf throws NumberFormatException on a non-numeric action, and this handler
          // does not catch it.
          setCurrentAction(Integer.valueOf(action).intValue());
          FavoriteStep favoritestep = new FavoriteStep(dimension, selection);
          favoritestep.setAction(getCurrentAction());
          favoritestep.setSelectionID(favorite);
          Selection target;
          // Action 0 starts a new selection; other actions extend the query's current one
          if(favoritestep.getAction() == Step.SELECT)
          {
            target = new Selection(dimension);
            target.setHierarchy(selection.getHierarchy());
            favoritestep.setHierarchy(selection.getHierarchy());
          } else
          {
            // The favorite is appended to the query's current selection for the dimension only
            // when both use the same hierarchy; a mismatch sets target to null.
            target = ((Query)m_view.getDataSource()).findSelection(dimension);
            if(!target.getHierarchy().equals(selection.getHierarchy()))
              target = null;
            else
              favoritestep.setHierarchy(target.getHierarchy());
          }
          // A hierarchy mismatch raises the invalid-hierarchy flag instead of applying anything,
          // yet the method still returns 0.
          if(target != null)
          {
            target.addStep(favoritestep);
            ((Query)m_view.getDataSource()).applySelection(target);
          } else
          {
            setInvalidHierarchyErrorDisplayed(true);
          }
          return 0;
        }
      }
      catch(BIBaseException bibaseexception)
      {
        getErrorHandler().error(bibaseexception, getClass().getName(), "handleApplyFavoriteEvent()");
        // Failures while building or applying the step are logged and rethrown as ThinException
        // 19401.
        throw new ThinException("19401", MessageFormat.format(getResourceString("19401"), new Object[] {
          favorite
        }), bibaseexception);
      }
    }
    return 1;
  }

  public BIContext getBIContext()
  {
    return m_BIContext;
  }

  public void setBIContext(BIContext bicontext)
  {
    m_BIContext = bicontext;
  }

  /**
   * Moves the model listener from the previous view's model to the new one. Setting the same view
   * again adds no second listener. If the new model already holds data, update runs at once, so
   * the dimension list is filled without waiting for an event. Each call clears the
   * invalid-hierarchy flag.
   */
  public void setView(ThinDataviewCommon thindataviewcommon)
  {
    ThinDataviewCommon previousView = getView();
    super.setView(thindataviewcommon);
    if(thindataviewcommon != previousView && previousView != null && previousView.getModel() != null)
      previousView.getModel().removeModelListener(m_modelListener);
    if(thindataviewcommon != null && thindataviewcommon != previousView)
    {
      Model model = thindataviewcommon.getModel();
      if(model != null)
      {
        model.addModelListener(m_modelListener);
        if(model.getDataAccess() != null)
          update(model.getDataAccess());
      }
    }
    m_errorDisplayed = false;
  }


  /**
   * Keeps the tool's dimension and favorite caches in step with the attached view's model.
   */
  class _ModelListener
      implements ModelListener
  {

    /**
     * Change events are ignored while the tool is disabled, for example when the view has no Query
     * source.
     */
    public void modelDataChanged(DataChangedEvent datachangedevent)
    {
      if(isEnabled())
        setDataAccess(datachangedevent.getDataAccess());
    }

    public void modelWaitDataAvailable(WaitDataAvailableEvent waitdataavailableevent)
    {
    }

    public void modelDataAvailable(DataAvailableEvent dataavailableevent)
    {
      update(dataavailableevent.getDataAccess());
    }

    _ModelListener()
    {
    }
  }


  /**
   * With a Query source, the context is taken from the metadata manager's root only when none is
   * set, so a context given through setBIContext is kept. With any other source both caches are
   * cleared. With no view attached, nothing happens.
   */
  protected void update(DataAccess dataaccess)
  {
    ThinDataviewCommon thindataviewcommon = getView();
    if(thindataviewcommon != null)
    {
      DataSource datasource = thindataviewcommon.getDataSource();
      if(datasource != null && (datasource instanceof Query))
      {
        if(getBIContext() == null)
        {
          MetadataManagerServices metadatamanagerservices = ((Query)datasource).getMetadataManager();
          if(metadatamanagerservices != null)
            setBIContext(metadatamanagerservices.getMDRoot());
        }
        setDataAccess(dataaccess);
      } else
      {
        m_dimensions = null;
        m_favoritesTable = null;
      }
    }
  }

  public String getCurrentDimension()
  {
    return m_dimension;
  }

  public void setCurrentDimension(String dimension)
  {
    m_dimension = dimension;
  }

  public int getCurrentAction()
  {
    return m_action;
  }

  public void setCurrentAction(int action)
  {
    m_action = action;
  }

  public boolean isInvalidHierarchyErrorDisplayed()
  {
    return m_errorDisplayed;
  }

  public void setInvalidHierarchyErrorDisplayed(boolean displayed)
  {
    m_errorDisplayed = displayed;
  }

  public List getDimensions()
  {
    return m_dimensions;
  }

  /**
   * Keeps the current dimension if it is still in the list and otherwise switches to the first
   * entry; an empty list leaves it unchanged. The table is rebuilt on every call. Each dimension
   * name maps to a Vector of the names of Selection objects found by a subtree search from the
   * context root. Without a context or a list the table stays empty but not null. Search errors
   * propagate as NamingException.
   */
  public void setDimensions(List dimensions)
    throws NamingException
  {
    m_dimensions = dimensions;
    if(m_dimensions != null && (m_dimension == null || !m_dimensions.contains(m_dimension)))
      if(m_dimensions.size() > 0)
        setCurrentDimension((String)m_dimensions.get(0));
    m_favoritesTable = new Hashtable();
    BasicAttributes basicattributes = new BasicAttributes();
    basicattributes.put("object_type", "Selection");
    Vector names = null;
    BISearchControls bisearchcontrols = new BISearchControls();
    bisearchcontrols.setSearchScope(SearchControls.SUBTREE_SCOPE);
    if(m_dimensions != null && m_BIContext != null)
    {
      // Collect the saved selections available for each dimension
      for(int i = 0; i < m_dimensions.size(); i++)
      {
        String dimension = (String)m_dimensions.get(i);
        // put replaces the previous subtype value, so each search matches only the current
        // dimension.
        basicattributes.put("comp_subtype1", dimension);
        NamingEnumeration namingenumeration = m_BIContext.search("", basicattributes, bisearchcontrols);
        names = new Vector();
        while(namingenumeration.hasMoreElements())
        {
          BISearchResult bisearchresult = (BISearchResult)namingenumeration.next();
          names.addElement(bisearchresult.getName());
        }
        m_favoritesTable.put(dimension, names);
      }
    }
  }

  public Hashtable getFavoritesTable()
  {
    return m_favoritesTable;
  }

  /**
   * The list is rebuilt only when it differs by List.equals, which compares order and elements, so
   * repeated events with the same layout do not repeat the directory searches. Naming errors are
   * logged, not thrown.
   */
  public void setDataAccess(DataAccess dataaccess)
  {
    boolean changed = false;
    try
    {
      List currentDimensions = getCurrentDimensions(dataaccess);
      if(m_dimensions == null || !m_dimensions.equals(currentDimensions))
        changed = true;
      if(changed)
        setDimensions(currentDimensions);
    }
    catch(NamingException namingexception)
    {
      getErrorHandler().error(namingexception, getClass().getName(), "setDataAccess()");
    }
  }

  /**
   * Returns null when there is no Query source, no metadata manager or no measure dimension, or
   * when the metadata lookup throws.
   */
  protected String getMeasureDimension()
  {
    String measureDimensionId = null;
    ThinDataviewCommon thindataviewcommon = getView();
    if(thindataviewcommon != null)
    {
      DataSource datasource = thindataviewcommon.getDataSource();
      if(datasource != null && (datasource instanceof Query))
        try
        {
          MetadataManagerServices metadatamanagerservices = ((Query)datasource).getMetadataManager();
          if(metadatamanagerservices != null)
          {
            MDDimension mddimension = metadatamanagerservices.getMeasureDimension(null);
            if(mddimension != null)
              measureDimensionId = mddimension.getUniqueID();
          }
        }
        catch(MetadataManagerException metadatamanagerexception) { }
    }
    return measureDimensionId;
  }

  /**
   * A null argument falls back to the view model's data. Names are gathered edge by edge and layer
   * by layer, without removing duplicates. For example, layers "Time" and the measure dimension's
   * ID give ["Time"]. A DataException is logged and the names gathered so far are returned.
   */
  protected List getCurrentDimensions(DataAccess dataaccess)
  {
    ArrayList dimList = new ArrayList();
    String measureDimension = getMeasureDimension();
    if(dataaccess == null)
    {
      ThinDataviewCommon thindataviewcommon = getView();
      if(thindataviewcommon != null && thindataviewcommon.getModel() != null)
        dataaccess = thindataviewcommon.getModel().getDataAccess();
    }
    try
    {
      if(dataaccess != null)
      {
        ThinDataviewCommon view = getView();
        int edgeCount = dataaccess.getEdgeCount();
edgeLoop:
        for(int edge = 0; edge < edgeCount; edge++)
        {
          // Edge 1 is not used for view type 2
          if(view.getViewType() == 2 && edge == DataAccess.ROW_EDGE)
            continue;
          int layerCount = dataaccess.getLayerCount(edge);
          int layer = 0;
          // The loop exits only through continue edgeLoop, once layer reaches layerCount.
          do
          {
            if(layer >= layerCount)
              continue edgeLoop;
            Object layerMetadata = dataaccess.getLayerMetadata(edge, layer, "dimName");
            if(layerMetadata != null && !layerMetadata.equals(measureDimension))
              dimList.add(layerMetadata.toString());
            layer++;
          } while(true);
        }

      }
    }
    catch(DataException dataexception)
    {
      getErrorHandler().error(dataexception, getClass().getName(), "setDataAccess()");
    }
    return dimList;
  }

  /**
   * The bean is created on the first call and then reused.
   */
  public UINode getContentUINode()
  {
    if(m_UINode == null)
      m_UINode = new FavoriteToolBean(this);
    return m_UINode;
  }

  /**
   * Falls back to the localized "favorites" resource when no display name is set.
   */
  public String getDisplayName()
  {
    String displayName = super.getDisplayName();
    if(displayName == null)
      displayName = getResourceString("favorites");
    return displayName;
  }

  /**
   * The base enable check must pass and the view must have a Query data source.
   */
  public boolean isEnabled()
  {
    return super.isEnabled() && m_view != null && m_view.getDataSource() != null && (m_view.getDataSource() instanceof Query);
  }

  /**
   * A null m_dimensions counts as changed, so the next setDataAccess rebuilds both caches.
   */
  public void refresh()
  {
    m_dimensions = null;
    m_favoritesTable = null;
  }

  protected String m_defaultName;
  protected BIContext m_BIContext;
  protected String m_dimension;
  protected int m_action;
  protected boolean m_errorDisplayed;
  protected List m_dimensions;
  protected Hashtable m_favoritesTable;
  protected UINode m_UINode;
  /**
   * A single listener per tool, so setView can remove the exact instance from the old model.
   */
  protected ModelListener m_modelListener;

  {
    m_defaultName = "ft";
    m_BIContext = null;
    // Starts empty rather than null, so the comparison in the apply handler has a value to work
    // with.
    m_dimension = "";
    m_action = 0;
    m_errorDisplayed = false;
    m_dimensions = null;
    m_favoritesTable = null;
    m_UINode = null;
    m_modelListener = new _ModelListener();
  }
}
