package oracle.dss.thin.beans.crosstab;

import oracle.dss.thin.beans.gridView.ThinGridView;

/**
 * A crosstab view: the column edge's members across, the row edge's members down, the cells at
 * their crossings, for the current page.
 */
public class ThinCrosstab extends ThinGridView
{
}
