/*
 * Wraps a ThinGraph as the "graph" element of the bibeans namespace, storing it under the
 * presentation attribute, from which getGraph casts it back.
 */
package oracle.dss.thin.beans.graph;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;

/**
 * The bean that hands a ThinGraph to its renderer.
 */
public class GraphBean extends BaseWebBean
{
  public GraphBean()
  {
    super(BIConstants.BIBEANS_NAMESPACE, "graph", null);
  }

  public void setGraph(ThinGraph view)
  {
    setAttributeValue(BIConstants.PRESENTATION_ATTR, view);
  }

  public ThinGraph getGraph()
  {
    return (ThinGraph)getAttributeValue(BIConstants.PRESENTATION_ATTR);
  }
}
