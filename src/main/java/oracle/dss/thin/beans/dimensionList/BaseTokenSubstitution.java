package oracle.dss.thin.beans.dimensionList;

import oracle.dss.util.BIBaseException;

/**
 * Substitute all tokens in a string with the concrete values
 * 
 * Add these values into the selectedElementInfo hashtable
 * in order to replace the __TOKEN__ with the value of the 
 * selectedElement value: (result is inside hashtable)
 *   __LONG__
 *   __SHORT__
 *   __SHORT_PLURAL__
 *   __LONG_PLURAL__
 */
abstract public class BaseTokenSubstitution
{

  /**
   * Custom keys are used only when both arrays are non-null, non-empty and of equal length;
   * otherwise the six defaults apply.
   */
  public BaseTokenSubstitution(String formatString, 
                                   String selectedElementInfoKeys[],
                                   String substitutionKeys[])
  {
    // use the given keys
    if (selectedElementInfoKeys != null && selectedElementInfoKeys.length > 0 && substitutionKeys != null && substitutionKeys.length == selectedElementInfoKeys.length)
    {
      _variable = new Variable[substitutionKeys.length];
      for (int i = 0; i < substitutionKeys.length; i++)
      {
        _variable[i] = new Variable(selectedElementInfoKeys[i], substitutionKeys[i]);
      }
    }

    if (_variable == null) // do default
      setupDefaultVariables();

    _formatString = formatString;
  }

  public BaseTokenSubstitution(String formatString)
  {
    setupDefaultVariables();
    _formatString = formatString;
  }

  /**
   * Array order is replacement order: each token is replaced in the result of the earlier ones.
   */
  private void setupDefaultVariables()
  {
    // use default values
    _variable = new Variable[6];
    _variable[0] = new Variable("longName", LONG_LABEL_KEY);
    _variable[1] = new Variable("shortName", SHORT_LABEL_KEY);
    _variable[2] = new Variable("mediumName", MEDIUM_LABEL_KEY);
    _variable[3] = new Variable("value", VALUE_KEY);
    _variable[4] = new Variable("Short Plural Label", SHORT_PLURAL_LABEL_KEY);
    _variable[5] = new Variable("Long Plural Label", LONG_PLURAL_LABEL_KEY);
  }

  public void setFormatString(String formatString)
  {
    _formatString = formatString;
  }

  public String getFormatString()
  {
    return _formatString;
  }

  /**
   * Return the _formatString parsed by replacements
   * @return
   */
  public String getParsedString() throws BIBaseException
  {
    // The format string must be non-null. With no token present, it is returned unchanged.
    String formatString = _formatString;
    String returnStr = formatString; 
    int currIndex = 0;
    int lastTokenIndex = 0;
    String strTmpToken = "";
    String currStr = formatString;
    String tempStr = "";

    boolean replaced = false;
    // Example: "__LONG__ (__VALUE__)" has __LONG__ replaced on the first pass, and __VALUE__ is
    // replaced in that result on the fourth.
    for (int i=0; i < _variable.length; i++) // for each variable
    {
      String key = _variable[i]._key;

      tempStr = "";

      // currStr moves past each replacement, so a value is not rescanned for its own key, but
      // later passes do scan it and would replace any later token it holds.
      while ( (currIndex = currStr.indexOf(key, 0)) != -1) // for each occurrence of key in string
      {
        if (currIndex == lastTokenIndex) // last time left on the same token, so nothing else to in between
        {
          ;
        }
        else // something in between
        {
          // Text before the token is kept; a token at index 0 has nothing before it.
          tempStr += currStr.substring(0, currIndex) ;
        }
        
        // Look for key. Need to check before drop it on the string. Case Sensitive.
        strTmpToken = currStr.substring(currIndex,currIndex+key.length());
        if (strTmpToken.equals(key)) // key is okay.  Puts correct name in
        {    
          tempStr+=getParsedKey(_variable[i]);
        }
        else // key found is not an exact match. Drop it onto the string.
          tempStr += strTmpToken;
                    
        currStr = currStr.substring((currIndex+key.length()));
        
        replaced = true;
      }

      if (replaced == true)
      {
        tempStr+=currStr;
        currStr = tempStr;
        returnStr = currStr;
        replaced = false;
      }
    }

    return returnStr;
  }
  
  abstract protected String getParsedKey(Variable v) throws BIBaseException;


  /**
   * Pairs a token (_key) with the info key (_dataAccessKey); getParsedKey receives both.
   */
  protected class Variable {

    public Variable(String dataAccessKey, String substitutionKey)
    {
      _dataAccessKey = dataAccessKey;
      _key = substitutionKey;
    }

    public String _dataAccessKey;
    public String _key;
  }

  Variable[] _variable = null;

  protected String _formatString;
    // the predefined keys of the tokens that will be substituted.
  public static final String SHORT_LABEL_KEY = "__SHORT__";
  public static final String LONG_LABEL_KEY = "__LONG__";
  public static final String SHORT_PLURAL_LABEL_KEY = "__SHORT_PLURAL__";
  public static final String LONG_PLURAL_LABEL_KEY = "__LONG_PLURAL__";
  public static final String MEDIUM_LABEL_KEY = "__MEDIUM__";
  public static final String VALUE_KEY = "__VALUE__";
}
