// Stand-in for the analysis core: checks on the names of objects in the catalog.
package oracle.dss.persistence;

import javax.naming.Name;

public class PSRUtilities
{
  /** A name is valid when it has parts and none is empty, blank or holds a character the catalog refuses. */
  public static boolean isValid(Name name)
  {
    if (name == null || name.size() == 0)
      return false;
    for (int i = 0; i < name.size(); i++)
    {
      String part = name.get(i);
      if (part.trim().length() == 0)
        return false;
      for (int c = 0; c < part.length(); c++)
        if (INVALID_CHARACTERS.indexOf(part.charAt(c)) >= 0)
          return false;
    }
    return true;
  }

  private static final String INVALID_CHARACTERS = "\\:*?\"<>|";
}
