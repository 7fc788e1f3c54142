// Stand-in for the UI framework: a set of named values kept between requests.
package oracle.cabo.servlet.state;

import java.util.Enumeration;

public interface State
{
  public Object getValue(String key);

  public Enumeration keys();
}
