/*
 * Drives the presentation builder of the example page through its pages and checks what gets saved
 * and shown. builder posts an event to the builder bean with bi_cPath "builder", host posts to
 * builderHost (start a new crosstab or graph, edit, or toggle a page by id), and shown reads the
 * section that renders the built presentation. Each bi_next checks the page it leaves, so the
 * fields must be posted in page order: name and folder, then items, layout, members, and for a
 * graph the style, then the options page. The page ids si, ly, rs, gs, opt and gt appear inside
 * the field names. Later tests call ViewOptionsPage and PresentationCustomizerContext directly.
 */
package oracle.dss.thin.beans.presentationBuilder;

import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.render;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDFolder;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.example.ExamplePage;

import org.junit.jupiter.api.Test;

class PresentationBuilderTest
{
  ExamplePage page = new ExamplePage();

  /** Posts the builder's event with the given fields and returns the builder's section. */
  String builder(String event, String... fields) throws Exception
  {
    // The six fixed entries are copied into an array with room for the extra fields, then the
    // fields are copied in from index 6; for example builder("bi_next", "a", "1") posts eight
    // strings.
    String[] request = Arrays.copyOf(new String[] { "source", "builder", "bi_cPath", "builder", "event", event },
                                     6 + fields.length);
    System.arraycopy(fields, 0, request, 6, fields.length);
    return section(post(page, request), "Presentation builder");
  }

  String host(String event, String... value) throws Exception
  {
    // Only the first of the optional values is sent, as the value field.
    String html = value.length == 0 ? post(page, "source", "builderHost", "event", event)
                                    : post(page, "source", "builderHost", "event", event, "value", value[0]);
    return section(html, "Presentation builder");
  }

  String shown() throws Exception
  {
    return section(post(page), "The presentation the builder");
  }

  @Test
  void newCrosstabAndGraphAreBuiltThroughThePagesSavedAndShown() throws Exception
  {
    String html = host("bi_newCrosstab");
    // A new crosstab opens on its first page with a link to the next page and no Finish button.
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">New Crosstab</span><span> &gt; </span><a href=\"#\""));
    assertFalse(html.contains(">Finish</button>"));
    // An empty bi_next-by-bi_next walk: the name and folder, then COST over Geography and Time,
    // then edges 0, 1 and 2 for measures, Geography and Time, then members FR, DE and 2025.
    builder("bi_next", "presLocation", "Quarterly", "bi_locbuilder_gt", "Reports/Sales");
    builder("bi_next", "bi_measbuilder_si", "COST", "bi_dimsbuilder_si", "Geography", "bi_dimsbuilder_si", "Time");
    builder("bi_next", "bi_edgebuilder_ly_Measures", "0", "bi_edgebuilder_ly_Geography", "1", "bi_edgebuilder_ly_Time", "2");
    builder("bi_next", "bi_membuilder_rs_Geography", "FR", "bi_membuilder_rs_Geography", "DE", "bi_membuilder_rs_Time", "2025");
    // Finishing posts the options page (rows 1, columns 5), saves under Reports/Sales/Quarterly
    // and removes the page train.
    html = builder("bi_finish", "bi_xrowsbuilder_opt", "1", "bi_xcolsbuilder_opt", "5");
    assertTrue(html.contains("Saved as Reports/Sales/Quarterly."));
    assertFalse(html.contains("OraTrainCurrent"));
    // Cost of France in 2025; the crosstab shows one row at a time.
    assertTrue(shown().contains("<p>Time: 2025</p><table border=\"1\"><tr><th></th><th>Cost</th></tr><tr><th>France</th><td>168</td></tr></table>"));

    html = host("bi_newGraph");
    // The graph type is chosen on the view options page, drawn once.
    assertEquals(2, html.split("name=\"bi_gtypebuilder_gt_gt\"").length - 1);
    // An empty folder saves at the root, so the message reads "Saved as Trend." with no folder in
    // front.
    builder("bi_next", "presLocation", "Trend", "bi_locbuilder_gt", "", "bi_gtypebuilder_gt_gt", "1");
    builder("bi_next", "bi_measbuilder_si", "SALES", "bi_dimsbuilder_si", "Time");
    builder("bi_next", "bi_edgebuilder_ly_Measures", "0", "bi_edgebuilder_ly_Time", "1");
    builder("bi_next", "bi_membuilder_rs_Time", "2024Q1", "bi_membuilder_rs_Time", "2024Q2");
    // A graph has a Style page after Members, so one more bi_next reaches Options.
    html = builder("bi_next", "bi_gstylebuilder_gs", "1");
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">Options</span>"));
    assertTrue(builder("bi_finish", "bi_gwidthbuilder_opt", "300", "bi_gheightbuilder_opt", "200").contains("Saved as Trend."));
    String graph = shown();
    assertTrue(graph.contains("width=\"300\" height=\"200\""));
    // Graph type 1 is drawn as a polyline in the chosen 300 by 200 area.
    assertTrue(graph.contains("<polyline fill=\"none\" stroke=\"#cc3300\""));
    // no bars: the one rectangle is the key's
    assertEquals(2, graph.split("<rect").length);
  }

  @Test
  void editingAppliesTheChangesOnFinishAndCancelLeavesThePresentation() throws Exception
  {
    String items = "bi_measbuilder_si";
    // Editing the existing Regional sales opens on the Items page with its current measure COST
    // preselected.
    String html = host("bi_edit");
    assertTrue(html.contains("<h4>Edit Regional sales</h4>"));
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">Items</span>"));
    assertTrue(html.contains("<option value=\"COST\" selected=\"selected\">"));
    // bi_goto jumps by its value field while posting the changed Items fields; the Members fields
    // then come with the cancel.
    builder("bi_goto", "value", "2", items, "SALES", "bi_dimsbuilder_si", "Geography", "bi_dimsbuilder_si", "Time");
    // Cancel drops every pending change, so the presentation still shows Europe and Cost.
    html = builder("bi_cancel", "bi_membuilder_rs_Geography", "AMER", "bi_membuilder_rs_Time", "2024");
    assertTrue(html.contains("Cancelled."));
    assertTrue(shown().contains("<th>Europe</th>"));
    assertTrue(shown().contains("<th>Cost</th>"));

    host("bi_edit");
    builder("bi_goto", "value", "2", items, "SALES", "bi_dimsbuilder_si", "Geography", "bi_dimsbuilder_si", "Time");
    // The same changes with bi_finish are applied to the saved presentation: Americas replaces
    // Europe, and Sales replaces the Cost column.
    html = builder("bi_finish", "bi_membuilder_rs_Geography", "AMER", "bi_membuilder_rs_Time", "2024");
    assertTrue(html.contains("Applied to Reports/Regional sales."));
    String shown = shown();
    assertTrue(shown.contains("<th>Americas</th>"));
    assertFalse(shown.contains("<th>Europe</th>"));
    assertFalse(shown.contains("<th>Cost</th>"));
  }

  @Test
  void finishingOntoATakenNameAsksAndBiSaveOverwrites() throws Exception
  {
    host("bi_newCrosstab");
    // The name is already used in Reports, so Finish asks before replacing and hides the Finish
    // button while it waits.
    builder("bi_next", "presLocation", "Regional sales", "bi_locbuilder_gt", "Reports");
    String fields[] = { "bi_measbuilder_si", "HEADCOUNT", "bi_dimsbuilder_si", "Geography" };
    String html = builder("bi_finish", fields);
    assertTrue(html.contains("Reports/Regional sales already exists. Do you want to replace it?"));
    assertFalse(html.contains(">Finish</button>"));
    // No goes back to the page, which asks again on Finish.
    html = section(post(page, "source", "builder", "bi_cPath", "builder_si_sc", "event", "bi_cancel"), "Presentation builder");
    assertTrue(html.contains(">Finish</button>"));
    assertTrue(builder("bi_finish", fields).contains("already exists"));
    assertTrue(shown().contains("<th>Sales</th>"));

    // bi_save confirms the replacement: the headcount version takes the place of the Sales one.
    assertTrue(builder("bi_save").contains("Saved as Reports/Regional sales."));
    assertTrue(shown().contains("<th>Headcount</th>"));
    assertFalse(shown().contains("<th>Sales</th>"));
  }

  @Test
  void aJumpForwardStopsOnTheFirstPageWhoseCheckFails() throws Exception
  {
    host("bi_newCrosstab");
    // A jump to 4 checks each page it passes and stops on Items, the first page without a measure,
    // with its message. A later Finish saves nothing.
    String html = builder("bi_goto", "value", "4", "presLocation", "Jump", "bi_locbuilder_gt", "Reports");
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">Items</span>"));
    assertTrue(html.contains("Choose at least one measure."));
    assertFalse(builder("bi_finish").contains("Saved as"));
  }

  @Test
  void hidingAPageBeforeTheShownOneKeepsItShown() throws Exception
  {
    host("bi_newCrosstab");
    builder("bi_next", "presLocation", "Hide", "bi_locbuilder_gt", "Reports");
    builder("bi_next", "bi_measbuilder_si", "SALES", "bi_dimsbuilder_si", "Geography");
    // After two bi_next posts Layout is current; hiding Items, which lies before it, leaves Layout
    // shown.
    assertTrue(host("bi_pageVisible", "si").contains("<span class=\"OraTrainCurrent\">Layout</span>"));
  }

  @Test
  void pagesAreShownOrHiddenById() throws Exception
  {
    // bi_pageVisible toggles the page with the given id. With Items and the view options page
    // hidden, a new crosstab starts on Layout.
    host("bi_pageVisible", "si");
    host("bi_pageVisible", "vo");
    String html = host("bi_newCrosstab");
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">Layout</span>"));
    assertFalse(html.contains(">Items<"));
    assertFalse(html.contains(">New Crosstab<"));
    // A page hidden while shown goes at once; shown again, it comes back when the pages are rebuilt.
    host("bi_pageVisible", "opt");
    html = host("bi_pageVisible", "ly");
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">Members</span></span>"));
    host("bi_pageVisible", "si");
    // The second ly post makes it visible again, but it stays missing until bi_newGraph rebuilds
    // the pages.
    html = host("bi_pageVisible", "ly");
    assertFalse(html.contains(">Layout<"));
    html = host("bi_newGraph");
    assertTrue(html.contains("<span class=\"OraTrainCurrent\">Items</span><span> &gt; </span><a href=\"#\""));
    assertTrue(html.contains(">Layout</a>"));
    assertTrue(html.contains(">Style</a>"));
    // These toggles hide Items and Style again.
    assertFalse(host("bi_pageVisible", "si").contains(">Items<"));
    assertFalse(host("bi_pageVisible", "gs").contains(">Style<"));
    // With the view options page hidden, a new view has no name, so Finish saves nothing.
    assertTrue(builder("bi_finish").contains("Not saved: with the view options page hidden"));
  }

  @Test
  void viewOptionsPageChecksTheNameAndFolder() throws Exception
  {
    host("bi_newCrosstab");
    // Each case is a name, a folder and the expected message. Every post must stay on the first
    // page. Sales is refused in Reports, where Reports/Sales already exists as a folder.
    String[][] cases = { { "", "", "Enter a name." }, { "a/b", "", "The name is not valid" },
                         { "a\\b", "", "The name is not valid" }, { "ok", "Reports/a*b", "The name is not valid" },
                         { "ok", "Nope", "The folder does not exist." },
                         { "Sales", "Reports", "The name is not valid" } };
    for (String[] c : cases)
    {
      String html = builder("bi_next", "presLocation", c[0], "bi_locbuilder_gt", c[1]);
      assertTrue(html.contains(c[2]), c[0] + " " + c[1]);
      assertTrue(html.contains("<span class=\"OraTrainCurrent\">New Crosstab</span>"));
    }

    // With no name given, the lowest free PresentationN of the folder is offered.
    MetadataManager mdm = new MetadataManager();
    MDFolder root = mdm.getMDRoot();
    root.bind("Presentation1", "a");
    root.bind("Presentation3", "b");
    PresentationCustomizerContext context = new PresentationCustomizerContext(root, new QueryManager(mdm));
    context.setFolder("");
    ViewOptionsPage options = new ViewOptionsPage(1);
    options.setPresentationCustomizerContext(context);
    assertEquals("Presentation2", options.getGeneratedFileName());

    // The graph type is asked once for a graph, and not for a crosstab.
    context.setPresentation(new Presentation("graph"));
    // The context is set twice on purpose; the graph type's two radio buttons must not double.
    options.setPresentationCustomizerContext(context);
    options.setPresentationCustomizerContext(context);
    assertEquals(2, render(new ViewOptionsPageBean(options)).split("type=\"radio\"").length - 1);
    context.setPresentation(new Presentation("crosstab"));
    // With a crosstab the options page gets no children, since there is no graph type to ask.
    options.setPresentationCustomizerContext(context);
    assertEquals(0, options.getChildCount());
  }

  @Test
  void theFolderExplorerFillsTheFolderField() throws Exception
  {
    host("bi_newCrosstab");
    // bi_selFolder is posted to the view options page with the name Mine. A folder that does not
    // exist is refused, while Reports opens the explorer with Reports checked.
    String selFolder[] = { "source", "builder", "bi_cPath", "builder_gt", "event", "bi_selFolder", "presLocation", "Mine" };
    String html = section(post(page, append(selFolder, "bi_locbuilder_gt", "Nope")), "Presentation builder");
    assertTrue(html.contains("The folder does not exist."));
    html = section(post(page, append(selFolder, "bi_locbuilder_gt", "Reports")), "Presentation builder");
    assertFalse(html.contains("does not exist"));
    assertTrue(html.contains("<h4>Choose a Folder</h4>"));
    assertTrue(html.contains("name=\"bi_fpNamebuilder_gt_ex\" value=\"Reports\" checked=\"checked\""));
    // The explorer lists subfolders such as Reports/Sales but no presentations and no Delete
    // action.
    assertTrue(html.contains("value=\"Reports/Sales\""));
    assertFalse(html.contains("Delete"));
    assertFalse(html.contains("Regional sales"));
    // bi_submitFolder goes to the explorer's path builder_gt_ex. It writes the chosen folder into
    // the folder field and keeps the name typed before.
    html = section(post(page, "source", "builder", "bi_cPath", "builder_gt_ex", "event", "bi_submitFolder",
                        "bi_fpNamebuilder_gt_ex", "Reports/Sales"), "Presentation builder");
    assertTrue(html.contains("name=\"bi_locbuilder_gt\" value=\"Reports/Sales\""));
    assertTrue(html.contains("name=\"presLocation\" value=\"Mine\""));
    assertFalse(html.contains("does not exist"));
  }

  /**
   * Returns a new array holding a's entries followed by b's; neither argument is changed.
   */
  static String[] append(String[] a, String... b)
  {
    String[] all = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }
}
