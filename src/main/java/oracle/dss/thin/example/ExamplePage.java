/*
 * Builds one demo page of BI thin beans and serves it one request at a time. The constructor
 * creates each bean, collects it in m_beans for event handling, and pairs a caption with a UI node
 * for each section; it then registers the named beans with the state manager. handleRequest either
 * drives a picker (bi_lov) or restores state from the request and hands the request to every bean
 * in turn. render then draws the picker page, or draws every section in its own form and inserts
 * the current state ids into each form and into a link. m_message gathers one line of feedback per
 * request from listeners, error handlers and caught exceptions.
 */
package oracle.dss.thin.example;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.Map;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.cabo.ui.io.OutputMethod;
import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDFolder;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.AllStep;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.PresentationBean;
import oracle.dss.thin.beans.dataView.SaveEvent;
import oracle.dss.thin.beans.dataView.SaveListener;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.dimensionList.CascadingDimensionList;
import oracle.dss.thin.beans.dimensionList.DimensionList;
import oracle.dss.thin.beans.folderList.FolderList;
import oracle.dss.thin.beans.folderList.FolderListBean;
import oracle.dss.thin.beans.list.FilterType;
import oracle.dss.thin.beans.list.ListSelectionChangedEvent;
import oracle.dss.thin.beans.list.PersistentThinList;
import oracle.dss.thin.beans.list.ThinList;
import oracle.dss.thin.beans.list.ThinListEvent;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.thin.beans.list.ThinListListener;
import oracle.dss.thin.beans.objectList.ObjectList;
import oracle.dss.thin.beans.objectList.ObjectListBean;
import oracle.dss.thin.beans.pageList.PageList;
import oracle.dss.thin.beans.measureList.MeasureList;
import oracle.dss.thin.beans.pageList.PageListBean;
import oracle.dss.thin.beans.presentationBuilder.PresentationCustomizerContext;
import oracle.dss.thin.state.BIAdvancedStateManager;
import oracle.dss.thin.beans.queryBuilder.SavedSelectionLOV;
import oracle.dss.thin.beans.selectionList.SelectionList;
import oracle.dss.thin.beans.selectionList.SelectionListBean;
import oracle.dss.thin.beans.tools.BaseViewTool;
import oracle.dss.thin.beans.tools.ViewSortTool;
import oracle.dss.thin.beans.tools.ViewToolEvent;
import oracle.dss.thin.beans.tools.ViewToolListener;
import oracle.dss.thin.beans.tools.query.FavoriteTool;
import oracle.dss.thin.beans.tools.query.SavedSelectionTool;
import oracle.dss.thin.beans.tools.query.SortTool;
import oracle.dss.thin.beans.parameter.Parameters;
import oracle.dss.thin.beans.parameter.ParametersBean;
import oracle.dss.util.DataAccess;
import oracle.dss.util.ErrorHandler;
import oracle.dss.thin.beans.parameter.OrderedHashtable;
import oracle.dss.thin.beans.progress.ProgressIndicator;
import oracle.dss.thin.beans.progress.ProgressIndicatorBean;
import oracle.dss.thin.beans.progress.ProgressInfo;
import oracle.dss.thin.beans.progress.QueryConfirmation;
import oracle.dss.thin.beans.progress.QueryConfirmationBean;

/**
 * One page of beans: each section is drawn in a form of its own, and each request is handed to
 * every bean, which handles the events posted for it. A state manager carries the beans' state:
 * each request first puts the beans back as its bitid, bissid and bisid give them, and each
 * form and the page's link carry the current ones.
 */
public class ExamplePage implements ThinListListener
{
  /**
   * Order matters here: addQueryLink reads m_crosstab, which addPresentations sets, and sections
   * appear on the page in the order these calls add them. The checked exceptions of the middle
   * calls are rethrown unchecked, so a page whose catalog or queries fail to build is never
   * constructed.
   */
  public ExamplePage()
  {
    addPageList();
    try
    {
      addPresentations();
      addQueryLink();
      addTools();
      addCatalog();
      addPresentationBuilder();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
    addProgress();
    addParameters();
    // Only beans whose name is not null are registered; a bean with no name still gets each
    // request through m_beans.
    for (BaseThinBeanUI bean : m_beans)
      if (bean.getThinBeanName() != null)
        m_stateManager.registerTransientStateBean(bean);
    m_stateManager.setCompressionEnabled(true);
  }

  /**
   * The manager of the page's beans' state: the lists' and the builder's kept on the server, the
   * presentations' in the URL, compressed.
   */
  public BIAdvancedStateManager getStateManager()
  {
    return m_stateManager;
  }

  /** The parameter form of two views sharing one parameter, with the button that applies it. */
  private void addParameters()
  {
    // ParametersExample supplies the Parameters bean; adding it to m_beans makes handleRequest
    // pass it each request.
    Parameters parameters = ParametersExample.create();
    m_beans.add(parameters);
    BaseWebBean form = new BaseWebBean(UIConstants.MARLIN_NAMESPACE, null, null);
    form.addIndexedChild(new ParametersBean(parameters));
    ButtonBean apply = new ButtonBean("Apply parameters");
    // The button runs the client function that posts event bi_selectParams with source pa inside
    // this section's form, so that form's parameter fields are posted with it.
    apply.setOnClick(CaboUtils.getViewToolSubmitFunctionName("pa", "bi_selectParams") + "()");
    form.addIndexedChild(apply);
    addSection("Parameters of two views", form);
    // The bean built on null is only drawn, to show the parameter form with no data; nothing is
    // added to m_beans for it.
    addSection("A parameter form with no bean", new ParametersBean(null));
  }

  /** A page list of regions shown in every way a list is drawn, and a multi-select list. */
  private void addPageList()
  {
    PageList pages = new PageList();
    pages.setThinBeanName("pages");
    // Each region becomes an item whose id is its label in lower case, e.g. Africa with id africa,
    // so the five items have indexes 0 to 4.
    for (String region : new String[] { "Africa", "Americas", "Asia", "Europe", "Oceania" })
      pages.addPageInfo(item(region));
    // The page is its own list listener: selection changes arrive in handleThinListEvent and
    // become the page's message.
    pages.addListListener(this);
    m_beans.add(pages);

    // One PageList backs all the drawn beans below, so a choice posted from any of these forms
    // shows in all of them on the next render.
    addSection("Page list as a drop-down", new PageListBean(pages));
    BaseWebBean listBox = new PageListBean(pages);
    listBox.setAttributeValue(AttributeKey.getAttributeKey("renderAs"), "list");
    addSection("Page list as a list box", listBox);
    String[] kinds = { "checkBox", "radioButton", "button", "link", "label" };
    BaseWebBean items = new BaseWebBean(UIConstants.MARLIN_NAMESPACE, null, null);
    // kinds has five entries and the list has five regions, so item i is drawn as kinds[i]: Africa
    // as a check box through Oceania as a label.
    for (int i = 0; i < kinds.length; i++)
      items.addIndexedChild(element("listItem", pages, "itemIndex", Integer.valueOf(i), "renderAs", kinds[i],
                                    "autoSubmit", "true"));
    addSection("Items one by one (check box, radio button, button, link, label)", items);
    // The link item carries no list of its own; it is added as the child of both grid iterators
    // below, which carry the list.
    BaseWebBean link = element("listItem", null, "renderAs", "link");
    addSection("Grid of 2 rows", element("gridListIterator", pages, "numRows", "2").addChild(link));
    addSection("Grid of 3 columns", element("gridListIterator", pages, "numCols", "3").addChild(link));
    addSection("List navigator", element("listNavigator", pages));
    // With a null list the element gets no BI_LIST_ATTR at all, showing how a list element draws
    // when unbound.
    addSection("A list element with no list", element("pageList", null));

    ThinList colors = new ChoiceList(Arrays.asList("Red", "Green", "Blue", "Yellow"));
    colors.setThinBeanName("colors");
    colors.addListListener(this);
    m_beans.add(colors);
    BaseWebBean colorBox = element("pageList", colors, "renderAs", "list");
    addSection("Multi-select list box (posts the set)", colorBox);
    BaseWebBean checks = new BaseWebBean(UIConstants.MARLIN_NAMESPACE, null, null);
    // The loop bound must stay equal to the number of colors so that each index names an item.
    for (int i = 0; i < 4; i++)
      checks.addIndexedChild(element("listItem", colors, "itemIndex", Integer.valueOf(i), "renderAs", "checkBox",
                                     "autoSubmit", "true"));
    addSection("Multi-select check boxes (each toggles its item)", checks);
  }

  /**
   * The example cube's query shown as a crosstab, a table and a graph, the dimension and measure
   * lists that act on it, and a second query with Geography on its page edge for the cascading
   * list. The lists' errors show as the page's message.
   */
  private void addPresentations() throws Exception
  {
    // A fresh cube metadata manager for this group. Its root, with the shared SYSTEM folder bound
    // under it, becomes the state manager's BI context, and its query manager becomes the state
    // manager's query manager.
    MetadataManager mdm = ExampleCube.create();
    QueryManager qm = new QueryManager(mdm);
    mdm.getMDRoot().bind("SYSTEM", SYSTEM_FOLDER);
    m_stateManager.setBIContext(mdm.getMDRoot());
    m_stateManager.setQueryManager(qm);
    // Layout: columns carry measures then Time, rows carry Geography, and the page edge is empty;
    // Geography is limited to its GEO_REGION level and the measures to SALES and COST.
    Query query = qm.createQuery();
    Selection regions = new Selection(ExampleCube.GEOGRAPHY);
    regions.addStep(new AllStep(ExampleCube.GEOGRAPHY, null, new Vector(Arrays.asList("GEO_REGION"))));
    Selection measures = new Selection(MetadataManager.MEASURE_DIMENSION);
    MemberStep salesAndCost = new MemberStep(MetadataManager.MEASURE_DIMENSION);
    salesAndCost.setMembers(new Vector(Arrays.asList("SALES", "COST")));
    measures.addStep(salesAndCost);
    query.initQuery(new String[][] { { MetadataManager.MEASURE_DIMENSION, ExampleCube.TIME }, { ExampleCube.GEOGRAPHY }, {} },
                    new Selection[] { regions, measures });
    // The three presentations share one Query object, so a change made to that query through the
    // crosstab also shows in the table and the graph. Only the crosstab is named at presentation
    // level and registered to keep its state.
    Presentation crosstab = presentation("crosstab", "crosstab", query);
    m_crosstab = crosstab;
    crosstab.setThinBeanName("crosstab");
    m_stateManager.registerPersistentStateBean(crosstab);
    addSection("Crosstab of the example cube", new PresentationBean(crosstab));
    addSection("The same query as a table", new PresentationBean(presentation("table", "table", query)));
    addSection("The same query as a graph", new PresentationBean(presentation("graph", "graph", query)));

    // Every DimensionList here gets the query manager and the crosstab, and goes through addList,
    // which sends its errors to m_errorHandler and puts it in m_beans.
    DimensionList geography = new DimensionList();
    geography.setThinBeanName("geoList");
    geography.setDimensionId(ExampleCube.GEOGRAPHY);
    geography.setQueryManager(qm);
    geography.setMultiSelected(true);
    geography.setIndentLevel(true);
    geography.setMemberLabelFormat("__LONG__ (__VALUE__)");
    geography.setPresentation(crosstab);
    addList(geography);
    addSection("Geography members of the crosstab (select several; indented, labels __LONG__ (__VALUE__))",
               element("dimensionList", geography, "renderAs", "list"));

    DimensionList quarters = new DimensionList();
    quarters.setThinBeanName("quarterList");
    quarters.setDimensionId(ExampleCube.TIME);
    quarters.setQueryManager(qm);
    quarters.setLevels(new Vector(Arrays.asList("TIME_QUARTER")));
    quarters.setMemberLabelFormat("__SHORT__ of __VALUE__");
    quarters.setPresentation(crosstab);
    addList(quarters);
    addSection("One quarter for the crosstab's columns (the Quarter level, labels __SHORT__ of __VALUE__)",
               element("dimensionList", quarters));

    DimensionList given = new DimensionList();
    given.setThinBeanName("regionList");
    given.setDimensionId(ExampleCube.GEOGRAPHY);
    given.setQueryManager(qm);
    // The members are given explicitly: WORLD at GEO_WORLD, then APAC and EMEA at GEO_REGION. The
    // manual-selection sort keeps them in that order.
    given.addmember("WORLD", "GEO_WORLD");
    given.addMembers(new Vector(Arrays.asList("APAC", "EMEA")), "GEO_REGION");
    given.setSortMembers(DimensionList.SORT_MEMBERS_MANUAL_SELECTION);
    given.setMemberLabelFormat("__SHORT__");
    given.setPresentation(crosstab);
    addList(given);
    addSection("Given members in the given order: World, APAC, EMEA (labels __SHORT__)", element("dimensionList", given));

    // This list has neither a dimension id nor a presentation. It is tied to the saved selection
    // at location European countries through the metadata manager, and it applies its choice to
    // the query through the apply adapter.
    DimensionList saved = new DimensionList();
    saved.setThinBeanName("savedList");
    saved.setMetadataManager(mdm);
    saved.setQueryManager(qm);
    saved.setMultiSelected(true);
    saved.setSelectionLocation("European countries");
    saved.setHighlitedMembers(new Vector(Arrays.asList("DE")));
    saved.getApplyAdapter().setQueries(new Vector(Arrays.asList(query)));
    addList(saved);
    addSection("The saved selection \"European countries\", Germany highlighted (applies to the crosstab)",
               element("dimensionList", saved, "renderAs", "list"));

    MeasureList measureList = new MeasureList(mdm.getMDRoot(), mdm);
    measureList.setThinBeanName("measureList");
    // Only measures dimensioned by Time pass this filter.
    measureList.setFilterByDimension(new String[] { ExampleCube.TIME });
    measureList.setFilterType(FilterType.MATCH_ALL);
    measureList.setPresentations(new Presentation[] { crosstab });
    addList(measureList);
    addSection("Measures dimensioned by Time, for the crosstab", element("measureList", measureList, "renderAs", "list"));

    // A second query: measures on columns, Time on rows, and all of Geography on the page edge,
    // which is edge index 2.
    Query byCountry = qm.createQuery();
    Selection all = new Selection(ExampleCube.GEOGRAPHY);
    all.addStep(new AllStep(ExampleCube.GEOGRAPHY));
    byCountry.initQuery(new String[][] { { MetadataManager.MEASURE_DIMENSION }, { ExampleCube.TIME }, { ExampleCube.GEOGRAPHY } },
                        new Selection[] { all });
    DataAccess pages = byCountry.getDataAccess();
    // Scans the page edge's members for the one whose value metadata is FR and makes it the
    // current page position. If none matches, the page stays where the query put it; if several
    // match, the last one wins.
    for (int i = 0; i < pages.getEdgeExtent(2); i++)
      if ("FR".equals(pages.getMemberMetadata(2, 0, i, "value")))
        ((QueryClient) byCountry).changeEdgeCurrentHPos(2, new int[] { i }, 0);
    // paged is named and registered as persistent but is not added to m_beans; the cascading list
    // and the plain Geography list below both point at it.
    Presentation paged = presentation("crosstab", "pagedCrosstab", byCountry);
    paged.setThinBeanName("paged");
    m_stateManager.registerPersistentStateBean(paged);
    CascadingDimensionList cascade = new CascadingDimensionList();
    cascade.setThinBeanName("geoCascade");
    cascade.setDimensionId(ExampleCube.GEOGRAPHY);
    cascade.setPresentation(paged);
    addList(cascade);
    addSection("A crosstab with Geography on its page edge, at France", new PresentationBean(paged));
    DimensionList page = new DimensionList();
    page.setThinBeanName("geoPageList");
    page.setDimensionId(ExampleCube.GEOGRAPHY);
    page.setQueryManager(qm);
    page.setPresentation(paged);
    addList(page);
    addSection("Geography list of that crosstab's page (the current page member preselected)",
               element("dimensionList", page));
    addSection("Cascading Geography list of that crosstab's page", element("cascadingDimensionList", null,
               "biCascadingDimensionList", cascade));

    // Product is not a dimension of this cube; through addList, this list's errors reach the page
    // message.
    CascadingDimensionList unknown = new CascadingDimensionList();
    unknown.setThinBeanName("productCascade");
    unknown.setDimensionId("Product");
    unknown.setMetadataManager(mdm);
    unknown.setQueryManager(qm);
    addList(unknown);
    addSection("A cascading list of a dimension the cube does not have", element("cascadingDimensionList", null,
               "biCascadingDimensionList", unknown));
  }

  /** The presentation builder on a catalog of its own, and the presentation it makes or edits. */
  private void addPresentationBuilder() throws Exception
  {
    // ExampleBuilder's presentation is named builtPresentation, the name registerBuilderContext
    // later ties to the builder's context. Both the inner builder bean and the wrapper go into
    // m_beans, so each of them gets the request.
    ExampleBuilder builder = new ExampleBuilder();
    m_builder = builder;
    builder.getPresentation().setThinBeanName("builtPresentation");
    m_stateManager.registerPersistentStateBean(builder.getPresentation());
    m_beans.add(builder.getBuilder());
    m_beans.add(builder);
    addSection("Presentation builder (new graph, new crosstab, edit the presentation below)", builder.getBuilderNode());
    addSection("The presentation the builder made or edited", builder.getPresentationNode());
  }

  /**
   * A second crosstab, over a query of its own with another layout, linked to the example crosstab
   * by a query link, with a Geography list of its own to change it from its side.
   */
  private void addQueryLink() throws Exception
  {
    // Takes the query manager from the crosstab's data source so that the linked query works on
    // the same cube metadata; this relies on addPresentations having set m_crosstab.
    QueryManager qm = ((Query) m_crosstab.getView().getDataSource()).getQueryManager();
    Query query = qm.createQuery();
    // Layout: Time across, Geography down and measures on the page edge; no selections are passed.
    query.initQuery(new String[][] { { ExampleCube.TIME }, { ExampleCube.GEOGRAPHY }, { MetadataManager.MEASURE_DIMENSION } },
                    null);
    Presentation target = presentation("crosstab", "linkedCrosstab", query);
    // LinkedPresentations joins the example crosstab and target and reports errors to
    // m_errorHandler. It sits in m_beans so that it sees each request, and its node wraps the
    // target's PresentationBean.
    LinkedPresentations linked = new LinkedPresentations(m_crosstab, target, m_errorHandler);
    m_beans.add(linked);
    addSection("A second crosstab linked to the example crosstab", linked.createNode(new PresentationBean(target)));

    DimensionList geography = new DimensionList();
    geography.setThinBeanName("linkedGeoList");
    geography.setDimensionId(ExampleCube.GEOGRAPHY);
    geography.setQueryManager(qm);
    geography.setMultiSelected(true);
    geography.setPresentation(target);
    addList(geography);
    addSection("Geography members of the linked crosstab", element("dimensionList", geography, "renderAs", "list"));
  }

  /**
   * A crosstab of its own query (Geography's regions and countries down, Sales and Cost by year
   * across) and the favorite, saved-selection and sort tools that change it, each in its own form;
   * the catalog holds the saved selections of ExampleCube.addSavedSelections. The saved-selection
   * tool's advanced link and the tools' errors show as the page's message.
   */
  private void addTools() throws Exception
  {
    // A separate cube instance with saved selections added, so this catalog is not the one that
    // addPresentations or addCatalog uses.
    MetadataManager mdm = ExampleCube.create();
    ExampleCube.addSavedSelections(mdm);
    Query query = new QueryManager(mdm).createQuery();
    Selection geography = new Selection(ExampleCube.GEOGRAPHY);
    // Geography at its region and country levels, measures SALES and COST, with measures and Time
    // across.
    geography.addStep(new AllStep(ExampleCube.GEOGRAPHY, null, new Vector(Arrays.asList("GEO_REGION", "GEO_COUNTRY"))));
    Selection measures = new Selection(MetadataManager.MEASURE_DIMENSION);
    MemberStep salesAndCost = new MemberStep(MetadataManager.MEASURE_DIMENSION);
    salesAndCost.setMembers(new Vector(Arrays.asList("SALES", "COST")));
    measures.addStep(salesAndCost);
    query.initQuery(new String[][] { { MetadataManager.MEASURE_DIMENSION, ExampleCube.TIME }, { ExampleCube.GEOGRAPHY }, {} },
                    new Selection[] { geography, measures });
    // The crosstab is neither named nor registered with the state manager; all four tools act on
    // its one view.
    Presentation crosstab = presentation("crosstab", "toolsCrosstab", query);
    addSection("Crosstab that the tools below change", new PresentationBean(crosstab));

    FavoriteTool favorites = new FavoriteTool();
    favorites.setThinBeanName("favTool");
    addTool(favorites, crosstab, "Favorites (dimension, action, favorite; Go applies it)");
    SavedSelectionTool savedSelectionTool = new SavedSelectionTool();
    savedSelectionTool.setThinBeanName("savedSelTool");
    savedSelectionTool.setAdvancedLinksDisplayed(true);
    // Reports each event of the saved-selection tool as savedSelTool: followed by the event type,
    // replacing any message set earlier in the request.
    savedSelectionTool.addViewToolListener(new ViewToolListener()
    {
      public void handleViewToolEvent(ViewToolEvent event)
      {
        m_message = ((BaseThinBeanUI) event.getSource()).getThinBeanName() + ": " + event.getEventType();
      }
    });
    addTool(savedSelectionTool, crosstab, "Saved selections (More... opens the picker of them all)");
    SortTool sort = new SortTool();
    sort.setThinBeanName("sortTool");
    addTool(sort, crosstab, "Sort");
    ViewSortTool container = new ViewSortTool();
    container.setThinBeanName("sortContainer");
    addTool(container, crosstab, "Sort tool inside a container (the container keeps its settings)");
  }

  /**
   * Wires a tool to a presentation's view, sends its errors to the page message and puts it in
   * m_beans so it receives events; its content node becomes a section.
   */
  private void addTool(BaseViewTool tool, Presentation presentation, String caption)
  {
    tool.setErrorHandler(m_errorHandler);
    tool.setView(presentation.getView());
    m_beans.add(tool);
    addSection(caption, tool.getContentUINode());
  }

  /**
   * A catalog over the example cube with folders, saved views and saved selections: a folder list
   * (given paths) re-roots a list of subfolders and the object list; the object list opens a saved
   * view in a presentation; the saved-selection list applies to it; a form saves it.
   */
  private void addCatalog() throws Exception
  {
    // A third cube instance whose root is the catalog. Folders are bound before the views inside
    // them, and Sales before Sales/Archive, since each compound name needs its parent folder to
    // exist.
    MetadataManager mdm = ExampleCube.create();
    QueryManager qm = new QueryManager(mdm);
    m_catalog = mdm.getMDRoot();
    m_catalog.bind("Sales", new MDFolder("Sales"));
    m_catalog.bind("Sales/Archive", new MDFolder("Archive"));
    m_catalog.bind("Costs", new MDFolder("Costs"));
    m_catalog.bind("Sales/Sales by region", savedView("crosstab", qm, "SALES", ExampleCube.TIME, "GEO_REGION"));
    m_catalog.bind("Sales/Sales graph", savedView("graph", qm, "SALES", ExampleCube.TIME, "GEO_REGION"));
    m_catalog.bind("Sales/Headcount by country", savedView("crosstab", qm, "HEADCOUNT", null, "GEO_COUNTRY"));
    m_catalog.bind("Sales/Archive/Sales by country", savedView("crosstab", qm, "SALES", ExampleCube.TIME, "GEO_COUNTRY"));
    m_catalog.bind("Costs/Cost by region", savedView("crosstab", qm, "COST", ExampleCube.TIME, "GEO_REGION"));
    m_catalog.bind("Costs/Cost table", savedView("table", qm, "COST", ExampleCube.TIME, "GEO_REGION"));
    // The saved selections sit at the root and carry object_type Selection in their attributes,
    // which the saved views are bound without.
    m_catalog.bind("American countries", members(ExampleCube.GEOGRAPHY, "US", "CA", "BR"),
                   new BasicAttributes("object_type", "Selection"));
    m_catalog.bind("2025", members(ExampleCube.TIME, "2025"), new BasicAttributes("object_type", "Selection"));

    // m_saved opens at Sales/Sales by region in this catalog. The object list changes what it
    // shows, and the selection list and the save form act on it.
    m_saved = new Presentation();
    m_saved.setThinBeanName("savedView");
    m_saved.setBIContext(m_catalog);
    m_saved.setLocation("Sales/Sales by region");

    FolderList folders = new FolderList(m_catalog);
    folders.setThinBeanName("folders");
    // folders shows the root and the two top folders; choosing one re-roots objects and
    // subfolders, which both start at Sales.
    folders.setPaths(new String[] { PersistentThinList.ROOT_TOKEN, "Sales", "Costs" });
    FolderList subfolders = new FolderList(m_catalog);
    subfolders.setThinBeanName("subfolders");
    subfolders.setNewRootFolder("Sales");
    ObjectList objects = m_objects = new ObjectList(m_catalog);
    objects.setThinBeanName("objects");
    objects.setNewRootFolder("Sales");
    objects.setPresentation(m_saved);
    folders.setTargetObjectLists(new Object[] { objects });
    folders.setTargetFolderLists(new Object[] { subfolders });
    SelectionList selections = new SelectionList(m_catalog, mdm);
    selections.setThinBeanName("selections");
    selections.setFilterPresentation(m_saved);
    selections.setPresentations(new Presentation[] { m_saved });
    // All four lists get the page's error handler. m_saved is added after them, so handleRequest
    // passes it each request after the lists that act on it.
    for (ThinList list : new ThinList[] { folders, subfolders, objects, selections })
      addList(list);
    m_beans.add(m_saved);

    addSection("Catalog folders (given paths): choose one to list its subfolders and its views (they start at Sales)", new FolderListBean(folders));
    addSection("Subfolders of the chosen folder", new FolderListBean(subfolders));
    addSection("Saved graphs and crosstabs of the chosen folder: choose one to open it", new ObjectListBean(objects));
    addSection("The opened view", new PresentationBean(m_saved));
    // The ChoiceBean named listAc sits in the same form as the selection list, so the chosen
    // action is posted with each refresh of that list.
    ChoiceBean action = new ChoiceBean("listAc");
    for (String a : new String[] { "replaceAction", "addAction", "removeAction", "keepAction" })
      action.addOption(new OptionBean(a, a));
    // The Refresh button posts source selections with event bi_refreshList, together with the
    // form's action choice.
    addSection("Saved selections that fit the opened view, applied with the chosen action",
               new Element("group").addChild(action).addChild(new SelectionListBean(selections))
                                   .addChild(new Submit("selections", "bi_refreshList", "Refresh")));
    // SaveFields supplies the bi_ fields that are posted with bi_save to savedView; the outcome
    // arrives in m_saveListener.
    addSection("Save the opened view", new Element("group").addChild(new SaveFields())
                                                           .addChild(new Submit("savedView", "bi_save", "Save")));
  }

  /** A view of the measure by the level's members down and the dimension's members across. */
  private ThinDataviewCommon savedView(String type, QueryManager qm, String measure, String across, String level)
    throws Exception
  {
    // Geography at the given level goes down and the measure alone is selected; columns carry
    // measures then across. For example, Headcount by country passes across null, so its columns
    // carry the measure alone.
    Query query = qm.createQuery();
    Selection down = new Selection(ExampleCube.GEOGRAPHY);
    down.addStep(new AllStep(ExampleCube.GEOGRAPHY, null, new Vector(Arrays.asList(level))));
    String[] columns = across == null ? new String[] { MetadataManager.MEASURE_DIMENSION }
                                      : new String[] { MetadataManager.MEASURE_DIMENSION, across };
    query.initQuery(new String[][] { columns, { ExampleCube.GEOGRAPHY }, {} },
                    new Selection[] { down, members(MetadataManager.MEASURE_DIMENSION, measure) });
    // Only the view of a new Presentation is kept. It is named type plus the query's hash code,
    // e.g. crosstab followed by a number, so the six views differ in name as long as their
    // queries' hash codes differ.
    ThinDataviewCommon view = new Presentation(type).getView();
    view.setThinBeanName(type + query.hashCode());
    view.setDataSource(query);
    // Every saved view reports its saves to the one m_saveListener.
    view.addSaveListener(m_saveListener);
    return view;
  }

  /**
   * One MemberStep holding exactly the given values, in order. The result serves both as a query
   * selection and as a saved-selection object in the catalog.
   */
  private static Selection members(String dimension, String... values)
  {
    Selection selection = new Selection(dimension);
    MemberStep step = new MemberStep(dimension);
    step.setMembers(new Vector(Arrays.asList(values)));
    selection.addStep(step);
    return selection;
  }

  /** The catalog the host hands the beans as the request attribute "biContext". */
  public MDFolder getCatalog()
  {
    return m_catalog;
  }

  /**
   * Names the view, not the presentation, and points it at the given query; several presentations
   * may share one query this way.
   */
  private static Presentation presentation(String type, String name, Query query)
  {
    Presentation presentation = new Presentation(type);
    presentation.getView().setThinBeanName(name);
    presentation.getView().setDataSource(query);
    return presentation;
  }

  /**
   * Adding to m_beans makes handleRequest pass the list each request, and makes the constructor
   * register it when it has a name.
   */
  private void addList(ThinList list)
  {
    list.setErrorHandler(m_errorHandler);
    m_beans.add(list);
  }

  /**
   * A confirmation of the regions' sales queries, with the minutes each is estimated to take
   * against a limit, and the progress of exporting the totals of the confirmed ones, one query
   * each time the page refreshes itself.
   */
  private void addProgress()
  {
    // Five estimates in minutes keyed Sales/<region>, e.g. Sales/Asia with 15; against the limit
    // of 10 set below, Americas (12) and Asia (15) exceed it.
    final OrderedHashtable estimates = new OrderedHashtable();
    String[] regions = { "Africa", "Americas", "Asia", "Europe", "Oceania" };
    String[] minutes = { "4", "12", "15", "6", "2" };
    for (int i = 0; i < regions.length; i++)
      estimates.put("Sales/" + regions[i], minutes[i]);
    final SalesExport export = new SalesExport();
    QueryConfirmation confirmation = new QueryConfirmation()
    {
      public int handleComponentEvent(QueryParameterProvider provider)
      {
        // The checked rows arrive under the bean's name plus :selected, here confirm:selected.
        String[] rows = provider.getQueryParameterValues(getThinBeanName() + ":selected");
        // A run needs event bi_queryCof and a posted row parameter. Any other event, such as
        // bi_cancel from the Cancel button, takes the else branch and reports that nothing ran.
        if ("bi_queryCof".equals(provider.getQueryParameter("event")) && rows != null)
        {
          // The rows are numbered in the order the table enumerates its estimates.
          List<Object> queries = Collections.list(estimates.keys());
          List<String> chosen = new ArrayList<String>();
          for (String row : rows)
            chosen.add((String) queries.get(Integer.parseInt(row)));
          // With keys in insertion order, rows 0 and 3 give Sales/Africa and Sales/Europe, and the
          // export starts on those two.
          export.start(chosen);
        }
        else
          m_message = "No query was run.";
        return 0;
      }
    };
    confirmation.setThinBeanName("confirm");
    confirmation.setQueryConfirmationTitle("sales queries");
    confirmation.setQueryEstimates(estimates);
    confirmation.setQueryLimit(10);
    m_beans.add(confirmation);
    BaseWebBean confirm = new BaseWebBean(UIConstants.MARLIN_NAMESPACE, null, null);
    confirm.addIndexedChild(new QueryConfirmationBean(confirmation));
    confirm.addIndexedChild(button("Run the checked queries", "confirm", "bi_queryCof", null));
    confirm.addIndexedChild(button("Cancel", "confirm", "bi_cancel", null));
    addSection("Query confirmation (limit 10 minutes per query)", confirm);

    export.setThinBeanName("export");
    export.setProcessingTitle("export of the sales totals");
    // Each reload of example carrying the export's progress id advances it by one query (see
    // processComponentInput), and update counts one refresh time of 2 per query left toward the
    // estimate.
    export.setRefreshTime(2);
    export.setRefreshURL("example");
    m_beans.add(export);
    // running is evaluated at render time, so the indicator and the export's Cancel button show
    // only while a run is under way, and idle shows only otherwise.
    BoundValue running = context -> Boolean.valueOf(export.isRunning());
    BaseWebBean indicator = new ProgressIndicatorBean(export);
    indicator.setAttributeValue(UIConstants.RENDERED_ATTR, running);
    StyledTextBean idle = new StyledTextBean("Nothing is being exported: run queries above.", null);
    idle.setAttributeValue(UIConstants.RENDERED_ATTR, (BoundValue) context -> Boolean.valueOf(!export.isRunning()));
    BaseWebBean progress = new BaseWebBean(UIConstants.MARLIN_NAMESPACE, null, null);
    progress.addIndexedChild(indicator);
    progress.addIndexedChild(button("Cancel", "export", "bi_cancel", running));
    progress.addIndexedChild(idle);
    addSection("Export progress", progress);
  }

  /** A button that calls the function posting a bean's event, drawn while rendered says so. */
  private static ButtonBean button(String text, String source, String event, BoundValue rendered)
  {
    ButtonBean button = new ButtonBean(text);
    button.setOnClick(CaboUtils.getViewToolSubmitFunctionName(source, event) + "()");
    button.setAttributeValue(UIConstants.RENDERED_ATTR, rendered);
    return button;
  }

  /**
   * Exports the sales total of each query it is given, one query each time the page, reloaded with
   * the export's progress id, asks for its progress; a query on a region with no sales fails.
   */
  private class SalesExport extends ProgressIndicator
  {
    /**
     * Starts a run: resets the counters, gives the run a new progress id, lists every query as
     * waiting and computes 0 percent. Replacing m_queries drops any run in progress.
     */
    void start(List<String> queries)
    {
      m_queries = queries;
      m_done = 0;
      m_start = System.currentTimeMillis();
      m_results = new StringBuilder("Exported totals:");
      ProgressInfo info = new ProgressInfo();
      // The id rises with each run, so each run's id differs from every earlier one.
      info.setProgressId(++m_lastProgressId);
      info.setProcessingExport(true);
      for (String query : queries)
        info.addItem(query, 3, ProgressInfo.WAITING_STATUS);
      setProgressInfo(info);
      update();
    }

    boolean isRunning()
    {
      // m_queries doubles as the running flag: start sets it, and both the end of step and a
      // cancel clear it.
      return m_queries != null;
    }

    protected void processComponentInput(QueryParameterProvider provider)
    {
      // The page's reload posts the progress id alone; an event of the page posts its source.
      if (isRunning() && provider.getQueryParameter("source") == null
          && String.valueOf(getProgressId()).equals(provider.getQueryParameter(PROGRESS_ID)))
        step();
    }

    public int handleComponentEvent(QueryParameterProvider provider)
    {
      // Cancel acts only during a run; e.g. after two of five queries the message reads canceled
      // after 2 of 5 queries.
      if (isRunning() && "bi_cancel".equals(provider.getQueryParameter("event")))
      {
        m_message = "The export was canceled after " + m_done + " of " + m_queries.size() + " queries.";
        m_queries = null;
      }
      return 0;
    }

    /** Runs the next query, or ends the export once the last one was shown complete. */
    private void step()
    {
      // With three queries, the first three calls run them at 33, 66 and 100 percent. Only the
      // fourth call, when m_done equals the size, ends the run, so the 100 percent state is shown
      // once before the totals replace it.
      if (m_done == m_queries.size())
      {
        m_message = m_results.toString();
        m_queries = null;
        return;
      }
      // The region is the text after the first slash: Sales/Asia looks up Asia, giving
      // 520+490+560+600 = 2170. Sales/Oceania has no entry and is marked as an error.
      String query = m_queries.get(m_done++);
      int[] sales = m_sales.get(query.substring(query.indexOf('/') + 1));
      if (sales == null)
      {
        getProgressInfo().addItem(query, 7, ProgressInfo.ERROR_STATUS);
        m_results.append(' ').append(query).append(" failed");
      }
      else
      {
        int total = 0;
        for (int quarter : sales)
          total += quarter;
        getProgressInfo().addItem(query, "total " + total, ProgressInfo.COMPLETE_STATUS);
        m_results.append(' ').append(query).append('=').append(total);
      }
      update();
    }

    /**
     * Elapsed time is whole seconds since start, and the estimate adds one refresh time per query
     * left. For example, 4 s elapsed with 2 of 5 done and a refresh of 2 gives 4 + 3 x 2 = 10. The
     * percent uses integer division, so 2 of 5 gives 40.
     */
    private void update()
    {
      ProgressInfo info = getProgressInfo();
      long elapsed = (System.currentTimeMillis() - m_start) / 1000;
      info.setElapsedTime(elapsed);
      info.setEstimatedTime(elapsed + (m_queries.size() - m_done) * getRefreshTime());
      info.setPercentComplete(100 * m_done / m_queries.size());
    }

    /** Quarterly sales of the regions that have any. */
    private final Map<String, int[]> m_sales = Map.of("Africa", new int[] { 120, 95, 130, 140 },
                                                      "Americas", new int[] { 410, 380, 450, 470 },
                                                      "Asia", new int[] { 520, 490, 560, 600 },
                                                      "Europe", new int[] { 300, 280, 310, 330 });
    /**
     * The queries of the current run, or null when idle.
     */
    private List<String> m_queries;
    /**
     * Index of the next query to run, which is also the count of queries finished.
     */
    private int m_done;
    private long m_start;
    /**
     * Grows by one entry per query, e.g. Exported totals: Sales/Asia=2170 Sales/Oceania failed.
     */
    private StringBuilder m_results;
    /**
     * Last id given out by start; it is never reset, so ids keep rising across runs.
     */
    private long m_lastProgressId;
  }

  /**
   * Runs once per request, before render. It clears the message, then either serves the picker or
   * restores the beans' state and hands the request to each bean in m_beans in the order they were
   * added.
   */
  public void handleRequest(QueryParameterProvider provider)
  {
    m_message = null;
    // A picker's own page: opened for a bean's field (bi_lov names the bean), then posting its events.
    m_lovPage = provider.getQueryParameter("bi_lov");
    if (m_lovPage != null)
    {
      try
      {
        // A post with a source is an event on the open picker; without one, the bean named by
        // bi_lov builds a new picker from the request.
        if (provider.getQueryParameter("source") != null)
          m_lov.handleEvent(provider);
        else
          for (BaseThinBeanUI bean : m_beans)
            if (m_lovPage.equals(bean.getThinBeanName()))
              m_lov = bean.createLOV(provider);
      }
      catch (ThinException | RuntimeException e)
      {
        // e.g. the picker's page opened again without a new launch
        m_lov = null;
        m_message = e.getMessage();
      }
      // Picker requests skip state restoration and the other beans entirely.
      return;
    }
    try
    {
      // State is restored before any bean handles its event, so events act on the beans as the ids
      // describe them. A failure is reported, and the events still run.
      m_stateManager.setState(provider);
    }
    catch (ThinException e)
    {
      m_message = e.getMessage();
    }
    catch (NamingException e)
    {
      m_message = e.getMessage();
    }
    for (BaseThinBeanUI bean : m_beans)
    {
      try
      {
        // A ThinException from one bean is shown but does not stop the others; a later one
        // replaces an earlier message.
        bean.handleEvent(provider);
      }
      catch (ThinException e)
      {
        m_message = e.getMessage();
      }
    }
    // Done after the events, since a builder event may have replaced the builder's context.
    registerBuilderContext();
  }

  /**
   * The builder's context is made anew for each build, so the manager is given the current one,
   * which depends on the builder's presentation and which the builder depends on.
   */
  private void registerBuilderContext()
  {
    PresentationCustomizerContext context = m_builder.getContext();
    if (context == null)
      return;
    // Named on each request, so each new context carries the name that the dependencies below
    // refer to.
    context.setThinBeanName("builderContext");
    m_stateManager.registerTransientStateBean(context);
    try
    {
      m_stateManager.registerDependency("builtPresentation", "builderContext");
      m_stateManager.registerDependency("builderContext", "builder");
    }
    catch (ThinException e)
    {
      m_message = e.getMessage();
    }
  }

  /**
   * Formats list events as name: labels, e.g. colors: Red Blue after a selection. A null entry
   * shows as ?, and an event that is not a selection change leaves just colors:.
   */
  public void handleThinListEvent(ThinListEvent event)
  {
    StringBuilder b = new StringBuilder(((ThinList) event.getSource()).getThinBeanName() + ": ");
    if (event instanceof ListSelectionChangedEvent)
      for (Object o : ((ListSelectionChangedEvent) event).getSelectedObject())
        b.append(o == null ? "?" : ((ThinListInfo) o).getLabel()).append(' ');
    m_message = b.toString().trim();
  }

  /**
   * Draws the picker page after a picker request. Otherwise it draws each section into a buffer,
   * adds the state fields, then writes the message, the state link and the sections in that order.
   */
  public void render(Writer writer, Locale locale, String action) throws IOException
  {
    if (m_lovPage != null)
    {
      renderLov(new RenderingContext(writer, locale), action);
      writer.flush();
      return;
    }
    // The sections are drawn first, so that an error a bean reports while drawing shows at the top.
    StringWriter sections = new StringWriter();
    RenderingContext rc = new RenderingContext(sections, locale);
    OutputMethod out = rc.getOutputMethod();
    List<Integer> formEnds = new ArrayList<Integer>();
    for (int i = 0; i < m_sections.size(); i++)
    {
      String form = "form" + i;
      // Each section gets its own form name, form0, form1 and so on, set as the rendering property
      // so that the beans inside submit to that form.
      rc.setProperty(UIConstants.MARLIN_NAMESPACE, CaboUtils.FORM_NAME_PROPERTY, form);
      out.startElement("h3");
      out.writeText(m_captions.get(i));
      out.endElement("h3");
      out.startElement("form");
      out.writeAttribute("name", form);
      out.writeAttribute("method", "post");
      out.writeAttribute("action", action);
      m_sections.get(i).render(rc);
      out.writeRawText("");
      // The offset is taken after the section's content and before the closing tag, so fields
      // inserted there land inside the form.
      formEnds.add(Integer.valueOf(sections.getBuffer().length()));
      out.endElement("form");
    }
    // The state is taken once the sections are drawn, since drawing a list builds it and makes
    // its preselection; each form then gets the state's fields at its end.
    String[][] state = currentState();
    StringWriter fields = new StringWriter();
    OutputMethod fieldsOut = new OutputMethod(fields);
    // One set of hidden fields, built once, is shared by every form.
    for (int s = 0; s < state.length; s++)
    {
      fieldsOut.startElement("input");
      fieldsOut.writeAttribute("type", "hidden");
      fieldsOut.writeAttribute("name", state[s][0]);
      fieldsOut.writeAttribute("value", state[s][1]);
      fieldsOut.endElement("input");
    }
    // Inserting from the last form backwards keeps the earlier offsets valid, since each insertion
    // shifts only the text after it.
    for (int i = formEnds.size() - 1; i >= 0; i--)
      sections.getBuffer().insert(formEnds.get(i).intValue(), fields.toString());
    out = new OutputMethod(writer);
    out.writeRawText("<!DOCTYPE html>\n<html><head><title>Thin beans example</title></head><body>");
    out.startElement("p");
    out.writeAttribute("id", "message");
    // The message is written only now, after drawing and currentState, so it includes errors
    // raised during both.
    out.writeText(m_message);
    out.endElement("p");
    StringBuilder link = new StringBuilder(action);
    // Two pairs give action?name1=value1&name2=value2, each value URL-encoded as UTF-8; with no
    // pairs the link is the action alone.
    for (int i = 0; i < state.length; i++)
      link.append(i == 0 ? '?' : '&').append(state[i][0]).append('=').append(URLEncoder.encode(state[i][1], StandardCharsets.UTF_8));
    out.startElement("a");
    out.writeAttribute("id", "stateLink");
    out.writeAttribute("href", link.toString());
    out.writeText("This page as it is now");
    out.endElement("a");
    out.writeRawText(sections.toString());
    out.writeRawText("</body></html>");
    writer.flush();
  }

  /** The current bitid, bissid and bisid that have a value, as name, value pairs. */
  private String[][] currentState()
  {
    // All three getters run in the array initializer before any pair is added, so a ThinException
    // from any of them leaves the state empty and the page carries no ids.
    List<String[]> state = new ArrayList<String[]>();
    try
    {
      String[][] all = { { BIAdvancedStateManager.TRANSIENT_STATE_ID, m_stateManager.getCurrentTransientStateID() },
                         { BIAdvancedStateManager.SAVED_STATE_ID, m_stateManager.getCurrentSavedStateID() },
                         { BIAdvancedStateManager.STATE_ID, m_stateManager.getCurrentBeanStates() } };
      for (String[] pair : all)
        if (pair[1] != null)
          state.add(pair);
    }
    catch (ThinException e)
    {
      m_message = e.getMessage();
    }
    return state.toArray(new String[state.size()][]);
  }

  /** The picker's page: its bean in a form that posts back to the picker. */
  private void renderLov(RenderingContext rc, String action) throws IOException
  {
    OutputMethod out = rc.getOutputMethod();
    out.writeRawText("<!DOCTYPE html>\n<html><head><title>Thin beans example</title></head><body>");
    // The form name is set before the picker's node draws, so the picker submits to lovForm.
    rc.setProperty(UIConstants.MARLIN_NAMESPACE, CaboUtils.FORM_NAME_PROPERTY, "lovForm");
    out.startElement("p");
    out.writeAttribute("id", "message");
    out.writeText(m_message);
    out.endElement("p");
    out.startElement("form");
    out.writeAttribute("name", "lovForm");
    out.writeAttribute("method", "post");
    out.writeAttribute("action", action);
    // The hidden bi_lov keeps each post from this page in picker mode in handleRequest.
    out.startElement("input");
    out.writeAttribute("type", "hidden");
    out.writeAttribute("name", "bi_lov");
    out.writeAttribute("value", m_lovPage);
    out.endElement("input");
    // If building the picker failed, only the message is shown.
    if (m_lov != null)
      m_lov.getContentUINode(rc).render(rc);
    out.endElement("form");
    out.writeRawText("</body></html>");
  }

  private void addSection(String caption, UINode node)
  {
    // Captions and nodes are parallel lists: index i of each makes section i, drawn in form i.
    m_captions.add(caption);
    m_sections.add(node);
  }

  /** An element of the bibeans namespace with its list and attributes given as name, value pairs. */
  private static Element element(String name, Object list, Object... attributes)
  {
    // For example, element("listItem", pages, "itemIndex", 0, "renderAs", "checkBox") binds pages
    // and sets two attributes. Attributes come in name, value pairs, so their count must be even.
    Element e = new Element(name);
    if (list != null)
      e.setAttributeValue(BIConstants.BI_LIST_ATTR, list);
    for (int i = 0; i < attributes.length; i += 2)
      e.setAttributeValue(AttributeKey.getAttributeKey((String) attributes[i]), attributes[i + 1]);
    return e;
  }

  /**
   * The id is the label in lower case, so two labels that differ only in case share an id.
   */
  private static ThinListInfo item(String label)
  {
    ThinListInfo info = new ThinListInfo();
    info.setId(label.toLowerCase());
    info.setLabel(label);
    return info;
  }

  /**
   * A bean in the bibeans namespace whose addChild returns itself, so a section can be built in
   * one chained expression.
   */
  private static class Element extends BaseWebBean
  {
    Element(String name)
    {
      super(BIConstants.BIBEANS_NAMESPACE, name, null);
    }

    Element addChild(UINode child)
    {
      addIndexedChild(child);
      return this;
    }
  }

  /** A multi-select list of the items it is given. */
  private static class ChoiceList extends ThinList
  {
    ChoiceList(List<String> labels)
    {
      m_labels = labels;
      setMultiSelected(true);
    }

    /**
     * Builds a fresh item array on each call, one item per label in order, with the same
     * lower-case ids that item gives.
     */
    public ThinListInfo[] createObjectList()
    {
      ThinListInfo[] items = new ThinListInfo[m_labels.size()];
      for (int i = 0; i < items.length; i++)
        items[i] = item(m_labels.get(i));
      return items;
    }

    /**
     * The list's label is its bean name, e.g. colors.
     */
    public String getListLabel()
    {
      return getThinBeanName();
    }

    public String getNoneItemText()
    {
      return getResourceString("LIST_NONE");
    }

    public void applyCurrentSelections(Object[] selected, String listAction)
    {
    }

    private final List<String> m_labels;
  }

  /** Shows what became of a save of the opened view. */
  private final SaveListener m_saveListener = new SaveListener()
  {
    public void viewSaving(SaveEvent e)
    {
    }

    // Names the saved object by its full path, then refreshes the object list so the new view can
    // be chosen there.
    public void viewSaved(SaveEvent e)
    {
      m_message = "Saved " + m_saved.getView().getPersistableAttributes(null).getObjectFullPathName();
      m_objects.updateList(false);
    }

    // A save onto an existing name stops for confirmation. The message asks for the Overwrite box,
    // which SaveFields posts as bi_overwrite=yes.
    public void saveConfirmationRequested(SaveEvent e)
    {
      m_message = e.getName() + " already exists; check Overwrite and save again to replace it";
    }
  };

  /** The name, description, keywords and folder of a save, and whether to overwrite. */
  private static class SaveFields extends BaseWebBean
  {
    /**
     * Writes one labeled input per field. All are text inputs except bi_overwrite, a checkbox that
     * is posted, as yes, only when checked.
     */
    protected void renderHTML(RenderingContext context) throws IOException
    {
      OutputMethod out = context.getOutputMethod();
      String[][] fields = { { "bi_sName", "Name" }, { "bi_desc", "Description" }, { "bi_keys", "Keywords" },
                            { "bi_loc", "Folder" }, { "bi_overwrite", "Overwrite" } };
      for (String[] field : fields)
      {
        out.startElement("label");
        out.writeText(field[1] + " ");
        out.startElement("input");
        out.writeAttribute("name", field[0]);
        if (field[0].equals("bi_overwrite"))
        {
          out.writeAttribute("type", "checkbox");
          out.writeAttribute("value", "yes");
        }
        out.endElement("input");
        out.endElement("label");
      }
    }
  }

  /** A submit button posting the event to the bean (as hidden source and event fields). */
  private static class Submit extends BaseWebBean
  {
    Submit(String source, String event, String text)
    {
      // Stored as name, value pairs, which renderHTML reads two at a time.
      m_fields = new String[] { "source", source, "event", event };
      m_text = text;
    }

    protected void renderHTML(RenderingContext context) throws IOException
    {
      OutputMethod out = context.getOutputMethod();
      for (int i = 0; i < m_fields.length; i += 2)
      {
        out.startElement("input");
        out.writeAttribute("type", "hidden");
        out.writeAttribute("name", m_fields[i]);
        out.writeAttribute("value", m_fields[i + 1]);
        out.endElement("input");
      }
      out.startElement("button");
      out.writeAttribute("type", "submit");
      out.writeText(m_text);
      out.endElement("button");
    }

    private final String[] m_fields;
    private final String m_text;
  }

  /** Shows the first error a bean reports in a request as the page's message. */
  private final ErrorHandler m_errorHandler = new ErrorHandler()
  {
    public void error(Throwable t, String className, String methodName)
    {
      // m_message is reset at the start of each request, so only the first error is kept, and a
      // message set earlier by other code also blocks it. A Throwable with no message shows its
      // toString.
      if (m_message == null)
        m_message = t.getMessage() != null ? t.getMessage() : t.toString();
    }

    // Log messages are dropped.
    public void log(String message, String className, String methodName)
    {
    }
  };

  /** The catalog folder of saved states, which the catalogs of all the pages share. */
  private static final MDFolder SYSTEM_FOLDER = new MDFolder("SYSTEM");

  /**
   * Binds URLState once, when the class loads; a failure stops the class from initializing.
   */
  static
  {
    try
    {
      SYSTEM_FOLDER.bind("URLState", new MDFolder("URLState"));
    }
    catch (NamingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Built with null; addPresentations gives it its BI context and query manager.
   */
  private final BIAdvancedStateManager m_stateManager = new BIAdvancedStateManager(null);
  private ExampleBuilder m_builder;
  /**
   * The order of this list is the order in which beans handle each request.
   */
  private final List<BaseThinBeanUI> m_beans = new ArrayList<BaseThinBeanUI>();
  private final List<String> m_captions = new ArrayList<String>();
  private final List<UINode> m_sections = new ArrayList<UINode>();
  /**
   * Reset at the start of each request; the page shows it above the sections.
   */
  private String m_message;
  /**
   * Set by addPresentations and read by addQueryLink, which must run after it.
   */
  private Presentation m_crosstab;
  /**
   * Not null only during a picker request; render checks it to draw the picker page.
   */
  private String m_lovPage;
  /**
   * Kept across requests so that the picker's later posts reach the one built when it opened.
   */
  private ChildThinBeanUI m_lov;
  private MDFolder m_catalog;
  private Presentation m_saved;
  /**
   * Kept so that a save can refresh the object list.
   */
  private ObjectList m_objects;
}
