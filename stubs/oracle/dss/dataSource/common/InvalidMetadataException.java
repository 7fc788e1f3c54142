// Stand-in for the analysis core: a query that refers to metadata that is not there.
package oracle.dss.dataSource.common;

public class InvalidMetadataException extends QueryException
{
  public InvalidMetadataException(String message)
  {
    super(message);
  }
}
