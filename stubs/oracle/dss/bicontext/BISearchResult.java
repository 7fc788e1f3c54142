// Stand-in for the analysis core: one object found by a catalog search.
package oracle.dss.bicontext;

import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

public class BISearchResult extends SearchResult
{
  public BISearchResult(String name, Object obj, Attributes attrs)
  {
    super(name, obj, attrs);
  }
}
