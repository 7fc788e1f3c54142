package oracle.dss.thin.beans.crosstabCustomizer;

import oracle.dss.thin.beans.dataViewCustomizer.DataviewPageContext;
import oracle.dss.thin.beans.gridView.ThinGridView;
import oracle.dss.thin.beans.queryBuilder.QueryCustomizerContext;

/**
 * What the crosstab pages edit, kept apart from the crosstab until apply: how many rows and
 * columns of data it shows at once.
 */
public class CrosstabCustomizerContext extends DataviewPageContext
{
  public CrosstabCustomizerContext(ThinGridView crosstab, QueryCustomizerContext queryContext)
  {
    super(crosstab, queryContext);
    reset();
  }

  public void reset()
  {
    ThinGridView crosstab = (ThinGridView)getView();
    m_rows = crosstab.getHTMLRowBlockSize();
    m_columns = crosstab.getHTMLColumnBlockSize();
  }

  public void apply()
  {
    ThinGridView crosstab = (ThinGridView)getView();
    crosstab.setHTMLRowBlockSize(m_rows);
    crosstab.setHTMLColumnBlockSize(m_columns);
  }

  public int getRowBlockSize()
  {
    return m_rows;
  }

  public void setRowBlockSize(int rows)
  {
    m_rows = rows;
  }

  public int getColumnBlockSize()
  {
    return m_columns;
  }

  public void setColumnBlockSize(int columns)
  {
    m_columns = columns;
  }

  private int m_rows;
  private int m_columns;
}
