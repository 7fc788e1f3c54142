// Stand-in for the analysis core: a view that shows its data as a table.
package oracle.dss.table;

import oracle.dss.dataView.DataviewCommon;

public interface TableCommon extends DataviewCommon
{
}
