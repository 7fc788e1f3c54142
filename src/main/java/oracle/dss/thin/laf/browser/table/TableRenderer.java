/*
 * Renders a TableBean's grid view as a flat HTML table inside a div, reusing CrosstabRenderer
 * helpers for the page line, layer counts, member labels and value formatting. The header row
 * lists the long names of edge 1's layers, then edge 0's, then a localized value heading. Each
 * body row pairs one edge-1 position with one edge-0 position. When the model has no DataAccess
 * only the empty div is written, and errors while reading data are logged.
 */
package oracle.dss.thin.laf.browser.table;

import java.io.IOException;

import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.io.OutputMethod;
import oracle.dss.thin.beans.gridView.ThinGridView;
import oracle.dss.thin.beans.table.TableBean;
import oracle.dss.thin.laf.browser.crosstab.CrosstabRenderer;
import oracle.dss.util.DataAccess;

/**
 * Draws a table as an HTML table with a column per row and column dimension and a value column:
 * one line per crossing of a row and a column member on the current page.
 */
public class TableRenderer implements Renderer
{
  public void render(RenderingContext rc, UINode node) throws IOException
  {
    ThinGridView view = ((TableBean)node).getTable();
    DataAccess da = view.getModel().getDataAccess();
    OutputMethod out = rc.getOutputMethod();
    out.startElement("div");
    out.writeAttribute("id", node.getID() != null ? node.getID() : view.getThinBeanName());
    if (da != null)
    {
      try
      {
        CrosstabRenderer.writePage(rc, da);
        // Header order: edge 1's layers first, then edge 0's, matching the body rows, which write
        // edge 1 labels before edge 0 labels.
        int[] edges = {1, 0};
        int rows = CrosstabRenderer.rows(da, view);
        // Edge 0 positions are capped at the view's HTML column block size. For example, an extent
        // of 12 with a block size of 5 gives 5 positions.
        int cols = Math.min(da.getEdgeExtent(0), view.getHTMLColumnBlockSize());
        out.startElement("table");
        out.writeAttribute("border", "1");
        out.startElement("tr");
        for (int e = 0; e < edges.length; e++)
          for (int l = 0; l < CrosstabRenderer.layers(da, edges[e]); l++)
            CrosstabRenderer.writeCell(out, "th", String.valueOf(da.getLayerMetadata(edges[e], l, "longName")));
        CrosstabRenderer.writeCell(out, "th", rc.getLocaleContext().getBundle("oracle.dss.thin.resource.ThinBeansBundle")
                                               .getString("table_value_header"));
        out.endElement("tr");
        // Edge 1 positions form the outer loop and edge 0 positions the inner one, giving rows ×
        // cols lines. For example, 3 × 4 gives 12 lines, each ending in the value at that
        // crossing.
        for (int r = 0; r < rows; r++)
        {
          for (int c = 0; c < cols; c++)
          {
            out.startElement("tr");
            for (int l = 0; l < CrosstabRenderer.layers(da, 1); l++)
              CrosstabRenderer.writeCell(out, "td", CrosstabRenderer.label(da, 1, l, r));
            for (int l = 0; l < CrosstabRenderer.layers(da, 0); l++)
              CrosstabRenderer.writeCell(out, "td", CrosstabRenderer.label(da, 0, l, c));
            CrosstabRenderer.writeCell(out, "td", CrosstabRenderer.format(rc, da.getValue(r, c, "value")));
            out.endElement("tr");
          }
        }
        out.endElement("table");
      }
      catch (Exception e)
      {
        // Logged, not rethrown, so the closing div is still written.
        rc.getErrorLog().logError(e);
      }
    }
    out.endElement("div");
  }
}
