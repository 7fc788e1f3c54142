/*
 * Renders a presentation by wrapping its data view in the matching crosstab, graph or table bean
 * and handing that bean to its renderer, or draws a placeholder image when there is no view.
 * Crosstabs and tables first take row and column block sizes from the node, while graphs take an
 * image size and copied graph attributes. After the inner bean renders, a script that submits the
 * parent form for the view is written out.
 */
package oracle.dss.thin.laf.browser.dataView;

import java.awt.Dimension;
import java.io.IOException;

import oracle.cabo.ui.MutableUINode;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.ImageBean;
import oracle.cabo.ui.beans.ScriptBean;
import oracle.cabo.ui.html.HTMLWebBean;
import oracle.dss.graph.GraphDefaultValues;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.FileUtils;
import oracle.dss.thin.beans.crosstab.CrosstabBean;
import oracle.dss.thin.beans.crosstab.ThinCrosstab;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.graph.GraphBean;
import oracle.dss.thin.beans.graph.ThinGraph;
import oracle.dss.thin.beans.gridView.ThinGridView;
import oracle.dss.thin.beans.table.TableBean;
import oracle.dss.thin.beans.table.ThinTable;
import oracle.dss.thin.laf.browser.crosstab.CrosstabRenderer;
import oracle.dss.thin.laf.browser.graph.GraphBeanRenderer;
import oracle.dss.thin.laf.browser.table.TableRenderer;

public class PresentationRenderer implements Renderer
{
  /**
   * Image path, relative to the image base URI, shown instead of a view when the node has no
   * usable presentation.
   */
  protected static final String PRESENTATION_IMAGE = "bi/PresGoesHere.gif";

  /**
   * Returns the parsed value only when it is zero or greater; a null, non-numeric or negative
   * string yields def. For example "25" gives 25, while "-3" or "abc" with def 10 gives 10.
   */
  private int getInteger(String strNumber, int def)
  {
    int ret = def;
    try
    {
      int iVal = Integer.parseInt(strNumber);
      if(iVal >= 0)
      {
        ret = iVal;
      }
    }
    catch(NumberFormatException ignore)
    {
      // Ignore error
    }

    return ret;
  }

  /**
   * When an attribute is absent or invalid, the grid's current block size is passed as the default
   * and written back unchanged.
   */
  private void setRowAndColumn(UINode node, RenderingContext rc, ThinGridView grid)
  {
    // Check to see if we need to override the default number of rows and columns of the
    // grid associated with the presentation object.
    String strRows = (String)node.getAttributeValue(rc, BIConstants.NUM_ROWS_ATTR);
    String strColumns = (String)node.getAttributeValue(rc, BIConstants.NUM_COLS_ATTR);
    int rows = getInteger(strRows, grid.getHTMLRowBlockSize());
    int columns = getInteger(strColumns, grid.getHTMLColumnBlockSize());
    grid.setHTMLRowBlockSize(rows);
    grid.setHTMLColumnBlockSize(columns);
  }

  /**
   * Copies the source, render-map and save-graphs-on-disk attributes onto the graph bean, skipping
   * any the node leaves unset. The render-map value becomes a Boolean: a Boolean passes through, a
   * String is parsed so only "true" in any case gives TRUE, and any other type gives TRUE.
   */
  private static void transferGraphAttributes(UINode src, GraphBean target, RenderingContext rc)
  {
    if((src == null) || (target == null)) return;

    Object val = src.getAttributeValue(rc, UIConstants.SOURCE_ATTR);
    if(val != null) target.setAttributeValue(UIConstants.SOURCE_ATTR, val);

    val = src.getAttributeValue(rc, BIConstants.RENDERMAP_ATTR);
    if(val != null)
    {
      Boolean map = Boolean.TRUE;
      if(val instanceof Boolean)
      {
        map = (Boolean)val;
      }
      else if(val instanceof String)
      {
        map = Boolean.valueOf((String)val);
      }
      target.setAttributeValue(BIConstants.RENDERMAP_ATTR, map);
    }

    // Rest of the attributes taken directly from source
    val = src.getAttributeValue(rc, BIConstants.SAVE_GRAPHS_ON_DISK_ATTR);
    if(val != null) target.setAttributeValue(BIConstants.SAVE_GRAPHS_ON_DISK_ATTR, val);
  }

  public void render(RenderingContext rc, UINode node) throws IOException
  {
    ThinDataviewCommon view = null;
    // The attribute may hold the view itself or a Presentation wrapping it; anything else leaves
    // view null and leads to the placeholder image.
    Object val = node.getAttributeValue(rc, BIConstants.PRESENTATION_ATTR);
    if((val != null) && (val instanceof ThinDataviewCommon))
    {
      view = (ThinDataviewCommon)val;
    }
    else if((val != null) && (val instanceof Presentation))
    {
      view = ((Presentation)val).getView();
    }

    if(view != null)
    {
      String form = CaboUtils.getParentFormName(rc, node);
      Object bean = null, rend = null;
      if(view instanceof ThinCrosstab)
      {
        CrosstabBean crossBean = new CrosstabBean();
        crossBean.setCrosstab((ThinCrosstab)view);
        bean = crossBean;
        rend = new CrosstabRenderer();
        setRowAndColumn(node, rc, (ThinGridView)view);
      }
      else if(view instanceof ThinGraph)
      {
        String strWidth = (String)node.getAttributeValue(rc, BIConstants.WIDTH_ATTR);
        String strHeight = (String)node.getAttributeValue(rc, BIConstants.HEIGHT_ATTR);
        // If size is not set in the graph, revert to the defaults
        ThinGraph thinGraph = (ThinGraph)view;
        // Size precedence is node attribute, then the graph's own image size, then the graph
        // defaults. With an image size of 400 by 300 and a node width of "500", the graph becomes
        // 500 by 300.
        int w = GraphDefaultValues.getImageWidth();
        int h = GraphDefaultValues.getImageHeight();
        if(thinGraph.getImageSize() != null)
        {
          w = thinGraph.getImageSize().width;
          h = thinGraph.getImageSize().height;
        }
        int width = getInteger(strWidth, w);
        int height = getInteger(strHeight, h);
        thinGraph.setImageSize(new Dimension(width, height));
        GraphBean graphBean = new GraphBean();
        graphBean.setGraph(thinGraph);
        transferGraphAttributes(node, graphBean, rc);
        bean = graphBean;
        rend = new GraphBeanRenderer();
      }
      else if(view instanceof ThinTable)
      {
        TableBean tableBean = new TableBean();
        tableBean.setTable((ThinTable)view);
        bean = tableBean;
        rend = new TableRenderer();
        setRowAndColumn(node,rc,(ThinGridView)view);
      }

      // Only the three recognised view types set both bean and renderer; any other view type
      // renders nothing here, not even the placeholder.
      if((rend != null) && (bean !=null))
      {
        // In the editable facet the inner bean takes the ID of this node
        if((bean instanceof MutableUINode) && (CaboUtils.isEditableFacet(rc)))
        {
          ((MutableUINode)bean).setID(node.getID());
        }
        ((Renderer)rend).render(rc, (UINode)bean);

        // No extra save parameters are sent; the view's bean name fills three of the script's
        // arguments and the event target comes from the view for bi_editParams.
        String [][] saveParams = new String[][]{};
        // Create a ScriptBean with the script necessary to submit the DataView form back to the server
        ScriptBean viewSubmitScriptBean = new ScriptBean();
        viewSubmitScriptBean.setText(CaboUtils.getViewToolSubmitFormScript
                                      (rc, form, view.getThinBeanName(), view.getThinBeanName(),
                                       view.getThinBeanName(), "bi_editParams", saveParams, view.getEventTarget("bi_editParams")));
        viewSubmitScriptBean.render(rc);
      }
    }
    else
    {
      // The span carries the node's ID, so the page still has an element with that ID when no view
      // is available.
      String base = FileUtils.getImageBaseURI(rc);
      String src = base + PRESENTATION_IMAGE;
      ImageBean ib = new ImageBean(src);
      HTMLWebBean htmlBean = new HTMLWebBean("span");
      htmlBean.setID(node.getID());
      htmlBean.addIndexedChild(ib);
      htmlBean.render(rc);
    }
  }
}
