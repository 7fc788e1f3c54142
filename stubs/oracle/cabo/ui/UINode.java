// Stand-in for the UI framework (a renderer, not rebuilt): a node of the page tree.
package oracle.cabo.ui;

import java.io.IOException;
import java.util.Enumeration;

public interface UINode
{
  public String getNamespaceURI();

  public String getLocalName();

  public String getID();

  public Object getAttributeValue(RenderingContext context, AttributeKey key);

  public Enumeration getAttributeNames(RenderingContext context);

  public int getIndexedChildCount(RenderingContext context);

  public UINode getIndexedChild(RenderingContext context, int index);

  public void render(RenderingContext context) throws IOException;
}
