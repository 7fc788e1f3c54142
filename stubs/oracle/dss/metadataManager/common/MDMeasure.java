// Stand-in for the analysis core: a measure over some dimensions, with the cell values the cube gives it.
package oracle.dss.metadataManager.common;

import java.util.Hashtable;
import java.util.Vector;

public class MDMeasure extends MDObject
{
  public MDMeasure(String uniqueID, String name, String longLabel, String shortLabel, MDDimension[] dimensions)
  {
    super(uniqueID, name, longLabel, shortLabel, "Measure");
    m_dimensions = dimensions;
  }

  /** The dimensions the measure is dimensioned by. */
  public MDDimension[] getDimensions()
  {
    return m_dimensions;
  }

  /** Sets the value at one member of each of the measure's dimensions, in their order. */
  public void setValue(double value, String[] members)
  {
    m_values.put(key(members), Double.valueOf(value));
  }

  /**
   * Value at the given members (dimension id to MDMember); a dimension without one is at its first
   * top member. A cell with no value given is the sum of its children's values, or null.
   */
  public Object getValue(Hashtable members)
  {
    MDMember[] at = new MDMember[m_dimensions.length];
    for (int i = 0; i < at.length; i++)
    {
      at[i] = (MDMember)members.get(m_dimensions[i].getUniqueID());
      if (at[i] == null && m_dimensions[i].getDefaultHierarchy().getRootMembers().size() > 0)
        at[i] = (MDMember)m_dimensions[i].getDefaultHierarchy().getRootMembers().get(0);
      if (at[i] == null)
        return null;
    }
    return sum(at);
  }

  private Double sum(MDMember[] at)
  {
    String[] values = new String[at.length];
    for (int i = 0; i < at.length; i++)
      values[i] = at[i].getValue();
    Double value = (Double)m_values.get(key(values));
    if (value != null)
      return value;

    for (int i = 0; i < at.length; i++)
    {
      Vector children = at[i].getChildren();
      if (children.size() > 0)
      {
        MDMember member = at[i];
        double total = 0;
        boolean found = false;
        for (int c = 0; c < children.size(); c++)
        {
          at[i] = (MDMember)children.get(c);
          Double v = sum(at);
          if (v != null)
          {
            total += v.doubleValue();
            found = true;
          }
        }
        at[i] = member;
        return found ? Double.valueOf(total) : null;
      }
    }
    return null;
  }

  private static String key(String[] members)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < members.length; i++)
      sb.append(members[i]).append('\u0000');
    return sb.toString();
  }

  private MDDimension[] m_dimensions;
  private Hashtable m_values = new Hashtable();
}
