// Stand-in for the analysis core: an object the persistence manager can store as its XML, attributes and parts.
package oracle.dss.util.persistence;

import java.util.Hashtable;

public interface Persistable
{
  /** Called on a newly made object before its state is set, with the environment of the lookup. */
  void initialize(Hashtable context);

  /** The parts stored with the object, or null. */
  AggregateInfo[] getPersistableComponents();

  void setPersistableComponents(AggregateInfo[] components);

  PersistableAttributes getPersistableAttributes(PersistableAttributes attrs);

  void setPersistableAttributes(PersistableAttributes attrs);

  /** The object's own state (without its parts). */
  String getXMLAsString() throws BIPersistenceException;

  boolean setXMLAsString(String xml) throws BIPersistenceException;
}
