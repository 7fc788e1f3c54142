package oracle.dss.thin.beans;

/**
 * A thin bean that is shown as a dialog page of its own (a form, a picker, a progress or
 * confirmation page), posting its events like any other bean.
 */
public class ThinBeanDialog extends BaseThinBeanUI
{
}
