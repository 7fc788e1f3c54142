// Stand-in for the analysis core: how a catalog search runs (scope, paths, filter, sorting).
package oracle.dss.bicontext;

import java.util.Comparator;

import javax.naming.directory.SearchControls;

public class BISearchControls extends SearchControls
{
  public void setSearchPaths(String[] paths)
  {
    m_searchPaths = paths;
  }

  public String[] getSearchPaths()
  {
    return m_searchPaths;
  }

  public void setSearchPathNames(String[] names)
  {
    m_searchPathNames = names;
  }

  public void setCaseSensitive(boolean caseSensitive)
  {
    m_caseSensitive = caseSensitive;
  }

  public boolean isCaseSensitive()
  {
    return m_caseSensitive;
  }

  public void setIncludeShortcutTarget(boolean include)
  {
    m_includeShortcutTarget = include;
  }

  public void setResultFilter(BIFilter filter)
  {
    m_filter = filter;
  }

  public BIFilter getResultFilter()
  {
    return m_filter;
  }

  public void setSortingOn(boolean on)
  {
    m_sortingOn = on;
  }

  public boolean isSortingOn()
  {
    return m_sortingOn;
  }

  public void setSortingComparator(Comparator comparator)
  {
    m_comparator = comparator;
  }

  public Comparator getSortingComparator()
  {
    return m_comparator;
  }

  private String[] m_searchPaths;
  private String[] m_searchPathNames;
  private boolean m_caseSensitive = true;
  private boolean m_includeShortcutTarget;
  private BIFilter m_filter;
  private boolean m_sortingOn;
  private Comparator m_comparator;
}
