package oracle.dss.thin.example;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.servlet.ServletQueryParameterProvider;

/** Posts requests to the example page and renders nodes, as the example servlet does. */
public class ExampleTestSupport
{
  static
  {
    CaboUtils.registerBIBeanRenderers();
  }

  /** A request with the given parameters, as name, value pairs (a name may repeat). */
  public static ServletQueryParameterProvider request(String... nameValues)
  {
    Map<String, String[]> params = new LinkedHashMap<String, String[]>();
    for (int i = 0; i < nameValues.length; i += 2)
    {
      String[] old = params.getOrDefault(nameValues[i], new String[0]);
      String[] values = java.util.Arrays.copyOf(old, old.length + 1);
      values[old.length] = nameValues[i + 1];
      params.put(nameValues[i], values);
    }
    Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
        ExampleTestSupport.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
          switch (method.getName())
          {
            case "getParameter": return params.containsKey(args[0]) ? params.get(args[0])[0] : null;
            case "getParameterValues": return params.get(args[0]);
            case "getParameterMap": return params;
            case "getAttribute": return attributes.get(args[0]);
            case "setAttribute": attributes.put((String) args[0], args[1]); return null;
            default: return null;
          }
        });
    return new ServletQueryParameterProvider(request);
  }

  /** Hands the request to the page and returns the page it renders. */
  public static String post(ExamplePage page, String... nameValues) throws IOException
  {
    ServletQueryParameterProvider provider = request(nameValues);
    provider.getHttpServletRequest().setAttribute("biContext", page.getCatalog());
    page.handleRequest(provider);
    StringWriter out = new StringWriter();
    page.render(out, Locale.ENGLISH, "/example");
    return out.toString();
  }

  /**
   * The HTML of one section of a rendered page, found by the start of its caption, without the
   * state fields every form carries (their ids and compressed text are random).
   */
  public static String section(String html, String caption)
  {
    int start = html.indexOf("<h3>" + caption);
    int end = html.indexOf("<h3>", start + 1);
    return html.substring(start, end < 0 ? html.length() : end)
               .replaceAll("<input type=\"hidden\" name=\"bi(t|ss|s)id\" value=\"[^\"]*\"></input>", "");
  }

  /** The bitid, bissid and bisid the page's first form carries, as name, value pairs. */
  public static String[] carried(String html)
  {
    List<String> pairs = new ArrayList<String>();
    Matcher m = Pattern.compile("<input type=\"hidden\" name=\"(bi\\w+)\" value=\"([^\"]*)\"")
                       .matcher(html.substring(0, html.indexOf("</form>")));
    while (m.find())
    {
      pairs.add(m.group(1));
      pairs.add(m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
    }
    return pairs.toArray(new String[0]);
  }

  public static String render(UINode node) throws IOException
  {
    StringWriter out = new StringWriter();
    RenderingContext rc = new RenderingContext(out, Locale.ENGLISH);
    rc.setProperty(UIConstants.MARLIN_NAMESPACE, CaboUtils.FORM_NAME_PROPERTY, "form0");
    node.render(rc);
    return out.toString();
  }
}
