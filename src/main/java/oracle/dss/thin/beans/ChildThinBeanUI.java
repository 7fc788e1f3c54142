package oracle.dss.thin.beans;

/**
 * A thin bean shown as a part of another: a picker it opens, or a page of a dialog.
 */
public interface ChildThinBeanUI
{
  public String getThinBeanName();

  public int handleEvent(QueryParameterProvider provider) throws ThinException;

  public oracle.cabo.ui.UINode getContentUINode(oracle.cabo.ui.RenderingContext context);
}
