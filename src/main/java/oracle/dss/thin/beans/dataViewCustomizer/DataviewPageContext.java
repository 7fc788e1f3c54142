package oracle.dss.thin.beans.dataViewCustomizer;

import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.queryBuilder.QueryCustomizerContext;

/**
 * What the view pages edit: the view and the query context its layout belongs to. The view's own
 * options are kept by the subclasses apart from the view until apply.
 */
public class DataviewPageContext
{
  public DataviewPageContext(ThinDataviewCommon view, QueryCustomizerContext queryContext)
  {
    m_view = view;
    m_queryContext = queryContext;
  }

  public ThinDataviewCommon getView()
  {
    return m_view;
  }

  public QueryCustomizerContext getQueryCustomizerContext()
  {
    return m_queryContext;
  }

  /** Takes the options from the view again. */
  public void reset()
  {
  }

  /** Sets the chosen options on the view. */
  public void apply()
  {
  }

  private ThinDataviewCommon m_view;
  private QueryCustomizerContext m_queryContext;
}
