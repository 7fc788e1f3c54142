package oracle.dss.thin.beans.presentationBuilder;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.dss.thin.beans.BIConstants;

/**
 * UIX bean that renders a PresentationBuilder.
 */
public class PresentationBuilderBean extends BaseWebBean
{
  /**
   * Creates a PresentationBuilderBean and initializes the bean's definition
   * to the default.
   */
  public PresentationBuilderBean()
  {
    // The namespace and local name select this bean's renderer. This constructor leaves the
    // PresentationWizard attribute unset.
    super("http://xmlns.oracle.com/bibeans",
          "presentationBuilder",
          null);
  }

  /**
   * Creates a PresentationBuilderBean and initializes its PresentationWizard attribute.
   * @param id the value for the PresentationWizard attribute
   */
  public PresentationBuilderBean(Object id)
  {
    super("http://xmlns.oracle.com/bibeans",
          "presentationBuilder",
          null);
    // The id is stored under BIConstants.PRESENTATION_BUILDER_ATTR, the key shared by both setters
    // and the getter.
    setAttributeValue(BIConstants.PRESENTATION_BUILDER_ATTR, id);
  }

  /**
   * Sets the PresentationWizard attribute for this bean to a bound value.
   * @param value the value for the PresentationWizard attribute
   */
  public final void setPresentationWizard(BoundValue value)
  {
    setAttributeValue(BIConstants.PRESENTATION_BUILDER_ATTR, value);
  }


  /**
   * Sets the PresentationWizard attribute for this bean.
   * @param newValue the new value for the PresentationWizard attribute
   */
  public final void setPresentationWizard(PresentationBuilder newValue)
  {
    setAttributeValue(BIConstants.PRESENTATION_BUILDER_ATTR, newValue);
  }


  /**
   * Returns the PresentationWizard attribute for this bean.
   * @return the value for the PRESENTATION_BUILDER_ATTR attribute
   */
  public final Object getPresentationBuilder()
  {
    // Returns Object because the attribute may hold an id, a bound value or a PresentationBuilder.
    return getAttributeValue(BIConstants.PRESENTATION_BUILDER_ATTR);
  }

  }
