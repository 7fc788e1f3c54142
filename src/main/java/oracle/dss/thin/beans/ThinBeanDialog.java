package oracle.dss.thin.beans;

/**
 * A thin bean drawn as a dialog: a form whose events the host's dialog buttons post.
 */
public class ThinBeanDialog extends BaseThinBeanUI
{
}
