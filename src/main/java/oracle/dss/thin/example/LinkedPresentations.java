/*
 * Links a source presentation to one target and turns form posts into changes on the source, so
 * the link's effect shows in the target. The constructor links at once. handleComponentEvent reads
 * the "event" parameter and does one of five things: it relinks with the posted settings, drills,
 * moves a dimension between edges, advances the page edge, or gives the source a new crosstab over
 * the same query. It returns 1 for any other event and 0 otherwise. createNode builds the form
 * whose field names are the parameters handleComponentEvent reads.
 */
package oracle.dss.thin.example;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.form.CheckBoxBean;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.ListBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.io.OutputMethod;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.crosstab.ThinCrosstab;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.queryLink.QueryLink;
import oracle.dss.thin.beans.queryLink.QueryLinkBean;
import oracle.dss.thin.beans.queryLink.query.QueryWrapperManager;
import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataAccess;
import oracle.dss.util.ErrorHandler;

/**
 * A query link from a source presentation to a target, and the controls of the example's section:
 * link over all or the chosen dimensions, one way or both ways, with or without the layout; and
 * drill, move a dimension, turn the page or give a new view to the source, to watch the link
 * carry each change.
 */
public class LinkedPresentations extends BaseThinBeanUI
{
  public LinkedPresentations(Presentation source, Presentation target, ErrorHandler errorHandler)
  {
    // This name is the value createNode writes into the section's hidden "source" field.
    setThinBeanName("queryLink");
    m_source = source;
    m_link.setErrorHandler(errorHandler);
    m_link.setQueryWrapperManager(new QueryWrapperManager());
    m_link.setPresentation(source);
    m_link.setTargetPresentations(new Vector(Arrays.asList(target)));
    // Linking here makes the target follow the source before any event arrives.
    m_link.link();
  }

  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {
    String event = provider.getQueryParameter("event");
    // The cast runs before the try, so a source whose data source is not a Query fails with a
    // ClassCastException, not a ThinException.
    Query query = (Query)m_source.getView().getDataSource();
    try
    {
      if ("link".equals(event))
      {
        // The link is cleaned up, reconfigured from the form and linked again, in that order.
        m_link.cleanUp();
        m_link.setLinkDimensions(provider.getQueryParameterValues("linkDims"));
        // A browser posts a checkbox only when it is checked, so the parameter's presence alone
        // means true.
        m_link.setBIDirectional(provider.getQueryParameter("biDir") != null);
        m_link.setIncludeLayout(provider.getQueryParameter("linkLayout") != null);
        m_link.link();
        // The boxes take the link's own settings back, so the next render shows what is in force.
        m_biDir.setChecked(m_link.getBIDirectional());
        m_linkLayout.setChecked(m_link.getIncludeLayout());
      }
      else if ("drill".equals(event))
        query.drill(ExampleCube.GEOGRAPHY, provider.getQueryParameter("member"));
      else if ("move".equals(event))
        query.layout(move(query.getLayout(), provider.getQueryParameter("dim"),
                          Integer.parseInt(provider.getQueryParameter("edge"))));
      else if ("page".equals(event))
        nextPage();
      else if ("view".equals(event))
      {
        // The new crosstab keeps the old view's bean name and the same query, so only the view
        // object changes.
        ThinCrosstab view = new ThinCrosstab();
        view.setThinBeanName(m_source.getView().getThinBeanName());
        view.setDataSource(query);
        m_source.setView(view);
      }
      else
        return 1;
    }
    catch (Exception e)
    {
      // Each failure inside the try, even a bad "edge" number, reaches the caller as a
      // ThinException with the cause's message.
      throw new ThinException(e.getMessage(), e);
    }
    return 0;
  }

  /** The section: the queryLink element (which links again after a view change), the target and the controls. */
  public UINode createNode(UINode target)
  {
    BaseWebBean node = new BaseWebBean()
    {
      protected void renderHTML(RenderingContext context) throws IOException
      {
        OutputMethod out = context.getOutputMethod();
        out.startElement("input");
        out.writeAttribute("type", "hidden");
        // Each post of the section carries this hidden field ahead of the children's fields.
        out.writeAttribute("name", "source");
        out.writeAttribute("value", getThinBeanName());
        out.endElement("input");
        renderChildren(context);
      }
    };
    // The link's element goes first, then the target, then the controls.
    node.addIndexedChild(new QueryLinkBean(m_link));
    node.addIndexedChild(target);
    ListBean dims = new ListBean("linkDims");
    dims.setMultiple(true);
    for (String dim : new String[] { ExampleCube.GEOGRAPHY, ExampleCube.TIME, MetadataManager.MEASURE_DIMENSION, "(none)" })
      dims.addOption(new OptionBean(dim, dim));
    node.addIndexedChild(dims);
    node.addIndexedChild(checkBox(m_biDir, "biDir", "Both ways", m_link.getBIDirectional()));
    node.addIndexedChild(checkBox(m_linkLayout, "linkLayout", "Link the layout", m_link.getIncludeLayout()));
    node.addIndexedChild(new Button("link", "Link (no dimension chosen links all)"));
    node.addIndexedChild(choice("member", "WORLD", "AMER", "EMEA", "APAC"));
    node.addIndexedChild(new Button("drill", "Drill in the source"));
    node.addIndexedChild(choice("dim", ExampleCube.GEOGRAPHY, ExampleCube.TIME));
    ChoiceBean edges = new ChoiceBean("edge");
    // The option values are edge indexes 0, 1 and 2, which handleComponentEvent parses and passes
    // to move; nextPage also treats edge 2 as the page.
    String[] edgeNames = { "columns", "rows", "page" };
    for (int i = 0; i < edgeNames.length; i++)
      edges.addOption(new OptionBean(edgeNames[i], String.valueOf(i)));
    node.addIndexedChild(edges);
    node.addIndexedChild(new Button("move", "Move in the source"));
    node.addIndexedChild(new Button("page", "Next page of the source"));
    node.addIndexedChild(new Button("view", "New view for the source"));
    return node;
  }

  /** The layout with the dimension taken off its edge and put last on the given edge. */
  private static String[][] move(String[][] layout, String dim, int edge)
  {
    // The result always has three edges. For example, moving "Geography" to edge 0 in
    // {{Time},{Geography}} gives {{Time, Geography},{},{}}.
    String[][] moved = new String[3][];
    for (int e = 0; e < moved.length; e++)
    {
      // An edge past the end of the layout counts as empty, and the copy is needed because
      // Arrays.asList cannot grow or shrink.
      List<String> dims = new ArrayList<String>(Arrays.asList(e < layout.length ? layout[e] : new String[0]));
      // Only the first occurrence is removed, and nothing changes on an edge that lacks the
      // dimension.
      dims.remove(dim);
      if (e == edge)
        dims.add(dim);
      moved[e] = dims.toArray(new String[dims.size()]);
    }
    return moved;
  }

  /** The source's first page dimension moves on one member, back to the first after the last. */
  private void nextPage() throws Exception
  {
    DataAccess da = m_source.getView().getModel().getDataAccess();
    // One position per page layer; an empty array means no page dimension, and nothing changes.
    int[] pos = da.getEdgeCurrentHPos(2);
    if (pos.length == 0)
      return;
    CubeDataDirector director = m_source.getView().getModel().getDataDirector();
    // Only the first layer moves; the other layers keep their members.
    pos[0]++;
    // When the director refuses the step, as the comment above expects past the last member, the
    // first layer goes back to member 0. For example, with three members at position 2, step 3 is
    // refused and 0 is set.
    if (!director.changeEdgeCurrentHPos(2, pos, 0))
    {
      pos[0] = 0;
      director.changeEdgeCurrentHPos(2, pos, 0);
    }
  }

  private static CheckBoxBean checkBox(CheckBoxBean box, String name, String text, boolean checked)
  {
    // The given box is changed and returned, not copied, so the field handleComponentEvent updates
    // is the one rendered.
    box.setName(name);
    box.setChecked(checked);
    box.setText(text);
    return box;
  }

  private static ChoiceBean choice(String name, String... values)
  {
    ChoiceBean choice = new ChoiceBean(name);
    // Each option shows its own value as its text.
    for (String value : values)
      choice.addOption(new OptionBean(value, value));
    return choice;
  }

  /** A button that posts the section's form with its event. */
  private static class Button extends BaseWebBean
  {
    Button(String event, String text)
    {
      m_event = event;
      m_text = text;
    }

    protected void renderHTML(RenderingContext context) throws IOException
    {
      OutputMethod out = context.getOutputMethod();
      out.startElement("button");
      out.writeAttribute("type", "submit");
      // Clicking posts "event" with this button's value, which selects the branch in
      // handleComponentEvent.
      out.writeAttribute("name", "event");
      out.writeAttribute("value", m_event);
      out.writeText(m_text);
      out.endElement("button");
    }

    private final String m_event;
    private final String m_text;
  }

  /**
   * One link lives as long as this bean and is relinked in place.
   */
  private final QueryLink m_link = new QueryLink();
  private final CheckBoxBean m_biDir = new CheckBoxBean();
  private final CheckBoxBean m_linkLayout = new CheckBoxBean();
  /**
   * Kept to reach the source's current view and query on each event.
   */
  private final Presentation m_source;
}
