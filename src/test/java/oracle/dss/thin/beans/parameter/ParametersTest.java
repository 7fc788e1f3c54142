/*
 * Tests the parameter beans by driving Parameters with requests and events and checking the values
 * it stores and the HTML it renders. Each view's parameters are held in a ParametersInfo as a
 * ParameterManager together with a ParameterValueMappingManager. A value manager may have a parent
 * holding values that several views share, and those shared fields are drawn only once. Field
 * names carry the view's name as a prefix, for example "Sales._Country". An event posted with
 * bi_lovID launches that field's value picker: the picker page is then fetched by posting bi_lov
 * with the same id, and searches and paging post back to the picker. The last tests cover the
 * static helpers, OrderedHashtable, form submission, required values and beans with nothing bound.
 */
package oracle.dss.thin.beans.parameter;

import static oracle.dss.thin.example.ExampleTestSupport.post;
import static oracle.dss.thin.example.ExampleTestSupport.render;
import static oracle.dss.thin.example.ExampleTestSupport.request;
import static oracle.dss.thin.example.ExampleTestSupport.section;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.example.ExamplePage;
import oracle.dss.thin.example.ParametersExample;
import oracle.dss.util.parameters.BIParameterException;
import oracle.dss.util.parameters.LOVParameter;
import oracle.dss.util.parameters.Parameter;
import oracle.dss.util.parameters.ParameterManager;
import oracle.dss.util.parameters.ParameterValueMappingManager;

import org.junit.jupiter.api.Test;

class ParametersTest
{
  @Test
  void mainPrintsTheItemsAndTheQuoteHelpersKeepReservedWords() throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Sends System.out into a buffer for the main call. The finally block puts the real stream
    // back even if main throws, so later output reaches the console.
    System.setOut(new PrintStream(printed, true));
    try
    {
      Parameters.main(new String[0]);
    }
    finally
    {
      System.setOut(out);
    }
    // The trailing empty string makes the expected text end with a line separator, so every
    // printed line, the last one included, ends in one.
    assertEquals(String.join(System.lineSeparator(), "USER", "a',", "b',", "NULL", " a", ""), printed.toString());

    Parameter p = new Parameter("p", String.class);
    p.setReservedWords(new String[] { "NULL" });
    // A plain value is wrapped in single quotes with its own quote doubled. "null" comes back
    // unquoted, though only "NULL" was listed as a reserved word.
    assertEquals("'it''s'", Parameters.escapeStringValue("it's", p));
    assertEquals("null", Parameters.escapeStringValue("null", p));
    // Unescaping splits on commas and drops the empty item after the trailing comma. The quoted
    // reserved word keeps its quotes, the doubled quote is undone, and "b " keeps its trailing
    // space.
    assertArrayEquals(new String[] { "'NULL'", "it's", "b " }, Parameters.deescapeStringValue("'NULL', 'it''s',b ,", p));
  }

  @Test
  void aKeyRemovedFromTheOrderedTableIsNoLongerEnumerated()
  {
    OrderedHashtable table = new OrderedHashtable();
    table.put("b", 1);
    table.put("a", 2);
    table.put("c", 3);
    table.remove("a");
    // Keys come back in insertion order, b then c, with the removed key left out.
    assertEquals(List.of("b", "c"), Collections.list(table.keys()));
  }

  @Test
  void oneViewFormDrawsEachParameterByItsTypeAndKeepsTypedValuesAcrossALaunch() throws Exception
  {
    LOVParameter country = new LOVParameter("Country", String.class);
    // A large list of values is drawn as a text field with a picker button instead of a select.
    country.setLargeLOV(true);
    // With this display type the field shows the value, France, while a hidden "_index" field
    // carries its index, FR.
    country.setDisplayValueType("value,indexed");
    // A required parameter's label gets a leading "* ".
    country.setProperty(Parameter.REQUIRED, true);
    country.setDescription("By name or code");
    country.addValue("France", "FR");
    LOVParameter channel = new LOVParameter("Channel", String.class);
    // These values have no index, so the channel select's options carry no value attribute.
    channel.addValue("Direct", null);
    channel.addValue("Partners", null);
    LOVParameter product = new LOVParameter("Product", String.class);
    product.setProperty(Parameter.MULTI_SELECT, true);
    product.addValue("Bikes", null);
    Parameter date = new Parameter("Day", java.util.Date.class);
    Parameter note = new Parameter("Note", String.class);
    Parameter[] all = { country, channel, product, date, note };
    // A value manager with no parent holds this view's values itself.
    ParameterValueMappingManager values = new ParameterValueMappingManager(null, all);
    values.setValue("Country", new String[] { "France" });
    values.setValue("Channel", new String[] { "Partners" });
    ParametersInfo info = new ParametersInfo();
    info.addViewParameters("V", "View", new ParameterManager(all), values);
    // An exception stored for Note draws its label with the error class and its message as inline
    // error text.
    info.addParameterExceptions("V", Collections.singletonMap("Note", new BIParameterException("Too long.")));
    Parameters parameters = new Parameters();
    parameters.setThinBeanName("pa");
    parameters.setParametersInfo(info);
    parameters.setUseTextFieldForAllLOVParameters(false);

    String html = render(new ParametersBean(parameters));
    assertTrue(html.contains("<label for=\"_Country\">* Country</label>"));
    assertTrue(html.contains("<input id=\"_Country\" type=\"text\" name=\"_Country\" value=\"France\"></input><button"));
    assertTrue(html.contains("<input id=\"_Country_index\" type=\"hidden\" name=\"_Country_index\" value=\"FR\">"));
    assertTrue(html.contains(">By name or code<"));
    assertTrue(html.contains("<select id=\"_Channel\" name=\"_Channel\"><option>Direct</option><option selected=\"selected\">Partners"));
    assertTrue(html.contains("<select id=\"_Product\" name=\"_Product\" multiple=\"multiple\" size=\"4\">"));
    assertTrue(html.contains("<input id=\"_Day\" type=\"text\" name=\"_Day\">"));
    assertTrue(html.contains("<label for=\"_Note\" class=\"error\">Note</label>"));
    assertTrue(html.contains("<span class=\"OraInlineErrorText\">Too long.</span>"));

    // The launch keeps what was typed, and the next render opens the picker of the field.
    assertEquals(0, parameters.handleEvent(request("source", "pa", "event", "bi_lo_frm_sb", "bi_lovID", "_Country",
                                                   "_Country", "Spain", "_Note", "typed")));
    html = render(new ParametersBean(parameters));
    assertTrue(html.contains("name=\"_Country\" value=\"Spain\""));
    assertTrue(html.contains("name=\"_Note\" value=\"typed\""));
    // The next render opens the picker of the launched field, building its URL from the form's
    // action with the bean name and the field id.
    assertTrue(html.contains("_LovInputOpen(document.forms['form0'].action+'?bi_lov=pa&bi_lovID='+encodeURIComponent('_Country')"));
  }

  @Test
  void parametersSharedByViewsAreDrawnOnceUnderTheirParentManager() throws Exception
  {
    Parameter year = new Parameter("Year", String.class);
    Parameter region = new Parameter("Region", String.class);
    Parameter a = new Parameter("A1", String.class);
    Parameter b = new Parameter("B1", String.class);
    // The shared parent manager holds Year and Region, and each view's own manager holds only its
    // own parameter.
    ParameterValueMappingManager shared = new ParameterValueMappingManager(null, new Parameter[] { year, region });
    ParametersInfo info = new ParametersInfo();
    info.addViewParameters("A", null, new ParameterManager(new Parameter[] { year, region, a }),
                           new ParameterValueMappingManager(shared, new Parameter[] { a }));
    info.addViewParameters("B", null, new ParameterManager(new Parameter[] { year, b, region }),
                           new ParameterValueMappingManager(shared, new Parameter[] { b }));
    Parameters parameters = new Parameters();
    parameters.setThinBeanName("pa");
    parameters.setParametersInfo(info);

    String html = render(new ParametersBean(parameters));
    // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
    // counts every match, even one at the very end.
    assertEquals(1, html.split("<h4>Shared by A, B</h4>", -1).length - 1);
    assertEquals(1, html.split("name=\"A._Year\"", -1).length - 1);
    assertEquals(1, html.split("name=\"A._Region\"", -1).length - 1);
    // The shared fields are drawn only once, under the name of A, the first view that shares them,
    // so B draws no copy.
    assertFalse(html.contains("B._Year") || html.contains("B._Region"));
    assertTrue(html.contains("name=\"A._A1\"") && html.contains("name=\"B._B1\""));
    assertTrue(html.contains("<label for=\"A._Year\">Year</label>"));
  }

  @Test
  void launchingAPickerHandsItTheValuesItDependsOnAndASharedFieldKeepsItsText() throws Exception
  {
    ExamplePage page = new ExamplePage();
    // The City picker is launched with Country posted in quotes as 'Germany', and the "_choice"
    // field says whether the posted text is a value or an index.
    String html = post(page, "source", "pa", "event", "bi_lo_frm_sb", "bi_lovID", "Sales._City", "Sales._City", "",
                       "Sales._Country", "'Germany'", "Sales._Country_choice", "value", "Sales._Year", "2002");
    assertTrue(html.contains("encodeURIComponent('Sales._City')"));
    assertTrue(html.contains("name=\"Sales._Year\" value=\"2002\""));
    // The value/index switch finds the fields by their ids, which carry the view's name.
    assertTrue(html.contains("_getElementById(document,&quot;Sales._Country_value&quot;)"));
    String picker = post(page, "bi_lov", "pa", "bi_lovID", "Sales._City");
    assertTrue(picker.contains("Search and Select: City"));
    // The City picker lists only Berlin and Munich, the cities that go with the posted country.
    assertTrue(picker.contains("<option value=\"__vBerlin\">Berlin</option><option value=\"__vMunich\">Munich</option></select>"));
    assertFalse(picker.contains("Paris"));
    // Opening the picker's page again without a new launch ends in the bean's message.
    assertTrue(post(page, "bi_lov", "pa", "bi_lovID", "Sales._City").contains("<p id=\"message\">could not find the Parameter!</p>"));

    // The shared parameter's picker, launched from the group of the first view that shares it.
    html = post(page, "source", "pa", "event", "bi_lo_frm_sb", "bi_lovID", "Sales._Year", "Sales._Year", "2003");
    assertTrue(html.contains("encodeURIComponent('Sales._Year')"));
    picker = post(page, "bi_lov", "pa", "bi_lovID", "Sales._Year");
    // The posted year, 2003, shows as the checked radio button of value 2.
    assertTrue(picker.contains("value=\"2\" checked=\"checked\"></input></td><td>2003</td>"));
  }

  @Test
  void pickerSearchesPagesAndChoosesOneOrSeveralValues() throws Exception
  {
    ExamplePage page = new ExamplePage();
    post(page, "source", "pa", "event", "bi_lo_frm_sb", "bi_lovID", "Sales._Country", "Sales._Country", "France",
         "Sales._Country_choice", "value");
    String picker = post(page, "bi_lov", "pa", "bi_lovID", "Sales._Country");
    // The picker shows its values in pages, here items 1 to 25.
    assertTrue(picker.contains(" 1-25 <a"));
    assertTrue(picker.contains("value=\"11\" checked=\"checked\"></input></td><td>(FR) France</td>"));
    assertTrue(picker.contains("\"__b(FR) France\""));
    assertTrue(picker.contains("_bi_applyLOV();_LovInputSBF();") && picker.contains("_LovInputCBF();"));

    // Asks for the page starting at item 26 while posting the earlier selection, 11, and the test
    // expects items 26 to 30 of 30, with France no longer shown.
    picker = post(page, "bi_lov", "pa", "source", "plo0", "event", "goto", "value", "26", "plo0:selected", "11");
    assertTrue(picker.contains(">(PT) Portugal</td>") && picker.contains(" 26-30 of 30 "));
    assertFalse(picker.contains("France"));
    // Searching by index, "F" at the start matches FI and FR.
    assertEquals("(FI) Finland (FR) France", search(page, "index", "startsWith", "F", null));
    assertEquals("(PE) Peru", search(page, "value", "isExactly", "peru", null));
    // Turning matchCase on makes "peru" miss "Peru", which matches without it.
    assertEquals("", search(page, "value", "isExactly", "peru", "on"));
    // Without matchCase, "IA" at the end matches Australia, Austria and India.
    assertEquals("(AU) Australia (AT) Austria (IN) India", search(page, "value", "endsWith", "IA", null));
    // A search that posts no filter keeps the last one.
    assertEquals("(JP) Japan", search(page, "value", null, "an", null));

    // Several values: the shuttle keeps the chosen ones across a search.
    post(page, "source", "pa", "event", "bi_lo_frm_sb", "bi_lovID", "Sales._City", "Sales._City", "'Lyon'",
         "Sales._Country", "France");
    picker = post(page, "bi_lov", "pa", "bi_lovID", "Sales._City");
    // City takes several values, so the picker is a shuttle whose trailing list starts with the
    // launched value, Lyon.
    assertTrue(picker.contains("<select name=\"sht:trailing\" multiple=\"multiple\" size=\"14\"><option value=\"__vLyon\">Lyon</option>"));
    // The search posts the trailing list as ";"-ended values, Nice and Paris.
    picker = post(page, "bi_lov", "pa", "source", "plo", "event", "bi_search", "bi_origin", "plo", "bi_strplo", "i",
                  "searchFilterplo", "contains", "sht:trailing:items", "__vNice;__vParis;");
    assertTrue(picker.contains("name=\"sht:leading\" multiple=\"multiple\" size=\"14\"></select>"));
    // The chosen values Nice and Paris are still in the trailing list after the search.
    assertTrue(picker.contains("<option value=\"__vNice\">Nice</option><option value=\"__vParis\">Paris</option></select>"));
  }

  /** The rows that the open picker shows after a search. */
  private static String search(ExamplePage page, String in, String filter, String text, String matchCase) throws Exception
  {
    // String.valueOf turns a null matchCase into the text "null", while a null filter is passed on
    // as null.
    String picker = post(page, "bi_lov", "pa", "source", "plo", "event", "bi_search", "bi_origin", "plo", "searchInplo", in,
                         "searchFilterplo", filter, "bi_strplo", text, "searchCaseplo", String.valueOf(matchCase));
    StringBuilder rows = new StringBuilder();
    // Takes the last cell's text of each row that the picker shows.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("</td><td>([^<]*)</td></tr>").matcher(picker);
    while (m.find())
      rows.append(rows.length() == 0 ? "" : " ").append(m.group(1));
    return rows.toString();
  }

  @Test
  void submittingTheFormSetsTheValueManagersAndTheFormShowsThem() throws Exception
  {
    Parameters parameters = ParametersExample.create();
    // Year is posted in quotes, and Country is posted as the index DE, marked by "_choice" as an
    // index. City is posted as a quoted list, and Product is posted twice for its two values.
    parameters.handleEvent(request("source", "pa", "event", "bi_selectParams", "Sales._Year", "'2005'",
                                   "Sales._Country", "DE", "Sales._Country_choice", "index", "Sales._City",
                                   "'Berlin','Munich'", "Sales._Product", "Bikes", "Sales._Product", "Locks",
                                   "Sales._Channel", "Partners", "Costs._CostCenter", "CC1"));
    ParametersInfo info = parameters.getParametersInfo();
    ParameterValueMappingManager sales = info.getParameterValueMappingManager("Sales");
    // The index DE is stored as its value, Germany.
    assertArrayEquals(new String[] { "Germany" }, (String[]) sales.getValue("Country"));
    assertArrayEquals(new String[] { "Berlin", "Munich" }, (String[]) sales.getValue("City"));
    assertArrayEquals(new String[] { "Bikes", "Locks" }, (String[]) sales.getValue("Product"));
    // Year was posted only under Sales, but the Costs view reads the same value through the shared
    // parent manager.
    assertArrayEquals(new String[] { "2005" }, (String[]) info.getParameterValueMappingManager("Costs").getValue("Year"));
    String html = render(new ParametersBean(parameters));
    assertTrue(html.contains("name=\"Sales._Country\" value=\"Germany\""));
    assertTrue(html.contains("<option selected=\"selected\">Partners</option>"));
    assertTrue(html.contains("name=\"Costs._CostCenter\" value=\"CC1\""));
  }

  @Test
  void aRequiredValueLeftEmptyOrANodeWithNoBeanEndsInItsMessage() throws Exception
  {
    Parameters parameters = ParametersExample.create();
    // Country is required but posted empty.
    parameters.handleEvent(request("source", "pa", "event", "bi_selectParams", "Sales._Country", "",
                                   "Costs._CostCenter", "CC1"));
    String html = render(new ParametersBean(parameters));
    assertTrue(html.contains("A value is required for Country."));
    assertTrue(html.contains("name=\"Sales._Country\" value=\"\""));
    // The form shows the required message and the empty field, while the value manager keeps its
    // earlier value, France.
    assertArrayEquals(new String[] { "France" },
                      (String[]) parameters.getParametersInfo().getParameterValueMappingManager("Sales").getValue("Country"));

    // A form of no views draws nothing.
    assertEquals("", render(new ParametersBean(new Parameters())));
    Parameters empty = new Parameters();
    empty.setParametersInfo(new ParametersInfo());
    assertEquals("", render(new ParametersBean(empty)));

    StringWriter out = new StringWriter();
    RenderingContext rc = new RenderingContext(out, Locale.ENGLISH);
    // The beans below render against this context, with its form name set to form0.
    rc.setProperty(UIConstants.MARLIN_NAMESPACE, CaboUtils.FORM_NAME_PROPERTY, "form0");
    new ParametersBean(null).render(rc);
    new ParametersLOVBean().render(rc);
    assertEquals("", out.toString());
    // Neither bean writes any HTML. Each logs its own message, in the order in which they
    // rendered.
    assertEquals("The ParametersBean element has no Parameters bound to it.", rc.getErrorLog().getMessages().get(0));
    assertEquals("The ParametersLOVBean element has no ParametersLOV bound to it.", rc.getErrorLog().getMessages().get(1));
  }
}
