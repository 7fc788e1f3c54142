// Stand-in for the persistence manager: stores objects in the catalog as records of their state (class, XML, attributes, parts), and links catalog objects by associations with attributes.
package oracle.dss.persistence.persistencemanager.common;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

import oracle.dss.bicontext.BIAssociation;
import oracle.dss.metadataManager.common.MDFolder;
import oracle.dss.util.persistence.AggregateInfo;
import oracle.dss.util.persistence.Persistable;
import oracle.dss.util.persistence.PersistableAttributes;

public class PersistenceManager
{
  public PersistenceManager(MDFolder catalog)
  {
    m_catalog = catalog;
  }

  public Object lookup(String name) throws NamingException
  {
    return lookup(name, null, null);
  }

  /**
   * The object under the name; a stored one is made anew from its record, each part initialized
   * with the environment. Given attributes take the object's stored ones.
   */
  public Object lookup(String name, PersistableAttributes attrs, Hashtable env) throws NamingException
  {
    Object obj = m_catalog.lookup(name);
    if (!(obj instanceof Record))
      return obj;
    Record record = (Record)obj;
    if (attrs != null && record.m_attrs != null)
      attrs.merge(record.m_attrs);
    return record.restore(env);
  }

  public void bind(String name, Object obj) throws NamingException
  {
    m_catalog.bind(name, record(obj), attributes(obj));
  }

  public void rebind(String name, Object obj) throws NamingException
  {
    m_catalog.rebind(name, record(obj), attributes(obj));
  }

  /** Removes the object and every association from or to it. */
  public void unbind(String name) throws NamingException
  {
    m_catalog.unbind(name);
    m_associations.remove(name);
    for (Iterator it = m_associations.values().iterator(); it.hasNext();)
      for (Iterator a = ((Vector)it.next()).iterator(); a.hasNext();)
        if (((BIAssociation)a.next()).getName().equals(name))
          a.remove();
  }

  /** Links the object to each of the named objects, the i-th link carrying the i-th attribute. */
  public void associate(String name, String[] names, Attribute[] attrs) throws NamingException
  {
    m_catalog.lookup(name);
    Vector links = (Vector)m_associations.get(name);
    if (links == null)
      m_associations.put(name, links = new Vector());
    for (int i = 0; i < names.length; i++)
    {
      m_catalog.lookup(names[i]);
      links.add(new BIAssociation(names[i], new BasicAttributes(attrs[i].getID(), attrs[i].get())));
    }
  }

  /**
   * The associations of the object that carry the attribute with its value, to objects of the
   * given types (any type when none is given).
   */
  public Vector listAssociates(String name, String[] objectTypes, Attribute attr) throws NamingException
  {
    m_catalog.lookup(name);
    Vector result = new Vector();
    Vector links = (Vector)m_associations.get(name);
    for (int i = 0; links != null && i < links.size(); i++)
    {
      BIAssociation link = (BIAssociation)links.get(i);
      Attribute have = link.getAttributes().get(attr.getID());
      if (have != null && have.get().equals(attr.get()) && hasType(link.getName(), objectTypes))
        result.add(link);
    }
    return result;
  }

  /** The first object associated with the named one by the attribute, or null. */
  public Object getAssociateObject(String name, Attribute attr) throws NamingException
  {
    Vector links = listAssociates(name, new String[0], attr);
    return links.isEmpty() ? null : lookup(((BIAssociation)links.get(0)).getName());
  }

  private boolean hasType(String name, String[] objectTypes) throws NamingException
  {
    Object type = m_catalog.getAttributes(name).get("object_type").get();
    for (int i = 0; i < objectTypes.length; i++)
      if (objectTypes[i].equals(type))
        return true;
    return objectTypes.length == 0;
  }

  private static Attributes attributes(Object obj)
  {
    PersistableAttributes pa = obj instanceof Persistable ? ((Persistable)obj).getPersistableAttributes(null) : null;
    return pa != null && pa.getObjectType() != null ? new BasicAttributes("object_type", pa.getObjectType()) : null;
  }

  /** What is stored of an object: a persistable's class, XML, attributes and parts; anything else as it is. */
  private static Object record(Object obj) throws NamingException
  {
    if (!(obj instanceof Persistable))
      return obj;
    Persistable p = (Persistable)obj;
    Record record = new Record();
    record.m_class = p.getClass();
    try
    {
      record.m_xml = p.getXMLAsString();
    }
    catch (Exception e)
    {
      throw naming(e);
    }
    PersistableAttributes attrs = p.getPersistableAttributes(null);
    record.m_attrs = attrs == null ? null : (PersistableAttributes)attrs.clone();
    AggregateInfo[] parts = p.getPersistableComponents();
    if (parts != null)
    {
      record.m_parts = new Record[parts.length];
      for (int i = 0; i < parts.length; i++)
        record.m_parts[i] = (Record)record(parts[i].getPersistable());
    }
    return record;
  }

  private static NamingException naming(Exception e)
  {
    NamingException ne = new NamingException(e.toString());
    ne.setRootCause(e);
    return ne;
  }

  private static class Record
  {
    Persistable restore(Hashtable env) throws NamingException
    {
      try
      {
        Persistable p = (Persistable)m_class.getDeclaredConstructor().newInstance();
        p.initialize(env);
        p.setXMLAsString(m_xml);
        if (m_parts != null)
        {
          AggregateInfo[] parts = new AggregateInfo[m_parts.length];
          for (int i = 0; i < parts.length; i++)
            parts[i] = new AggregateInfo(m_parts[i].restore(env), i);
          p.setPersistableComponents(parts);
        }
        p.setPersistableAttributes(m_attrs == null ? null : (PersistableAttributes)m_attrs.clone());
        return p;
      }
      catch (NamingException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        throw naming(e);
      }
    }

    Class m_class;
    String m_xml;
    PersistableAttributes m_attrs;
    Record[] m_parts;
  }

  private MDFolder m_catalog;
  private Hashtable m_associations = new Hashtable();
}
