// Stand-in for the analysis core: a snapshot of a view's data (members, labels and cells of the current page), stored as XML.
package oracle.dss.dataView.datacache;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;

import oracle.dss.util.BIBaseException;
import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataSource;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.QDR;
import oracle.dss.util.SliceOutOfRangeException;
import oracle.dss.util.persistence.AggregateInfo;
import oracle.dss.util.persistence.Persistable;
import oracle.dss.util.persistence.PersistableAttributes;

public class CachedDataSource implements DataSource, DataAccess, Persistable
{
  static final String[] LAYER_TYPES = {"dimName", "longName", "shortName"};
  static final String[] MEMBER_TYPES = {"value", "longName", "mediumName", "shortName", "levelName", "relIndent"};

  public CachedDataSource()
  {
  }

  public static DataSource createCachedDataSource(DataAccess da, CubeDataDirector director)
  {
    CachedDataSource cds = new CachedDataSource();
    cds.copy(da);
    return cds;
  }

  /** Copies what the data access answers now. */
  void copy(DataAccess da)
  {
    int edges = da.getEdgeCount();
    m_data.put("edges", Integer.valueOf(edges));
    try
    {
      for (int e = 0; e < edges; e++)
      {
        int extent = da.getEdgeExtent(e);
        int layers = da.getLayerCount(e);
        m_data.put("extent/" + e, Integer.valueOf(extent));
        m_data.put("layers/" + e, Integer.valueOf(layers));
        m_data.put("hpos/" + e, da.getEdgeCurrentHPos(e));
        m_data.put("current/" + e, Integer.valueOf(da.getEdgeCurrentSlice(e)));
        for (int l = 0; l < layers; l++)
        {
          for (int t = 0; t < LAYER_TYPES.length; t++)
            put("layer/" + e + "/" + l + "/" + LAYER_TYPES[t], da.getLayerMetadata(e, l, LAYER_TYPES[t]));
          for (int s = 0; s < extent; s++)
            for (int t = 0; t < MEMBER_TYPES.length; t++)
              put("slice/" + e + "/" + l + "/" + s + "/" + MEMBER_TYPES[t], da.getMemberMetadata(e, l, s, MEMBER_TYPES[t]));
          try
          {
            for (int p = 0; ; p++)
              for (int t = 0; t < MEMBER_TYPES.length; t++)
                put("member/" + e + "/" + l + "/" + p + "/" + MEMBER_TYPES[t],
                    da.getMemberMetadata(e, null, l, p, MEMBER_TYPES[t]));
          }
          catch (SliceOutOfRangeException ex)
          {
          }
        }
      }
      int rows = edges > 1 ? da.getEdgeExtent(1) : 1;
      int columns = edges > 0 ? da.getEdgeExtent(0) : 1;
      for (int r = 0; r < rows; r++)
        for (int c = 0; c < columns; c++)
          put("cell/" + r + "/" + c, da.getValue(r, c, "value"));
    }
    catch (BIBaseException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  private void put(String key, Object value)
  {
    if (value != null)
      m_data.put(key, value);
  }

  public int getEdgeCount()
  {
    return ((Integer)m_data.get("edges")).intValue();
  }

  public int getEdgeExtent(int edge) throws EdgeOutOfRangeException
  {
    return number("extent/", edge);
  }

  public int getLayerCount(int edge) throws EdgeOutOfRangeException
  {
    return number("layers/", edge);
  }

  public Object getMemberMetadata(int edge, int layer, int slice, String type)
  {
    return m_data.get("slice/" + edge + "/" + layer + "/" + slice + "/" + type);
  }

  public Object getMemberMetadata(int edge, int[] hPos, int layer, int memberPos, String type)
  {
    return m_data.get("member/" + edge + "/" + layer + "/" + memberPos + "/" + type);
  }

  public Object getLayerMetadata(int edge, int layer, String type)
  {
    return m_data.get("layer/" + edge + "/" + layer + "/" + type);
  }

  public int[] getEdgeCurrentHPos(int edge) throws EdgeOutOfRangeException
  {
    number("extent/", edge);
    return (int[])((int[])m_data.get("hpos/" + edge)).clone();
  }

  public Object getValue(int row, int column, String type)
  {
    return m_data.get("cell/" + row + "/" + column);
  }

  /** Each layer's dimension and member value at the slice; type 1 adds the current page's. */
  public QDR getSliceQDR(int edge, int slice, int type) throws EdgeOutOfRangeException
  {
    QDR qdr = new QDR();
    for (int l = 0; l < getLayerCount(edge); l++)
      qdr.addDimMemberPair((String)getLayerMetadata(edge, l, "dimName"), getMemberMetadata(edge, l, slice, "value"));
    if (type == 1 && edge != 2 && getEdgeCount() > 2 && getEdgeExtent(2) > 0)
      for (int l = 0; l < getLayerCount(2); l++)
        qdr.addDimMemberPair((String)getLayerMetadata(2, l, "dimName"),
                             getMemberMetadata(2, l, getEdgeCurrentSlice(2), "value"));
    return qdr;
  }

  public int getEdgeCurrentSlice(int edge) throws EdgeOutOfRangeException
  {
    return number("current/", edge);
  }

  public void release()
  {
  }

  private int number(String key, int edge) throws EdgeOutOfRangeException
  {
    Integer n = (Integer)m_data.get(key + edge);
    if (n == null)
      throw new EdgeOutOfRangeException(edge, getEdgeCount());
    return n.intValue();
  }

  public void initialize(Hashtable context)
  {
  }

  public AggregateInfo[] getPersistableComponents()
  {
    return null;
  }

  public void setPersistableComponents(AggregateInfo[] components)
  {
  }

  public PersistableAttributes getPersistableAttributes(PersistableAttributes attrs)
  {
    return null;
  }

  public void setPersistableAttributes(PersistableAttributes attrs)
  {
  }

  public String getXMLAsString()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    XMLEncoder encoder = new XMLEncoder(out);
    encoder.writeObject(m_data);
    encoder.close();
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  public boolean setXMLAsString(String xml)
  {
    XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    m_data = (HashMap)decoder.readObject();
    decoder.close();
    return true;
  }

  private HashMap m_data = new HashMap();
}
