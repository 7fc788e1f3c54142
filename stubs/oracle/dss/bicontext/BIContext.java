// Stand-in for the analysis core: a catalog folder of saved objects, looked up and searched by path.
package oracle.dss.bicontext;

import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;

public interface BIContext
{
  /** The object at the path ("a/b"); "" is this folder. */
  Object lookup(String name) throws NamingException;

  /** The catalog attributes of the object at the path. */
  Attributes getAttributes(String name) throws NamingException;

  void bind(String name, Object obj) throws NamingException;

  void bind(String name, Object obj, Attributes attrs) throws NamingException;

  void rebind(String name, Object obj) throws NamingException;

  void rebind(String name, Object obj, Attributes attrs) throws NamingException;

  /** BISearchResults for the objects under the path whose attributes match. */
  NamingEnumeration search(String name, Attributes matchingAttributes, BISearchControls controls)
    throws NamingException;

  NameParser getNameParser(String name) throws NamingException;
}
