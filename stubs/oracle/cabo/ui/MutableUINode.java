// Stand-in for the UI framework (a renderer, not rebuilt): a node whose attributes and children can be set.
package oracle.cabo.ui;

public interface MutableUINode extends UINode
{
  public void setID(String id);

  public void setAttributeValue(AttributeKey key, Object value);

  public void addIndexedChild(UINode child);
}
