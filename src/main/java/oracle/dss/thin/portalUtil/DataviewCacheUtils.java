package oracle.dss.thin.portalUtil;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;

import oracle.dss.bicontext.BIAssociation;
import oracle.dss.bicontext.BINameAlreadyBoundException;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.dataView.datacache.CachedDataSource;
import oracle.dss.dataView.datacache.RelationalCachedDataSource;
import oracle.dss.persistence.persistencemanager.common.PersistenceManager;
import oracle.dss.table.TableCommon;
import oracle.dss.util.DataSource;
import oracle.dss.util.persistence.Persistable;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * This class contains some static methods for caching dataviews and
 * getting them from the cache.
 * <p>
 * A cached dataview is a workflow built on top the DataviewCache class.
 * The cache is bound as a bielement and linked by a BIAssociation to the
 * bielement holding the dataview; the association carries the
 * CacheScopeId attribute.
 * <p>
 * A cached dataview consists of:
 * <ul>
 * <li>an instance of DataviewCommon that is the dataview to cache
 * <li>a cached datasource set on the dataview while it is stored
 * <li>persistence of the dataview cache
 * <li>one BIAssociation identified by the associateName and the scope id
 * </ul>
 * @see oracle.dss.persistence.persistencemanager.common.PersistenceManager
 */
public class DataviewCacheUtils
{
  public static final String CACHE_SCOPE_ID_ATTR = "CacheScopeId";

  /**
   * Update a cache for a dataview. This method first looks up the
   * dataview bound under associateName and calls the static
   * updateViewCache method.
   *
   * @param pm Persistence manager
   * @param associateName Name of the bielement with a dataview
   * @param scopeId BIAssociation attribute, value
   * @param baseName Base name to use for naming the viewcache bielements
   * @throws NamingException if lookup in name hierarchy fails
   * @see oracle.dss.persistence.persistencemanager.common.PersistenceManager
   */
  public static void updateViewCache(PersistenceManager pm, String associateName,
      String scopeId, String baseName) throws NamingException
  {
    // Retrieve dataview
    Object obj = pm.lookup(associateName);
    if (obj instanceof DataviewCommon) {
      updateViewCache(pm, associateName, (DataviewCommon) obj, scopeId,
                      baseName);
    }
  }

  /**
   * Cache the dataview.
   *
   * @param pm Persistence manager
   * @param associateName name of the bielement with a dataview
   * @param dataview Dataview to cache
   * @param scopeId BIAssociation attribute, value
   * @param baseName Base name so unique names can be created
   * @throws NamingException if lookup in name hierarchy fails
   * @see oracle.dss.persistence.persistencemanager.common.PersistenceManager
   * @see oracle.dss.dataView.datacache.CachedDataSource
   * @see oracle.dss.dataView.datacache.RelationalCachedDataSource
   */
  public static void updateViewCache(PersistenceManager pm, String associateName,
      DataviewCommon dataview, String scopeId, String baseName) throws NamingException
  {
    DataSource cds;

    // Tables get a relational cached source and other dataviews the generic one. Both are built
    // from the live model before its data source is swapped.
    if (dataview instanceof TableCommon) {
      cds = RelationalCachedDataSource.
                           createCachedDataSource(dataview.getModel().getDataAccess(),
                                                  dataview.getModel().getDataDirector());
    }
    else {
      cds = CachedDataSource.
                           createCachedDataSource(dataview.getModel().getDataAccess(),
                                                  dataview.getModel().getDataDirector());
    }

    // Save our model state
    DataSource ds = dataview.getDataSource();
    // The cast requires the dataview to be Persistable. The data source and attributes are saved
    // here so the finally block can restore the live dataview even when binding throws.
    PersistableAttributes pa =
        ( (Persistable) dataview).getPersistableAttributes(null);

    //remove persistent attributes while the cache is stored
    ( (Persistable) dataview).setPersistableAttributes(null);
    dataview.setDataSource(cds);

    //Create our dataview cache which will be persisted
    DataviewCache dvc = new DataviewCache();
    dvc.setDataview(dataview);

    try {
      // Check for an existing association
      BasicAttribute batt = new BasicAttribute(CACHE_SCOPE_ID_ATTR, scopeId);
      Vector av = null;
      // A failed listing is handled like finding no association, so a new cache element is bound
      // and associated.
      try {
        av = pm.listAssociates(associateName, new String [0], batt);
      }
      catch (NamingException ex)
      {
      }

      String dvcName = null;
      if (av == null || av.isEmpty())
      {
        // No bielements found matching associate name
        // Need to create new ones, make sure the names don't exist in current context
        boolean found = false;
        // Only a name clash retries, with the next counter value. Any other exception leaves the
        // loop and the method, and the finally block still restores the dataview.
        while (!found) { // loop until we find unique DataViewCache bielement
          try {
            // Make a name from base and our generated name
            StringBuffer nameBuf = new StringBuffer(50);
            nameBuf.append(baseName);
            //we dont append '/' if base ends with it.
            if(baseName.length()>0 && !baseName.endsWith("/")) {
              nameBuf.append('/');
            }
            nameBuf.append(getRandomName());
            dvcName = nameBuf.toString();
            // Try to bind dataview using this name
            pm.bind(dvcName, dvc);
            found = true;
          }
          catch (BINameAlreadyBoundException ex) {
          }
        }
        // Associate with our other bielement, viewcache exists now
        pm.associate(associateName, new String [] {dvcName},
                     new Attribute [] {batt});
      }
      else {
        // Rebind an existing matching viewcache
        pm.rebind( ( (BIAssociation) av.elementAt(0)).getName(), dvc);
      }
    }
    finally {
      // Restore model state for this dataview
      dataview.setDataSource(ds);
      ( (Persistable) dataview).setPersistableAttributes(pa);
    }
  }

  /**
   * Get a cached dataview.
   *
   * @param pm Persistence manager
   * @param env Environment (for lookup of name hierarchy)
   * @param associateName Name of bielement with a dataview
   * @param scopeId BIAssociation attribute
   * @return DataviewCommon model retrieved from cache
   * @throws NamingException if lookup in name hierarchy fails
   * @see oracle.dss.persistence.persistencemanager.common.PersistenceManager
   */
  public static DataviewCommon getCachedView(PersistenceManager pm, Hashtable env,
      String associateName, String scopeId) throws NamingException
  {
    // Get dataview
    DataviewCommon retDwc = null;
    // The attribute must match the one used by updateViewCache for the cache to be found.
    BasicAttribute nAtt = new BasicAttribute(CACHE_SCOPE_ID_ATTR, scopeId);

    // With env, the first matching association is looked up through env. Without it,
    // getAssociateObject resolves in one call. Either way, null is returned when nothing matches
    // or the object is not a DataviewCache.
    if (env != null)
    {
        Vector av = pm.listAssociates(associateName, new String [0], nAtt);
        if (av != null && !av.isEmpty()) {
          // Lookup bielement
          Object obj = pm.lookup( ( (BIAssociation) av.elementAt(0)).getName(),
              null, env);
          if (obj instanceof DataviewCache) {
            DataviewCache dvc = (DataviewCache) obj;
            retDwc = dvc.getDataview();
          }
        }
    }
    else
    {
        Object obj = pm.getAssociateObject(associateName, nAtt);
        if (obj instanceof DataviewCache)
        {
            DataviewCache dvc = (DataviewCache) obj;
            retDwc = dvc.getDataview();
        }
    }
    return retDwc;
  }

  /**
   * Removes the dataview cache associated with the element specified with
   * associateName by unbinding the cache bielement.
   *
   * @param pm Persistence manager
   * @param associateName Name of the bielement with a dataview
   * @param scopeId BIAssociation attribute, value
   * @return boolean returns true if there is a cache to delete, false otherwise
   * @throws NamingException if lookup in name hierarchy fails
   * @see oracle.dss.persistence.persistencemanager.common.PersistenceManager
   */
  public static boolean deleteViewCache(PersistenceManager pm,
      String associateName, String scopeId) throws NamingException
  {
    boolean result = false;
    BasicAttribute nAtt = new BasicAttribute(CACHE_SCOPE_ID_ATTR, scopeId);

    Vector av = pm.listAssociates(associateName, new String [0], nAtt);
    if (av != null && !av.isEmpty()) {
      // Unbind the cache bielement
      pm.unbind( ( (BIAssociation) av.elementAt(0)).getName());
      result = true;
    }
    return result;
  }

  /**
   * -1 marks a counter not yet seeded. It is shared by all callers.
   */
  private static int _sTmpCounter = -1;

  private static String getRandomName()
  {
    if (_sTmpCounter == -1) {
      Random rand = new Random();

      // Seed
      _sTmpCounter = rand.nextInt() & 0xffff;
    }
    else {
      _sTmpCounter++;
    }
    // Name is "vc" followed by the counter
    StringBuffer result = new StringBuffer(10);
    result.append("vc");
    result.append(_sTmpCounter);

    return result.toString();
  }
}
