package oracle.dss.thin.beans.tools;

import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dss.thin.example.ExamplePage;

import org.junit.jupiter.api.Test;

class ToolsTest
{
  ExamplePage page = new ExamplePage();

  static final String CROSSTAB = "Crosstab that the tools";

  /** The crosstab's headers: the row members, or the column members of the layer. */
  static List<String> headers(String html)
  {
    List<String> found = new ArrayList<String>();
    Matcher m = Pattern.compile("<th>([^<]+)</th>").matcher(section(html, CROSSTAB));
    while (m.find())
      found.add(m.group(1));
    return found;
  }

  static String favorite(String dimension, String action, String favorite)
  {
    return null;
  }

  @Test
  void favoriteIsAppliedToThePresentationAndAnotherHierarchyShowsTheErrorOnce() throws Exception
  {
    String html = post(page, "source", "favTool", "event", "bi_applyFav", "bi_origin", "favTool",
                       "bi_dimfavTool", "Geography", "bi_actionfavTool", "0", "bi_favfavTool", "Asian countries");
    System.out.println(headers(html));
    html = post(page, "source", "favTool", "event", "bi_applyFav", "bi_origin", "favTool",
                "bi_dimfavTool", "Geography", "bi_actionfavTool", "1", "bi_favfavTool", "European countries");
    System.out.println(headers(html));
    html = post(page, "source", "favTool", "event", "bi_applyFav", "bi_origin", "favTool",
                "bi_dimfavTool", "Geography", "bi_actionfavTool", "1", "bi_favfavTool", "Markets (another hierarchy)");
    System.out.println(headers(html));
    System.out.println(section(html, "Favorites"));
    html = post(page);
    System.out.println(section(html, "Favorites").contains("another hierarchy"));
  }

  @Test
  void sortTool() throws Exception
  {
    String html = post(page, "source", "sortTool", "event", "bi_sort", "bi_origin", "sortTool", "bi_pisortTool", "y",
                       "bi_sdsortTool", "1*0", "bi_scsortTool", "a", "bi_sosortTool", "d");
    System.out.println(headers(html));
    html = post(page, "source", "sortTool", "event", "bi_autoSubmit", "bi_pisortTool", "y",
                       "bi_sdsortTool", "1*0", "bi_scsortTool", "0", "bi_sosortTool", "d");
    System.out.println(section(html, "Sort").replace("<td", "\n<td").replace("<option","\n<option"));
    html = post(page, "source", "sortTool", "event", "bi_sort", "bi_pisortTool", "y",
                       "bi_sdsortTool", "1*0", "bi_scsortTool", "0", "bi_sqsortTool", "0*1", "bi_sosortTool", "d");
    System.out.println(headers(html));
    System.out.println(section(html, CROSSTAB));
  }
}
