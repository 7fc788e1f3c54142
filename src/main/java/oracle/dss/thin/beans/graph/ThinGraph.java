/*
 * Adapts the graph engine's Graph to the thin view contract. It keeps the view's bean name,
 * persistable attributes, error handler, persistence helper and save listeners in its own fields,
 * and reports view type 2. Save events go to every registered listener in the order added. The
 * paging control shows only when it is enabled and the data has a third edge with layers, and
 * layer and member labels are read from the data access by long name.
 */
package oracle.dss.thin.beans.graph;

import java.util.ResourceBundle;
import java.util.Vector;

import oracle.dss.graph.Graph;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.dataView.PersistenceUtils;
import oracle.dss.thin.beans.dataView.SaveEvent;
import oracle.dss.thin.beans.dataView.SaveListener;
import oracle.dss.thin.beans.persistence.PersistenceUtilsAdapter;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.DefaultErrorHandler;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * A graph view, drawn by the graph engine as an image of the view's size.
 */
public class ThinGraph extends Graph implements ThinDataviewCommon
{
  /** Saved views are listed by this object type. */
  public ThinGraph()
  {
    // Field initializers have already run here, so the object type is set on the initial
    // attributes object rather than on a throwaway empty one.
    getPersistableAttributes(null).setObjectType("Graph");
  }

  public String getThinBeanName()
  {
    return m_thinBeanName;
  }

  public void setThinBeanName(String name)
  {
    m_thinBeanName = name;
  }

  public EventTarget getEventTarget(String event)
  {
    return null;
  }

  public String[] getPartialTargets()
  {
    // The only partial target is the view's own bean name; while the name is unset, the array
    // holds null.
    return new String[] {m_thinBeanName};
  }

  /** Empty attributes while the view has none set. */
  public PersistableAttributes getPersistableAttributes(PersistableAttributes attrs)
  {
    return m_persistableAttributes != null ? m_persistableAttributes : new PersistableAttributes();
  }

  public void setPersistableAttributes(PersistableAttributes attrs)
  {
    m_persistableAttributes = attrs;
  }

  public void setPagingControlVisible(boolean visible)
  {
    m_pagingControlVisible = visible;
  }

  public ErrorHandler getErrorHandler()
  {
    return m_errorHandler;
  }

  public String getResourceString(String key)
  {
    // The bundle is looked up on every call, and a missing key throws MissingResourceException.
    return ResourceBundle.getBundle(BaseThinBeanUI.RESOURCE_BUNDLE).getString(key);
  }

  public PersistenceUtils getPersistenceUtils()
  {
    return m_persistenceUtils;
  }

  public void setPersistenceUtils(PersistenceUtils persistenceUtils)
  {
    m_persistenceUtils = persistenceUtils;
  }

  public void addSaveListener(SaveListener listener)
  {
    m_saveListeners.add(listener);
  }

  public void fireSavingEvent(SaveEvent e)
  {
    // Listeners run in the order they were added, and an exception from one keeps the later ones
    // from being told.
    for (int i = 0; i < m_saveListeners.size(); i++)
      ((SaveListener)m_saveListeners.get(i)).viewSaving(e);
  }

  public void fireSavedEvent(SaveEvent e)
  {
    for (int i = 0; i < m_saveListeners.size(); i++)
      ((SaveListener)m_saveListeners.get(i)).viewSaved(e);
  }

  public void fireSaveConfirmationRequestedEvent(SaveEvent e)
  {
    for (int i = 0; i < m_saveListeners.size(); i++)
      ((SaveListener)m_saveListeners.get(i)).saveConfirmationRequested(e);
  }

  public int getViewType()
  {
    // Graphs report 2, while ThinGridView reports 1 for tables and 0 for its other views.
    return 2;
  }

  public boolean isPagingControlVisible()
  {
    DataAccess da = getDataAccess();
    try
    {
      // Example: with paging enabled, a two-edge result (columns and rows only) gives false, as
      // does a third edge with no layers; a DataException while asking also gives false.
      return m_pagingControlVisible && da != null && da.getEdgeCount() > 2 && da.getLayerCount(2) > 0;
    }
    catch (DataException e)
    {
      return false;
    }
  }

  public String getLayerMetadataLabelType(int edge)
  {
    return "longName";
  }

  public String getLayerLabel(DataAccess da, int edge, int layer) throws DataException
  {
    // The label type comes from getLayerMetadataLabelType, which is "longName" for every edge
    // here, and the result is cast to String.
    return (String)da.getLayerMetadata(edge, layer, getLayerMetadataLabelType(edge));
  }

  public String getMemberLabel(DataAccess da, int edge, int layer, int slice) throws DataException
  {
    return String.valueOf(da.getMemberMetadata(edge, layer, slice, "longName"));
  }

  private String m_thinBeanName;
  private PersistableAttributes m_persistableAttributes = new PersistableAttributes(null, null);
  private boolean m_pagingControlVisible = true;
  private ErrorHandler m_errorHandler = new DefaultErrorHandler();
  private PersistenceUtils m_persistenceUtils = new PersistenceUtilsAdapter();
  private Vector m_saveListeners = new Vector();
}
