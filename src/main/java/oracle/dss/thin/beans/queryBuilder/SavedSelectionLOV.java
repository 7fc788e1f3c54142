/*
 * Lists a dimension's saved selections, found by searching the whole catalog from its root for
 * objects of type "Selection" whose comp_subtype1 is the dimension. Each one becomes a link that
 * hands its full path and last name component to the opening window's _lovCallback and then closes
 * the window. A cancel link that only closes the window always comes last. No state is kept
 * between requests.
 */
package oracle.dss.thin.beans.queryBuilder;

import java.text.MessageFormat;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BISearchControls;
import oracle.dss.bicontext.BISearchResult;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.CaboUtils;

/**
 * The "More..." picker of a dimension's saved selections: all of them, each handing its path back
 * to the page's choice that opened the picker, and a link that closes the picker.
 */
public class SavedSelectionLOV extends BaseThinBeanUI
{
  public SavedSelectionLOV(BIContext context, String dimension)
  {
    m_context = context;
    m_dimension = dimension;
    setThinBeanName("bi_savedSelLOV");
  }

  /** The picker is made for one request and keeps no state. */
  public void establishBaseState()
  {
  }

  public void establishCheckpointState()
  {
  }

  /** The catalog paths of the dimension's saved selections; empty without a catalog. */
  public Vector getSavedSelections() throws NamingException
  {
    Vector paths = new Vector();
    // With no catalog or no dimension nothing is searched and the list is empty.
    if (m_context == null || m_dimension == null)
      return paths;
    BasicAttributes attrs = new BasicAttributes();
    attrs.put("object_type", "Selection");
    attrs.put("comp_subtype1", m_dimension);
    BISearchControls controls = new BISearchControls();
    // Subtree scope reaches selections in any folder under the root, not only those directly in
    // it.
    controls.setSearchScope(BISearchControls.SUBTREE_SCOPE);
    NamingEnumeration results = m_context.search("", attrs, controls);
    while (results.hasMoreElements())
      paths.addElement(((BISearchResult)results.next()).getName());
    return paths;
  }

  public UINode getContentUINode(RenderingContext context)
  {
    StackLayoutBean stack = new StackLayoutBean();
    stack.setID(getThinBeanName());
    // The dimension fills the first placeholder of the header text.
    stack.addIndexedChild(new StyledTextBean(MessageFormat.format(getResourceString("savedSelectionsPicker"),
                                                                  new Object[] {m_dimension}), "OraHeader"));
    try
    {
      Vector paths = getSavedSelections();
      for (int i = 0; i < paths.size(); i++)
      {
        String path = (String)paths.get(i);
        // The last component of the parsed name is the link's text; a path parsed into the
        // components a and b shows as b.
        Name name = m_context.getNameParser(path).parse(path);
        LinkBean link = new LinkBean();
        link.setText(name.get(name.size() - 1));
        // Both values go through CaboUtils.createStringLiteral before being put between single
        // quotes; the opener and its callback are checked first, and returning false keeps the
        // link from navigating.
        link.setOnClick("var o=window.opener;if(o&&o._lovCallback)o._lovCallback({value:'"
                        + CaboUtils.createStringLiteral(path) + "',text:'"
                        + CaboUtils.createStringLiteral(name.get(name.size() - 1)) + "'});window.close();return false;");
        stack.addIndexedChild(link);
      }
    }
    catch (NamingException e)
    {
      // Links made before the failure stay, and the cancel link is still added.
      getErrorHandler().error(e, getClass().getName(), "getContentUINode()");
    }
    LinkBean cancel = new LinkBean();
    cancel.setText(getResourceString("cancel"));
    cancel.setOnClick("window.close();return false;");
    stack.addIndexedChild(cancel);
    return stack;
  }

  private BIContext m_context;
  private String m_dimension;
}
