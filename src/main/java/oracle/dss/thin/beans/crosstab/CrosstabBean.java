/*
 * Wraps a ThinCrosstab in a web bean for the "crosstab" element of the BI beans namespace, keeping
 * it under the presentation attribute, which getCrosstab casts back.
 */
package oracle.dss.thin.beans.crosstab;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;

/**
 * The bean that hands a ThinCrosstab to its renderer.
 */
public class CrosstabBean extends BaseWebBean
{
  public CrosstabBean()
  {
    super(BIConstants.BIBEANS_NAMESPACE, "crosstab", null);
  }

  public void setCrosstab(ThinCrosstab view)
  {
    setAttributeValue(BIConstants.PRESENTATION_ATTR, view);
  }

  public ThinCrosstab getCrosstab()
  {
    return (ThinCrosstab)getAttributeValue(BIConstants.PRESENTATION_ATTR);
  }
}
