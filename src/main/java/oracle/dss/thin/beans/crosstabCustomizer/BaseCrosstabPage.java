package oracle.dss.thin.beans.crosstabCustomizer;

import oracle.dss.thin.beans.dataViewCustomizer.BaseDataviewPage;

/**
 * The base of the wizard pages that edit a crosstab through its CrosstabCustomizerContext.
 */
public abstract class BaseCrosstabPage extends BaseDataviewPage
{
  public void setDataviewPageContext(CrosstabCustomizerContext context)
  {
    super.setDataviewPageContext(context);
  }

  public CrosstabCustomizerContext getCrosstabCustomizerContext()
  {
    return (CrosstabCustomizerContext)getDataviewPageContext();
  }
}
