package oracle.dss.thin.beans;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.dss.util.DefaultErrorHandler;
import oracle.dss.util.ErrorHandler;

/**
 * The base of the thin beans: a name that the page's requests address it by, its locale and
 * resource strings, and its error handler. A request whose "source" is the bean's name is an
 * event for it. Its state is a string of named components, name=value separated by ';' with the
 * values URL-encoded, that a state manager carries between requests.
 */
public class BaseThinBeanUI implements ChildThinBeanUI, ThinBeanUI, ThinBean, ThinBeanState
{
  public static final String RESOURCE_BUNDLE = "oracle.dss.thin.resource.ThinBeansBundle";

  public String getThinBeanName()
  {
    return m_thinBeanName;
  }

  public void setThinBeanName(String name)
  {
    m_thinBeanName = name;
  }

  public Locale getLocale()
  {
    return m_locale;
  }

  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  public ErrorHandler getErrorHandler()
  {
    return m_errorHandler;
  }

  public void setErrorHandler(ErrorHandler errorHandler)
  {
    m_errorHandler = errorHandler;
  }

  public String getResourceString(String key)
  {
    return getResourceString(key, ResourceBundle.getBundle(RESOURCE_BUNDLE, m_locale));
  }

  public String getResourceString(String key, ResourceBundle resourceBundle)
  {
    return resourceBundle.getString(key);
  }

  /**
   * Reads the bean's form fields from the request, then, when the request's event is for this
   * bean, handles it. Returns 0 when an event was handled and 1 otherwise.
   */
  public int handleEvent(QueryParameterProvider provider) throws ThinException
  {
    processInput(provider);
    if (m_thinBeanName != null && m_thinBeanName.equals(provider.getQueryParameter("source")))
      return handleComponentEvent(provider);
    // A part of the bean (such as its table) posts under the bean's name followed by its own id.
    String source = provider.getQueryParameter("source");
    BaseThinBeanUI part = (m_thinBeanName != null && source != null && source.startsWith(m_thinBeanName))
        ? getComponentAlternateSource(source.substring(m_thinBeanName.length())) : null;
    if (part != null)
      return part.handleComponentEvent(provider);
    return 1;
  }

  public void addErrorHandler(ErrorHandler errorHandler)
  {
    m_errorHandler = errorHandler;
  }

  /** The bean that handles the events posted by the part with the given id; none by default. */
  protected BaseThinBeanUI getComponentAlternateSource(String id)
  {
    return null;
  }

  /** The origin the request posts ("bi_origin"): the suffix of the posting bean's form fields. */
  public static String getEventOrigin(QueryParameterProvider provider)
  {
    return provider.getQueryParameter("bi_origin");
  }

  /** The node that draws the bean on a page of its own, as a picker does; none by default. */
  public oracle.cabo.ui.UINode getContentUINode(oracle.cabo.ui.RenderingContext context)
  {
    return null;
  }

  /** The picker (list of values) that a launch from this bean opens; none by default. */
  public ChildThinBeanUI createLOV(QueryParameterProvider provider) throws ThinException
  {
    return null;
  }

  public void processInput(QueryParameterProvider provider) throws ThinException
  {
    processComponentInput(provider);
  }

  protected void processComponentInput(QueryParameterProvider provider) throws ThinException
  {
  }

  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {
    return 1;
  }

  /**
   * The name the bean's events are posted under ("source"): the bean's name.
   */
  public String getEventSource()
  {
    return m_thinBeanName;
  }

  /**
   * The path of the bean among the beans its events are posted for ("bi_cPath"): the bean's name.
   */
  public String getEventOrigin()
  {
    return m_thinBeanName;
  }

  /**
   * The bean that is to handle the given event in place of this one, or null for this one.
   */
  public EventTarget getEventTarget(String event)
  {
    return m_eventTargets.get(event);
  }

  public void setEventTarget(String event, EventTarget target)
  {
    m_eventTargets.put(event, target);
  }

  public String getState()
  {
    return getStateString();
  }

  public String getStateString()
  {
    Map components = new LinkedHashMap();
    getStateComponents(components);
    return formatState(components);
  }

  /**
   * Sets the components the string holds; null or "" returns to the base state, when one was
   * established.
   */
  public void setStateString(String state) throws ThinException
  {
    if (state == null || state.length() == 0)
      state = m_baseState;
    if (state != null)
      setStateComponents(parseState(state));
  }

  public void establishBaseState()
  {
    m_baseState = getStateString();
  }

  public void establishCheckpointState()
  {
    m_checkpointState = getStateString();
  }

  /** The components that differ from the checkpoint state; all of them before a checkpoint. */
  public String getCheckpointStateString()
  {
    Map components = parseState(getStateString());
    Map checkpoint = parseState(m_checkpointState);
    for (Iterator it = components.keySet().iterator(); it.hasNext();)
    {
      Object name = it.next();
      if (components.get(name).equals(checkpoint.get(name)))
        it.remove();
    }
    return formatState(components);
  }

  /** Sets the checkpoint state with the changes the string holds. */
  public void setCheckpointStateString(String state) throws ThinException
  {
    Map components = parseState(m_checkpointState);
    components.putAll(parseState(state));
    setStateComponents(components);
  }

  /** Puts the bean's state components, by name, into the map. */
  protected void getStateComponents(Map components)
  {
  }

  /** Sets the bean's state from the components in the map; those missing are left as they are. */
  protected void setStateComponents(Map components) throws ThinException
  {
  }

  protected static String formatState(Map components)
  {
    StringBuffer state = new StringBuffer();
    for (Iterator it = components.keySet().iterator(); it.hasNext();)
    {
      String name = (String)it.next();
      if (state.length() > 0)
        state.append(';');
      state.append(name).append('=').append(URLEncoder.encode((String)components.get(name), StandardCharsets.UTF_8));
    }
    return state.toString();
  }

  protected static Map parseState(String state)
  {
    Map components = new LinkedHashMap();
    String[] pairs = state == null || state.length() == 0 ? new String[0] : state.split(";");
    for (int i = 0; i < pairs.length; i++)
    {
      int eq = pairs[i].indexOf('=');
      components.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), StandardCharsets.UTF_8));
    }
    return components;
  }

  /** The values URL-encoded and separated by ','. */
  protected static String joinStateValues(Collection values)
  {
    StringBuffer joined = new StringBuffer();
    for (Iterator it = values.iterator(); it.hasNext();)
    {
      joined.append(URLEncoder.encode(String.valueOf(it.next()), StandardCharsets.UTF_8));
      if (it.hasNext())
        joined.append(',');
    }
    return joined.toString();
  }

  protected static List splitStateValues(String joined)
  {
    List values = new ArrayList();
    String[] parts = joined == null || joined.length() == 0 ? new String[0] : joined.split(",", -1);
    for (int i = 0; i < parts.length; i++)
      values.add(URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
    return values;
  }

  private String m_thinBeanName = null;
  private String m_baseState = null;
  private String m_checkpointState = null;
  private Locale m_locale = Locale.getDefault();
  protected ErrorHandler m_errorHandler = new DefaultErrorHandler();
  private Map<String, EventTarget> m_eventTargets = new HashMap<String, EventTarget>();
}
