/*
 * Holds a graph's type, style index and image size as a working copy. reset copies them from the
 * view, the pages change them through the setters, and apply writes all three back to the graph.
 * The constructor calls reset, so a new context starts from the graph's current settings.
 */
package oracle.dss.thin.beans.graphCustomizer;

import java.awt.Dimension;
import java.util.Arrays;

import oracle.dss.graph.Graph;
import oracle.dss.graph.GraphDefaultValues;
import oracle.dss.thin.beans.dataViewCustomizer.DataviewPageContext;
import oracle.dss.thin.beans.graph.ThinGraph;
import oracle.dss.thin.beans.queryBuilder.QueryCustomizerContext;

/**
 * What the graph pages edit, kept apart from the graph until apply: its type (Graph.BAR or
 * Graph.LINE), its style (one of STYLES, a set of series colors) and its image size.
 */
public class GraphCustomizerContext extends DataviewPageContext
{
  /** The styles' resource keys and their series colors. */
  public static final String[] STYLES = {"GraphStyleStandard", "GraphStyleWarm", "GraphStyleGray"};
  /**
   * Rows line up with STYLES by index, so one style index picks both its label key and its five
   * series colors.
   */
  static final String[][] STYLE_COLORS = {
    {"#336699", "#cc6633", "#669933", "#996699", "#cccc33"},
    {"#cc3300", "#ff9900", "#ffcc00", "#993300", "#ff6666"},
    {"#333333", "#666666", "#999999", "#bbbbbb", "#dddddd"}};

  public GraphCustomizerContext(ThinGraph graph, QueryCustomizerContext queryContext)
  {
    super(graph, queryContext);
    reset();
  }

  public void reset()
  {
    Graph graph = (Graph)getView();
    m_graphType = graph.getGraphType();
    m_style = 0;
    // The style is found by matching the graph's series colors against each row. Colors that match
    // no row fall back to style 0.
    for (int i = 0; i < STYLE_COLORS.length; i++)
      if (Arrays.equals(STYLE_COLORS[i], graph.getSeriesColors()))
        m_style = i;
    // A graph with no image size set gets the library's default width and height.
    m_imageSize = graph.getImageSize() != null ? graph.getImageSize()
                : new Dimension(GraphDefaultValues.getImageWidth(), GraphDefaultValues.getImageHeight());
  }

  public void apply()
  {
    Graph graph = (Graph)getView();
    graph.setGraphType(m_graphType);
    // The style must be an index into STYLE_COLORS when apply runs.
    graph.setSeriesColors(STYLE_COLORS[m_style]);
    graph.setImageSize(m_imageSize);
  }

  public int getGraphType()
  {
    return m_graphType;
  }

  public void setGraphType(int type)
  {
    m_graphType = type;
  }

  public int getStyle()
  {
    return m_style;
  }

  public void setStyle(int style)
  {
    m_style = style;
  }

  public Dimension getImageSize()
  {
    return m_imageSize;
  }

  public void setImageSize(Dimension size)
  {
    m_imageSize = size;
  }

  private int m_graphType;
  private int m_style;
  private Dimension m_imageSize;
}
