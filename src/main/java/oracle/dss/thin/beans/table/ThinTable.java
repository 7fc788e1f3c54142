package oracle.dss.thin.beans.table;

import oracle.dss.thin.beans.gridView.ThinGridView;

/**
 * A table view: one line per crossing of a row and a column member, with its cell value, for the
 * current page.
 */
public class ThinTable extends ThinGridView
{
}
