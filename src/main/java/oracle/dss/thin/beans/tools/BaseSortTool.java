package oracle.dss.thin.beans.tools;

/**
 * Base of the sort tools: the sort the user sets up. The dimension, the type ("a" name, "h"
 * hierarchy, "c" date/time, "m" a measure), the measure, the qualifier (edge and slice of the
 * point the measure is read at, -1 when unset) and the order ("a" ascending, "d" descending).
 */
public abstract class BaseSortTool extends BaseViewTool
{
  public String getSortDimension()
  {
    return m_sortDimension;
  }

  public void setSortDimension(String dimension)
  {
    m_sortDimension = dimension;
  }

  public String getSortMeasure()
  {
    return m_sortMeasure;
  }

  public void setSortMeasure(String measure)
  {
    m_sortMeasure = measure;
  }

  public String getSortType()
  {
    return m_sortType;
  }

  public void setSortType(String type)
  {
    m_sortType = type;
  }

  public String getSortOrder()
  {
    return m_sortOrder;
  }

  public void setSortOrder(String order)
  {
    m_sortOrder = order;
  }

  public int getSortQualifierEdge()
  {
    return m_sortQualifierEdge;
  }

  public void setSortQualifierEdge(int edge)
  {
    m_sortQualifierEdge = edge;
  }

  public int getSortQualifierSlice()
  {
    return m_sortQualifierSlice;
  }

  public void setSortQualifierSlice(int slice)
  {
    m_sortQualifierSlice = slice;
  }

  /** The name a sort tool's requests address it by when none is given. */
  protected String m_defaultName = "st";
  /** The edge of the sort dimension when a measure sort was set up. */
  protected int m_sortDimEdge = -1;

  private String m_sortDimension = null;
  private String m_sortMeasure = null;
  private String m_sortType = null;
  private String m_sortOrder = null;
  private int m_sortQualifierEdge = -1;
  private int m_sortQualifierSlice = -1;
}
