package oracle.dss.thin.beans.dataView;

import oracle.dss.dataView.DataviewCommon;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * A view of a presentation (crosstab, table or graph) as the thin beans address it.
 */
public interface ThinDataviewCommon extends DataviewCommon
{
  public String getThinBeanName();

  public void setThinBeanName(String name);

  /** The bean that handles the view's event, or null when the view handles it. */
  public EventTarget getEventTarget(String event);

  public String[] getPartialTargets();

  /** The view's catalog attributes (its saved name, path and type); no name or path while it is not saved. */
  public PersistableAttributes getPersistableAttributes(PersistableAttributes attrs);

  /** 0 crosstab, 1 table, 2 graph. */
  public int getViewType();

  /** True when the view shows the members of its page edge: it has one, and is set to. */
  public boolean isPagingControlVisible();

  public void setPagingControlVisible(boolean visible);

  /** The layer metadata type the view labels the edge's dimensions with. */
  public String getLayerMetadataLabelType(int edge);

  /** The label the view shows for the dimension in the layer. */
  public String getLayerLabel(DataAccess da, int edge, int layer) throws DataException;

  /** The label the view shows for the layer's member in the slice. */
  public String getMemberLabel(DataAccess da, int edge, int layer, int slice) throws DataException;

  public ErrorHandler getErrorHandler();

  public String getResourceString(String key);

  /** Saves the view when its presentation gets the "bi_save" event; a PersistenceUtilsAdapter by default. */
  public PersistenceUtils getPersistenceUtils();

  public void setPersistenceUtils(PersistenceUtils persistenceUtils);

  public void addSaveListener(SaveListener listener);

  public void fireSavingEvent(SaveEvent e);

  public void fireSavedEvent(SaveEvent e);

  public void fireSaveConfirmationRequestedEvent(SaveEvent e);
}
