// Stand-in for the analysis core: a source of data that a view shows.
package oracle.dss.util;

public interface DataSource
{
}
