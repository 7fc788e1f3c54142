/*
 * Tests the query confirmation and the progress indicator of the example page. Checking queries in
 * the confirmation and posting bi_queryCof starts an export, which the indicator tracks by its
 * bi_progressId. Each later request carrying that id, and no other bean's event, runs one more
 * query until a summary message replaces the progress. Lower-level tests build QueryConfirmation,
 * ProgressInfo and the beans directly and render them.
 */
package oracle.dss.thin.beans.progress;

import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.render;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.ThinRuntimeException;
import oracle.dss.thin.example.ExamplePage;

import org.junit.jupiter.api.Test;

class ProgressBeansTest
{
  ExamplePage page = new ExamplePage();

  @Test
  void progressIndicatorShowsTheExportStepByStepAndReloadsAtItsRefreshUrl() throws Exception
  {
    // Checking rows 0, 3 and 4 starts export 1 with an estimate of 6 seconds and 0 elapsed; every
    // query is still scheduled.
    String html = section(post(page, "source", "confirm", "event", "bi_queryCof", "confirm:selected", "0",
                               "confirm:selected", "3", "confirm:selected", "4"), "Export progress");
    assertTrue(html.contains("Processing: export of the sales totals</h4>"));
    assertTrue(html.contains("Estimated time (seconds):</span></td><td><span class=\"OraDataText\">6</span>"));
    assertTrue(html.contains("Elapsed time (seconds):</span></td><td><span class=\"OraDataText\">0</span>"));
    assertTrue(html.contains("bi/processing0.gif"));
    assertTrue(html.contains("Sales/Oceania:  </span></td><td><span class=\"OraInstructionText\">Scheduled for Execution"));
    // The script reloads the refresh URL with bi_progressId=1 every 2000 ms, and Cancel posts
    // bi_cancel with the same id.
    assertTrue(html.contains("var oldUrl = \"example\";"));
    assertTrue(html.contains("\"bi_progressId\"+\"=\"+\"1\""));
    assertTrue(html.contains("setTimeout(\"myRefresh()\",2000)"));
    assertTrue(html.contains("p={'source':'export','bi_cPath':'export','event':'bi_cancel','bi_progressId':'1'}"));
    assertTrue(html.contains("onclick=\"_bi_export_bi_cancel()\""));

    // Each reload with the export's id runs one query; a post of another bean's event runs none.
    post(page, "bi_progressId", "1");
    post(page, "source", "pages", "event", "goto", "value", "1", "bi_progressId", "1");
    html = section(post(page, "bi_progressId", "1"), "Export progress");
    assertTrue(html.contains("bi/processing65.gif"));
    assertTrue(html.contains("completeind_status.gif\"></img><span style=\"display:inline-block;width:4px;height:0px\"></span></td><td><span class=\"OraInstructionTextStrong\">Sales/Europe:  </span></td><td><span class=\"OraInstructionText\">total 1220"));
    // The third query, Oceania, fails and the indicator reaches its last image. The next reload
    // ends the export with the totals message.
    html = section(post(page, "bi_progressId", "1"), "Export progress");
    assertTrue(html.contains("criticalind_status.gif\"></img><span style=\"display:inline-block;width:4px;height:0px\"></span></td><td><span class=\"OraInstructionTextStrong\">Sales/Oceania:  </span></td><td><span class=\"OraInstructionText\">Query Execution Failed"));
    assertTrue(html.contains("bi/processing100.gif"));
    html = post(page, "bi_progressId", "1");
    assertTrue(html.contains("<p id=\"message\">Exported totals: Sales/Africa=485 Sales/Europe=1220 Sales/Oceania failed</p>"));
    assertTrue(section(html, "Export progress").contains("Nothing is being exported"));

    // Cancel stops the export before its next query; with no refresh URL the page reloads itself.
    post(page, "source", "confirm", "event", "bi_queryCof", "confirm:selected", "1");
    html = post(page, "source", "export", "event", "bi_cancel", "bi_progressId", "2");
    assertTrue(html.contains("<p id=\"message\">The export was canceled after 0 of 1 queries.</p>"));
    // A bean whose ProgressIndicator has no refresh URL reloads document.location.href instead.
    assertTrue(render(new ProgressIndicatorBean(new ProgressIndicator())).contains("var oldUrl = document.location.href;"));
  }

  @Test
  void queryConfirmationChecksTheQueriesUnderTheLimitAndPostsTheCheckedOnes() throws Exception
  {
    String html = section(post(page), "Query confirmation");
    assertTrue(html.contains("Warning: sales queries</h4>"));
    assertTrue(html.contains("exceeds the query execution limit of 10 minutes per query"));
    assertTrue(html.contains("<th width=\"40%\">Workbook</th>"));
    // Row 0, under the 10-minute limit, starts checked. Row 2, estimated at 15, starts unchecked
    // with a warning icon.
    assertTrue(html.contains("<input type=\"checkbox\" name=\"confirm:selected\" value=\"0\" checked=\"checked\"></input></td><td><table><tr><td></td>"));
    assertTrue(html.contains("<input type=\"checkbox\" name=\"confirm:selected\" value=\"2\"></input></td><td><table><tr><td><img src=\"images/bi/warningicon_status.gif\"></img></td><td><span style=\"display:inline-block;width:4px;height:0px\"></span></td><td><span class=\"OraInstructionText\">15</span></td></tr></table></td><td><span class=\"OraInstructionText\">Sales</span></td><td><span class=\"OraInstructionText\">Asia</span>"));
    assertTrue(html.contains("<script>function _bi_confirm_bi_queryCof(){var f=document.forms['form"));
    assertTrue(html.contains("p={'source':'confirm','bi_cPath':'confirm','event':'bi_queryCof'}"));
    assertTrue(html.contains("<button type=\"button\" onclick=\"_bi_confirm_bi_cancel()\">Cancel</button>"));

    // Only the posted rows, 1 and 2, are scheduled, in their list order.
    html = post(page, "source", "confirm", "event", "bi_queryCof", "confirm:selected", "1", "confirm:selected", "2");
    assertTrue(section(html, "Export progress").contains("Sales/Americas:  </span></td><td><span class=\"OraInstructionText\">Scheduled for Execution</span></td></tr><tr><td rowspan=\"1\" colspan=\"1\"><span style=\"display:inline-block;width:0px;height:0px\"></span><span style=\"display:inline-block;width:4px;height:0px\"></span></td><td><span class=\"OraInstructionTextStrong\">Sales/Asia:  "));
    html = post(page, "source", "confirm", "event", "bi_cancel");
    assertTrue(html.contains("<p id=\"message\">No query was run.</p>"));
  }

  @Test
  void anEstimatePastTheShortRangeIsStillOverTheLimit() throws Exception
  {
    // The estimate is given as the string 40000 against a limit of 10. The row starts unchecked
    // with the warning, and with no name set the checkbox is named null:selected.
    QueryConfirmation confirmation = new QueryConfirmation();
    java.util.Hashtable<String, String> estimates = new java.util.Hashtable<String, String>();
    estimates.put("Sales/World", "40000");
    confirmation.setQueryEstimates(estimates);
    confirmation.setQueryLimit(10);
    String html = render(new QueryConfirmationBean(confirmation));
    assertTrue(html.contains("<input type=\"checkbox\" name=\"null:selected\" value=\"0\"></input></td><td><table><tr><td><img src=\"images/bi/warningicon_status.gif\">"));
  }

  @Test
  void anItemWithAnUnknownStatusIsRefusedAndTheRestStillShows() throws Exception
  {
    ProgressInfo info = new ProgressInfo();
    info.addItem("q1", "done", ProgressInfo.COMPLETE_STATUS);
    // Status 3 and status -1 are refused with ThinRuntimeException, whichever addItem form is
    // used, and neither item is added.
    assertThrows(ThinRuntimeException.class, () -> info.addItem("q2", "lost", 3));
    assertThrows(ThinRuntimeException.class, () -> info.addItem("q3", 6, -1));
    ProgressIndicator indicator = new ProgressIndicator();
    indicator.setProgressInfo(info);
    String html = render(new ProgressIndicatorBean(indicator));
    assertTrue(html.contains("q1:  "));
    assertFalse(html.contains("q2:  ") || html.contains("q3:  "));

    // An element with no bean logs its message and draws an empty confirmation.
    html = render(new BaseWebBean(BIConstants.BIBEANS_NAMESPACE, "queryConfirmation", null));
    // Unlike the page's confirmation, whose header says Workbook, this one ends its header with
    // Worksheet and has no rows.
    assertTrue(html.contains("<th width=\"40%\">Worksheet</th></tr></table>"));
  }
}
