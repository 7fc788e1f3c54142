// Stand-in for the UI framework (a renderer, not rebuilt): a bean with attributes and children. A bean whose
// element has a registered renderer is drawn by it; the framework's own beans write their plain HTML element.
package oracle.cabo.ui.beans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.cabo.style.Style;
import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.MutableUINode;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RendererManager;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.BoundValue;
import oracle.cabo.ui.io.OutputMethod;

public class BaseWebBean implements MutableUINode, UIConstants
{
  public BaseWebBean()
  {
    this(MARLIN_NAMESPACE, null, null);
  }

  public BaseWebBean(String namespace, String localName, String id)
  {
    _namespace = namespace;
    _localName = localName;
    _id = id;
  }

  public String getNamespaceURI()
  {
    return _namespace;
  }

  public String getLocalName()
  {
    return _localName;
  }

  public String getID()
  {
    return _id;
  }

  public void setID(String id)
  {
    _id = id;
  }

  public void setAttributeValue(AttributeKey key, Object value)
  {
    _attributes.put(key, value);
  }

  public Object getAttributeValue(AttributeKey key)
  {
    return _attributes.get(key);
  }

  public Object getAttributeValue(RenderingContext context, AttributeKey key)
  {
    Object value = _attributes.get(key);
    if (value instanceof BoundValue)
      return ((BoundValue) value).getValue(context);
    return value;
  }

  public Enumeration getAttributeNames(RenderingContext context)
  {
    return Collections.enumeration(new ArrayList(_attributes.keySet()));
  }

  public void addIndexedChild(UINode child)
  {
    _children.add(child);
  }

  public int getIndexedChildCount(RenderingContext context)
  {
    return _children.size();
  }

  public UINode getIndexedChild(RenderingContext context, int index)
  {
    return _children.get(index);
  }

  public void setStyleClass(String styleClass)
  {
    setAttributeValue(STYLE_CLASS_ATTR, styleClass);
  }

  public void setInlineStyle(Style style)
  {
    setAttributeValue(INLINE_STYLE_ATTR, style);
  }

  public void render(RenderingContext context) throws IOException
  {
    if (Boolean.FALSE.equals(getAttributeValue(context, RENDERED_ATTR)))
      return;
    Renderer renderer = RendererManager.getRenderer(_namespace, _localName);
    if (renderer != null)
      renderer.render(context, this);
    else
      renderHTML(context);
  }

  /** Writes the bean's own HTML; a bean with no element of its own writes its children. */
  protected void renderHTML(RenderingContext context) throws IOException
  {
    renderChildren(context);
  }

  protected void renderChildren(RenderingContext context) throws IOException
  {
    for (UINode child : _children)
      child.render(context);
  }

  /** Writes an element with the bean's id, class and style, the given name/value pairs, its children and text. */
  protected void renderElement(RenderingContext context, String element, String text, Object... attributes)
    throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    out.startElement(element);
    out.writeAttribute("id", _id);
    out.writeAttribute("class", getAttributeValue(context, STYLE_CLASS_ATTR));
    Style style = (Style) getAttributeValue(context, INLINE_STYLE_ATTR);
    if (style != null)
      out.writeAttribute("style", style.toInlineString());
    for (int i = 0; i < attributes.length; i += 2)
      if (attributes[i + 1] != null && !Boolean.FALSE.equals(attributes[i + 1]))
        out.writeAttribute((String) attributes[i], Boolean.TRUE.equals(attributes[i + 1]) ? attributes[i] : attributes[i + 1]);
    renderChildren(context);
    out.writeText(text);
    out.endElement(element);
  }

  /** The value of a named attribute of the bean, as the framework's beans keep their properties. */
  protected Object get(RenderingContext context, String name)
  {
    return getAttributeValue(context, AttributeKey.getAttributeKey(name));
  }

  protected void set(String name, Object value)
  {
    setAttributeValue(AttributeKey.getAttributeKey(name), value);
  }

  private final String _namespace;
  private final String _localName;
  private String _id;
  private final Map<AttributeKey, Object> _attributes = new LinkedHashMap<AttributeKey, Object>();
  private final List<UINode> _children = new ArrayList<UINode>();
}
