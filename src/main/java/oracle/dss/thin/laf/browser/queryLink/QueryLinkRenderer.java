package oracle.dss.thin.laf.browser.queryLink;

import java.io.IOException;

import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.queryLink.QueryLink;

/**
 * Draws nothing: a queryLink element links its QueryLink again when a view change has left it
 * unlinked, so that the presentations drawn after it show the linked data.
 */
public class QueryLinkRenderer implements Renderer
{
  public void render(RenderingContext rc, UINode node) throws IOException
  {
    Object link = node.getAttributeValue(rc, BIConstants.QUERY_LINK_ATTR);
    if (link instanceof QueryLink && !((QueryLink)link).isInitialized())
      ((QueryLink)link).link();
  }
}
