/*
 * Drives ExamplePage through posted forms and checks the rendered HTML, section by section, for
 * its crosstab, table, graph, dimension lists, cascading lists and measure list. Each post carries
 * the event fields (source, event and list parameters) the beans read. Later posts in a test build
 * on the page state earlier ones left, so the order of posts within a test matters. Two tests
 * build a CascadingDimensionList directly over an ExampleCube query to check it apart from any
 * page, and one builds a MeasureList to check its dimension filter.
 */
package oracle.dss.thin.beans.dataView;

import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.request;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.AllStep;
import oracle.dss.thin.beans.dimensionList.CascadingDimensionList;
import oracle.dss.thin.beans.dimensionList.LevelListModel;
import oracle.dss.thin.beans.list.FilterType;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.thin.beans.measureList.MeasureList;
import oracle.dss.thin.example.ExampleCube;
import oracle.dss.thin.example.ExamplePage;
import oracle.dss.util.DataAccess;

import org.junit.jupiter.api.Test;

class PresentationListsTest
{
  /**
   * JUnit makes a new test instance per method, so each test starts from a fresh page.
   */
  ExamplePage page = new ExamplePage();

  @Test
  void presentationIsShownAsCrosstabTableAndGraph() throws Exception
  {
    String html = post(page);
    // Americas 2024: the sum of its countries' quarters, which the cube gives.
    assertTrue(section(html, "Crosstab of the example cube")
               .contains("<tr><th>Americas</th><td>839</td><td>942</td><td>503.4</td><td>565.2</td></tr>"));
    assertTrue(section(html, "The same query as a table")
               .contains("<tr><td>Europe</td><td>Cost</td><td>2025</td><td>527.4</td></tr>"));
    String graph = section(html, "The same query as a graph");
    // Split length minus one counts the occurrences of "<rect ". Three rows by four columns give
    // 12 cells plus 4 keys, 16 in all.
    assertEquals(12 + 4, graph.split("<rect ").length - 1); // a bar per cell, a key per column
    assertTrue(graph.contains(">Cost 2025</text>"));
    assertTrue(graph.contains(">Asia Pacific</text>"));
    assertTrue(section(html, "A crosstab with Geography on its page edge").contains("<p>Geography: France</p>"));
  }

  @Test
  void dimensionListsLabelIndentAndPreselect() throws Exception
  {
    String html = post(page);
    String geo = section(html, "Geography members of the crosstab");
    // Option values join the list name, level id and member id with "::". Europe, a region, is
    // indented by two non-breaking spaces and France, a country, by four.
    assertTrue(geo.contains("<option value=\"geoListGEO_REGION::EMEA\" selected=\"selected\">\u00a0\u00a0Europe (EMEA)</option>"));
    assertTrue(geo.contains("<option value=\"geoListGEO_COUNTRY::FR\">\u00a0\u00a0\u00a0\u00a0France (FR)</option>"));
    assertTrue(section(html, "One quarter").contains("<option value=\"quarterListTIME_QUARTER::2025Q3\">Q3 of 2025Q3</option>"));
    String given = section(html, "Given members");
    // Checks order only: APAC's option must come before EMEA's.
    assertTrue(given.indexOf(">APAC</option>") < given.indexOf(">EMEA</option>"));
    // The saved selection's members, the highlighted one preselected.
    String saved = section(html, "The saved selection");
    assertTrue(saved.contains("<option value=\"savedListGEO_COUNTRY::DE\" selected=\"selected\">Germany</option>"));
    // Split length minus one again counts options: exactly three.
    assertEquals(3, saved.split("<option").length - 1);
    // The current page member of the presentation's page edge.
    assertTrue(section(html, "Geography list of that crosstab's page")
               .contains("<option value=\"geoPageListGEO_COUNTRY::FR\" selected=\"selected\">France</option>"));
  }

  @Test
  void applyingAListChoiceChangesThePresentationAndTheListsFollow() throws Exception
  {
    // Posting "geoList" twice sends both members. defaultAction replaces the crosstab's Geography
    // members with them, so Americas disappears.
    String html = post(page, "source", "geoList", "event", "bi_lisItems", "listAc", "defaultAction",
                       "geoList", "geoListGEO_COUNTRY::FR", "geoList", "geoListGEO_COUNTRY::DE");
    String crosstab = section(html, "Crosstab of the example cube");
    assertTrue(crosstab.contains("<th>France</th>") && crosstab.contains("<th>Germany</th>"));
    assertFalse(crosstab.contains("Americas"));
    // addAction posts France, Germany and Japan, and Japan then shows in the table, which draws
    // the same query.
    html = post(page, "source", "geoList", "event", "bi_lisItems", "listAc", "addAction", "geoList", "geoListGEO_COUNTRY::FR",
                "geoList", "geoListGEO_COUNTRY::DE", "geoList", "geoListGEO_COUNTRY::JP");
    assertTrue(section(html, "The same query as a table").contains("<td>Japan</td>"));
    html = post(page, "source", "geoList", "event", "bi_lisItemt", "value", "7"); // France, selected: removed
    assertFalse(section(html, "The same query as a table").contains("<td>France</td>"));
    // After bi_refreshList the list preselects Japan, which is now in the query.
    html = post(page, "source", "geoList", "event", "bi_refreshList");
    assertTrue(section(html, "Geography members").contains("<option value=\"geoListGEO_COUNTRY::JP\" selected=\"selected\">"));
    // A single choice from quarterList replaces the Time members with 2025Q1, so no 2024 header
    // remains.
    html = post(page, "source", "quarterList", "event", "bi_lisItem", "lrdTy", "lrcho", "quarterList",
                "quarterListTIME_QUARTER::2025Q1");
    assertTrue(section(html, "Crosstab of the example cube").contains("<th>Q1 2025</th>"));
    assertFalse(section(html, "Crosstab of the example cube").contains("2024"));

    // Another list changes the query; after the crosstab's view changes, the Geography list
    // preselects the query's members again.
    post(page, "source", "savedList", "event", "bi_lisItems", "listAc", "defaultAction", "savedList", "savedListGEO_COUNTRY::UK");
    // The saved list's post above is not checked itself; this "view" event from queryLink is what
    // the Geography list is expected to follow.
    html = post(page, "source", "queryLink", "event", "view");
    String geo = section(html, "Geography members of the crosstab");
    assertTrue(geo.contains("<option value=\"geoListGEO_COUNTRY::UK\" selected=\"selected\">"));
    assertFalse(geo.contains("<option value=\"geoListGEO_COUNTRY::FR\" selected"));
    // United Kingdom, chosen through the saved list, is now a crosstab row with value 57.
    assertTrue(section(html, "Crosstab of the example cube").contains("<th>United Kingdom</th><td>57</td>"));
  }

  @Test
  void cascadingListFollowsThePageAndAppliesAFamilyOfTheChosenMembers() throws Exception
  {
    String html = post(page);
    String cascade = section(html, "Cascading Geography list");
    // Before any post, each level preselects the page's member path: World, then Europe, then
    // France.
    assertTrue(cascade.contains("<option value=\"WORLD\" selected=\"selected\">World</option>"));
    assertTrue(cascade.contains("<option value=\"EMEA\" selected=\"selected\">Europe</option>"));
    assertTrue(cascade.contains("<option value=\"FR\" selected=\"selected\">France</option>"));

    // bi_upDim at level 1 reports the change to AMER. The country level refills with the Americas'
    // countries, so France, still posted for level 2, is gone.
    html = post(page, "source", "geoCascade", "event", "bi_upDim", "bi_dimLe", "1", "biutyp", "biukn",
                "geoCascade_0", "WORLD", "geoCascade_1", "AMER", "geoCascade_2", "FR");
    cascade = section(html, "Cascading Geography list");
    assertTrue(cascade.contains("<option value=\"BR\">Brazil</option>"));
    assertFalse(cascade.contains("France"));

    // bi_dimM applies the level-2 choice: Canada becomes the page member of the paged crosstab and
    // stays selected in the list.
    html = post(page, "source", "geoCascade", "event", "bi_dimM", "bi_dimLe", "2", "biutyp", "biukn",
                "geoCascade_0", "WORLD", "geoCascade_1", "AMER", "geoCascade_2", "CA");
    assertTrue(section(html, "A crosstab with Geography on its page edge").contains("<p>Geography: Canada</p>"));
    assertTrue(section(html, "Cascading Geography list").contains("<option value=\"CA\" selected=\"selected\">Canada</option>"));
  }

  @Test
  void cascadingListWithoutPresentationAppliesToTheQueriesItIsGiven() throws Exception
  {
    Query query = geographyQuery();
    // Applying World then Asia Pacific leaves the query's edge 0 with the single member APAC.
    cascade(query, null).handleEvent(request("source", "c", "event", "bi_dimM", "c_0", "WORLD", "c_1", "APAC"));
    assertEquals("APAC", query.getDataAccess().getMemberMetadata(0, 0, 0, "value"));
    assertEquals(1, query.getDataAccess().getEdgeExtent(0));
    // Applied with no member chosen, the list applies its apply levels.
    query = geographyQuery();
    cascade(query, new Vector(Arrays.asList("GEO_COUNTRY")))
        .handleEvent(request("source", "c", "event", "bi_dimM", "listAc", "replaceAction"));
    assertEquals(8, query.getDataAccess().getEdgeExtent(0)); // every country
  }

  private static Query geographyQuery() throws Exception
  {
    // A fresh cube per call, with only Geography on edge 0 and no initial selection.
    Query query = new QueryManager(ExampleCube.create()).createQuery();
    query.initQuery(new String[][] { { ExampleCube.GEOGRAPHY } }, null);
    return query;
  }

  /** A cascading Geography list "c" applying to the query, with no presentation. */
  private static CascadingDimensionList cascade(Query query, Vector applyLevels) throws Exception
  {
    // Tied to data only through the metadata manager, the query manager and the apply queries; no
    // presentation is set.
    CascadingDimensionList list = new CascadingDimensionList();
    list.setThinBeanName("c");
    list.setDimensionId(ExampleCube.GEOGRAPHY);
    list.setMetadataManager(query.getQueryManager().getMetadataManager());
    list.setQueryManager(query.getQueryManager());
    list.setApplyLevels(applyLevels);
    list.getApplyAdapter().setQueries(new Vector(Arrays.asList(query)));
    list.initialize(); // as drawing the list does before its form is posted
    return list;
  }

  @Test
  void cascadingLevelGivesTheSelectedItemsItLists() throws Exception
  {
    Query query = new QueryManager(ExampleCube.create()).createQuery();
    Selection all = new Selection(ExampleCube.GEOGRAPHY);
    all.addStep(new AllStep(ExampleCube.GEOGRAPHY));
    // Measures go on edge 0, Time on edge 1 and Geography on the page edge 2, with every Geography
    // member selected.
    query.initQuery(new String[][] { { MetadataManager.MEASURE_DIMENSION }, { ExampleCube.TIME }, { ExampleCube.GEOGRAPHY } },
                    new Selection[] { all });
    DataAccess pages = query.getDataAccess();
    // Moves the page edge's current position to the member whose value is UK.
    for (int i = 0; i < pages.getEdgeExtent(2); i++)
      if ("UK".equals(pages.getMemberMetadata(2, 0, i, "value")))
        ((QueryClient) query).changeEdgeCurrentHPos(2, new int[] { i }, 0);
    Presentation paged = new Presentation("crosstab");
    paged.getView().setDataSource(query);
    CascadingDimensionList list = new CascadingDimensionList();
    list.setThinBeanName("c");
    list.setDimensionId(ExampleCube.GEOGRAPHY);
    // Caps each level's list at 2 items.
    list.setMaxCount(2);
    list.setPresentation(paged);
    LevelListModel regions = (LevelListModel) list.getLevelListModel(1);
    LevelListModel countries = (LevelListModel) list.getLevelListModel(2);
    // The lists are fetched before getSelectedItems, which is checked against the items they hold.
    regions.getArrayList();
    countries.getArrayList(); // France and Germany: the page's United Kingdom lies past the max count
    assertEquals("EMEA", ((ThinListInfo) regions.getSelectedItems().get(0)).getId());
    // The page's UK is not among the two listed countries, so the country level reports no
    // selection while the region level selects EMEA.
    assertTrue(countries.getSelectedItems().isEmpty());
  }

  @Test
  void measureListFiltersByDimensionsAndChoosesTheQueryMeasures() throws Exception
  {
    String html = post(page);
    String measures = section(html, "Measures dimensioned by Time");
    // Cost and Sales, the query's measures, are preselected, and Headcount is absent from a list
    // filtered to Time.
    assertTrue(measures.contains("selected=\"selected\">Cost</option>") && measures.contains("selected=\"selected\">Sales</option>"));
    assertFalse(measures.contains("Headcount"));
    // Choosing only measureList1 replaces the query's measures, dropping Cost. Cost stays listed
    // as measureList0 but unselected.
    html = post(page, "source", "measureList", "event", "bi_lisItems", "listAc", "defaultAction", "measureList", "measureList1");
    assertFalse(section(html, "Crosstab of the example cube").contains("Cost"));
    assertTrue(section(html, "Measures dimensioned by Time").contains("<option value=\"measureList0\">Cost</option>"));

    MetadataManager mdm = ExampleCube.create();
    MeasureList list = new MeasureList(mdm.getMDRoot(), mdm);
    list.setFilterByDimension(new String[] { ExampleCube.GEOGRAPHY, ExampleCube.TIME });
    // MATCH_ANY with Geography and Time lists 3 measures. MATCH_ALL then lists 2, after
    // updateList(true).
    list.setFilterType(FilterType.MATCH_ANY);
    assertEquals(3, list.getLength());
    list.setFilterType(FilterType.MATCH_ALL);
    list.updateList(true);
    assertEquals(2, list.getLength());
  }

  @Test
  void aDimensionTheCubeDoesNotHaveEndsInItsMessage() throws Exception
  {
    String html = post(page);
    // The unknown Product dimension is reported in the message paragraph, and its cascading list
    // draws no select.
    assertTrue(html.contains("<p id=\"message\">Unknown dimension: Product</p>"));
    assertFalse(section(html, "A cascading list of a dimension the cube does not have").contains("<select"));
  }
}
