// Stand-in for the UI framework: a State that is being filled, with the ID it is found by.
package oracle.cabo.servlet.state;

public interface MutableState extends State
{
  public String getID();

  public void putValue(String key, Object value);
}
