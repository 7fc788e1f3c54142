// Stand-in for the UI framework (a renderer, not rebuilt): plain text.
package oracle.cabo.ui;

import java.io.IOException;

import oracle.cabo.ui.beans.BaseWebBean;

public class TextNode extends BaseWebBean
{
  public TextNode(String text)
  {
    _text = text;
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    context.getOutputMethod().writeText(_text);
  }

  private final String _text;
}
