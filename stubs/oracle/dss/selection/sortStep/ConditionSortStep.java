// Stand-in for the analysis core: orders a dimension's members by name, hierarchy, time or a measure's value at a point.
package oracle.dss.selection.sortStep;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.metadataManager.common.MDMember;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.selection.OlapQDRMember;
import oracle.dss.util.QDR;

public class ConditionSortStep
{
  /** Sort types: by name, in hierarchy order, in time order, by a measure's value at the QDR. */
  public static final int NAME = 0;
  public static final int HIERARCHY = 1;
  public static final int TIME = 2;
  public static final int MEASURE = 4;

  public ConditionSortStep(String dimension)
  {
    m_dimension = dimension;
  }

  public String getDimension()
  {
    return m_dimension;
  }

  public String getHierarchy()
  {
    return m_hierarchy;
  }

  public void setHierarchy(String hierarchy)
  {
    m_hierarchy = hierarchy;
  }

  public void setSortType(int type)
  {
    m_sortType = type;
  }

  /** 0 ascending, 1 descending. */
  public void setSortDirection(int direction)
  {
    m_direction = direction;
  }

  /** Keeps each level's members together, the higher levels first. */
  public void setSortWithinLevel(boolean withinLevel)
  {
    m_withinLevel = withinLevel;
  }

  /** The measure a MEASURE sort reads. */
  public void setSortObject(String measure)
  {
    m_sortObject = measure;
  }

  public void setQDR(QDR qdr)
  {
    m_qdr = qdr;
  }

  public QDR getQDR()
  {
    return m_qdr;
  }

  /**
   * The members in this step's order. A measure is read at the QDR with the sorted dimension at
   * each member; a QDR member "current" is the member given for its dimension in current.
   */
  public Vector sort(Vector members, final MDHierarchy hierarchy, MetadataManagerServices mdm, Hashtable current)
  {
    final Hashtable values = new Hashtable();
    if (m_sortType == MEASURE)
    {
      MDMeasure measure = mdm.getMeasureByUniqueID(m_sortObject);
      Hashtable at = new Hashtable();
      for (Enumeration e = m_qdr == null ? new Hashtable().keys() : m_qdr.getDimensions(); e.hasMoreElements();)
      {
        String dim = (String)e.nextElement();
        Object member = m_qdr.getDimMember(dim);
        try
        {
          MDMember found = member instanceof OlapQDRMember ? (MDMember)current.get(dim)
                         : mdm.getDimensionByUniqueID(dim).getDefaultHierarchy().getMember(String.valueOf(member));
          if (found != null)
            at.put(dim, found);
        }
        catch (MetadataManagerException ex)
        {
        }
      }
      for (int i = 0; measure != null && i < members.size(); i++)
      {
        at.put(m_dimension, members.get(i));
        Object value = measure.getValue(at);
        if (value != null)
          values.put(members.get(i), value);
      }
    }
    Vector sorted = new Vector(members);
    Collections.sort(sorted, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        MDMember m1 = (MDMember)a, m2 = (MDMember)b;
        if (m_withinLevel && m_sortType != HIERARCHY && m1.getLevel() != m2.getLevel())
          return m1.getLevel().getDepth() - m2.getLevel().getDepth();
        int order;
        if (m_sortType == NAME)
          order = m1.toString().compareToIgnoreCase(m2.toString());
        else if (m_sortType == MEASURE)
        {
          Double v1 = (Double)values.get(m1), v2 = (Double)values.get(m2);
          if (v1 == null || v2 == null)
            return v1 == v2 ? 0 : v1 == null ? 1 : -1;
          order = v1.compareTo(v2);
        }
        else
          order = hierarchy.getOrder(m1) - hierarchy.getOrder(m2);
        return m_direction == 1 ? -order : order;
      }
    });
    return sorted;
  }

  private String m_dimension;
  private String m_hierarchy;
  private int m_sortType = NAME;
  private int m_direction = 0;
  private boolean m_withinLevel;
  private String m_sortObject;
  private QDR m_qdr;
}
