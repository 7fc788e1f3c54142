package oracle.dss.thin.beans.list;

import java.beans.Beans;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * A Table of attributes of ObjectDscriptor to persist in memory
 */
public class PersistableAttrTable extends Hashtable {
    /**
     * Values come from the JNDI Attributes, not from Hashtable entries; get ignores anything put
     * into the table itself.
     */
    Attributes m_attrs = null;
    String m_name = null;
    String m_fullPath = null;
    /**
     * The name and full path are kept as given. getName requires the name to be non-null.
     */
    public PersistableAttrTable(Attributes obj, String name, String fullPath){
        super();
        m_attrs = obj;
        m_name = name;
        m_fullPath = fullPath;
    }
    
    /**
     * Get the object node's label(short label)
     */
    public String getName(){

        // if root node, use the object name
        return (m_name.equals("(root)")? (String)get("object_name") : m_name);

    }
    
    /**
     * Get the object node's full path
     */
    public String getFullPath(){
        return m_fullPath;
    }
    
    /**
     * Get the attributes
     */
    public Attributes getAttributes(){
        return m_attrs;
    }
    
    /**
     * Get the Value object for the attributes based on the key name
     *
     * Get application has to find how to get the value from the jndi attribute.
     */
    @Override
    public Object get(Object key){
        String retval = null;
        Object obj = null;
        if(null != m_attrs) {
            if(null != key && key instanceof String) {
                    // Non-String keys, and a null attribute set, return null.
                    Attribute attr = m_attrs.get( (String)key );

                    if(null != attr) {
                        // a Vector value yields its first element if that is a String
                        try {
                            // Attribute.get returns one value, the first for an ordered attribute.
                            // A Vector value is unwrapped once more to its first element.
                            Object val = attr.get();
                            if(null != val){  
                                if(val instanceof  Vector) {
                                    // Only a String first element is returned; any other element
                                    // type gives null.
                                    Object first = ((Vector)val).get(0);
                                    if(first instanceof String) {
                                        retval = (String)first;
                                    }
                                }  
                                else if(val instanceof  String) {
                                    retval = (String)val;
                                    if (Beans.isDesignTime() && retval.length() == 0){ //Set a default value to be a non-breaking space for design time
                                        retval = "\u00a0";
                                    }
                                }  
                                else
                                    obj = val;
                            }
                            else{
                                if (Beans.isDesignTime()){ //Set a default value to be a non-breaking space for design time
                                    retval = "\u00a0";
                                }
                            }
                        } catch (NamingException ex) {
                           
                        }
                } 
            }
        }
        // A value that is neither a String nor a Vector is returned as the raw object. Otherwise
        // obj stays null and retval is returned.
        return obj == null ? retval : obj;
    }
}
