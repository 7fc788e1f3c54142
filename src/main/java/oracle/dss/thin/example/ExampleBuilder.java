package oracle.dss.thin.example;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDFolder;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.AllStep;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.PresentationBean;
import oracle.dss.thin.beans.presentationBuilder.PresentationBuilder;
import oracle.dss.thin.beans.presentationBuilder.PresentationBuilderBean;
import oracle.dss.thin.beans.presentationBuilder.PresentationCustomizerContext;
import oracle.dss.thin.beans.wizard.Wizard;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * The example's presentation builder, over a catalog of its own (the example cube's, with the
 * folders Reports and Reports/Sales, and the crosstab "Regional sales" saved in Reports). Its
 * buttons (the events bi_newGraph, bi_newCrosstab and bi_edit) open the builder on a new graph, a
 * new crosstab or the shown presentation, and others hide or show one of its pages (bi_pageVisible
 * with the page's id as "value"); once the builder finishes, the presentation shows the
 * view saved at the builder's location.
 */
class ExampleBuilder extends BaseThinBeanUI
{
  ExampleBuilder() throws Exception
  {
    setThinBeanName("builderHost");
    MetadataManager mdm = ExampleCube.create();
    m_catalog = mdm.getMDRoot();
    MDFolder reports = new MDFolder("Reports");
    m_catalog.bind("Reports", reports);
    reports.bind("Sales", new MDFolder("Sales"));
    m_queryManager = new QueryManager(mdm);

    Query query = m_queryManager.createQuery();
    Selection regions = new Selection(ExampleCube.GEOGRAPHY);
    regions.addStep(new AllStep(ExampleCube.GEOGRAPHY, null, new Vector(Arrays.asList("GEO_REGION"))));
    query.initQuery(new String[][] { { MetadataManager.MEASURE_DIMENSION, ExampleCube.TIME }, { ExampleCube.GEOGRAPHY }, {} },
                    new Selection[] { regions });
    m_presentation = new Presentation("crosstab");
    m_presentation.setBIContext(m_catalog);
    m_presentation.getView().setThinBeanName("built");
    m_presentation.getView().setDataSource(query);
    m_catalog.bind("Reports/Regional sales", m_presentation.getView());
    m_presentation.getView().getPersistableAttributes(null).merge(new PersistableAttributes("Regional sales",
                                                                                              "Reports/Regional sales"));

    m_builder = new PresentationBuilder();
    m_builder.setThinBeanName("builder");
  }

  PresentationBuilder getBuilder()
  {
    return m_builder;
  }

  Presentation getPresentation()
  {
    return m_presentation;
  }

  /** The context of the last build, or null before the first. */
  PresentationCustomizerContext getContext()
  {
    return m_context;
  }

  UINode getPresentationNode()
  {
    return new PresentationBean(m_presentation);
  }

  /** The buttons, the outcome of the last build, and the builder while it is open. */
  UINode getBuilderNode()
  {
    return new BaseWebBean()
    {
      protected void renderHTML(RenderingContext rc) throws IOException
      {
        String form = CaboUtils.getParentFormName(rc);
        for (String[] button : new String[][] { { "New graph", "bi_newGraph" }, { "New crosstab", "bi_newCrosstab" },
                                                { "Edit the shown presentation", "bi_edit" } })
        {
          ButtonBean bean = new ButtonBean(button[0]);
          bean.setOnClick(CaboUtils.createSubmitFormScript(rc, form, new String[][] { { "source", "'builderHost'" },
                                                           { "event", "'" + button[1] + "'" } }, false));
          bean.render(rc);
        }
        for (String id : PAGE_IDS)
        {
          ButtonBean bean = new ButtonBean((m_hidden.contains(id) ? "Show " : "Hide ") + id);
          bean.setOnClick(CaboUtils.createSubmitFormScript(rc, form, new String[][] { { "source", "'builderHost'" },
                                                           { "event", "'bi_pageVisible'" }, { "value", "'" + id + "'" } }, false));
          bean.render(rc);
        }
        StyledTextBean outcome = new StyledTextBean();
        outcome.setID("builderOutcome");
        outcome.setText(m_outcome);
        outcome.render(rc);
        if (m_open)
          new PresentationBuilderBean(m_builder).render(rc);
      }
    };
  }

  /** Closes the builder once it has finished or been cancelled, then handles this bean's events. */
  public int handleEvent(QueryParameterProvider provider) throws ThinException
  {
    if (m_open && m_builder.getStatus() != Wizard.RUNNING)
    {
      m_open = false;
      m_outcome = "Cancelled.";
      if (m_builder.getStatus() == Wizard.FINISHED && m_context.getViewLocation() == null)
        m_outcome = "Not saved: with the view options page hidden, a new view has no name.";
      else if (m_builder.getStatus() == Wizard.FINISHED)
      {
        m_outcome = (m_context.isEditMode() ? "Applied to " : "Saved as ") + m_context.getViewLocation() + ".";
        try
        {
          m_presentation.setLocation(m_context.getViewLocation());
          m_presentation.getView().setThinBeanName("built");
        }
        catch (javax.naming.NamingException e)
        {
          m_outcome = e.getMessage();
        }
      }
    }
    return super.handleEvent(provider);
  }

  public int handleComponentEvent(QueryParameterProvider provider) throws ThinException
  {
    String event = provider.getQueryParameter("event");
    if ("bi_pageVisible".equals(event))
    {
      String id = provider.getQueryParameter("value");
      boolean visible = m_hidden.remove(id);
      if (!visible)
        m_hidden.add(id);
      m_builder.setPageVisible(id, visible);
      return 0;
    }
    m_context = new PresentationCustomizerContext(m_catalog, m_queryManager);
    if ("bi_edit".equals(event))
      m_context.setPresentation(m_presentation);
    else if ("bi_newGraph".equals(event) || "bi_newCrosstab".equals(event))
      m_context.setViewType("bi_newGraph".equals(event) ? 0 : 1);
    else
      return 1;
    m_builder.setPresentationCustomizerContext(m_context);
    m_builder.reset();
    m_open = true;
    m_outcome = null;
    return 0;
  }

  /** The state: whether the builder is open ("open"). */
  protected void getStateComponents(Map components)
  {
    components.put("open", String.valueOf(m_open));
  }

  protected void setStateComponents(Map components)
  {
    if (components.containsKey("open"))
      m_open = Boolean.parseBoolean((String)components.get("open"));
  }

  /** The ids of the builder's pages, each shown or hidden by a button (bi_pageVisible). */
  private static final String[] PAGE_IDS = { "vo", "gt", "si", "ly", "rs", "gs", "opt" };

  private final java.util.Set<String> m_hidden = new java.util.HashSet<String>();
  private final MDFolder m_catalog;
  private final QueryManager m_queryManager;
  private final Presentation m_presentation;
  private final PresentationBuilder m_builder;
  private PresentationCustomizerContext m_context;
  private boolean m_open;
  private String m_outcome;
}
