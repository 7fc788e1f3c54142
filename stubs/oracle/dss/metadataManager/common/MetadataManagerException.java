// Stand-in for the analysis core: metadata that is not there.
package oracle.dss.metadataManager.common;

import oracle.dss.util.BIBaseException;

public class MetadataManagerException extends BIBaseException
{
  public MetadataManagerException(String message)
  {
    super(message);
  }
}
