// Stand-in for the analysis core: checks of a step against the query it is applied to.
package oracle.dss.datautil;

import java.util.Vector;

import oracle.dss.selection.step.SavedSelectionStep;

public class QueryBuilderUtils
{
  /**
   * The dimensions whose current member the step's saved selection reads but that the layout puts
   * on the columns or rows, where there is no one current member; empty when the step fits.
   */
  public static Vector validateLayout(QueryAccessUtilities utils, SavedSelectionStep step)
  {
    Vector conflicts = new Vector();
    Vector dims = step.getSelection().getDependentDimensions();
    for (int i = 0; i < dims.size(); i++)
    {
      int edge = utils.getDimEdge((String)dims.get(i));
      if (edge == 0 || edge == 1)
        conflicts.add(dims.get(i));
    }
    return conflicts;
  }
}
