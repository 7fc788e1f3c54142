package oracle.dss.thin.beans.parameter;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;

/**
 * UIX bean for the "parameters" element in the bibeans namespace: the parameter form of the
 * Parameters bean held under PARAMETERS_ATTR.
 */
public class ParametersBean extends BaseWebBean
{
  public ParametersBean(Object parameters)
  {
    super(BIConstants.BIBEANS_NAMESPACE, "parameters", null);
    setAttributeValue(BIConstants.PARAMETERS_ATTR, parameters);
  }
}
