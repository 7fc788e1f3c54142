package oracle.dss.thin.beans;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.dss.util.DefaultErrorHandler;
import oracle.dss.util.ErrorHandler;

/**
 * The base of the thin beans: a name that the page's requests address it by, its locale and
 * resource strings, and its error handler. A request whose "source" is the bean's name is an
 * event for it.
 */
public class BaseThinBeanUI implements ChildThinBeanUI, ThinBeanUI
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

  private String m_thinBeanName = null;
  private Locale m_locale = Locale.getDefault();
  protected ErrorHandler m_errorHandler = new DefaultErrorHandler();
  private Map<String, EventTarget> m_eventTargets = new HashMap<String, EventTarget>();
}
