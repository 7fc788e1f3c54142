// Stand-in for the graph engine: draws its query's cells on the current page as a plain SVG bar graph.
package oracle.dss.graph;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;

import oracle.dss.dataView.Dataview;
import oracle.dss.util.DataAccess;

public class Graph extends Dataview
{
  public Dimension getImageSize()
  {
    return m_imageSize;
  }

  public void setImageSize(Dimension size)
  {
    m_imageSize = size;
  }

  /**
   * One group of bars per row member, one bar per column member, with the row labels under them and
   * a key of the column members.
   */
  public void exportToSVG(Writer out) throws IOException
  {
    Dimension size = m_imageSize != null ? m_imageSize
                   : new Dimension(GraphDefaultValues.getImageWidth(), GraphDefaultValues.getImageHeight());
    out.write("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + size.width + "\" height=\"" + size.height + "\">");
    DataAccess da = getDataAccess();
    try
    {
      int rows = da == null ? 0 : da.getEdgeCount() > 1 ? da.getEdgeExtent(1) : 1;
      int cols = da == null ? 0 : da.getEdgeExtent(0);
      double max = 0;
      for (int r = 0; r < rows; r++)
        for (int c = 0; c < cols; c++)
          max = Math.max(max, number(da.getValue(r, c, "value")));
      for (int c = 0; c < cols; c++)
      {
        StringBuffer label = new StringBuffer();
        for (int l = 0; l < da.getLayerCount(0); l++)
          label.append(l > 0 ? " " : "").append(da.getMemberMetadata(0, l, c, "longName"));
        out.write("<rect x=\"" + (size.width - 110) + "\" y=\"" + (c * 14 + 2) + "\" width=\"10\" height=\"10\" fill=\""
                  + COLORS[c % COLORS.length] + "\"/><text x=\"" + (size.width - 96) + "\" y=\"" + (c * 14 + 11)
                  + "\" font-size=\"11\">" + escape(label.toString()) + "</text>");
      }
      int plot = size.height - 20;
      double slot = rows == 0 ? 0 : (double)(size.width - 120) / rows;
      for (int r = 0; r < rows; r++)
      {
        double bar = slot / (cols + 1);
        for (int c = 0; c < cols; c++)
        {
          int h = max == 0 ? 0 : (int)(plot * number(da.getValue(r, c, "value")) / max);
          out.write("<rect x=\"" + (int)(r * slot + c * bar + bar / 2) + "\" y=\"" + (plot - h) + "\" width=\""
                    + (int)bar + "\" height=\"" + h + "\" fill=\"" + COLORS[c % COLORS.length] + "\"/>");
        }
        Object label = da.getEdgeCount() > 1 ? da.getMemberMetadata(1, 0, r, "longName") : "";
        out.write("<text x=\"" + (int)(r * slot + slot / 2) + "\" y=\"" + (size.height - 5)
                  + "\" text-anchor=\"middle\" font-size=\"11\">" + escape(String.valueOf(label)) + "</text>");
      }
    }
    catch (Exception e)
    {
      out.write("<text x=\"5\" y=\"15\">" + escape(String.valueOf(e.getMessage())) + "</text>");
    }
    out.write("</svg>");
  }

  private static double number(Object value)
  {
    return value instanceof Number ? ((Number)value).doubleValue() : 0;
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static final String[] COLORS = {"#336699", "#cc6633", "#669933", "#996699", "#cccc33"};

  private Dimension m_imageSize;
}
