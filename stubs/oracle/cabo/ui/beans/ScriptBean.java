// Stand-in for the UI framework (a renderer, not rebuilt): a script, drawn as an HTML script with its text as it is.
package oracle.cabo.ui.beans;

import java.io.IOException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.io.OutputMethod;

public class ScriptBean extends BaseWebBean
{
  public void setText(String text)
  {
    set("text", text);
  }

  public void setSource(String source)
  {
    set("source", source);
  }

  protected void renderHTML(RenderingContext context) throws IOException
  {
    OutputMethod out = context.getOutputMethod();
    if (context.getProperty(MARLIN_NAMESPACE, "coreScript") == null)
    {
      context.setProperty(MARLIN_NAMESPACE, "coreScript", Boolean.TRUE);
      out.startElement("script");
      out.writeRawText(_CORE_SCRIPT);
      out.endElement("script");
    }
    out.startElement("script");
    out.writeAttribute("src", get(context, "source"));
    out.writeRawText((String) get(context, "text"));
    out.endElement("script");
  }

  /** The framework's functions that the beans' scripts call, written once per page before its first script. */
  private static final String _CORE_SCRIPT =
    "function _getElementById(d,id){return d.getElementById(id);}"
    + "function TableProxy(n){this.name=n;}"
    + "TableProxy.prototype.getSelectedRow=function(){var r=document.getElementsByName(this.name+':selected');"
    + "for(var i=0;i<r.length;i++)if(r[i].checked)return parseInt(r[i].value);return -1;};"
    + "function ShuttleProxy(n,f){this.name=n;this.form=f;}"
    + "ShuttleProxy.prototype.getItems=function(leading){var l=document.forms[this.form].elements[this.name"
    + "+(leading?':leading':':trailing')];if(l.options.length==0)return -1;var a=[];"
    + "for(var i=0;i<l.options.length;i++)a.push({value:l.options[i].value});return a;};"
    + "function _LovInputOpen(url,callback){window._lovCallback=callback;"
    + "window.open(url,'lovWindow','width=520,height=650,resizable=yes,scrollbars=yes');}"
    + "function _LovInputSBF(){var o=top.opener;if(o&&o._lovCallback&&top.myDataValue)o._lovCallback(top.myDataValue);"
    + "top.close();}"
    + "function _LovInputCBF(){top.close();}";
}
