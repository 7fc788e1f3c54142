// Stand-in for the analysis core: one part of a persistable object, at its index among the parts.
package oracle.dss.util.persistence;

public class AggregateInfo
{
  public AggregateInfo(Persistable persistable, int index)
  {
    m_persistable = persistable;
    m_index = index;
  }

  public Persistable getPersistable()
  {
    return m_persistable;
  }

  private Persistable m_persistable;
  private int m_index;
}
