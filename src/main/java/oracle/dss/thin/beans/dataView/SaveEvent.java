package oracle.dss.thin.beans.dataView;

import java.util.EventObject;

import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * A request to save a view (the source) under a name, with its description, keywords, folder and
 * whether an existing object of that name is replaced. A listener of the saving event may consume
 * it to save the view itself, and may then ask for a confirmation.
 */
public class SaveEvent extends EventObject
{
  public SaveEvent(ThinDataviewCommon source, String name, String description, String keywords,
                   String location, String overwrite, QueryParameterProvider qpp)
  {
    super(source);
    m_name = name;
    m_location = location;
  }

  public String getName()
  {
    return m_name;
  }

  /** The folder, or null for the catalog's root. */
  public String getLocation()
  {
    return m_location;
  }

  public void consume()
  {
    m_consumed = true;
  }

  public boolean isConsumed()
  {
    return m_consumed;
  }

  public void setConfirmationRequested(boolean requested)
  {
    m_confirmationRequested = requested;
  }

  public boolean isConfirmationRequested()
  {
    return m_confirmationRequested;
  }

  private String m_name;
  private String m_location;
  private boolean m_consumed = false;
  private boolean m_confirmationRequested = false;
}
