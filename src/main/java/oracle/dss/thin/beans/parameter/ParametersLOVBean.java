package oracle.dss.thin.beans.parameter;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;

/**
 * UIX bean that renders a ParametersLOV.
 */
public class ParametersLOVBean extends BaseWebBean
{
  /**
   * Creates a ParametersLOVBean and initializes the bean's definition
   * to the default.
   */
  public ParametersLOVBean()
  {
    // The namespace and local name select this bean's renderer. This constructor leaves the
    // ParametersLOV attribute unset.
    super(BIConstants.BIBEANS_NAMESPACE,
          "parametersLov",
          null);
  }

  /**
   * Creates a ParametersLOVBean and initializes its ParametersLOV attribute.
   * @param id the value for the ParametersLOV attribute
   */
  public ParametersLOVBean(Object id)
  {
    super(BIConstants.BIBEANS_NAMESPACE,
          "parametersLov",
          null);
    // The id is stored as given under PARAMETERS_LOV_ATTR. Unlike the typed setters, this accepts
    // any object.
    setAttributeValue(PARAMETERS_LOV_ATTR, id);
  }

  /**
   * Sets the ParametersLOV attribute for this bean to a bound value.
   * @param value the value for the ParametersLOV attribute
   */
  public final void setParametersLOV(BoundValue value)
  {
    setAttributeValue(PARAMETERS_LOV_ATTR, value);
  }


  /**
   * Sets the ParametersLOV attribute for this bean.
   * @param newValue the new value for the ParametersLOV attribute
   */
  public final void setParametersLOV(ParametersLOV newValue)
  {
    setAttributeValue(PARAMETERS_LOV_ATTR, newValue);
  }


  /**
   * Returns the ParametersLOV attribute for this bean.
   * @return the value for the PARAMETERS_LOV attribute
   */
  public final Object getParametersLOV()
  {
    // Returns Object because the attribute may hold an id, a bound value or a ParametersLOV.
    return getAttributeValue(PARAMETERS_LOV_ATTR);
  }

  /**
   * All setters and the getter use this one key, named "biParametersLov".
   */
  static public final AttributeKey PARAMETERS_LOV_ATTR = AttributeKey.getAttributeKey("biParametersLov");
  }
