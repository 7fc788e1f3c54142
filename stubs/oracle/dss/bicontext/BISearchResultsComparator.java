// Stand-in for the analysis core: orders catalog search results by an attribute.
package oracle.dss.bicontext;

import java.util.Comparator;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

public class BISearchResultsComparator implements Comparator
{
  public BISearchResultsComparator(String[] attributes, boolean ascending, boolean caseSensitive)
  {
    m_attributes = attributes;
    m_ascending = ascending;
    m_caseSensitive = caseSensitive;
  }

  public int compare(Object o1, Object o2)
  {
    for (int i = 0; i < m_attributes.length; i++)
    {
      String s1 = value((BISearchResult)o1, m_attributes[i]);
      String s2 = value((BISearchResult)o2, m_attributes[i]);
      int c = m_caseSensitive ? s1.compareTo(s2) : s1.compareToIgnoreCase(s2);
      if (c != 0)
        return m_ascending ? c : -c;
    }
    return 0;
  }

  private String value(BISearchResult result, String name)
  {
    try
    {
      Attribute attr = result.getAttributes().get(name);
      Object val = attr == null ? null : attr.get();
      return val == null ? "" : val.toString();
    }
    catch (NamingException e)
    {
      return "";
    }
  }

  private String[] m_attributes;
  private boolean m_ascending;
  private boolean m_caseSensitive;
}
