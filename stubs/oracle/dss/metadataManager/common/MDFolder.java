// Stand-in for the analysis core: an in-memory catalog folder of named objects and subfolders.
package oracle.dss.metadataManager.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;

import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BIFilter;
import oracle.dss.bicontext.BINameAlreadyBoundException;
import oracle.dss.bicontext.BISearchControls;
import oracle.dss.util.persistence.Persistable;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * Implements a JNDI-style catalog in memory: each folder maps names, in insertion order, to an
 * object and optional attributes, and slash-separated paths are resolved by walking subfolders
 * from this folder. Binding sets a subfolder's parent and gives Persistable objects their name and
 * full path. search starts at the named folder and gathers entries from each search path that
 * match the attributes and the result filter. It descends into subfolders only for subtree scope,
 * then sorts when sorting is on and a comparator is given.
 */
public class MDFolder extends MDObject implements BIContext
{
  public MDFolder(String name)
  {
    super(name, name, name, name, "Folder");
  }

  /** Path from the root folder, "" for the root. */
  public String getFullPath()
  {
    if (m_parent == null)
      return "";
    String parentPath = m_parent.getFullPath();
    return parentPath.length() == 0 ? getName() : parentPath + "/" + getName();
  }

  public Object lookup(String name) throws NamingException
  {
    if (name == null || name.length() == 0)
      return this;
    int slash = name.indexOf('/');
    String first = slash < 0 ? name : name.substring(0, slash);
    Object[] entry = (Object[])m_entries.get(first);
    if (entry == null)
      throw new NameNotFoundException(name + " is not in folder " + getName());
    if (slash < 0)
      return entry[0];
    if (!(entry[0] instanceof MDFolder))
      throw new NotContextException(first + " is not a folder");
    return ((MDFolder)entry[0]).lookup(name.substring(slash + 1));
  }

  public Attributes getAttributes(String name) throws NamingException
  {
    if (name == null || name.length() == 0)
      return withPath(getAttributes(), getFullPath());
    int slash = name.lastIndexOf('/');
    MDFolder folder = slash < 0 ? this : (MDFolder)lookup(name.substring(0, slash));
    String last = name.substring(slash + 1);
    Object[] entry = (Object[])folder.m_entries.get(last);
    if (entry == null)
      throw new NameNotFoundException(name + " is not in folder " + folder.getName());
    return folder.attributesOf(last, entry);
  }

  public void bind(String name, Object obj) throws NamingException
  {
    bind(name, obj, null);
  }

  public void bind(String name, Object obj, Attributes attrs) throws NamingException
  {
    int slash = name.lastIndexOf('/');
    MDFolder folder = slash < 0 ? this : (MDFolder)lookup(name.substring(0, slash));
    String last = name.substring(slash + 1);
    if (folder.m_entries.containsKey(last))
      throw new BINameAlreadyBoundException(name + " is already bound");
    folder.rebind(last, obj, attrs);
  }

  public void rebind(String name, Object obj) throws NamingException
  {
    rebind(name, obj, null);
  }

  public void rebind(String name, Object obj, Attributes attrs) throws NamingException
  {
    int slash = name.lastIndexOf('/');
    if (slash >= 0)
    {
      ((MDFolder)lookup(name.substring(0, slash))).rebind(name.substring(slash + 1), obj, attrs);
      return;
    }
    if (name.length() == 0)
      throw new InvalidNameException("A catalog name cannot be empty");
    if (obj instanceof MDFolder)
      ((MDFolder)obj).m_parent = this;
    if (obj instanceof Persistable)
    {
      // A saved object learns its name and path; it keeps its type.
      PersistableAttributes old = ((Persistable)obj).getPersistableAttributes(null);
      String path = getFullPath();
      PersistableAttributes saved = new PersistableAttributes(name, path.length() == 0 ? name : path + "/" + name);
      if (old != null)
        saved.setObjectType(old.getObjectType());
      ((Persistable)obj).setPersistableAttributes(saved);
    }
    m_entries.put(name, new Object[] {obj, attrs});
  }

  public void unbind(String name) throws NamingException
  {
    int slash = name.lastIndexOf('/');
    MDFolder folder = slash < 0 ? this : (MDFolder)lookup(name.substring(0, slash));
    folder.m_entries.remove(name.substring(slash + 1));
  }

  public NamingEnumeration search(String name, Attributes matchingAttributes, BISearchControls controls)
    throws NamingException
  {
    MDFolder start = (MDFolder)lookup(name);
    List results = new ArrayList();
    String[] paths = controls.getSearchPaths();
    if (paths == null || paths.length == 0)
      paths = new String[] {""};
    for (int i = 0; i < paths.length; i++)
      ((MDFolder)start.lookup(paths[i])).collect(matchingAttributes, controls, results);
    if (controls.isSortingOn() && controls.getSortingComparator() != null)
      Collections.sort(results, controls.getSortingComparator());
    return new Results(results);
  }

  public NameParser getNameParser(String name) throws NamingException
  {
    return new NameParser()
    {
      public Name parse(String path) throws NamingException
      {
        Properties syntax = new Properties();
        syntax.put("jndi.syntax.direction", "left_to_right");
        syntax.put("jndi.syntax.separator", "/");
        return new CompoundName(path, syntax);
      }
    };
  }

  private void collect(Attributes matching, BISearchControls controls, List results) throws NamingException
  {
    BIFilter filter = controls.getResultFilter();
    for (Iterator it = m_entries.keySet().iterator(); it.hasNext();)
    {
      String name = (String)it.next();
      Object[] entry = (Object[])m_entries.get(name);
      Attributes attrs = attributesOf(name, entry);
      if (matches(attrs, matching, controls.isCaseSensitive()))
      {
        MetadataManagerSearchResultImpl result = new MetadataManagerSearchResultImpl(name, entry[0], attrs,
                                                   (String)attrs.get("obj_fullpath_name").get());
        if (filter == null || filter.evaluate(result))
          results.add(result);
      }
      if (entry[0] instanceof MDFolder && controls.getSearchScope() == SearchControls.SUBTREE_SCOPE)
        ((MDFolder)entry[0]).collect(matching, controls, results);
    }
  }

  /** Each matching attribute must have one of its values on the object; '*' matches any text. */
  private static boolean matches(Attributes attrs, Attributes matching, boolean caseSensitive) throws NamingException
  {
    if (matching == null)
      return true;
    for (NamingEnumeration e = matching.getAll(); e.hasMore();)
    {
      Attribute wanted = (Attribute)e.next();
      Attribute have = attrs.get(wanted.getID());
      Object value = have == null ? null : have.get();
      boolean found = false;
      for (int i = 0; i < wanted.size() && !found && value != null; i++)
      {
        String pattern = String.valueOf(wanted.get(i));
        String text = value.toString();
        if (!caseSensitive)
        {
          pattern = pattern.toLowerCase();
          text = text.toLowerCase();
        }
        // The pattern is quoted literally and each '*' closes the quote for '.*', so "Sal*"
        // becomes \QSal\E.*\Q\E and matches "Sales"; the whole text must match.
        found = text.matches(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
      }
      if (!found)
        return false;
    }
    return true;
  }

  private Attributes attributesOf(String name, Object[] entry)
  {
    // A stored set is cloned, so the name, type and path put below do not alter the bound entry's
    // attributes.
    Attributes attrs = entry[1] != null ? (Attributes)((Attributes)entry[1]).clone()
                     : entry[0] instanceof MDObject ? ((MDObject)entry[0]).getAttributes() : new BasicAttributes();
    if (attrs.get("object_name") == null)
      attrs.put("object_name", name);
    PersistableAttributes saved = entry[0] instanceof Persistable ? ((Persistable)entry[0]).getPersistableAttributes(null) : null;
    if (attrs.get("object_type") == null && saved != null && saved.getObjectType() != null)
      attrs.put("object_type", saved.getObjectType());
    // Without a type, the class's simple name is used, e.g. "MDMeasure".
    if (attrs.get("object_type") == null)
      attrs.put("object_type", entry[0].getClass().getName().substring(entry[0].getClass().getName().lastIndexOf('.') + 1));
    String path = getFullPath();
    return withPath(attrs, path.length() == 0 ? name : path + "/" + name);
  }

  private static Attributes withPath(Attributes attrs, String path)
  {
    attrs.put("obj_fullpath_name", path);
    return attrs;
  }

  private static class Results implements NamingEnumeration
  {
    Results(List results)
    {
      m_it = results.iterator();
    }

    public boolean hasMore()
    {
      return m_it.hasNext();
    }

    public Object next()
    {
      return m_it.next();
    }

    public boolean hasMoreElements()
    {
      return m_it.hasNext();
    }

    public Object nextElement()
    {
      return m_it.next();
    }

    public void close()
    {
    }

    private Iterator m_it;
  }

  private MDFolder m_parent;
  private LinkedHashMap m_entries = new LinkedHashMap();
}
