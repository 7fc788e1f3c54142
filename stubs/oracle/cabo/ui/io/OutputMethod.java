// Stand-in for the UI framework (a renderer, not rebuilt): writes HTML elements, attributes and escaped text.
package oracle.cabo.ui.io;

import java.io.IOException;
import java.io.Writer;

public class OutputMethod
{
  public OutputMethod(Writer out)
  {
    _out = out;
  }

  public void startElement(String name) throws IOException
  {
    _closeStart();
    _out.write("<" + name);
    _inStart = true;
  }

  public void writeAttribute(String name, Object value) throws IOException
  {
    if (value != null)
      _out.write(" " + name + "=\"" + escape(value.toString()) + "\"");
  }

  public void endElement(String name) throws IOException
  {
    _closeStart();
    _out.write("</" + name + ">");
  }

  public void writeText(String text) throws IOException
  {
    _closeStart();
    if (text != null)
      _out.write(escape(text));
  }

  public void writeRawText(String text) throws IOException
  {
    _closeStart();
    if (text != null)
      _out.write(text);
  }

  public static String escape(String s)
  {
    StringBuilder b = new StringBuilder(s.length());
    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '&': b.append("&amp;"); break;
        case '"': b.append("&quot;"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }

  private void _closeStart() throws IOException
  {
    if (_inStart)
    {
      _out.write(">");
      _inStart = false;
    }
  }

  private final Writer _out;
  private boolean _inStart;
}
