/*
 * Renders a GraphBean by exporting its ThinGraph as SVG into a StringWriter and writing that
 * markup raw inside a div, whose id is the node's ID or else the graph's thin bean name.
 */
package oracle.dss.thin.laf.browser.graph;

import java.io.IOException;
import java.io.StringWriter;

import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.io.OutputMethod;
import oracle.dss.thin.beans.graph.GraphBean;
import oracle.dss.thin.beans.graph.ThinGraph;

/**
 * Draws a graph as the image the graph engine makes of it, inline in the page.
 */
public class GraphBeanRenderer implements Renderer
{
  public void render(RenderingContext rc, UINode node) throws IOException
  {
    ThinGraph graph = ((GraphBean)node).getGraph();
    StringWriter image = new StringWriter();
    // The whole image is built in memory first, so an export failure throws before the div is
    // opened.
    graph.exportToSVG(image);
    OutputMethod out = rc.getOutputMethod();
    out.startElement("div");
    out.writeAttribute("id", node.getID() != null ? node.getID() : graph.getThinBeanName());
    out.writeRawText(image.toString());
    out.endElement("div");
  }
}
