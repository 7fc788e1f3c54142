package oracle.dss.thin.laf.browser.list;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.html.HTMLWebBean;
import oracle.cabo.ui.partial.PartialPageContext;
import oracle.cabo.ui.partial.PartialPageUtils;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;

/**
 * Wraps a realGridListIterator carrying this node's attributes and children in a span, handling
 * partial page targets by list name.
 */
public class GridListIteratorRenderer implements Renderer
{
  public static final String ATTRIBUTE_SEPARATOR = "(|)";


  public void render(RenderingContext rc, UINode node) throws IOException
  {
    Object obj = node.getAttributeValue(rc, BIConstants.BI_LIST_ATTR);

    if(obj != null && obj instanceof DataObject)
    {
      DataObject dobj = (DataObject) obj;

      String listName = (String) dobj.selectValue(rc, "listName");
      // The data object must supply a non-null Boolean here, or the unboxing throws.
      boolean renderListId = ((Boolean) dobj.selectValue(rc, "renderListId")).booleanValue();
      HTMLWebBean htmlBean = new HTMLWebBean("span");

      // In the editable facet the node ID wins over listName.
      if(CaboUtils.isEditableFacet(rc))
      {
        htmlBean.setID(node.getID());
      }
      else if(renderListId)
      {
        htmlBean.setID(listName);
      }

      BaseWebBean iterator = new BaseWebBean("http://xmlns.oracle.com/bibeans",
              "realGridListIterator", null);

      // add all this node's attributes onto the real list iterator
      for(Enumeration e = node.getAttributeNames(rc); e.hasMoreElements(); )
      {
         AttributeKey key = (AttributeKey) e.nextElement();
         iterator.setAttributeValue(key, node.getAttributeValue(rc, key));
      }


      // set the real list iterator's children to be this node's children
      int childCount = node.getIndexedChildCount(rc);
      for(int index=0; index < childCount; index++)
      {
         UINode realChild = node.getIndexedChild(rc, index);
         iterator.addIndexedChild(realChild);
      }

      htmlBean.addIndexedChild(iterator);



/*
If the list id is not rendered on the span, mark the list name as the rendered
partial target while rendering.
*/
       if                      (!renderListId)

       {
         // The push happens only for a current partial target, and the pop below repeats the same
         // test so the two stay paired.
         PartialPageContext ppc = PartialPageUtils.getPartialPageContext(rc);

         if (ppc!=null && ppc.isPartialTarget(listName))
         {
           ppc.pushRenderedPartialTarget(rc,listName);
         }
       }


      htmlBean.render(rc);


/*
Remove the rendered partial target after rendering.
*/

       if (!renderListId)

       {

         PartialPageContext ppc = PartialPageUtils.getPartialPageContext(rc);

         if (ppc!=null && ppc.isPartialTarget(listName))
         {
           ppc.popRenderedPartialTarget(rc);
         }
       }

    }
 }


  /**
   * Given a string representing a series of attribute key/value pairs
   * with the pairs separated by ATTRIBUTE_SEPARATOR return an array structured with the 0-th
   * item being the first key, the 1st item being the first value, the 2nd item is the
   * second key, the 3rd item is the second value, and so forth.
   * @param s A complex string in the form of "key1(|)value1(|)key2(|)value2(|)..."
   */
  public static String[] getArrayFromComplexString(String s)
  {
    Vector items = new Vector();

    // For example "a(|)1(|)b(|)2" gives {"a","1","b","2"}. Null or a string with no separator
    // gives an empty array. "a(|)" gives {"a"}. Parsing stops at an empty item, so "a(|)(|)b"
    // gives {"a"}.
    int separatorIndex = s==null?-1:s.indexOf(ATTRIBUTE_SEPARATOR);

    while (separatorIndex>0)
    {
      items.add(s.substring(0,separatorIndex));

      if (separatorIndex >= s.length())
      {
        break;
      }

      s = s.substring(separatorIndex+ATTRIBUTE_SEPARATOR.length());
      separatorIndex = s.indexOf(ATTRIBUTE_SEPARATOR);

      if(separatorIndex < 0 && s != null && s.length() > 0)
      {
        // Add the trailing item that has no separator after it
        items.add(s);
      }
    }

    return (String[]) items.toArray(new String[items.size()]);
  }

  /**
   * Expects key/value pairs, so an odd length throws ArrayIndexOutOfBoundsException. For example
   * {"a","1","b","2"} gives ` a="1" b="2"`.
   */
  public static String getHTMLAttributes(String [] attributes)
  {
    String htmlAttribs = "";
    int len = attributes.length;
    for(int i = 0; i < len; i+= 2)
    {
      String field = attributes[i];
      String value = attributes[i+1];
      htmlAttribs += " " + field + "=" + "\"" + value + "\"";
    }
    return htmlAttribs;
  }
}
