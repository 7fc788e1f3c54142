// Stand-in for the analysis core: a link from one catalog object to another (by name), with its attributes.
package oracle.dss.bicontext;

import javax.naming.directory.Attributes;

public class BIAssociation
{
  public BIAssociation(String name, Attributes attributes)
  {
    m_name = name;
    m_attributes = attributes;
  }

  /** The full name of the associated object. */
  public String getName()
  {
    return m_name;
  }

  public Attributes getAttributes()
  {
    return m_attributes;
  }

  private String m_name;
  private Attributes m_attributes;
}
