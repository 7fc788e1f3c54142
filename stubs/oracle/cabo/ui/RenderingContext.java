// Stand-in for the UI framework (a renderer, not rebuilt): the state of one page render, writing plain HTML.
package oracle.cabo.ui;

import java.io.Writer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.cabo.share.config.Configuration;
import oracle.cabo.share.error.ErrorLog;
import oracle.cabo.share.nls.LocaleContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.io.OutputMethod;

public class RenderingContext
{
  public static final Object CONTEXT_URI_PROPERTY = "contextURI";
  public static final Object CONTEXT_PATH_PROPERTY = "contextPath";

  public RenderingContext(Writer out, Locale locale)
  {
    _out = new OutputMethod(out);
    _localeContext = new LocaleContext(locale);
  }

  public OutputMethod getOutputMethod()
  {
    return _out;
  }

  public LocaleContext getLocaleContext()
  {
    return _localeContext;
  }

  public ErrorLog getErrorLog()
  {
    return _errorLog;
  }

  public oracle.cabo.share.agent.Agent getAgent()
  {
    return _agent;
  }

  public Configuration getConfiguration()
  {
    return _configuration;
  }

  public Object getProperty(Object namespace, Object key)
  {
    return _properties.get(namespace + " " + key);
  }

  public void setProperty(Object namespace, Object key, Object value)
  {
    _properties.put(namespace + " " + key, value);
  }

  public String getFacet()
  {
    return _facet;
  }

  public void setFacet(String facet)
  {
    _facet = facet;
  }

  public DataObject getCurrentDataObject()
  {
    return _currentDataObject;
  }

  public void setCurrentDataObject(DataObject dataObject)
  {
    _currentDataObject = dataObject;
  }

  public void pushChild(UINode child, String childName, int childIndex)
  {
    _children.push(child);
  }

  public void popChild()
  {
    _children.pop();
  }

  public void pushRenderedChild(RenderingContext context, UINode child)
  {
    _renderedChildren.push(child);
  }

  public void popRenderedChild(RenderingContext context)
  {
    _renderedChildren.pop();
  }

  private final OutputMethod _out;
  private final LocaleContext _localeContext;
  private final ErrorLog _errorLog = new ErrorLog();
  private final Configuration _configuration = new Configuration();
  private final oracle.cabo.share.agent.Agent _agent = new oracle.cabo.share.agent.Agent();
  private final Map<String, Object> _properties = new HashMap<String, Object>();
  private final ArrayDeque<UINode> _children = new ArrayDeque<UINode>();
  private final ArrayDeque<UINode> _renderedChildren = new ArrayDeque<UINode>();
  private DataObject _currentDataObject;
  private String _facet;
}
