// Stand-in for the UI framework (a renderer, not rebuilt): helpers on nodes.
package oracle.cabo.ui;

public class NodeUtils
{
  /** Sets the text of a node; an "&" in it marks the next character as the node's access key. */
  public static void setTextAndAccessKey(MutableUINode node, String text)
  {
    int amp = text == null ? -1 : text.indexOf('&');
    if (amp >= 0 && amp < text.length() - 1)
    {
      node.setAttributeValue(AttributeKey.getAttributeKey("accessKey"), String.valueOf(text.charAt(amp + 1)));
      text = text.substring(0, amp) + text.substring(amp + 1);
    }
    node.setAttributeValue(AttributeKey.getAttributeKey("text"), text);
  }
}
