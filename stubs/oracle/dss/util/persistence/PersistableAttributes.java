// Stand-in for the analysis core: the catalog name and path of a saved object.
package oracle.dss.util.persistence;

public class PersistableAttributes
{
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

  private String m_objectName;
  private String m_objectFullPathName;
}
