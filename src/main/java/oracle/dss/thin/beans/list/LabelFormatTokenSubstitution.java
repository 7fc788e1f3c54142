package oracle.dss.thin.beans.list;

import oracle.dss.thin.beans.dimensionList.BaseTokenSubstitution;

/**
 * Provide the list label formatting token substitution for the persistance objects.
 */
public class LabelFormatTokenSubstitution extends BaseTokenSubstitution {
    // the PersistableAttrTable object to be queried table for formatting
    private PersistableAttrTable m_table = null;

    //The default token keys
    public static final String NAME_KEY = "__NAME__";
    public static final String LABEL_KEY = "__LABEL__";
    public static final String FULLPATH_KEY = "__FULLPATH__";
    public static final String TYPE_KEY = "__TYPE__";
    public static final String SEARCHRESULT_KEY = "__SEARCHRESULTLABEL__";

    /**
     * This data access key is resolved from the table's node name through getName, not from an
     * attribute.
     */
    protected static final  String SEARCHRESULTLABEL = "SEARCHRESULTLABEL";
    
    // Define the list of accessory string representations for the recognized data access keys.
    private static String[] dataAccessString = {
                                            "object_name",
                                            "object_label",
                                            "obj_fullpath_name",
                                            "object_type",
                                            "Unique ID",
                                            SEARCHRESULTLABEL};

    // Define the list of key representations for the recognized data access keys.
    private static String[] keys = {
                                NAME_KEY,
                                LABEL_KEY,
                                FULLPATH_KEY,
                                TYPE_KEY,
                                "__VALUE__",
                                SEARCHRESULT_KEY
                               };
    

    /**
     * Construction with the default token substitution values
     */
    public LabelFormatTokenSubstitution(String key) {
        // dataAccessString and keys are parallel arrays: entry i of one pairs with entry i of the
        // other, so "Unique ID" goes with __VALUE__. Reordering one array without the other
        // mismatches the tokens.
        super(key, dataAccessString, keys);
    }
 
    /**
     * Construction with the  token substitution values
     */
    public LabelFormatTokenSubstitution(String key, String[] dataString, String[] dataKeys) {
        super(key, dataString, dataKeys);
    }
    
    /**
     * Set the attribute table 
     */
    public void setAttributeTable(PersistableAttrTable table){
        // This must be set before a label is formatted; until then every token resolves to an
        // empty string.
        m_table = table;
    }
    
    /**
     * Get the attribute table 
     */
    public PersistableAttrTable getAttributeTable(){
        return m_table;
    }
    
    
    /**
     * Parsing the label format based on Oracle BI Beans Persistent object definition.
     */
    @Override
    protected String getParsedKey(Variable var)
    {
        // Returns an empty string when no table is set or the key is not one of these. A
        // recognised attribute that is absent yields null instead.
        String retval = "";
        if (m_table != null)
        {
            if ("object_label".equals(var._dataAccessKey))
            {
                retval = (String) m_table.get("object_label");
            }   //fullPath 
            else if ("obj_fullpath_name".equals(var._dataAccessKey)) 
            {
                retval = (String)m_table.get("obj_fullpath_name");
                if(null == retval || retval.length()==0){ // if not found in the attrs, use path return by jndi call
                    retval = m_table.getFullPath();
                }
            } 
            else if ("object_type".equals(var._dataAccessKey)) 
            {
                retval = (String)m_table.get("object_type");
            } 
            else if ("Unique ID".equals(var._dataAccessKey)) 
            {
                retval = (String)m_table.get("Unique ID");
            } 
            else if ("object_name".equals(var._dataAccessKey)) 
            {
                retval = (String)m_table.get("object_name");
            } 
            else if (SEARCHRESULTLABEL.equals(var._dataAccessKey)) 
            {
                // getName substitutes object_name for the "(root)" node. The node name must be
                // non-null.
                retval = m_table.getName();
            } 
        }
        return retval;
    }


}
