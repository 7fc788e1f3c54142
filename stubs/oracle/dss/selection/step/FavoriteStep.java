// Stand-in for the analysis core: the members of a favorite (a saved selection), known by its catalog path.
package oracle.dss.selection.step;

import oracle.dss.selection.Selection;
import oracle.dss.selection.SelectionException;

public class FavoriteStep extends SavedSelectionStep
{
  public FavoriteStep(String dimension, Selection selection) throws SelectionException
  {
    super(dimension, selection);
  }

  public String getSelectionID()
  {
    return m_selectionID;
  }

  public void setSelectionID(String id)
  {
    m_selectionID = id;
  }

  private String m_selectionID;
}
