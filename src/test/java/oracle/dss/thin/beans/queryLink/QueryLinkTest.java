/*
 * Tests QueryLink two ways. Most tests post requests to the example page and read the source and
 * target crosstab sections of the rendered HTML. The others wire QueryLink or SelectionQueryLink
 * straight onto queries built from ExampleCube or from a small MetadataManager. Within a test,
 * every post acts on the page state that the earlier posts left, so the link settings made by
 * link(...) govern the drills and list choices that follow. Errors are caught through errorsInto
 * as "class.method: message" strings, so a test can assert them exactly.
 */
package oracle.dss.thin.beans.queryLink;

import static oracle.dss.thin.example.ExampleTestSupport.carried;
import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.queryLink.query.QueryWrapperManager;
import oracle.dss.thin.beans.queryLink.query.SelectionQueryLink;
import oracle.dss.thin.beans.queryLink.query.SelectionQueryLinkable;
import oracle.dss.thin.example.ExampleCube;
import oracle.dss.thin.example.ExamplePage;
import oracle.dss.util.CubeDataDirector;
import oracle.dss.util.DataDirectorListener;
import oracle.dss.util.ErrorHandler;
import org.junit.jupiter.api.Test;

/** The query link jobs, run from the example page's linked crosstab. */
class QueryLinkTest
{
  /**
   * Caption starts that section uses to cut out the source crosstab's HTML and the target
   * crosstab's HTML.
   */
  private static final String SOURCE = "Crosstab of the example cube";
  private static final String TARGET = "A second crosstab linked";

  /**
   * JUnit makes a new instance for each test method, so each test starts from a fresh page.
   */
  private final ExamplePage page = new ExamplePage();

  /**
   * Posts a link event with linkLayout on; each argument adds linkDims with that name, except
   * "both", which adds biDir on instead. For example, link("Time", "both") sends linkDims=Time and
   * biDir=on, and link() links with the layout only.
   */
  private String link(String... dims) throws Exception
  {
    List<String> params = new ArrayList<String>(Arrays.asList("source", "queryLink", "event", "link", "linkLayout", "on"));
    for (String dim : dims)
      params.addAll(dim.equals("both") ? Arrays.asList("biDir", "on") : Arrays.asList("linkDims", dim));
    return post(page, params.toArray(new String[0]));
  }

  /**
   * Drills the given member in the source crosstab through the queryLink bean.
   */
  private String drill(String member) throws Exception
  {
    return post(page, "source", "queryLink", "event", "drill", "member", member);
  }

  /**
   * Chooses a country in the target's own Geography list, using the list's prefixed value form
   * "linkedGeoListGEO_COUNTRY::" plus the code.
   */
  private String chooseInTarget(String country) throws Exception
  {
    return post(page, "source", "linkedGeoList", "event", "bi_lisItems", "listAc", "defaultAction",
                "linkedGeoList", "linkedGeoListGEO_COUNTRY::" + country);
  }

  @Test
  void linkingOverAllChosenOrNoDimensionsTakesTheSourceSelectionsAtOnce() throws Exception
  {
    // Linked over all dimensions from the start: the source's regions, not the target query's own World.
    String target = section(post(page), TARGET);
    assertTrue(target.contains("<th>Americas</th>"));
    assertFalse(target.contains("World"));

    // Linked over Time only, the source's EMEA drill stays out of the target.
    link("Time");
    assertFalse(section(drill("EMEA"), TARGET).contains("France"));
    // Relinking over Geography carries the source's current selection at once, including France
    // from the earlier drill.
    assertTrue(section(link("Geography"), TARGET).contains("<th>France</th>"));
    // "(none)" links no dimension, so the APAC drill that follows does not reach the target.
    link("(none)");
    assertFalse(section(drill("APAC"), TARGET).contains("Japan"));
  }

  @Test
  void selectionChangesAndDrillsReachTheTargetAndFlowBackOnlyBothWays() throws Exception
  {
    // geoList is named twice, so the request carries two values and both countries are chosen.
    String html = post(page, "source", "geoList", "event", "bi_lisItems", "listAc", "defaultAction",
                       "geoList", "geoListGEO_COUNTRY::FR", "geoList", "geoListGEO_COUNTRY::DE");
    String target = section(html, TARGET);
    assertTrue(target.contains("<th>France</th>") && target.contains("<th>Germany</th>"));
    assertFalse(target.contains("Americas"));
    // A drill in the source also reaches the target, which then shows Canada under the Americas.
    assertTrue(section(drill("AMER"), TARGET).contains("<th>Canada</th>"));

    // Not yet bi-directional: the target's choice of Japan leaves the source on its earlier
    // countries.
    assertTrue(section(chooseInTarget("JP"), SOURCE).contains("<th>Germany</th>"));
    // With biDir on, target choices now flow back and replace the source's Geography selection.
    link("both");
    html = chooseInTarget("IN");
    assertTrue(section(html, SOURCE).contains("<th>India</th>"));
    assertFalse(section(html, SOURCE).contains("Germany"));
    // Source drills still reach the target after the back link is added.
    assertTrue(section(drill("APAC"), TARGET).contains("<th>Japan</th>"));
  }

  @Test
  void layoutAndPageChangesReachTheTargetWhenTheLayoutIsLinked() throws Exception
  {
    // Moves Time to edge 2, the page edge, so the source shows a Time page above its table.
    post(page, "source", "queryLink", "event", "move", "dim", "Time", "edge", "2");
    String html = post(page, "source", "queryLink", "event", "page");
    assertTrue(section(html, SOURCE).contains("<p>Time: 2025</p>"));
    // With the layout linked, the target shows the same page and the same Sales and Cost columns.
    assertTrue(section(html, TARGET).contains("<p>Time: 2025</p><table border=\"1\"><tr><th></th><th>Sales</th><th>Cost</th>"));

    // Relinks without linkLayout, so later layout moves stay in the source.
    post(page, "source", "queryLink", "event", "link");
    html = post(page, "source", "queryLink", "event", "move", "dim", "Geography", "edge", "0");
    assertFalse(section(html, SOURCE).contains("<th>Americas</th><td>"));
    // The target keeps Geography on its rows, as "<th>Americas</th><td>" shows.
    assertTrue(section(html, TARGET).contains("<th>Americas</th><td>"));
  }

  @Test
  void theSourcePutBackWithoutAMoveLeavesTheLayoutLinkedTargetAsItIs() throws Exception
  {
    // Back to the page of the link, the Geography list posts India: the source's layout is the same.
    List<String> earlier = new ArrayList<String>(Arrays.asList(carried(link())));
    // A post in between moves the page state on to France.
    post(page, "source", "geoList", "event", "bi_lisItems", "listAc", "defaultAction", "geoList", "geoListGEO_COUNTRY::FR");
    earlier.addAll(Arrays.asList("source", "geoList", "event", "bi_lisItems", "listAc", "defaultAction",
                                 "geoList", "geoListGEO_COUNTRY::IN"));
    // Posting the old state plus the India choice acts as a submit from the earlier page.
    String target = section(post(page, earlier.toArray(new String[0])), TARGET);
    assertTrue(target.contains("<p>Measures: Sales</p>") && target.contains("<th>India</th>"), target);
  }

  @Test
  void afterTheSourceViewChangesOneSetOfLinksActs() throws Exception
  {
    // Links over all dimensions and back, then over Time and back; the view event that follows
    // must leave only the last set of links acting.
    link("both");
    link("Time", "both");
    post(page, "source", "queryLink", "event", "view");
    // The old back links over all dimensions are gone: Geography no longer flows back.
    String html = chooseInTarget("JP");
    assertTrue(section(html, TARGET).contains("<th>Japan</th>"));
    assertFalse(section(html, SOURCE).contains("Japan"));
    // The new links act: the source's Time page reaches the target.
    post(page, "source", "queryLink", "event", "move", "dim", "Time", "edge", "2");
    assertTrue(section(post(page, "source", "queryLink", "event", "page"), TARGET).contains("<p>Time: 2025</p>"));
  }

  @Test
  void linkSkipsTargetsWithoutViewAndReportsAQueryThatCannotRun() throws Exception
  {
    // A source query with Time and Geography laid out, next to an unlaid query whose cursor is not
    // evaluated.
    QueryManager qm = new QueryManager(ExampleCube.create());
    Query source = qm.createQuery();
    source.initQuery(new String[][] { { ExampleCube.TIME }, { ExampleCube.GEOGRAPHY } }, null);
    Query unlaid = qm.createQuery();
    unlaid.setEvaluateCursor(false);
    List<String> errors = new ArrayList<String>();
    QueryLink link = new QueryLink();
    link.setQueryWrapperManager(new QueryWrapperManager());
    link.setPresentation(presentation(source));
    // The first target is a Presentation built with no arguments, which the test name says has no
    // view; link passes over it.
    link.setTargetPresentations(new Vector(Arrays.asList(new Presentation(), presentation(unlaid))));
    // With no error handler set, link still completes and reports itself initialized.
    link.link();
    assertTrue(link.isInitialized());

    // cleanUp comes first, so the second link starts from an unlinked state with the handler in
    // place.
    link.cleanUp();
    link.setErrorHandler(errorsInto(errors));
    link.link();
    // Exactly one error: execQuery on the unlaid query, which has no layout.
    assertEquals(Arrays.asList(QueryLink.class.getName() + ".execQuery: The query has no layout to evaluate"), errors);
  }

  @Test
  void aTargetThatRefusesTheSourceSelectionsStillSendsItsOwnBack() throws Exception
  {
    // The target's cube has no Time: linking over all dimensions, the source's Time cannot reach it.
    MetadataManager mdm = new MetadataManager();
    // A Geography-only cube with a World level and a Region level, holding World and EMEA below
    // it.
    MDHierarchy geography = mdm.addDimension(ExampleCube.GEOGRAPHY, "Geography", "Geo").getDefaultHierarchy();
    geography.addLevel("GEO_WORLD", "World", "World", "World");
    geography.addLevel("GEO_REGION", "Region", "Region", "Region");
    geography.addMember("WORLD", "World", "World", null);
    geography.addMember("EMEA", "Europe", "EMEA", "WORLD");
    Query target = new QueryManager(mdm).createQuery();
    target.initQuery(new String[][] { { ExampleCube.GEOGRAPHY } }, null);
    Query source = new QueryManager(ExampleCube.create()).createQuery();
    source.initQuery(new String[][] { { ExampleCube.TIME }, { ExampleCube.GEOGRAPHY } }, null);
    List<String> errors = new ArrayList<String>();
    QueryLink link = new QueryLink();
    link.setErrorHandler(errorsInto(errors));
    link.setQueryWrapperManager(new QueryWrapperManager());
    // Bi-directional, so the target's own selections flow back even though the source's Time
    // cannot reach the target.
    link.setBIDirectional(true);
    link.setPresentation(presentation(source));
    link.setTargetPresentations(new Vector(Arrays.asList(presentation(target))));
    link.link();
    // The single error comes from SelectionQueryLink.selectionChanged, because the target's cube
    // has no Time.
    assertEquals(Arrays.asList(SelectionQueryLink.class.getName() + ".selectionChanged: Unknown dimension: Time"), errors);

    // The target's drill of World reaches the source: World and its three regions.
    target.drill(ExampleCube.GEOGRAPHY, "WORLD");
    // Edge 1 holds Geography in the source, so one World plus three regions gives an extent of 4.
    assertEquals(4, source.getDataAccess().getEdgeExtent(1));
  }

  @Test
  void aReleasedLinkNoLongerListensToItsQuerysDirector() throws Exception
  {
    // A query that makes a new director on each call.
    List<Vector> directorsListeners = new ArrayList<Vector>();
    // Overrides createCubeDataDirector so that each call returns a new director whose listeners
    // are kept in a Vector of their own.
    Query query = new QueryClient(new QueryManager(ExampleCube.create()))
    {
      public CubeDataDirector createCubeDataDirector()
      {
        Vector listeners = new Vector();
        directorsListeners.add(listeners);
        return new CubeDataDirector()
        {
          // Refuses any position change; the test needs only the add and remove calls.
          public boolean changeEdgeCurrentHPos(int edge, int[] hPos, int maxLayer)
          {
            return false;
          }

          public void addDataDirectorListener(DataDirectorListener listener)
          {
            listeners.add(listener);
          }

          public void removeDataDirectorListener(DataDirectorListener listener)
          {
            listeners.remove(listener);
          }
        };
      }
    };
    // One linkable shared by two links, so their listeners land on the directors made by the same
    // query.
    SelectionQueryLinkable linkable = new SelectionQueryLinkable(new QueryWrapperManager().getQueryWrapper(query),
                                                                 presentation(query).getView(), null);
    SelectionQueryLink first = new SelectionQueryLink(linkable, null, (String[])null);
    // The second link stays alive, so release on the first must remove only the first from the
    // directors.
    new SelectionQueryLink(linkable, null, (String[])null);
    first.release();
    // Checks every director the query made, not just the last one.
    for (Vector listeners : directorsListeners)
      assertFalse(listeners.contains(first));
  }

  /**
   * Records each error as className.methodName: message and ignores log calls.
   */
  private static ErrorHandler errorsInto(List<String> errors)
  {
    return new ErrorHandler()
    {
      public void error(Throwable t, String className, String methodName)
      {
        errors.add(className + "." + methodName + ": " + t.getMessage());
      }

      public void log(String message, String className, String methodName)
      {
      }
    };
  }

  /**
   * Wraps the query in a crosstab Presentation whose view reads from it.
   */
  private static Presentation presentation(Query query)
  {
    Presentation presentation = new Presentation("crosstab");
    presentation.getView().setDataSource(query);
    return presentation;
  }
}
