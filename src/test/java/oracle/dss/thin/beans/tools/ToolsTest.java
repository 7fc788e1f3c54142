/*
 * Tests the favorite, saved-selection and sort tools. Most tests post tool events to the example
 * page, then check the crosstab's row and column headers and the tool's own section of the
 * rendered HTML. Others build a tool on a crosstab presentation of a query and render its node
 * directly. The helpers favorite, savedSelection and sort build the parameters each tool reads,
 * with field names suffixed by the tool's bean name. rows and columns pull member names out of the
 * crosstab section with regular expressions through find.
 */
package oracle.dss.thin.beans.tools;

import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.render;
import static oracle.dss.thin.example.ExampleTestSupport.request;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.AllStep;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.tools.query.FavoriteTool;
import oracle.dss.thin.beans.tools.query.SavedSelectionTool;
import oracle.dss.thin.beans.tools.query.SortTool;
import oracle.dss.thin.example.ExampleCube;
import oracle.dss.thin.example.ExamplePage;

import org.junit.jupiter.api.Test;

class ToolsTest
{
  /**
   * A fresh page for each test; within a test, each post builds on the previous page state.
   */
  ExamplePage page = new ExamplePage();

  /**
   * The crosstab's rows as the page first shows them: each region followed by its countries.
   */
  static final List<String> ALL_ROWS = Arrays.asList("Americas", "United States", "Canada", "Brazil", "Europe", "France",
    "Germany", "United Kingdom", "Asia Pacific", "Japan", "India");

  /**
   * Collects group 1 of every match, in order, so the regex needs a capturing group; no match
   * gives an empty list.
   */
  static List<String> find(String text, String regex)
  {
    List<String> found = new ArrayList<String>();
    Matcher m = Pattern.compile(regex).matcher(text);
    while (m.find())
      found.add(m.group(1));
    return found;
  }

  /** The crosstab's row members. */
  static List<String> rows(String html)
  {
    // Only a header cell followed directly by a data cell counts, so the column header rows, which
    // start with an empty corner cell, are left out.
    return find(section(html, "Crosstab that the tools"), "<tr><th>([^<]+)</th><td>");
  }

  /** The crosstab's column members of the inner (Time) layer. */
  static List<String> columns(String html)
  {
    // Column header rows start with the empty corner cell; the last such row is the innermost
    // layer.
    List<String> headerRows = find(section(html, "Crosstab that the tools"), "<tr><th></th>((?:<th>[^<]*</th>)+)</tr>");
    // A header row with no cells past the corner would make get fail on index -1; the inner
    // pattern also keeps empty cells.
    return find(headerRows.get(headerRows.size() - 1), "<th>([^<]*)</th>");
  }

  /**
   * In the tests, action "0" replaces the rows with the favorite and "1" adds it to them. After
   * Asian countries with "0", European countries with "1" gives France, Germany, United Kingdom,
   * Japan, India.
   */
  String favorite(String dimension, String action, String favorite) throws Exception
  {
    return post(page, "source", "favTool", "event", "bi_applyFav", "bi_origin", "favTool", "bi_dimfavTool", dimension,
                "bi_actionfavTool", action, "bi_favfavTool", favorite);
  }

  String savedSelection(String dimension, String action, String selection) throws Exception
  {
    // Also sends bi_pisavedSelTool=y, the same hidden field the tool renders in its own form.
    return post(page, "source", "savedSelTool", "event", "bi_applySavedSel", "bi_origin", "savedSelTool",
                "bi_pisavedSelTool", "y", "bi_dimsavedSelTool", dimension, "bi_actionsavedSelTool", action,
                "bi_savedSelsavedSelTool", selection);
  }

  /** Go of the sort tool, with its fields given as name (without the tool's suffix), value pairs. */
  String sort(String tool, String... nameValues) throws Exception
  {
    // Each name gets the tool's name appended. For example, sort("sortTool", "bi_so", "d") sends
    // bi_sosortTool=d. nameValues must come in pairs, or the loop reads past the end.
    List<String> params = new ArrayList<String>(Arrays.asList("source", tool, "event", "bi_sort", "bi_pi" + tool, "y"));
    for (int i = 0; i < nameValues.length; i += 2)
      params.addAll(Arrays.asList(nameValues[i] + tool, nameValues[i + 1]));
    return post(page, params.toArray(new String[0]));
  }

  @Test
  void favoriteIsAppliedToThePresentationAndAnotherHierarchyShowsTheErrorOnce() throws Exception
  {
    String html = favorite("Geography", "0", "Asian countries");
    assertEquals(Arrays.asList("Japan", "India"), rows(html));
    // The page script fills the favorite choice with the chosen dimension's favorites.
    String tool = section(html, "Favorites");
    // The favorite choice script holds the Time favorites, filled in for the page script.
    assertTrue(tool.contains("new Array(\"Years\",\"First quarters\",\"Quarters by Sales of the current region\")"));
    assertTrue(tool.contains("function populateChoice(choice, names, paths)"));
    assertEquals(Arrays.asList("France", "Germany", "United Kingdom", "Japan", "India"),
                 rows(favorite("Geography", "1", "European countries")));
    // "2" with European countries leaves only the three European countries from the five rows
    // before.
    assertEquals(Arrays.asList("France", "Germany", "United Kingdom"), rows(favorite("Geography", "2", "European countries")));

    // A favorite of another hierarchy leaves the rows as they were and shows an error.
    html = favorite("Geography", "1", "Markets (another hierarchy)");
    assertEquals(Arrays.asList("France", "Germany", "United Kingdom"), rows(html));
    assertTrue(section(html, "Favorites").contains("The favorite is of another hierarchy"));
    // The next plain post no longer shows that error, so it appears only once.
    assertFalse(section(post(page), "Favorites").contains("The favorite is of another hierarchy"));
  }

  @Test
  void favoriteToolFollowsTheViewsLayoutAndData() throws Exception
  {
    MetadataManager mdm = ExampleCube.create();
    Query query = new QueryManager(mdm).createQuery();
    // Measures on edge 0 and Geography on edge 1, so the tool offers Geography and not Time.
    query.initQuery(new String[][] { { MetadataManager.MEASURE_DIMENSION }, { ExampleCube.GEOGRAPHY } }, null);
    Presentation presentation = new Presentation("crosstab");
    presentation.getView().setDataSource(query);
    FavoriteTool tool = new FavoriteTool();
    tool.setView(presentation.getView());
    String html = render(tool.getContentUINode());
    assertTrue(html.contains("<option value=\"Geography\" selected=\"selected\">Geography</option>"));
    assertFalse(html.contains("value=\"Time\""));
    // Before addSavedSelections, Geography has only the European countries favorite.
    assertTrue(html.contains("new Array(\"European countries\")"));

    // Between refresh and the next data the tool has no dimensions, and draws none.
    tool.refresh();
    assertFalse(render(tool.getContentUINode()).contains("value=\"Geography\""));
    ExampleCube.addSavedSelections(mdm);
    // Reinitializing the query with Time on the columns is enough: the tool shows Time and the
    // added favorites without another setView.
    query.initQuery(new String[][] { { MetadataManager.MEASURE_DIMENSION, ExampleCube.TIME }, { ExampleCube.GEOGRAPHY } }, null);
    html = render(tool.getContentUINode());
    assertTrue(html.contains("<option value=\"Time\">Time</option>"));
    assertTrue(html.contains("\"Asian countries\""));
  }

  @Test
  void savedSelectionIsAppliedOrRefusedAndTheToolWorksAgain() throws Exception
  {
    // bi_autoSubmit only changes the chosen dimension, so the tool lists Time's saved selections
    // without applying any.
    String tool = section(post(page, "source", "savedSelTool", "event", "bi_autoSubmit", "bi_pisavedSelTool", "y",
                               "bi_dimsavedSelTool", "Time"), "Saved selections");
    assertTrue(tool.contains("<option value=\"Time\" selected=\"selected\">Time</option>"));
    assertTrue(tool.contains("<option value=\"First quarters\">First quarters</option><option value=\"Quarters"));
    // Time's quarters appear under each of two outer column members, so each quarter is listed
    // twice.
    assertEquals(Arrays.asList("Q1 2024", "Q1 2025", "Q1 2024", "Q1 2025"), columns(savedSelection("Time", "0", "First quarters")));

    // A selection sorted at Geography's current member does not fit Geography on the rows.
    String html = savedSelection("Time", "0", "Quarters by Sales of the current region");
    tool = section(html, "Saved selections");
    // The selection is refused, an alert names it, and the previous quarters stay on the columns.
    assertTrue(tool.contains("alert(\"The saved selection Quarters by Sales of the current region was not applied"));
    assertTrue(tool.contains("rows or columns:\\nGeography\");"));
    assertTrue(tool.contains("<input type=\"hidden\" name=\"bi_pisavedSelTool\" value=\"y\">"));
    assertEquals(Arrays.asList("Q1 2024", "Q1 2025", "Q1 2024", "Q1 2025"), columns(html));
    // The alert shows once: a request to another section does not bring it back.
    assertFalse(section(post(page, "source", "pages", "event", "bi_lisItem", "lrdTy", "lrcho", "pages", "asia"),
                        "Saved selections").contains("alert("));
    html = savedSelection("Time", "0", "Years");
    // Applying another selection after the refusal works, and no alert comes with it.
    assertEquals(Arrays.asList("2024", "2025", "2024", "2025"), columns(html));
    assertFalse(section(html, "Saved selections").contains("alert("));

    // A selection of another hierarchy is refused with its own message, and the tool still carries
    // its hidden field.
    tool = section(savedSelection("Geography", "1", "Markets (another hierarchy)"), "Saved selections");
    assertTrue(tool.contains("The saved selection is of another hierarchy"));
    assertTrue(tool.contains("<input type=\"hidden\" name=\"bi_pisavedSelTool\" value=\"y\">"));
    assertEquals(Arrays.asList("France", "Germany", "United Kingdom"), rows(savedSelection("Geography", "2", "European countries")));
  }

  /** A saved-selection tool on a crosstab of the query, after Go replaces Time by the quarters by Sales. */
  static SavedSelectionTool applyQuartersBySales(Query query) throws Exception
  {
    Presentation presentation = new Presentation("crosstab");
    presentation.getView().setDataSource(query);
    SavedSelectionTool tool = new SavedSelectionTool();
    tool.setThinBeanName("ss");
    tool.setView(presentation.getView());
    tool.handleEvent(request("source", "ss", "event", "bi_applySavedSel", "bi_origin", "ss", "bi_dimss", "Time",
                             "bi_actionss", "0", "bi_savedSelss", "Quarters by Sales of the current region"));
    return tool;
  }

  @Test
  void theLayoutAlertShowsASelectionNameWithQuotesOrAnEndTagAsItIs() throws Exception
  {
    MetadataManager mdm = ExampleCube.create();
    ExampleCube.addSavedSelections(mdm);
    ((Selection) mdm.getMDRoot().lookup("Quarters by Sales of the current region")).setName("Quarters by \"Sales\" </ Cost");
    Query query = new QueryManager(mdm).createQuery();
    query.initQuery(new String[][] { { ExampleCube.TIME }, { ExampleCube.GEOGRAPHY } }, null);
    assertTrue(render(applyQuartersBySales(query).getContentUINode())
               .contains("alert(\"The saved selection Quarters by \\\"Sales\\\" \\u003c/ Cost was not applied"));
  }

  @Test
  void aSavedSelectionAppliedAloneIsInItsOwnSortAtThePagesMember() throws Exception
  {
    MetadataManager mdm = ExampleCube.create();
    ExampleCube.addSavedSelections(mdm);
    Query query = new QueryManager(mdm).createQuery();
    // Picks every member at the GEO_REGION level, which gives the three regions.
    Selection regions = new Selection(ExampleCube.GEOGRAPHY);
    regions.addStep(new AllStep(ExampleCube.GEOGRAPHY, null, new Vector(Arrays.asList("GEO_REGION"))));
    // Time on edge 0, measures on edge 1 and Geography on edge 2, the page edge.
    query.initQuery(new String[][] { { ExampleCube.TIME }, { MetadataManager.MEASURE_DIMENSION }, { ExampleCube.GEOGRAPHY } },
                    new Selection[] { regions });
    ((QueryClient) query).changeEdgeCurrentHPos(2, new int[] { 1 }, 0);
    applyQuartersBySales(query);
    // Europe's Sales: 245, 226, 220, 209, 205, 199, 195, 190.
    List<Object> quarters = new ArrayList<Object>();
    // Reads the first eight Time members on edge 0, which is the order the sort produced.
    for (int i = 0; i < 8; i++)
      quarters.add(query.getDataAccess().getMemberMetadata(0, 0, i, "value"));
    // Highest Sales first, so 245 puts 2025Q4 first and 190 puts 2024Q2 last.
    assertEquals(Arrays.asList("2025Q4", "2024Q4", "2025Q3", "2025Q1", "2025Q2", "2024Q3", "2024Q1", "2024Q2"), quarters);
  }

  @Test
  void morePickerListsAllSavedSelectionsAndHandsTheChosenOneBack() throws Exception
  {
    String tool = section(post(page, "source", "savedSelTool", "event", "bi_autoSubmit", "bi_pisavedSelTool", "y",
                               "bi_dimsavedSelTool", "Geography"), "Saved selections");
    // The More... option opens a list-of-values page through the bi_lov and bi_lovID parameters.
    assertTrue(tool.contains("<option value=\"lovFilter\">More...</option>"));
    assertTrue(tool.contains("?bi_lov=savedSelTool&bi_lovID=bi_savedSel"));

    // A bi_lov request renders the picker in place of the sections, so no h3 captions appear.
    String html = post(page, "bi_lov", "savedSelTool", "bi_lovID", "bi_savedSel");
    assertFalse(html.contains("<h3>"));
    // Each Geography saved selection is a link that hands its name to _lovCallback and then closes
    // the window.
    for (String name : new String[] { "European countries", "Asian countries", "Regions", "Markets (another hierarchy)" })
      assertTrue(html.contains("o._lovCallback({value:'" + name + "',text:'" + name + "'});window.close();return false;\">"
                               + name + "</a>"));
    // Years, a Time selection, is not offered for Geography.
    assertFalse(html.contains("Years"));
    // The next plain post renders the full page again.
    assertTrue(post(page).contains("<h3>Saved selections"));
  }

  @Test
  void advancedLinkOfTheSavedSelectionToolTellsItsListeners() throws Exception
  {
    String html = post(page, "source", "savedSelTool", "event", "bi_adSavedSelection", "bi_origin", "savedSelTool");
    // The page's message paragraph shows the tool name and the event that its listener received.
    assertTrue(html.contains("<p id=\"message\">savedSelTool: bi_adSavedSelection</p>"));
    assertTrue(section(html, "Saved selections").contains(">Advanced</a>"));
  }

  @Test
  void sortToolSortsTheDimensionByNameHierarchyTimeOrMeasure() throws Exception
  {
    // bi_sd "1*0" picks the row dimension and bi_sc "a" sorts by name. Z to A keeps the regions
    // before the countries, each level sorted on its own.
    String html = sort("sortTool", "bi_sd", "1*0", "bi_sc", "a", "bi_so", "d");
    assertEquals(Arrays.asList("Europe", "Asia Pacific", "Americas", "United States", "United Kingdom", "Japan", "India",
                               "Germany", "France", "Canada", "Brazil"), rows(html));
    String tool = section(html, "Sort");
    assertTrue(tool.contains(">Sort </span>") && tool.contains("> by </span>") && !tool.contains("> for </span>"));
    assertTrue(tool.contains("<option value=\"d\" selected=\"selected\">Z to A</option>"));
    // Hierarchy order ascending brings back the default row order.
    assertEquals(ALL_ROWS, rows(sort("sortTool", "bi_sd", "1*0", "bi_sc", "h", "bi_so", "a")));

    // Sorting the column dimension by date and time descending puts 2025 first under each outer
    // column member.
    html = sort("sortTool", "bi_sd", "0*1", "bi_sc", "c", "bi_so", "d");
    assertEquals(Arrays.asList("2025", "2024", "2025", "2024"), columns(html));
    assertTrue(section(html, "Sort").contains("<option value=\"c\" selected=\"selected\">Date/time</option>"));

    // Sales of 2025 (the first column slice, Time running latest first), highest first, regions
    // before countries.
    html = sort("sortTool", "bi_sd", "1*0", "bi_sc", "0", "bi_sq", "0*0", "bi_so", "d");
    assertEquals(Arrays.asList("Americas", "Europe", "Asia Pacific", "United States", "Germany", "Japan", "France",
                               "United Kingdom", "Canada", "Brazil", "India"), rows(html));
    tool = section(html, "Sort");
    assertTrue(tool.contains("> for </span>"));
    assertTrue(tool.contains("<option value=\"0*0\" selected=\"selected\">2025</option>"));
  }

  @Test
  void sortToolInAContainerKeepsItsSettingsThere() throws Exception
  {
    // The same fields, suffixed with sortContainer, reach the sort tool held in the container.
    String html = sort("sortContainer", "bi_sd", "1*0", "bi_sc", "a", "bi_so", "a");
    assertEquals(Arrays.asList("Americas", "Asia Pacific", "Europe", "Brazil", "Canada", "France", "Germany", "India",
                               "Japan", "United Kingdom", "United States"), rows(html));
    assertTrue(section(html, "Sort tool inside").contains("<option value=\"1*0\" selected=\"selected\">"));

    SortTool tool = new SortTool();
    ViewSortTool container = new ViewSortTool();
    tool.setContainer(container);
    // With a container set, the sort dimension is stored in the container.
    tool.setSortDimension("Geography");
    assertEquals("Geography", container.getSortDimension());
    tool.setContainer(null);
    // Once the container is removed, the tool has no sort dimension of its own.
    assertNull(tool.getSortDimension());
  }

  @Test
  void goWithoutASavedSelectionOrWithAnUnknownFavoriteEndsInTheCodesMessage() throws Exception
  {
    // An empty selection name applies nothing; the message that results does not mention saved
    // selections, and the rows stay in default order.
    String html = savedSelection("Geography", "0", "");
    assertFalse(find(html, "<p id=\"message\">([^<]*)</p>").get(0).contains("saved selection"));
    assertEquals(ALL_ROWS, rows(html));
    html = favorite("Geography", "0", "Nowhere");
    // An unknown favorite name is reported by name, and the rows are left unchanged.
    assertTrue(html.contains("The favorite Nowhere was not found."));
    assertEquals(ALL_ROWS, rows(html));
  }
}
