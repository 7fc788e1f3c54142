// Stand-in for the analysis core: keeps the catalog's saved selections of given dimensions.
package oracle.dss.datautil.filter;

import java.util.Vector;

import oracle.dss.bicontext.BIFilter;
import oracle.dss.bicontext.BISearchResult;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.selection.Selection;

public class SelectionFilter implements BIFilter
{
  public SelectionFilter(MetadataManagerServices manager, Vector dimensions)
  {
    m_dimensions = dimensions;
  }

  /** MeasureFilter.MATCH_ANY: the selection's dimension is one of them; MATCH_ALL: it is each of them. */
  public void setIntersectionFilter(int filter)
  {
    m_filter = filter;
  }

  public boolean evaluate(BISearchResult searchResult)
  {
    if (!(searchResult.getObject() instanceof Selection))
      return false;
    String dim = ((Selection)searchResult.getObject()).getDimension();
    int found = 0;
    for (int i = 0; i < m_dimensions.size(); i++)
      if (dim.equals(m_dimensions.get(i)))
        found++;
    return m_filter == MeasureFilter.MATCH_ANY ? found > 0 : found == m_dimensions.size();
  }

  private Vector m_dimensions;
  private int m_filter = MeasureFilter.MATCH_ALL;
}
