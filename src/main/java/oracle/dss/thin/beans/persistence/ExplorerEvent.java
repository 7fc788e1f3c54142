package oracle.dss.thin.beans.persistence;

import java.util.EventObject;

/**
 * An action taken in a folder explorer (such as bi_submitFolder) on the folder at a path.
 */
public class ExplorerEvent extends EventObject
{
  public ExplorerEvent(ExplorerDetail source, String action, String path)
  {
    super(source);
    m_action = action;
    m_path = path;
  }

  public String getAction()
  {
    return m_action;
  }

  /** The path of the folder the action was taken on ("" for the root). */
  public String getPath()
  {
    return m_path;
  }

  private String m_action;
  private String m_path;
}
