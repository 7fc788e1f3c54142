package oracle.dss.thin.laf.browser.crosstab;

import java.io.IOException;
import java.text.NumberFormat;

import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.io.OutputMethod;
import oracle.dss.thin.beans.crosstab.CrosstabBean;
import oracle.dss.thin.beans.gridView.ThinGridView;
import oracle.dss.util.DataAccess;

/**
 * Draws a crosstab as an HTML table: the current page's members above it, a header row per column
 * layer, a header cell per row layer, and the cell values, up to the view's row and column block
 * sizes.
 */
public class CrosstabRenderer implements Renderer
{
  public void render(RenderingContext rc, UINode node) throws IOException
  {
    ThinGridView view = ((CrosstabBean)node).getCrosstab();
    DataAccess da = view.getModel().getDataAccess();
    OutputMethod out = rc.getOutputMethod();
    out.startElement("div");
    out.writeAttribute("id", node.getID() != null ? node.getID() : view.getThinBeanName());
    if (da != null)
    {
      try
      {
        writePage(rc, da);
        int rowLayers = layers(da, 1);
        int colLayers = layers(da, 0);
        int rows = rows(da, view);
        int cols = Math.min(da.getEdgeExtent(0), view.getHTMLColumnBlockSize());
        out.startElement("table");
        out.writeAttribute("border", "1");
        for (int l = 0; l < colLayers; l++)
        {
          out.startElement("tr");
          for (int i = 0; i < rowLayers; i++)
            writeCell(out, "th", "");
          for (int c = 0; c < cols; c++)
            writeCell(out, "th", label(da, 0, l, c));
          out.endElement("tr");
        }
        for (int r = 0; r < rows; r++)
        {
          out.startElement("tr");
          for (int l = 0; l < rowLayers; l++)
            writeCell(out, "th", label(da, 1, l, r));
          for (int c = 0; c < cols; c++)
            writeCell(out, "td", format(rc, da.getValue(r, c, "value")));
          out.endElement("tr");
        }
        out.endElement("table");
      }
      catch (Exception e)
      {
        rc.getErrorLog().logError(e);
      }
    }
    out.endElement("div");
  }

  /** The dimension labels and current members of the page edge, as one line. */
  public static void writePage(RenderingContext rc, DataAccess da) throws Exception
  {
    if (layers(da, 2) == 0)
      return;
    int[] pos = da.getEdgeCurrentHPos(2);
    StringBuffer page = new StringBuffer();
    for (int l = 0; l < pos.length; l++)
      page.append(l > 0 ? ", " : "").append(da.getLayerMetadata(2, l, "longName")).append(": ")
          .append(da.getMemberMetadata(2, pos, l, pos[l], "longName"));
    OutputMethod out = rc.getOutputMethod();
    out.startElement("p");
    out.writeText(page.toString());
    out.endElement("p");
  }

  /** Number of layers on the edge; 0 for an edge the data does not have. */
  public static int layers(DataAccess da, int edge) throws Exception
  {
    return edge < da.getEdgeCount() ? da.getLayerCount(edge) : 0;
  }

  /** Number of row slices shown: one when there is no row edge. */
  public static int rows(DataAccess da, ThinGridView view) throws Exception
  {
    return Math.min(da.getEdgeCount() > 1 ? da.getEdgeExtent(1) : 1, view.getHTMLRowBlockSize());
  }

  public static String label(DataAccess da, int edge, int layer, int slice) throws Exception
  {
    return String.valueOf(da.getMemberMetadata(edge, layer, slice, "longName"));
  }

  public static String format(RenderingContext rc, Object value)
  {
    if (value instanceof Number)
      return NumberFormat.getNumberInstance(rc.getLocaleContext().getLocale()).format(value);
    return value == null ? "" : value.toString();
  }

  public static void writeCell(OutputMethod out, String element, String text) throws IOException
  {
    out.startElement(element);
    out.writeText(text);
    out.endElement(element);
  }
}
