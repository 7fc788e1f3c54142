/*
 * Fills each format token with the member metadata named by the token's key, read from layer 0 of
 * the column edge at the current slice. The caller sets the data access and slice before each
 * parse, as the list classes do per member.
 */
package oracle.dss.thin.beans.dimensionList;

import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;

public class MemberTokenSubstitution extends BaseTokenSubstitution
{
    public MemberTokenSubstitution(String formatString)
    {
        super(formatString);
    }


    public void setCurrentDataAccess(DataAccess da)
    {
        _currentDa = da;
    }
    public DataAccess getCurrentDataAccess()
    {
        return _currentDa;
    }


    public void setCurrentSlice(int slice)
    {
        _slice = slice;
    }
    public int getCurrentSlice()
    {
        return _slice;
    }

    @Override
    protected String getParsedKey(Variable var) throws BIBaseException
    {
        // toString is called on whatever the data access returns for the key.
        return _currentDa.getMemberMetadata(DataAccess.COLUMN_EDGE,
                                                    0,
                                                        _slice,
                                                        var._dataAccessKey).toString();
    }

    DataAccess _currentDa;
    int _slice;
}
