// Stand-in for the analysis core: the members of a saved selection of the same dimension.
package oracle.dss.selection.step;

import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.selection.Selection;
import oracle.dss.selection.SelectionException;

public class SavedSelectionStep extends Step
{
  public SavedSelectionStep(String dimension, Selection selection) throws SelectionException
  {
    super(dimension);
    if (selection == null || !dimension.equals(selection.getDimension()))
      throw new SelectionException("The saved selection is not of dimension " + dimension);
    m_selection = selection;
  }

  public Selection getSelection()
  {
    return m_selection;
  }

  /** The name the selection was saved under, or its dimension when it has none. */
  public String getName()
  {
    return m_selection.getName() != null ? m_selection.getName() : getDimension();
  }

  public Vector evaluate(MDHierarchy hierarchy)
  {
    return m_selection.evaluate(hierarchy);
  }

  private Selection m_selection;
}
