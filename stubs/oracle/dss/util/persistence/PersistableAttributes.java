// Stand-in for the analysis core: the catalog name, path and type of a saved object.
package oracle.dss.util.persistence;

public class PersistableAttributes implements Cloneable
{
  public PersistableAttributes()
  {
  }

  public PersistableAttributes(String objectName, String objectFullPathName)
  {
    m_objectName = objectName;
    m_objectFullPathName = objectFullPathName;
  }

  public String getObjectName()
  {
    return m_objectName;
  }

  public String getObjectFullPathName()
  {
    return m_objectFullPathName;
  }

  public String getObjectType()
  {
    return m_objectType;
  }

  public void setObjectType(String objectType)
  {
    m_objectType = objectType;
  }

  /** Takes the values the given attributes set. */
  public void merge(PersistableAttributes attrs)
  {
    if (attrs.m_objectName != null)
      m_objectName = attrs.m_objectName;
    if (attrs.m_objectFullPathName != null)
      m_objectFullPathName = attrs.m_objectFullPathName;
    if (attrs.m_objectType != null)
      m_objectType = attrs.m_objectType;
  }

  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  private String m_objectName;
  private String m_objectFullPathName;
  private String m_objectType;
}
