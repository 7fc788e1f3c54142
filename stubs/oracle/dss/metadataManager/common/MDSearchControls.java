// Stand-in for the analysis core: search controls of a metadata folder search.
package oracle.dss.metadataManager.common;

import oracle.dss.bicontext.BISearchControls;

public class MDSearchControls extends BISearchControls
{
}
