package oracle.dss.thin.beans.tools;

import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.tools.query.SortTool;

/**
 * A sort tool that keeps the sort's settings itself and draws and handles them through a SortTool
 * it contains.
 */
public class ViewSortTool extends BaseSortTool
{
  public ViewSortTool()
  {
    setThinBeanName(m_defaultName);
    m_sortTool.setContainer(this);
  }

  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {
    return m_sortTool.handleComponentEvent(provider);
  }

  protected void processComponentInput(QueryParameterProvider provider) throws ThinException
  {
    m_sortTool.processInput(provider);
  }

  public UINode getContentUINode()
  {
    return m_sortTool.getContentUINode();
  }

  private SortTool m_sortTool = new SortTool();
}
