// Stand-in for the parameter library: a parameter with its name, value type, format, display value type, flags and texts.
package oracle.dss.util.parameters;

public class Parameter
{
    /** Property 0: several values may be chosen. */
    public static final int MULTI_SELECT = 0;
    /** Property 1: a value is required. */
    public static final int REQUIRED = 1;
    /** Property 2: the value may be changed. */
    public static final int ENABLED = 2;

    public Parameter(String name, Class valueType)
    {
        _name = name;
        _prompt = name;
        _valueType = valueType;
    }

    public String getName()
    {
        return _name;
    }

    public Class getValueType()
    {
        return _valueType;
    }

    public String getFormat()
    {
        return _format;
    }

    public void setFormat(String format)
    {
        _format = format;
    }

    /**
     * The kinds of value the parameter takes, comma separated: "value", or "value,indexed" when
     * an index may be typed in place of a value.
     */
    public String getDisplayValueType()
    {
        return _displayValueType;
    }

    public void setDisplayValueType(String type)
    {
        _displayValueType = type;
    }

    public boolean getProperty(int property)
    {
        return _properties[property];
    }

    public void setProperty(int property, boolean value)
    {
        _properties[property] = value;
    }

    public String getPrompt()
    {
        return _prompt;
    }

    public String getLabel()
    {
        return _prompt;
    }

    public void setPrompt(String prompt)
    {
        _prompt = prompt;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String description)
    {
        _description = description;
    }

    /** Words such as NULL that a value list takes unquoted. */
    public String[] getReservedWords()
    {
        return _reservedWords;
    }

    public void setReservedWords(String[] words)
    {
        _reservedWords = words;
    }

    private String    _name;
    private Class     _valueType;
    private String    _format = null;
    private String    _displayValueType = "value";
    private boolean[] _properties = {false, false, true};
    private String    _prompt;
    private String    _description = null;
    private String[]  _reservedWords = new String[0];
}
