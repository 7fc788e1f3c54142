/*
 * Wraps a ThinTable as a bean named "table" in the BI namespace: setTable stores it under the
 * presentation attribute, and getTable casts it back.
 */
package oracle.dss.thin.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;

/**
 * The bean that hands a ThinTable to its renderer.
 */
public class TableBean extends BaseWebBean
{
  public TableBean()
  {
    super(BIConstants.BIBEANS_NAMESPACE, "table", null);
  }

  public void setTable(ThinTable view)
  {
    setAttributeValue(BIConstants.PRESENTATION_ATTR, view);
  }

  public ThinTable getTable()
  {
    return (ThinTable)getAttributeValue(BIConstants.PRESENTATION_ATTR);
  }
}
