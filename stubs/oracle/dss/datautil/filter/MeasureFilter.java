// Stand-in for the analysis core: keeps the catalog's measures that are dimensioned by given dimensions.
package oracle.dss.datautil.filter;

import java.util.Vector;

import oracle.dss.bicontext.BIFilter;
import oracle.dss.bicontext.BISearchResult;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.metadataManager.common.MetadataManagerServices;

public class MeasureFilter implements BIFilter
{
  /** Intersection filters: the measure has all the dimensions, or at least one of them. */
  public static final int MATCH_ALL = 16;
  public static final int MATCH_ANY = 30;

  public MeasureFilter(MetadataManagerServices manager, Vector dimensions)
  {
    m_dimensions = dimensions;
  }

  public void setIntersectionFilter(int filter)
  {
    m_filter = filter;
  }

  public boolean evaluate(BISearchResult searchResult)
  {
    if (!(searchResult.getObject() instanceof MDMeasure))
      return false;
    MDDimension[] dims = ((MDMeasure)searchResult.getObject()).getDimensions();
    int found = 0;
    for (int i = 0; i < m_dimensions.size(); i++)
    {
      for (int d = 0; d < dims.length; d++)
      {
        if (dims[d].getUniqueID().equals(m_dimensions.get(i)))
        {
          found++;
          break;
        }
      }
    }
    return m_filter == MATCH_ANY ? found > 0 : found == m_dimensions.size();
  }

  private Vector m_dimensions;
  private int m_filter = MATCH_ALL;
}
