package oracle.dss.thin.beans.list;

import oracle.dss.thin.beans.dimensionList.BaseTokenSubstitution;

/**
 * Provide the list label formatting token substitution for the persistance objects.
 */
public class MDLabelFormatTokenSubstitution extends LabelFormatTokenSubstitution {

    // Define the list of accessory string representations for the recognized data access keys.
    private static String[] dataAccessString = {
                                            "object_name",
                                            "object_label",
                                            "obj_fullpath_name",
                                            "object_type",
                                            "Short Label",
                                            "Long Label",
                                            "Unique ID",
                                            LabelFormatTokenSubstitution.SEARCHRESULTLABEL};

    // Define the list of key representations for the recognized data access keys.
    private static String[] keys = {
                                LabelFormatTokenSubstitution.NAME_KEY,
                                LabelFormatTokenSubstitution.LABEL_KEY,
                                LabelFormatTokenSubstitution.FULLPATH_KEY,
                                LabelFormatTokenSubstitution.TYPE_KEY,
                                "__SHORT__",
                                "__LONG__",
                                "__VALUE__",
                                LabelFormatTokenSubstitution.SEARCHRESULT_KEY
                               };
    

    /**
     * Construction with the default token substitution values
     */
    public MDLabelFormatTokenSubstitution(String key) {
                
        // These arrays replace the base defaults and must stay parallel; they add Short Label and
        // Long Label to the base set.
        super(key, dataAccessString, keys);
    }
    
    /**
     * Parsing the label format based on Oracle BI Beans Persistent object definition.
     */
    @Override
    protected String getParsedKey(BaseTokenSubstitution.Variable var)
    {
        // The base class resolves the common keys first. It returns an empty string for Short
        // Label and Long Label, so those keys fall through to the checks below.
        String retval = super.getParsedKey(var);
        if(retval != null && retval.length()>0)
        {
               return retval;
        }
        // Without a table, the base class's empty string is returned.
        if (getAttributeTable() != null)
        {
            if ("Short Label".equals(var._dataAccessKey))
            {
                // Short Label has no fallback; an absent attribute returns null.
                retval =  
                    (String) getAttributeTable().get("Short Label");
            } 
            else if ("Long Label".equals(var._dataAccessKey))
            {
                retval =  (String) getAttributeTable().get("Long Label");
                if(null == retval || retval.length()==0){ // if not found in the attrs, use the object name
                    retval = (String) getAttributeTable().get("object_name");
                }
            } 
        }
        return retval;
    }

}
