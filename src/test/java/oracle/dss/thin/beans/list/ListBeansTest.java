/*
 * Tests the thin list beans by posting events to an ExamplePage and searching sections of the
 * returned HTML, and also by rendering beans built in the test. Posts name a source bean, an event
 * and its values, such as a 1-based position under "goto" or a chosen id. Those tests check that
 * the current or selected items change, that listeners report them, and that the page list,
 * navigator and item views redraw to match. Other tests build a PageList or a grid directly to
 * check the None item, the cell order of grids and what shows after updateList. The pages and info
 * helpers give each item the same id and label.
 */
package oracle.dss.thin.beans.list;

import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.render;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.pageList.PageList;
import oracle.dss.thin.beans.pageList.PageListBean;
import oracle.dss.thin.example.ExamplePage;

import org.junit.jupiter.api.Test;

class ListBeansTest
{
  ExamplePage page = new ExamplePage();

  @Test
  void pageListIsDrawnAsDropDownAndListBoxWithTheNoneItemByShowNoneItem() throws Exception
  {
    // A post with no parameters only renders the page, so the assertions see the initial state:
    // nothing selected, and the drop-down showing the None item.
    String html = post(page);
    String dropDown = section(html, "Page list as a drop-down");
    assertTrue(dropDown.contains("<option value=\"_bi_none_id_\" selected=\"selected\">(No page)</option>"));
    assertTrue(dropDown.contains("<option value=\"europe\">Europe</option>"));
    String listBox = section(html, "Page list as a list box");
    assertTrue(listBox.contains("<select id=\"pages\" name=\"pages\""));
    // With the page's own settings, the list box form of the same list leaves the None item out.
    assertFalse(listBox.contains("_bi_none_id_"));

    // Auto hides the None item once an item is initially selected; Yes and No force it.
    PageList pages = pages("a", "b");
    // With index 0 initially selected and showNoneItem not set, Auto applies and the None item is
    // hidden.
    pages.setInitialSelectedIndex(0);
    PageListBean bean = new PageListBean(pages);
    assertFalse(render(bean).contains("_bi_none_id_"));
    bean.setAttributeValue(AttributeKey.getAttributeKey("showNoneItem"), "Yes");
    bean.setAttributeValue(AttributeKey.getAttributeKey("noneItemText"), "Nothing");
    assertTrue(render(bean).contains(">Nothing</option>"));
    // Clearing the initial selection would let Auto show the None item, so a missing item here
    // proves that No forces it off.
    pages.setInitialSelectedIndex(-1);
    bean.setAttributeValue(AttributeKey.getAttributeKey("showNoneItem"), "No");
    assertFalse(render(bean).contains("_bi_none_id_"));
  }

  @Test
  void choosingAnItemMakesItCurrentAndTellsTheListeners() throws Exception
  {
    // The chosen id goes under the list's own name, "pages", and the listener writes the new
    // current label into the message paragraph.
    String html = post(page, "source", "pages", "event", "bi_lisItem", "lrdTy", "lrcho", "pages", "asia");
    assertTrue(html.contains("<p id=\"message\">pages: Asia</p>"));
    assertTrue(section(html, "Page list as a drop-down").contains("<option value=\"asia\" selected=\"selected\">"));

    // Links and buttons post a 1-based position under "goto".
    html = post(page, "source", "pages", "event", "goto", "value", "2");
    assertTrue(html.contains("<p id=\"message\">pages: Americas</p>"));
    // Position 2 is Americas, which the item drawn as a radio button then shows under the list's
    // name and id.
    assertTrue(section(html, "Items one by one").contains("id=\"americas\" type=\"radio\" name=\"pages\" value=\"americas\""));
  }

  @Test
  void multiSelectTogglesOneItemAndSubmitsASet() throws Exception
  {
    // A first post with no parameters renders the page before the selection posts that follow.
    post(page);
    String html = post(page, "source", "colors", "event", "bi_lisItems", "listAc", "defaultAction",
                       "colors", "red", "colors", "blue");
    assertTrue(html.contains("<p id=\"message\">colors: Red Blue</p>"));
    // bi_lisItemt toggles a single item chosen by the 1-based position under "value", unlike
    // bi_lisItems, which posts the whole set.
    html = post(page, "source", "colors", "event", "bi_lisItemt", "value", "3");
    assertTrue(html.contains("<p id=\"message\">colors: Blue</p>"));
    String box = section(html, "Multi-select list box");
    assertTrue(box.contains("<option value=\"red\" selected=\"selected\">"));
    assertFalse(box.contains("<option value=\"blue\" selected"));
    // The list box posts the set of its selected options, not a toggle of the first one.
    assertTrue(box.contains("'event':'bi_lisItems'"));
    // The check boxes post a toggle of one position each, here position 2.
    assertTrue(section(html, "Multi-select check boxes").contains("'event':'bi_lisItemt','value':'2'"));

    // A single-select list refuses a set with the list's own message.
    html = post(page, "source", "pages", "event", "bi_lisItems", "pages", "asia", "pages", "europe");
    assertTrue(html.contains("<p id=\"message\">A single-selection list takes only one item.</p>"));
  }

  @Test
  void itemsAreDrawnOneByOneAsTheirKind() throws Exception
  {
    // Position 1 makes Africa current, and the item drawn as a check box then shows it checked.
    String items = section(post(page, "source", "pages", "event", "goto", "value", "1"), "Items one by one");
    assertTrue(items.contains("<input id=\"africa\" type=\"checkbox\" name=\"pages_africa\""));
    assertTrue(items.contains("checked=\"checked\"></input>Africa"));
    assertTrue(items.contains("<input id=\"americas\" type=\"radio\" name=\"pages\" value=\"americas\""));
    assertTrue(items.contains("<button id=\"asia\" type=\"button\" onclick=\""));
    assertTrue(items.contains("'event':'bi_lisItem','value':'4'};"));
    assertTrue(items.contains("<span id=\"oceania\">Oceania</span>"));
  }

  @Test
  void gridFollowsTheGridModelCellOrderWithFullRows() throws Exception
  {
    PageList pages = pages("0", "1", "2", "3", "4", "5", "6", "7", "8", "9");
    BaseWebBean grid = new BaseWebBean(BIConstants.BIBEANS_NAMESPACE, "gridListIterator", null);
    grid.setAttributeValue(BIConstants.BI_LIST_ATTR, pages);
    grid.setAttributeValue(BIConstants.NUM_ROWS_ATTR, "4");
    BaseWebBean label = new BaseWebBean(BIConstants.BIBEANS_NAMESPACE, "listItem", null);
    label.setAttributeValue(AttributeKey.getAttributeKey("renderAs"), "label");
    grid.addIndexedChild(label);
    // With 4 rows, the 10 items fill 3 columns column by column, so cell (row r, column c) holds r
    // + 4c. Row 2 gets 2 and 6, and the cell for 10 falls past the end and is drawn empty.
    assertEquals("0 4 8|1 5 9|2 6 _|3 7 _", rows(render(grid)));

    grid.setAttributeValue(BIConstants.NUM_ROWS_ATTR, null);
    grid.setAttributeValue(BIConstants.NUM_COLS_ATTR, "4");
    // With 4 columns instead, cells fill row by row with 4r + c, so the last row holds 8 and 9
    // followed by two empty cells.
    assertEquals("0 1 2 3|4 5 6 7|8 9 _ _", rows(render(grid)));
  }

  @Test
  void navigatorMovesTheCurrentItem() throws Exception
  {
    // Position 3 makes Asia current, and the Previous and Next buttons post positions 2 and 4.
    String nav = section(post(page, "source", "pages", "event", "goto", "value", "3"), "List navigator");
    assertTrue(nav.contains("<option value=\"asia\" selected=\"selected\">"));
    assertTrue(nav.contains("'value':'2'};") && nav.contains(">Previous</button>"));
    assertTrue(nav.contains("'value':'4'};") && nav.contains(">Next</button>"));
    // Position 5 is Oceania, the last item, so the navigator draws First but neither Next nor
    // Last.
    nav = section(post(page, "source", "pages", "event", "goto", "value", "5"), "List navigator");
    assertTrue(nav.contains("<option value=\"oceania\" selected=\"selected\">"));
    assertTrue(nav.contains(">First</button>"));
    assertFalse(nav.contains(">Next</button>") || nav.contains(">Last</button>"));
  }

  /** A navigator over data with no list bean draws nothing and logs why. */
  @Test
  void navigatorWithoutAListBeanLogsTheFailure() throws Exception
  {
    BaseWebBean nav = new BaseWebBean(BIConstants.BIBEANS_NAMESPACE, "listNavigator", null);
    // The data answers the navigator's other keys, but not listThinBean.
    nav.setAttributeValue(BIConstants.BI_LIST_ATTR, (DataObject) (rc, key) ->
        "renderListId".equals(key) ? Boolean.TRUE : "count".equals(key) || "initialSelectedIndex".equals(key)
        ? Integer.valueOf(0) : null);
    StringWriter out = new StringWriter();
    RenderingContext rc = new RenderingContext(out, Locale.ENGLISH);
    nav.render(rc);
    assertEquals("", out.toString());
    // The navigator writes nothing and leaves exactly one message in the rendering context's error
    // log.
    assertEquals(1, rc.getErrorLog().getMessages().size());
  }

  @Test
  void listElementWithNoListShowsTheErrorBox() throws Exception
  {
    assertTrue(section(post(page), "A list element with no list")
               .contains("<div class=\"messageBox error\">No list is bound to this element.</div>"));
  }

  @Test
  void pagesAddedAfterUpdateListAreShown() throws Exception
  {
    PageList pages = pages("a", "b");
    PageListBean bean = new PageListBean(pages);
    assertTrue(render(bean).contains(">b</option>"));
    List<ThinListEvent> events = new ArrayList<ThinListEvent>();
    // Records every event the list sends, through a method reference to the event list.
    pages.addListListener(events::add);
    pages.updateList();
    // updateList sends exactly one event, a ListContentChangedEvent.
    assertTrue(events.size() == 1 && events.get(0) instanceof ListContentChangedEvent);
    pages.addPageInfo(info("c"));
    String html = render(bean);
    assertTrue(html.contains(">c</option>"));
    // After updateList the bean draws c but no longer b, so the list holds only pages added since
    // the update.
    assertFalse(html.contains(">b</option>"));
  }

  /** In column-major order the next item and the count of items so far follow the cells. */
  @Test
  void verticalGridModelGivesTheNextCellAndTheCountSoFar()
  {
    ListDataObjectList list = new ListDataObjectList();
    for (int i = 0; i < 10; i++)
    {
      final int n = i;
      list.addItem((rc, key) -> Integer.valueOf(n));
    }
    // The model walks the 10 items column by column in 4 rows, and initDimension must run after
    // the list and row count are set and before the walk. The first next() moves to the first
    // cell.
    ListGridModel model = new ListGridModel();
    model.setListDataObjectList(list);
    model.setNumRows(4);
    model.initDimension();
    model.next();
    for (int i = 1; i <= 10; i++)
    {
      // After i steps the model counts i items iterated.
      assertEquals(i, model.getIteratedListItems());
      DataObject next = model.getNextDataObject();
      if (i < 10)
      {
        model.next();
        // The item peeked by getNextDataObject is the one that next() then makes current, because
        // each item's value is its own index.
        assertEquals(model.getCurrentListIndex(), next.selectValue(null, null));
      }
      else
        assertNull(next);
    }
  }

  private static PageList pages(String... labels)
  {
    // Every item's id and label come from the same string, and the thin bean name "p" is set on
    // the list before the items are added.
    PageList pages = new PageList();
    pages.setThinBeanName("p");
    for (String label : labels)
      pages.addPageInfo(info(label));
    return pages;
  }

  private static ThinListInfo info(String label)
  {
    ThinListInfo info = new ThinListInfo();
    info.setId(label);
    info.setLabel(label);
    return info;
  }

  /** The grid's rows as "a b|c d", with _ for an empty cell. */
  private static String rows(String html)
  {
    StringBuilder b = new StringBuilder();
    // Splits at each row start. The chunk before the first row has no cell and is skipped.
    for (String row : html.split("<tr>"))
    {
      if (!row.contains("<td"))
        continue;
      if (b.length() > 0)
        b.append('|');
      // Takes the label inside each cell's span, and reads an empty cell as "_". Row cells are
      // joined by spaces and rows by "|".
      Matcher m = Pattern.compile("<td>(?:<span id=\"[^\"]*\">([^<]*)</span>)?</td>").matcher(row);
      StringBuilder r = new StringBuilder();
      while (m.find())
        r.append(r.length() > 0 ? " " : "").append(m.group(1) == null ? "_" : m.group(1));
      b.append(r);
    }
    return b.toString();
  }
}
