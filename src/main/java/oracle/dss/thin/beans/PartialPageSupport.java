package oracle.dss.thin.beans;

/**
 * A bean that can be redrawn alone, with the ids of the other elements to redraw with it.
 */
public interface PartialPageSupport
{
  public void setPartialTargets(String[] targets);

  public String[] getPartialTargets();

  public boolean isPartialRenderEnabled();

  public void setPartialRenderEnabled(boolean enabled);
}
