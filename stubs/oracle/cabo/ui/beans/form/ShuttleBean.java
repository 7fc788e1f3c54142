// Stand-in for the UI framework (a renderer, not rebuilt): two lists with buttons moving options between them; the trailing list's values are posted, each followed by ";", as "<name>:trailing:items".
package oracle.cabo.ui.beans.form;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.io.OutputMethod;

public class ShuttleBean extends BaseWebBean
{
  public void setName(String name)
  {
    set("name", name);
  }

  public String getName()
  {
    return (String) get(null, "name");
  }

  public void setSize(int size)
  {
    set("size", String.valueOf(size));
  }

  public void setLeadingHeader(String text)
  {
    set("leadingHeader", text);
  }

  public void setTrailingHeader(String text)
  {
    set("trailingHeader", text);
  }

  public void setLeading(ListBean list)
  {
    set("leading", list);
  }

  public void setTrailing(ListBean list)
  {
    set("trailing", list);
  }

  public void setLeadingFooter(UINode footer)
  {
    set("leadingFooter", footer);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    String name = getName();
    ListBean leading = (ListBean) get(context, "leading");
    ListBean trailing = (ListBean) get(context, "trailing");
    StringBuilder items = new StringBuilder();
    for (int i = 0; i < trailing.getIndexedChildCount(context); i++)
      items.append(((OptionBean) trailing.getIndexedChild(context, i)).getValue(context)).append(';');
    OutputMethod out = context.getOutputMethod();
    out.startElement("script");
    out.writeRawText("function _shuttleMove(f,n,a,b){var s=f.elements[n+':'+a],t=f.elements[n+':'+b];"
      + "for(var i=0;i<s.options.length;){var o=s.options[i];if(o.selected){s.remove(i);t.add(o);}else i++;}"
      + "var r=f.elements[n+':trailing'],v='';for(var j=0;j<r.options.length;j++)v+=r.options[j].value+';';"
      + "f.elements[n+':trailing:items'].value=v;}");
    out.endElement("script");
    out.startElement("table");
    out.startElement("tr");
    cell(context, (String) get(context, "leadingHeader"), leading, name + ":leading", (UINode) get(context, "leadingFooter"));
    out.startElement("td");
    // Only Move and Remove buttons are drawn in this stub, and they move only the selected
    // options. The UIX shuttle also offers Move All and Remove All buttons.
    button(out, "Move &gt;", "_shuttleMove(this.form,'" + name + "','leading','trailing')");
    button(out, "&lt; Remove", "_shuttleMove(this.form,'" + name + "','trailing','leading')");
    out.endElement("td");
    cell(context, (String) get(context, "trailingHeader"), trailing, name + ":trailing", null);
    out.endElement("tr");
    out.endElement("table");
    out.startElement("input");
    out.writeAttribute("type", "hidden");
    out.writeAttribute("name", name + ":trailing:items");
    out.writeAttribute("value", items.toString());
    out.endElement("input");
  }

  private void cell(RenderingContext context, String header, ListBean list, String name, UINode footer)
    throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    out.startElement("td");
    out.writeText(header);
    out.startElement("br");
    out.endElement("br");
    list.setName(name);
    list.setAttributeValue(oracle.cabo.ui.AttributeKey.getAttributeKey("size"), get(context, "size"));
    list.render(context);
    if (footer != null)
      footer.render(context);
    out.endElement("td");
  }

  private void button(OutputMethod out, String text, String script) throws IOException
  {
    out.startElement("div");
    out.startElement("button");
    out.writeAttribute("type", "button");
    out.writeAttribute("onclick", script);
    out.writeRawText(text);
    out.endElement("button");
    out.endElement("div");
  }
}
