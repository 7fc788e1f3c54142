package oracle.dss.thin.beans.dataView;

import java.util.EventObject;

/**
 * A Presentation's view, or the data of its query, changed; the source is the Presentation.
 */
public class ViewChangeEvent extends EventObject
{
  public ViewChangeEvent(Presentation source)
  {
    super(source);
  }
}
