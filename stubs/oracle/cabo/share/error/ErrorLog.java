// Stand-in for the UI framework (a renderer, not rebuilt): the render's error log, kept in memory and printed.
package oracle.cabo.share.error;

import java.util.ArrayList;
import java.util.List;

public class ErrorLog
{
  public void logError(Throwable t)
  {
    _messages.add(String.valueOf(t));
    t.printStackTrace();
  }

  public void logMessage(String message)
  {
    _messages.add(message);
    System.err.println(message);
  }

  public List<String> getMessages()
  {
    return _messages;
  }

  private final List<String> _messages = new ArrayList<String>();
}
