package oracle.dss.thin.state;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import oracle.cabo.servlet.state.MutableState;
import oracle.cabo.servlet.state.QueueStateManager;
import oracle.cabo.servlet.state.State;
import oracle.dss.bicontext.BIContext;
import oracle.dss.util.ErrorHandler;

/**
 * Keeps saved states in a catalog folder, under their IDs, so that any manager over the same
 * catalog finds them; the last states made are also kept in memory.
 */
public class BIStateManager extends QueueStateManager
{
  /**
   * @param folder the catalog folder the saved states are kept in
   * @param size the number of states kept in memory
   */
  public BIStateManager(BIContext folder, int size)
  {
    super(size);
    _folder = folder;
  }

  public void setBIContext(BIContext folder)
  {
    _folder = folder;
  }

  public void addErrorHandler(ErrorHandler eh)
  {
    _eh = eh;
  }

  public void removeErrorHandler()
  {
    _eh = null;
  }

  /**
   * Stores the state in the catalog folder.
   */
  public void saveState(MutableState state) throws NamingException
  {
    _folder.bind(state.getID(), state);
  }

  /**
   * The saved state of the ID, or null when the catalog folder holds none.
   */
  public State getState(String id)
  {
    State state = super.getState(id);
    if (state != null)
      return state;
    try
    {
      Object saved = _folder.lookup(id);
      return saved instanceof State ? (State)saved : null;
    }
    catch (NameNotFoundException e)
    {
      return null;
    }
    catch (NamingException e)
    {
      if (_eh != null)
        _eh.log(e.toString(), getClass().getName(), "getState");
      return null;
    }
  }

  private BIContext _folder;
  private ErrorHandler _eh;
}
