/*
 * Builds a Parameters bean for two views, Sales and Costs, from list and plain parameters. Value
 * managers form a tree: a parent holds Year, and a child for each view holds that view's own
 * parameters. City depends on Country in the Sales manager, and some starting values are set
 * before each view is registered with its parameter list and manager.
 */
package oracle.dss.thin.example;

import java.util.Arrays;

import oracle.dss.thin.beans.parameter.Parameters;
import oracle.dss.thin.beans.parameter.ParametersInfo;
import oracle.dss.util.parameters.LOVParameter;
import oracle.dss.util.parameters.Parameter;
import oracle.dss.util.parameters.ParameterManager;
import oracle.dss.util.parameters.ParameterValueMappingManager;

/**
 * The example's parameter form: two views, Sales and Costs, each with a value manager under one
 * parent that holds the parameter they share, Year.
 */
public class ParametersExample
{
  public static Parameters create()
  {
    // Six values, 2001 through 2006, each added with no second value.
    LOVParameter year = new LOVParameter("Year", String.class);
    for (int y = 2001; y <= 2006; y++)
      year.addValue(String.valueOf(y), null);
    year.setLargeLOV(true);
    year.setDescription("Shared by both views: pick it with the search button.");

    LOVParameter country = new LOVParameter("Country", String.class);
    country.setDisplayValueType("value,indexed");
    country.setLargeLOV(true);
    country.setProperty(Parameter.REQUIRED, true);
    String[][] countries = { { "AR", "Argentina" }, { "AU", "Australia" }, { "AT", "Austria" }, { "BE", "Belgium" },
      { "BR", "Brazil" }, { "CA", "Canada" }, { "CL", "Chile" }, { "CN", "China" }, { "DK", "Denmark" },
      { "EG", "Egypt" }, { "FI", "Finland" }, { "FR", "France" }, { "DE", "Germany" }, { "GR", "Greece" },
      { "IN", "India" }, { "IE", "Ireland" }, { "IT", "Italy" }, { "JP", "Japan" }, { "KE", "Kenya" },
      { "MX", "Mexico" }, { "NL", "Netherlands" }, { "NZ", "New Zealand" }, { "NO", "Norway" }, { "PE", "Peru" },
      { "PL", "Poland" }, { "PT", "Portugal" }, { "ES", "Spain" }, { "SE", "Sweden" }, { "GB", "United Kingdom" },
      { "US", "United States" } };
    for (String[] c : countries)
      country.addValue(c[1], c[0]);
    country.setDescription("Search by name or by code; 25 countries a page.");

    LOVParameter city = new LOVParameter("City", String.class);
    city.setProperty(Parameter.MULTI_SELECT, true);
    city.setLargeLOV(true);
    String[][] cities = { { "Paris", "France" }, { "Lyon", "France" }, { "Nice", "France" }, { "Berlin", "Germany" },
      { "Munich", "Germany" }, { "Rome", "Italy" }, { "Milan", "Italy" }, { "Tokyo", "Japan" }, { "Osaka", "Japan" },
      { "Boston", "United States" }, { "Chicago", "United States" } };
    for (String[] c : cities)
      city.addValue(c[0], null).put("Country", c[1]);
    city.setDescription("Choose several; the list follows the country.");

    LOVParameter channel = new LOVParameter("Channel", String.class);
    for (String c : new String[] { "Direct", "Internet", "Partners" })
      channel.addValue(c, null);

    LOVParameter product = new LOVParameter("Product", String.class);
    product.setProperty(Parameter.MULTI_SELECT, true);
    for (String p : new String[] { "Bikes", "Helmets", "Lights", "Locks" })
      product.addValue(p, null);

    // The date and number parameters carry their own types and formats, so their input is read
    // against "yyyy-MM-dd" and "###".
    Parameter shipDate = new Parameter("ShipDate", java.util.Date.class);
    shipDate.setPrompt("Ship date");
    shipDate.setFormat("yyyy-MM-dd");
    Parameter topN = new Parameter("TopN", int.class);
    topN.setPrompt("Top N");
    topN.setFormat("###");
    Parameter note = new Parameter("Note", String.class);
    Parameter costCenter = new Parameter("CostCenter", String.class);
    costCenter.setPrompt("Cost center");
    costCenter.setProperty(Parameter.REQUIRED, true);

    // The parent manager has no parent, and both view managers hang under it, so Year is valued
    // once for both views.
    ParameterValueMappingManager shared = new ParameterValueMappingManager(null, new Parameter[] { year });
    ParameterValueMappingManager sales = new ParameterValueMappingManager(shared,
      new Parameter[] { country, city, channel, product, shipDate, topN, note });
    ParameterValueMappingManager costs = new ParameterValueMappingManager(shared, new Parameter[] { costCenter });
    // The dependency is registered with the Sales manager, which holds both City and Country.
    city.setParameterDependencies(Arrays.asList(country), sales);
    // Values go in as arrays of names, so France is set by its name, not its code, and Year is set
    // on the parent.
    shared.setValue("Year", new String[] { "2004" });
    sales.setValue("Country", new String[] { "France" });
    sales.setValue("Channel", new String[] { "Internet" });

    ParametersInfo info = new ParametersInfo();
    // Year is in both views' parameter lists, while its value sits in the shared parent manager.
    info.addViewParameters("Sales", "Sales by city",
      new ParameterManager(new Parameter[] { year, country, city, channel, product, shipDate, topN, note }), sales);
    info.addViewParameters("Costs", "Costs by center", new ParameterManager(new Parameter[] { year, costCenter }),
      costs);
    Parameters parameters = new Parameters();
    parameters.setThinBeanName("pa");
    parameters.setParametersInfo(info);
    parameters.setUseTextFieldForAllLOVParameters(false);
    return parameters;
  }
}
