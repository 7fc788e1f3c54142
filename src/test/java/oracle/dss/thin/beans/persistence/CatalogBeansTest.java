/*
 * Exercises the catalog-facing beans of the example page from end to end. Form fields go through
 * post to one ExamplePage, section cuts the rendered HTML down to one titled part, and the tests
 * assert on that markup. The page's state carries over between posts within a test: the chosen
 * folder, the opened view, the applied selections and the saved objects. So the order of the posts
 * is part of what each test checks. Two tests skip the request path and call SelectionList and
 * DataviewCacheUtils directly against the page's catalog.
 */
package oracle.dss.thin.beans.persistence;

import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.request;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;

import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.persistence.persistencemanager.common.PersistenceManager;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.thin.beans.selectionList.SelectionList;
import oracle.dss.thin.example.ExampleCube;
import oracle.dss.thin.example.ExamplePage;
import oracle.dss.thin.portalUtil.DataviewCacheUtils;
import oracle.dss.util.DataAccess;

import org.junit.jupiter.api.Test;

class CatalogBeansTest
{
  /**
   * JUnit Jupiter makes a new test instance for each test method by default, so every test starts
   * from a fresh page, while the posts within one test build on each other.
   */
  ExamplePage page = new ExamplePage();

  /**
   * Titles passed to section; each picks the part of the rendered HTML an assertion looks at.
   */
  static final String FOLDERS = "Catalog folders", SUBFOLDERS = "Subfolders", OBJECTS = "Saved graphs",
                      VIEW = "The opened view", SELECTIONS = "Saved selections that fit";

  @Test
  void folderListReRootsTheObjectListAndTheSubfolderList() throws Exception
  {
    // A post with no fields renders the starting state: the root is listed as folders0, Sales as
    // folders1, and Archive appears among the subfolders.
    String html = post(page);
    assertTrue(section(html, FOLDERS).contains("<option value=\"folders0\">(root)</option>"));
    assertTrue(section(html, FOLDERS).contains("<option value=\"folders1\">Sales</option>"));
    assertTrue(section(html, SUBFOLDERS).contains(">Archive</option>"));

    // These fields stand for choosing a list item: source names the bean, event is bi_lisItem,
    // lrdTy is lrcho, and a field named after the bean carries the chosen option value. Choosing
    // folders2 lists only that folder's graphs and crosstabs, so the table is filtered out, Sales'
    // view disappears, and Archive no longer shows as a subfolder.
    html = post(page, "source", "folders", "event", "bi_lisItem", "lrdTy", "lrcho", "folders", "folders2");
    String objects = section(html, OBJECTS);
    assertTrue(objects.contains(">Cost by region</option>"));
    assertFalse(objects.contains("Cost table"));  // a table is not a graph or crosstab
    assertFalse(objects.contains("Sales by region"));
    assertFalse(section(html, SUBFOLDERS).contains("Archive"));

    // Going back to folders0 lists Costs before Sales as the root's subfolders, and Sales by
    // region leaves the object list because it sits under Sales, not at the root.
    html = post(page, "source", "folders", "event", "bi_lisItem", "lrdTy", "lrcho", "folders", "folders0");
    assertTrue(section(html, SUBFOLDERS).contains(">Costs</option><option value=\"subfolders1\">Sales</option>"));
    assertFalse(section(html, OBJECTS).contains("Sales by region"));
  }

  @Test
  void objectListHighlightsTheOpenViewAndOpensTheChosenOne() throws Exception
  {
    String html = post(page);
    // At the start the open view's entry, objects1, carries the selected marker, and the view
    // shows its Europe row.
    assertTrue(section(html, OBJECTS).contains("<option value=\"objects1\" selected=\"selected\">Sales by region</option>"));
    assertTrue(section(html, VIEW).contains("<th>Europe</th>"));

    // Choosing objects0 moves the selected marker and also opens that object, so the view switches
    // to headcount data (France with 6).
    html = post(page, "source", "objects", "event", "bi_lisItem", "lrdTy", "lrcho", "objects", "objects0");
    assertTrue(section(html, OBJECTS).contains("<option value=\"objects0\" selected=\"selected\">Headcount by country</option>"));
    assertTrue(section(html, VIEW).contains("<th>France</th><td>6</td>"));
  }

  @Test
  void selectionListAppliesTheChosenSelectionByItsAction() throws Exception
  {
    String html = post(page);
    // The 2025 selection is offered because the opened Sales by region view has a Time dimension.
    assertTrue(section(html, SELECTIONS).contains(">2025</option>"));
    // Choosing selections1 with no listAc field replaces what the view shows: countries take the
    // place of the Americas and Europe regions.
    html = post(page, "source", "selections", "event", "bi_lisItem", "lrdTy", "lrcho", "selections", "selections1");
    String view = section(html, VIEW);
    assertTrue(view.contains("<th>United States</th>") && view.contains("<th>Brazil</th>"));
    assertFalse(view.contains("Americas") || view.contains("Europe"));

    // addAction merges selections2 into the current rows instead of replacing them: Canada stays
    // from selections1 and Germany comes from selections2.
    html = post(page, "source", "selections", "event", "bi_lisItem", "lrdTy", "lrcho", "selections", "selections2",
                "listAc", "addAction");
    assertTrue(section(html, VIEW).contains("<th>Canada</th>") && section(html, VIEW).contains("<th>Germany</th>"));
    // removeAction takes out only the members of selections1, so Canada goes while Germany, which
    // came from selections2, stays.
    html = post(page, "source", "selections", "event", "bi_lisItem", "lrdTy", "lrcho", "selections", "selections1",
                "listAc", "removeAction");
    assertFalse(section(html, VIEW).contains("Canada"));
    assertTrue(section(html, VIEW).contains("<th>Germany</th>"));

    // Only selections of the opened view's dimensions fit: Headcount is not by Time.
    post(page, "source", "objects", "event", "bi_lisItem", "lrdTy", "lrcho", "objects", "objects0");
    // The selection list is re-read through its own bi_refreshList event after the view changes,
    // and only that response's section is checked.
    html = post(page, "source", "selections", "event", "bi_refreshList");
    assertFalse(section(html, SELECTIONS).contains("2025"));
    assertTrue(section(html, SELECTIONS).contains("European countries"));
  }

  /**
   * The rest of the presentations still get the selection when one has no view, and the rest of
   * the items when one's selection is gone from the catalog.
   */
  @Test
  void aPresentationWithoutAViewOrAnItemWithoutItsSelectionDoesNotStopTheOthers() throws Exception
  {
    // The view is looked up by its catalog path and put into a Presentation. A second Presentation
    // with no view comes first in the array, so applying has to get past it to reach the shown
    // one.
    ThinDataviewCommon view = (ThinDataviewCommon) page.getCatalog().lookup("Sales/Sales by region");
    Presentation shown = new Presentation();
    shown.setView(view);
    SelectionList list = new SelectionList(page.getCatalog(), null);
    list.setPresentations(new Presentation[] { new Presentation(), shown });
    // Items are picked by their place in getArrayList: index 1 is the American selection, 0 is
    // 2025 and 2 is the European one, as the assertions below show.
    ThinListInfo american = (ThinListInfo) list.getArrayList().get(1);
    list.applyCurrentSelections(new Object[] { american }, "replaceAction");
    // After replaceAction the first member of edge 1 is US, so the selection reached the view even
    // though the presentation before it had none.
    assertEquals("US", view.getModel().getDataAccess().getMemberMetadata(1, 0, 0, "value"));

    ThinListInfo year = (ThinListInfo) list.getArrayList().get(0);
    ThinListInfo european = (ThinListInfo) list.getArrayList().get(2);
    // Unbinding 2025 leaves the year item without a selection in the catalog, yet the European
    // item after it in the same call is still added.
    page.getCatalog().unbind("2025");
    list.applyCurrentSelections(new Object[] { year, european }, "addAction");
    DataAccess rows = view.getModel().getDataAccess();
    Set<Object> shownRows = new HashSet<Object>();
    // The member values of edge 1 go into a set so the check ignores row order: US, CA and BR from
    // the earlier replace, plus FR, DE and UK.
    for (int i = 0; i < rows.getEdgeExtent(1); i++)
      shownRows.add(rows.getMemberMetadata(1, 0, i, "value"));
    assertEquals(Set.of("US", "CA", "BR", "FR", "DE", "UK"), shownRows);
  }

  @Test
  void savingAsksToConfirmATakenNameAndOverwriteReplacesIt() throws Exception
  {
    // The name Mine is still free in Sales/Archive, so the save goes through even with an empty
    // bi_overwrite. The description and the object_type Crosstab are kept as catalog attributes.
    String html = post(page, "source", "savedView", "event", "bi_save", "bi_sName", "Mine", "bi_desc", "My sales",
                       "bi_keys", "sales region", "bi_loc", "Sales/Archive", "bi_overwrite", "");
    assertTrue(html.contains("<p id=\"message\">Saved Sales/Archive/Mine</p>"));
    assertEquals("My sales", page.getCatalog().getAttributes("Sales/Archive/Mine").get("description").get());
    assertEquals("Crosstab", page.getCatalog().getAttributes("Sales/Archive/Mine").get("object_type").get());

    // The same name without bi_overwrite is refused with a prompt. With bi_overwrite=yes the
    // object is replaced as a whole, so the description from the first save is gone (null), not
    // kept.
    html = post(page, "source", "savedView", "event", "bi_save", "bi_sName", "Mine", "bi_loc", "Sales/Archive");
    assertTrue(html.contains("<p id=\"message\">Mine already exists; check Overwrite and save again to replace it</p>"));
    html = post(page, "source", "savedView", "event", "bi_save", "bi_sName", "Mine", "bi_loc", "Sales/Archive",
                "bi_overwrite", "yes");
    assertTrue(html.contains("<p id=\"message\">Saved Sales/Archive/Mine</p>"));
    assertNull(page.getCatalog().getAttributes("Sales/Archive/Mine").get("description"));
    // A view saved into the folder the object list shows is listed there at once.
    html = post(page, "source", "savedView", "event", "bi_save", "bi_sName", "Mine", "bi_loc", "Sales");
    // The new entry is also preselected in the object list.
    assertTrue(section(html, OBJECTS).contains("selected=\"selected\">Mine</option>"));
    // The catalog takes no empty name.
    html = post(page, "source", "savedView", "event", "bi_save", "bi_sName", "", "bi_loc", "Sales");
    assertTrue(html.contains("<p id=\"message\">The view could not be saved.</p>"));

    // With no catalog in the request the save ends in its message.
    page.handleRequest(request("source", "savedView", "event", "bi_save", "bi_sName", "Other"));
    StringWriter out = new StringWriter();
    page.render(out, Locale.ENGLISH, "/example");
    assertTrue(out.toString().contains("<p id=\"message\">The view cannot be saved: no catalog was given.</p>"));
  }

  @Test
  void dataviewCacheKeepsASnapshotUnderItsScopeUntilDeleted() throws Exception
  {
    // A PersistenceManager over the page's catalog, used both for lookups and for the cache's
    // associates.
    PersistenceManager pm = new PersistenceManager(page.getCatalog());
    String view = "Sales/Sales by region";
    // The snapshot is taken under scope alice and stored in Sales/Archive before the live view
    // changes, so later reads show the old state.
    DataviewCacheUtils.updateViewCache(pm, view, "alice", "Sales/Archive");
    DataviewCommon live = (DataviewCommon) pm.lookup(view);
    // A member step keeping only EMEA on Geography narrows the live view, which the next assertion
    // confirms.
    Selection europe = new Selection(ExampleCube.GEOGRAPHY);
    MemberStep step = new MemberStep(ExampleCube.GEOGRAPHY);
    step.addMember("EMEA");
    europe.addStep(step);
    ((QueryClient) live.getDataSource()).applySelection(europe);
    assertEquals("EMEA", live.getModel().getDataAccess().getMemberMetadata(1, 0, 0, "value"));

    // With a null environment the cached copy still has the three regions from the time of the
    // snapshot, with Americas first and 942 at cell (0, 1), and not the live EMEA-only rows.
    DataAccess cached = DataviewCacheUtils.getCachedView(pm, null, view, "alice").getModel().getDataAccess();
    assertEquals(3, cached.getEdgeExtent(1));
    assertEquals("Americas", cached.getMemberMetadata(1, 0, 0, "longName"));
    assertEquals(942.0, ((Number) cached.getValue(0, 1, "value")).doubleValue());
    // An empty Hashtable environment gives the same snapshot (AMER first). Scope bob has no
    // snapshot, so null comes back.
    DataviewCommon withEnv = DataviewCacheUtils.getCachedView(pm, new Hashtable(), view, "alice");
    assertEquals("AMER", withEnv.getModel().getDataAccess().getMemberMetadata(1, 0, 0, "value"));
    assertNull(DataviewCacheUtils.getCachedView(pm, null, view, "bob"));

    // Caching again under the same scope replaces the snapshot in place.
    DataviewCacheUtils.updateViewCache(pm, view, "alice", "Sales/Archive");
    // listAssociates filtered on the scope attribute finds exactly one entry for alice, which
    // shows the second update replaced the first. The snapshot it read now holds EMEA.
    assertEquals(1, pm.listAssociates(view, new String[0], new javax.naming.directory.BasicAttribute(
        DataviewCacheUtils.CACHE_SCOPE_ID_ATTR, "alice")).size());
    assertEquals("EMEA", DataviewCacheUtils.getCachedView(pm, null, view, "alice").getModel().getDataAccess()
                                           .getMemberMetadata(1, 0, 0, "value"));

    // Deleting returns true while a snapshot exists; afterwards the lookup returns null and a
    // second delete returns false.
    assertTrue(DataviewCacheUtils.deleteViewCache(pm, view, "alice"));
    assertNull(DataviewCacheUtils.getCachedView(pm, null, view, "alice"));
    assertFalse(DataviewCacheUtils.deleteViewCache(pm, view, "alice"));
  }
}
