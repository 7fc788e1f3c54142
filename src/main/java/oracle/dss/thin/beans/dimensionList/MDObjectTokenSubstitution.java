/*
 * Fills format tokens from an MDObject's labels, which setMDObject must provide before parsing.
 * longName, shortName and mediumName map to the long, short and medium labels. Each plural label
 * key falls back to the other plural label when blank, and any other key yields the object's name.
 */
package oracle.dss.thin.beans.dimensionList;

import oracle.dss.metadataManager.common.MDObject;
import oracle.dss.util.BIBaseException;

public class MDObjectTokenSubstitution extends BaseTokenSubstitution
{
    public MDObjectTokenSubstitution(String formatString)
    {
        super(formatString);
    }


    public void setMDObject(MDObject e)
    {
        _mdObject = e;
    }
    public MDObject getMDObject()
    {
        return _mdObject;
    }


    @Override
    protected String getParsedKey(Variable var) throws BIBaseException
    {
        String pString = "";
        if ("longName".equals(var._dataAccessKey))
            pString = _mdObject.getLongLabel();
        else if ("shortName".equals(var._dataAccessKey))
            pString = _mdObject.getShortLabel();
        else if ("mediumName".equals(var._dataAccessKey))
            pString = _mdObject.getMediumLabel();
        else if ("Short Plural Label".equals(var._dataAccessKey))
        {
            pString = _mdObject.getStrPropertyValue("Short Plural Label");
            // A null or blank short plural label falls back to the long plural label; the next
            // branch does the reverse.
            if (pString == null || pString.trim().length() == 0)
                pString = _mdObject.getStrPropertyValue("Long Plural Label");
        }
        else if ("Long Plural Label".equals(var._dataAccessKey))
        {
            pString = _mdObject.getStrPropertyValue("Long Plural Label");
            if (pString == null || pString.trim().length() == 0)
                pString = _mdObject.getStrPropertyValue("Short Plural Label");
        }

        else
            pString = _mdObject.getName();


        return pString;
    }

    MDObject _mdObject;
}
