/*
 * Wraps one dataview so a persistence layer can store it through the Persistable contract. The
 * dataview is passed on as the sole aggregate component, at index 0, and only when it is itself
 * Persistable. Attributes are held separately and stamped with a fixed object type on each read,
 * and no XML is produced or read.
 */
package oracle.dss.thin.portalUtil;

import java.util.Hashtable;

import oracle.dss.dataView.DataviewCommon;
import oracle.dss.util.persistence.AggregateInfo;
import oracle.dss.util.persistence.BIPersistenceException;
import oracle.dss.util.persistence.Persistable;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * This class is used by DataviewCacheUtils for the workflow of caching
 * dataviews. It wraps a dataview so that it can be stored through
 * PersistenceManager.
 */

public class DataviewCache
  implements Persistable
{

  public void initialize( Hashtable context )
  {
  }

  public DataviewCommon getDataview()
  {
    return m_dataview;
  }

  public void setDataview( DataviewCommon dv )
  {
    m_dataview = dv;
  }

  public AggregateInfo [] getPersistableComponents()
  {
    AggregateInfo[] components = null;
    DataviewCommon dv = getDataview();
    // A null or non-Persistable dataview yields null rather than an empty array.
    if( dv instanceof Persistable ) {
      components = new AggregateInfo[] { new AggregateInfo((Persistable)dv, 0) };
    }
    return components;
  }

  public void setPersistableComponents( AggregateInfo[] components )
  {
    if( components!=null && components.length>0 ) {
      // Only the first entry is read, and a persistable that is not a DataviewCommon throws
      // ClassCastException; a null or empty array leaves the dataview unchanged.
      DataviewCommon dv = (DataviewCommon)components[0].getPersistable();
      setDataview(dv);
    }
  }

  public PersistableAttributes getPersistableAttributes(PersistableAttributes input)
  {
    PersistableAttributes result = null;
    if (m_attrs == null ) {
      result = new PersistableAttributes();
    } else {
      // Cloned so the merge and type change below leave the stored attributes untouched.
      result = (PersistableAttributes)m_attrs.clone();
    }

    if( input != null ) {
      result.merge(input);
    }
    // Set after the merge, so it overrides any object type carried by input.
    result.setObjectType("DataviewCache");
    return result;
  }

  public void setPersistableAttributes( PersistableAttributes attrs )
  {
    m_attrs = attrs;
  }

  public String getXMLAsString() throws BIPersistenceException
  {
    return "";
  }

  public boolean setXMLAsString(String xml) throws BIPersistenceException
  {
    return true;
  }

  private PersistableAttributes m_attrs = null;
  private DataviewCommon m_dataview = null;
}
