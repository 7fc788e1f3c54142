/*
 * Builds an in-memory MetadataManager for the examples. Geography holds World, regions and
 * countries, and Time holds years and quarters. Sales, Cost and Headcount are filled only at
 * country level, and saved selections are bound at the catalog root. addSavedSelections looks up
 * the dimensions that create made, so create must run first on the same manager.
 */
package oracle.dss.thin.example;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.directory.BasicAttributes;

import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.selection.OlapQDR;
import oracle.dss.selection.OlapQDRMember;
import oracle.dss.selection.Selection;
import oracle.dss.selection.SortSpec;
import oracle.dss.selection.sortStep.ConditionSortStep;
import oracle.dss.selection.step.AllStep;
import oracle.dss.selection.step.MemberStep;

/**
 * The example's cube: Geography (World, regions, countries) by Time (years, quarters), with the
 * measures Sales and Cost given per country and quarter, Headcount per country, and a saved
 * selection in the catalog.
 */
public class ExampleCube
{
  public static final String GEOGRAPHY = "Geography";
  public static final String TIME = "Time";

  /**
   * Each row is a region's id and name, followed by its countries as id and name pairs; there are
   * eight countries, one for each row of SALES.
   */
  private static final String[][] REGIONS = {
    { "AMER", "Americas", "US", "United States", "CA", "Canada", "BR", "Brazil" },
    { "EMEA", "Europe", "FR", "France", "DE", "Germany", "UK", "United Kingdom" },
    { "APAC", "Asia Pacific", "JP", "Japan", "IN", "India" } };

  /** Sales of each country (in the order above) in each quarter of 2024 and 2025. */
  private static final int[][] SALES = {
    { 120, 130, 125, 160, 140, 150, 145, 170 }, { 40, 42, 45, 50, 44, 47, 49, 55 },
    { 30, 28, 33, 36, 34, 31, 37, 40 }, { 60, 58, 62, 75, 66, 64, 70, 80 },
    { 80, 82, 85, 90, 86, 88, 92, 99 }, { 55, 50, 52, 61, 57, 53, 58, 66 },
    { 70, 72, 68, 77, 75, 78, 74, 83 }, { 25, 27, 30, 34, 31, 33, 36, 41 } };

  public static MetadataManager create() throws Exception
  {
    MetadataManager mdm = new MetadataManager();

    MDHierarchy geography = mdm.addDimension(GEOGRAPHY, "Geography", "Geo").getDefaultHierarchy();
    geography.addLevel("GEO_WORLD", "World", "World", "World");
    geography.addLevel("GEO_REGION", "Region", "Region", "Region");
    geography.addLevel("GEO_COUNTRY", "Country", "Country", "Country");
    geography.addMember("WORLD", "World", "World", null);
    // Holds country ids in the order of the SALES rows; the array is sized from SALES, so REGIONS
    // must list exactly as many countries.
    String[] countries = new String[SALES.length];
    int n = 0;
    for (int r = 0; r < REGIONS.length; r++)
    {
      geography.addMember(REGIONS[r][0], REGIONS[r][1], REGIONS[r][0], "WORLD");
      // c walks the id and name pairs from index 2; for the EMEA row it takes FR, DE and UK at 2,
      // 4 and 6.
      for (int c = 2; c < REGIONS[r].length; c += 2)
      {
        geography.addMember(REGIONS[r][c], REGIONS[r][c + 1], REGIONS[r][c], REGIONS[r][0]);
        // n runs across all regions, so US is 0, CA 1, BR 2, FR 3 and IN 7, matching the rows of
        // SALES.
        countries[n++] = REGIONS[r][c];
      }
    }

    MDHierarchy time = mdm.addDimension(TIME, "Time", "Time").getDefaultHierarchy();
    time.getDimension().setTimeDimension(true);
    time.addLevel("TIME_YEAR", "Year", "Year", "Yr");
    time.addLevel("TIME_QUARTER", "Quarter", "Quarter", "Qtr");
    String[] quarters = new String[8];
    for (int y = 0; y < 2; y++)
    {
      String year = String.valueOf(2024 + y);
      time.addMember(year, year, year, null);
      for (int q = 1; q <= 4; q++)
      {
        // Index y*4+q-1 matches the SALES columns: y=1, q=3 gives index 6 and id "2025Q3", shown
        // as "Q3 2025" under the parent 2025.
        quarters[y * 4 + q - 1] = year + "Q" + q;
        time.addMember(year + "Q" + q, "Q" + q + " " + year, "Q" + q, year);
      }
    }

    String[] dims = { GEOGRAPHY, TIME };
    // Both measures are dimensioned by Geography and Time, but values are set only at country and
    // quarter cells.
    MDMeasure sales = mdm.addMeasure("", "SALES", "Sales", "Sales", dims);
    MDMeasure cost = mdm.addMeasure("", "COST", "Cost", "Cost", dims);
    for (int c = 0; c < countries.length; c++)
    {
      for (int q = 0; q < quarters.length; q++)
      {
        sales.setValue(SALES[c][q], new String[] { countries[c], quarters[q] });
        // Cost is 0.6 of Sales; US has 120 in 2024Q1, so its cost there is 72.0.
        cost.setValue(SALES[c][q] * 0.6, new String[] { countries[c], quarters[q] });
      }
    }

    MDMeasure headcount = mdm.addMeasure("", "HEADCOUNT", "Headcount", "Staff", new String[] { GEOGRAPHY });
    for (int c = 0; c < countries.length; c++)
      headcount.setValue(SALES[c][0] / 10, new String[] { countries[c] });

    Selection europe = new Selection(GEOGRAPHY);
    MemberStep step = new MemberStep(GEOGRAPHY);
    step.addMember("FR");
    step.addMember("DE");
    step.addMember("UK");
    europe.addStep(step);
    europe.setHierarchy(geography.getUniqueID());
    // The attributes mark the bound object as a Selection of Geography, as save does for the
    // others.
    BasicAttributes attrs = new BasicAttributes("object_type", "Selection");
    attrs.put("comp_subtype1", GEOGRAPHY);
    mdm.getMDRoot().bind("European countries", europe, attrs);
    return mdm;
  }

  /**
   * More saved selections (favorites) of Geography and Time: members, levels, one made on another
   * hierarchy of Geography, and Time's quarters sorted by Sales of the current Geography member.
   */
  public static void addSavedSelections(MetadataManager mdm) throws Exception
  {
    // Looks up the dimensions by the same names create passed to addDimension.
    String geography = mdm.getDimensionByUniqueID(GEOGRAPHY).getDefaultHierarchy().getUniqueID();
    String time = mdm.getDimensionByUniqueID(TIME).getDefaultHierarchy().getUniqueID();
    save(mdm, "Asian countries", members(GEOGRAPHY, geography, "JP", "IN"));
    save(mdm, "Regions", levels(GEOGRAPHY, geography, "GEO_REGION"));
    // This hierarchy id is built from the dimension name rather than read from the metadata.
    save(mdm, "Markets (another hierarchy)", members(GEOGRAPHY, GEOGRAPHY + ".Markets", "US", "JP"));
    save(mdm, "Years", levels(TIME, time, "TIME_YEAR"));
    save(mdm, "First quarters", members(TIME, time, "2024Q1", "2025Q1"));
    Selection best = levels(TIME, time, "TIME_QUARTER");
    ConditionSortStep bySales = new ConditionSortStep(TIME);
    bySales.setSortType(ConditionSortStep.MEASURE);
    bySales.setSortObject("SALES");
    bySales.setSortDirection(1);
    // The sort reads Sales at a point whose Geography member is CURRENT, so the order follows
    // whichever Geography member is current.
    OlapQDR at = new OlapQDR(MetadataManager.MEASURE_DIMENSION, new Hashtable());
    at.addDimMemberPair(GEOGRAPHY, new OlapQDRMember(OlapQDRMember.CURRENT));
    bySales.setQDR(at);
    best.setSortSpec(new SortSpec());
    best.getSortSpec().addConditionSortStep(bySales);
    save(mdm, "Quarters by Sales of the current region", best);
  }

  private static Selection members(String dimension, String hierarchy, String... values)
  {
    Selection selection = new Selection(dimension);
    selection.setHierarchy(hierarchy);
    MemberStep step = new MemberStep(dimension);
    for (String value : values)
      step.addMember(value);
    selection.addStep(step);
    return selection;
  }

  private static Selection levels(String dimension, String hierarchy, String level)
  {
    Selection selection = new Selection(dimension);
    selection.setHierarchy(hierarchy);
    // Uses one AllStep limited to the given level, which is passed as a one-element Vector.
    selection.addStep(new AllStep(dimension, hierarchy, new Vector(Arrays.asList(level))));
    return selection;
  }

  private static void save(MetadataManager mdm, String name, Selection selection) throws Exception
  {
    // The name is both set on the selection and used as its binding name at the catalog root.
    selection.setName(name);
    BasicAttributes attrs = new BasicAttributes("object_type", "Selection");
    attrs.put("comp_subtype1", selection.getDimension());
    mdm.getMDRoot().bind(name, selection, attrs);
  }
}
