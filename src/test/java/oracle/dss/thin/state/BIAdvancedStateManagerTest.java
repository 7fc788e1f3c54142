/*
 * Tests how BIAdvancedStateManager keeps and restores the state of a page's beans, mostly by
 * posting forms to an ExamplePage and feeding the parameters carried by one response into the next
 * request. The helpers build those requests: with joins name/value arrays, choose and toGermany
 * post list choices, and state reads a registered bean's state string. The tests cover earlier
 * bitids against a queue of transient states, and state carried in the URL either compressed or,
 * past the maximum size, as a delta from a saved state found by bissid. They also cover relinking
 * dependent beans on restore, the compressor's round trip, and refused input.
 */
package oracle.dss.thin.state;

import static oracle.dss.thin.example.ExampleTestSupport.carried;
import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.request;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDFolder;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.presentationBuilder.PresentationBuilder;
import oracle.dss.thin.beans.presentationBuilder.PresentationCustomizerContext;
import oracle.dss.thin.example.ExampleCube;
import oracle.dss.thin.example.ExamplePage;
import oracle.dss.thin.state.BIAdvancedStateManager.StateCompressor;

import org.junit.jupiter.api.Test;

class BIAdvancedStateManagerTest
{
  /**
   * Name/value pairs, alternating, for a cascade event on geoCascade; the three geoCascade_n pairs
   * pick each level down to DE.
   */
  static final String[] PAGE_TO_GERMANY = { "source", "geoCascade", "event", "bi_dimM", "bi_dimLe", "2", "biutyp", "biukn",
                                            "geoCascade_0", "WORLD", "geoCascade_1", "EMEA", "geoCascade_2", "DE" };

  /**
   * Returns a new array of carried followed by more, leaving both inputs as they are; for example,
   * with({"a","1"}, "b", "2") gives {"a","1","b","2"}.
   */
  static String[] with(String[] carried, String... more)
  {
    // Arrays.copyOf pads the tail with nulls, which the next line overwrites with more.
    String[] all = Arrays.copyOf(carried, carried.length + more.length);
    System.arraycopy(more, 0, all, carried.length, more.length);
    return all;
  }

  static String state(ExamplePage page, String bean)
  {
    // Throws NullPointerException if no persistent bean of that name is registered.
    return page.getStateManager().getPersistentStateBean(bean).getState();
  }

  static String choose(ExamplePage page, String region, String... carried) throws Exception
  {
    // Sends the carried state together with a list-item event on the pages bean, so the choice is
    // made from whatever state carried restores.
    return post(page, with(carried, "source", "pages", "event", "bi_lisItem", "lrdTy", "lrcho", "pages", region));
  }

  /** The page drawn, then its cascading list chooses Germany for the paged crosstab, from the form. */
  static String toGermany(ExamplePage page) throws Exception
  {
    // The first post, with no pairs, only draws the page, and its carried parameters give the
    // cascade event a state to start from.
    return post(page, with(carried(post(page)), PAGE_TO_GERMANY));
  }

  static boolean current(String html, String region)
  {
    // Matches the exact option markup, so the region must be its value and the attributes in this
    // order.
    return section(html, "Page list as a drop-down").contains("<option value=\"" + region + "\" selected=\"selected\">");
  }

  @Test
  void anEarlierBitidPutsTheListsBackAsTheyWereAndAnExpiredOneIsIgnored() throws Exception
  {
    ExamplePage page = new ExamplePage();
    // Set before any post so that every state this page makes is kept in a queue of three.
    page.getStateManager().setTransientStateQueueSize(3);
    String[] asia = carried(choose(page, "asia"));
    String[] europe = carried(choose(page, "europe", asia));
    // Reposting asia's carried parameters brings the list back to asia, even though europe was
    // chosen after it.
    String html = post(page, asia);
    assertTrue(current(html, "asia"));
    // Later choices are made from the state restored, and the page carries a state of its own.
    assertTrue(current(post(page, with(carried(html), "source", "colors", "event", "bi_lisItemt", "value", "2")), "asia"));
    assertTrue(current(post(page, europe), "europe"));

    // The queue keeps 3 states: the first is gone, and its bitid leaves the page as it is.
    html = post(page, asia);
    assertTrue(current(html, "europe"));
    // An expired bitid leaves the message paragraph empty, unlike the unknown bissid refused in
    // the last test.
    assertTrue(html.contains("<p id=\"message\"></p>"));

    // A list first built while the page is drawn carries what it preselected then.
    page = new ExamplePage();
    assertTrue(section(post(page, carried(post(page))), "The saved selection").contains("DE\" selected=\"selected\""));
  }

  @Test
  void thePresentationsStateTravelsInTheUrlCompressedOrNotAndPastItsSizeInASavedState() throws Exception
  {
    for (boolean compressed : new boolean[] { false, true })
    {
      ExamplePage first = new ExamplePage();
      ExamplePage second = new ExamplePage();
      first.getStateManager().setCompressionEnabled(compressed);
      // 10000 leaves room for the whole state in the URL, so no saved state is made; the second
      // page keeps its default size because it only reads.
      first.getStateManager().setMaxStateSize(10000);
      second.getStateManager().setCompressionEnabled(compressed);
      String[] carried = carried(toGermany(first));
      // Uncompressed, the last carried value shows the bean name paged as text; compressed, it
      // does not.
      assertEquals(compressed, !carried[carried.length - 1].contains("paged"));
      assertFalse(Arrays.asList(carried).contains("bissid"));
      // The states differ before the post, so the equality checked below can only come from the
      // carried parameters.
      assertFalse(state(second, "paged").equals(state(first, "paged")));
      post(second, carried);
      assertTrue(state(second, "paged").contains("s_Geography=DE;"));
      assertEquals(state(first, "paged"), state(second, "paged"));
    }

    // Past the size the URL carries only what changed since the saved state; a page of another
    // session, with a manager of its own over a catalog sharing the saved states, restores both.
    ExamplePage first = new ExamplePage();
    first.getStateManager().setCompressionEnabled(false);
    // With 300 the full state no longer fits, which makes the manager save it and carry its
    // bissid.
    first.getStateManager().setMaxStateSize(300);
    String[] carried = carried(toGermany(first));
    assertTrue(Arrays.asList(carried).contains("bissid"));
    assertTrue(carried[carried.length - 1].contains("s_Geography-zDE;"));
    // Measures did not change since the saved state, so they are not in the carried value.
    assertFalse(carried[carried.length - 1].contains("s_Measures"));
    ExamplePage second = new ExamplePage();
    second.getStateManager().setCompressionEnabled(false);
    post(second, carried);
    assertEquals(state(first, "paged"), state(second, "paged"));
  }

  /**
   * Posts an event to the builder, whose path is builder, adds the given fields, and returns only
   * the builder's section of the page.
   */
  String builder(ExamplePage page, String event, String... fields) throws Exception
  {
    return section(post(page, with(new String[] { "source", "builder", "bi_cPath", "builder", "event", event }, fields)),
                   "Presentation builder");
  }

  @Test
  void restoringTheBuiltPresentationRelinksTheBuildersContextAndTheBuilderFollows() throws Exception
  {
    ExamplePage page = new ExamplePage();
    // Captured before the graph is made, so the crosstab edit can be restored later.
    String[] editCrosstab = carried(post(page, "source", "builderHost", "event", "bi_edit"));
    post(page, "source", "builderHost", "event", "bi_newGraph");
    builder(page, "bi_next", "presLocation", "Trend", "bi_locbuilder_gt", "", "bi_gtypebuilder_gt_gt", "1");
    assertTrue(builder(page, "bi_finish", "bi_measbuilder_si", "SALES", "bi_dimsbuilder_si", "Time").contains("Saved as Trend."));
    String html = section(post(page, "source", "builderHost", "event", "bi_edit"), "Presentation builder");
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">Graph Type</span>"));

    // The earlier state has the crosstab: the context edits it again, and the builder's pages are
    // those of a crosstab.
    html = section(post(page, editCrosstab), "Presentation builder");
    assertTrue(state(page, "builtPresentation").startsWith("vt=crosstab;loc=;"));
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">Items</span>"));
    assertFalse(html.contains("Graph Type"));
  }

  @Test
  void aSourcePresentationNotHeldIsMadeFromTheCarriedStateAndItsDependentsFollow() throws Exception
  {
    MetadataManager mdm = ExampleCube.create();
    MDFolder catalog = mdm.getMDRoot();
    // The second manager below is built over this same catalog, so the saved state of the first
    // can be found by its ID.
    catalog.bind("SYSTEM", new MDFolder("SYSTEM"));
    catalog.bind("SYSTEM/URLState", new MDFolder("URLState"));
    QueryManager qm = new QueryManager(mdm);
    Query query = qm.createQuery();
    query.initQuery(new String[][] { { MetadataManager.MEASURE_DIMENSION }, { ExampleCube.GEOGRAPHY } }, null);
    Presentation sales = new Presentation("crosstab");
    sales.setThinBeanName("sales");
    sales.getView().setDataSource(query);

    BIAdvancedStateManager first = new BIAdvancedStateManager(catalog);
    // A maximum size of 1 makes every state go into a saved state.
    first.setMaxStateSize(1);
    first.registerPersistentStateBean(sales);
    PresentationCustomizerContext context = context(first, catalog, qm);
    context.setPresentation(sales);
    // Chains sales to context and context to builder, so restoring sales must update both.
    first.registerDependency("sales", "context");
    first.registerDependency("context", "builder");
    // Computes the state that getCurrentSavedStateID and getCurrentBeanStates read below.
    first.computeCurrentState();

    // No sales bean is registered here; the manager is given only the QueryManager from which to
    // build one.
    BIAdvancedStateManager second = new BIAdvancedStateManager(catalog);
    second.setQueryManager(qm);
    PresentationCustomizerContext edits = context(second, catalog, qm);
    second.setState(request("bissid", first.getCurrentSavedStateID(), "bisid", first.getCurrentBeanStates()));
    Presentation made = (Presentation) second.getPersistentStateBean("sales");
    assertNotNull(made);
    assertEquals(sales.getState(), made.getState());
    // The restored context must point at the newly made presentation, not merely at an equal one.
    assertSame(made, edits.getPresentation());
    assertSame(edits, ((PresentationBuilder) second.getPersistentStateBean("builder")).getPresentationCustomizerContext());
  }

  /** A builder's context in edit mode, and the builder, both carried in the URL. */
  static PresentationCustomizerContext context(BIAdvancedStateManager manager, MDFolder catalog, QueryManager qm)
    throws Exception
  {
    // Registers both beans but does not link them, so each test adds any dependency itself.
    PresentationCustomizerContext context = new PresentationCustomizerContext(catalog, qm);
    context.setThinBeanName("context");
    context.setEditMode(true);
    PresentationBuilder builder = new PresentationBuilder();
    builder.setThinBeanName("builder");
    manager.registerPersistentStateBean(context);
    manager.registerPersistentStateBean(builder);
    return context;
  }

  @Test
  void zipAndUnzipGiveBackTheText()
  {
    // Texts of one, two and three characters cover the shortest inputs, and the last has the shape
    // of a real carried state.
    for (String text : new String[] { "a", "ab", "abc", "<bisid><p n=\"pages\" v=\"cur=2;sel=\"/></bisid>" })
      assertEquals(text, StateCompressor.unzip(StateCompressor.zip(text)));
  }

  @Test
  void anUnknownSavedStateAndAUrlBeanDependingOnAServerBeanAreRefused() throws Exception
  {
    ExamplePage page = new ExamplePage();
    // An unknown ID is reported on the page rather than thrown.
    assertTrue(post(page, "bissid", "nosuch").contains("<p id=\"message\">No saved state has the ID nosuch.</p>"));
    // pages is carried in the URL and crosstab is not, so the dependency is refused with this
    // error code.
    ThinException e = assertThrows(ThinException.class, () -> page.getStateManager().registerDependency("pages", "crosstab"));
    assertEquals("19560", e.getErrorCode());
  }
}
