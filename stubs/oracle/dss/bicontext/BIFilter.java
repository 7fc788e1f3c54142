// Stand-in for the analysis core: keeps or drops a catalog search result.
package oracle.dss.bicontext;

public interface BIFilter
{
  boolean evaluate(BISearchResult searchResult);
}
