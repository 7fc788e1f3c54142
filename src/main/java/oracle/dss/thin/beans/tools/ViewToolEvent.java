package oracle.dss.thin.beans.tools;

import java.util.EventObject;

import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * An event a view tool passes on to its listeners: its name and the request that posted it.
 */
public class ViewToolEvent extends EventObject
{
  public ViewToolEvent(Object source, String eventType, QueryParameterProvider provider)
  {
    super(source);
    m_eventType = eventType;
    m_provider = provider;
  }

  public String getEventType()
  {
    return m_eventType;
  }

  public QueryParameterProvider getQueryParameterProvider()
  {
    return m_provider;
  }

  private String m_eventType;
  private QueryParameterProvider m_provider;
}
