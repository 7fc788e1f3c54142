package oracle.dss.thin.beans.graph;

import oracle.dss.graph.Graph;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * A graph view, drawn by the graph engine as an image of the view's size.
 */
public class ThinGraph extends Graph implements ThinDataviewCommon
{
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
    return new String[] {m_thinBeanName};
  }

  public PersistableAttributes getPersistableAttributes(PersistableAttributes attrs)
  {
    return m_persistableAttributes;
  }

  public void setPersistableAttributes(PersistableAttributes attrs)
  {
    m_persistableAttributes = attrs;
  }

  public int getViewType()
  {
    return 2;
  }

  public boolean isPagingControlVisible()
  {
    DataAccess da = getDataAccess();
    try
    {
      return da != null && da.getEdgeCount() > 2 && da.getLayerCount(2) > 0;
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
    return (String)da.getLayerMetadata(edge, layer, getLayerMetadataLabelType(edge));
  }

  public String getMemberLabel(DataAccess da, int edge, int layer, int slice) throws DataException
  {
    return String.valueOf(da.getMemberMetadata(edge, layer, slice, "longName"));
  }

  private String m_thinBeanName;
  private PersistableAttributes m_persistableAttributes = new PersistableAttributes(null, null);
}
