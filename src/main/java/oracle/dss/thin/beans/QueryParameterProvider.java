package oracle.dss.thin.beans;

/**
 * The parameters of one request, as the beans read them.
 */
public interface QueryParameterProvider
{
  public String getQueryParameter(String name);

  public String[] getQueryParameterValues(String name);

  public String getApplicationQueryParameter(String name);

  public String[] getApplicationQueryParameterValues(String name);
}
