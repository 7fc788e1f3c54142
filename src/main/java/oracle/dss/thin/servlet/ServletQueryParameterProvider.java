package oracle.dss.thin.servlet;

import javax.servlet.http.HttpServletRequest;

import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * Hands the beans the parameters of a servlet request.
 */
public class ServletQueryParameterProvider implements QueryParameterProvider
{
  public ServletQueryParameterProvider(HttpServletRequest request)
  {
    m_request = request;
  }

  public HttpServletRequest getHttpServletRequest()
  {
    return m_request;
  }

  public String getQueryParameter(String name)
  {
    return m_request.getParameter(name);
  }

  public String[] getQueryParameterValues(String name)
  {
    return m_request.getParameterValues(name);
  }

  public String getApplicationQueryParameter(String name)
  {
    return m_request.getParameter(name);
  }

  public String[] getApplicationQueryParameterValues(String name)
  {
    return m_request.getParameterValues(name);
  }

  private final HttpServletRequest m_request;
}
