// Stand-in for the analysis core: the evaluated members of each edge and the cells at their crossings.
package oracle.dss.dataSource.client;

import java.util.Hashtable;
import java.util.Vector;

import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.metadataManager.common.MDMember;
import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

class QueryDataAccess implements DataAccess
{
  QueryDataAccess(MetadataManager mdm, String[][] dims, Vector[][] members, int[] pagePos, Vector measures)
  {
    m_mdm = mdm;
    m_dims = dims;
    m_members = members;
    m_pagePos = pagePos;
    m_measures = measures;
  }

  public int getEdgeCount()
  {
    return m_dims.length;
  }

  /** Every combination of the layers' members; the first layer varies slowest. */
  public int getEdgeExtent(int edge) throws EdgeOutOfRangeException
  {
    checkEdge(edge);
    int extent = 1;
    for (int l = 0; l < m_members[edge].length; l++)
      extent *= m_members[edge][l].size();
    return extent;
  }

  public int getLayerCount(int edge) throws EdgeOutOfRangeException
  {
    checkEdge(edge);
    return m_dims[edge].length;
  }

  public Object getMemberMetadata(int edge, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return metadata(edge, layer, member(edge, layer, slice), type);
  }

  public Object getMemberMetadata(int edge, int[] hPos, int layer, int memberPos, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    checkLayer(edge, layer);
    Vector members = m_members[edge][layer];
    if (memberPos < 0 || memberPos >= members.size())
      throw new SliceOutOfRangeException(memberPos, members.size());
    return metadata(edge, layer, (MDMember)members.get(memberPos), type);
  }

  /** "dimName" is the dimension's unique id; "longName" and "shortName" its labels. */
  public Object getLayerMetadata(int edge, int layer, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException
  {
    checkLayer(edge, layer);
    if ("dimName".equals(type))
      return m_dims[edge][layer];
    try
    {
      oracle.dss.metadataManager.common.MDDimension dim = m_mdm.getDimensionByUniqueID(m_dims[edge][layer]);
      return "shortName".equals(type) ? dim.getShortLabel() : "longName".equals(type) ? dim.getLongLabel() : null;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public int[] getEdgeCurrentHPos(int edge) throws EdgeOutOfRangeException
  {
    checkEdge(edge);
    return edge == 2 ? (int[])m_pagePos.clone() : new int[m_dims[edge].length];
  }

  /** The cell at the row and column slices on the current page, for the measure there. */
  public Object getValue(int row, int column, String type)
    throws EdgeOutOfRangeException, SliceOutOfRangeException
  {
    Hashtable at = new Hashtable();
    try
    {
      addTuple(at, 0, column);
      addTuple(at, 1, row);
      for (int l = 0; m_dims.length > 2 && l < m_dims[2].length; l++)
        at.put(m_dims[2][l], m_members[2][l].get(m_pagePos[l]));
    }
    catch (LayerOutOfRangeException e)
    {
      throw new SliceOutOfRangeException(row, 0);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      return null;
    }
    MDMember measureMember = (MDMember)at.get(MetadataManager.MEASURE_DIMENSION);
    MDMeasure measure = measureMember != null ? m_mdm.getMeasure(measureMember.getValue())
                      : m_measures.size() > 0 ? (MDMeasure)m_measures.get(0) : null;
    return measure == null ? null : measure.getValue(at);
  }

  public void release()
  {
  }

  private void addTuple(Hashtable at, int edge, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    if (edge >= m_dims.length)
      return;
    for (int l = 0; l < m_dims[edge].length; l++)
      at.put(m_dims[edge][l], member(edge, l, slice));
  }

  private MDMember member(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    checkLayer(edge, layer);
    int extent = getEdgeExtent(edge);
    if (slice < 0 || slice >= extent)
      throw new SliceOutOfRangeException(slice, extent);
    int inner = 1;
    for (int l = layer + 1; l < m_members[edge].length; l++)
      inner *= m_members[edge][l].size();
    Vector members = m_members[edge][layer];
    return (MDMember)members.get((slice / inner) % members.size());
  }

  /** Member metadata, and "relIndent": the member's depth below the highest member of its layer. */
  private Object metadata(int edge, int layer, MDMember member, String type)
  {
    if (!"relIndent".equals(type))
      return member.getMetadata(type);
    int top = Integer.MAX_VALUE;
    Vector members = m_members[edge][layer];
    for (int i = 0; i < members.size(); i++)
      top = Math.min(top, ((MDMember)members.get(i)).getLevel().getDepth());
    return Integer.valueOf(member.getLevel().getDepth() - top);
  }

  private void checkEdge(int edge) throws EdgeOutOfRangeException
  {
    if (edge < 0 || edge >= m_dims.length)
      throw new EdgeOutOfRangeException(edge, m_dims.length);
  }

  private void checkLayer(int edge, int layer) throws EdgeOutOfRangeException, LayerOutOfRangeException
  {
    checkEdge(edge);
    if (layer < 0 || layer >= m_dims[edge].length)
      throw new LayerOutOfRangeException(layer, m_dims[edge].length);
  }

  private MetadataManager m_mdm;
  private String[][] m_dims;
  Vector[][] m_members;
  private int[] m_pagePos;
  private Vector m_measures;
}
