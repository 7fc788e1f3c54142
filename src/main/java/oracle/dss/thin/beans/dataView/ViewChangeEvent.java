package oracle.dss.thin.beans.dataView;

import java.util.EventObject;

/**
 * A Presentation's view, or its view's query, was replaced; the source is the Presentation.
 */
public class ViewChangeEvent extends EventObject
{
  public ViewChangeEvent(Presentation source)
  {
    super(source);
  }
}
