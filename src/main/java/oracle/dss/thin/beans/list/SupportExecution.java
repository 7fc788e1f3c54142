/*
 * Contract for a list that can be applied and report its queries, returned as an untyped Vector.
 */
package oracle.dss.thin.beans.list;

import java.util.Vector;

public interface SupportExecution
{
  public void applyList();
  public Vector getQueries();
}
