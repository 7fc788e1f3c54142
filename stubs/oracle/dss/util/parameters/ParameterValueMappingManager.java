// Stand-in for the parameter library: holds the values of the parameters it maps, and hands every other parameter to its parent.
package oracle.dss.util.parameters;

import java.util.Hashtable;

public class ParameterValueMappingManager
{
    /**
     * mapped are the parameters whose values this manager holds itself. A manager with no parent
     * holds every value it is given.
     */
    public ParameterValueMappingManager(ParameterValueMappingManager parent, Parameter[] mapped)
    {
        _parent = parent;
        _mapped = mapped;
    }

    public boolean isMappedParameter(String name)
    {
        return _parent == null || findParameter(name) != null;
    }

    public ParameterValueMappingManager getParentParameterValueManager()
    {
        return _parent;
    }

    /** value is a String[] of values; null clears them. */
    public void setValue(String name, Object value)
    {
        if (!isMappedParameter(name))
        {
            _parent.setValue(name, value);
            return;
        }
        if (value == null)
            _values.remove(name.toUpperCase());
        else
            _values.put(name.toUpperCase(), value);
    }

    /**
     * values maps the key of map ("value" or "indexed") to a String[]; indexes are turned into the
     * values they stand for in the parameter's list of values.
     */
    public void setValue(String name, Hashtable values, ParameterMap map)
    {
        String[] given = (String[])values.get(map.getKey());
        if (given != null && "indexed".equals(map.getKey()))
            given = translate(name, given, "indexed", "value");
        setValue(name, given);
    }

    public Object getValue(String name)
    {
        if (!isMappedParameter(name))
            return _parent.getValue(name);
        return _values.get(name.toUpperCase());
    }

    /**
     * Returns the values under the key of map ("value" or "indexed"): the value itself when a
     * parameter that takes one value has one, else a String[]. The table is empty when the
     * parameter has no value.
     */
    public Hashtable getValue(String name, ParameterMap map)
    {
        if (!isMappedParameter(name))
            return _parent.getValue(name, map);
        Hashtable result = new Hashtable();
        String[] values = (String[])getValue(name);
        if (values != null && "indexed".equals(map.getKey()))
            values = translate(name, values, "value", "indexed");
        Parameter p = findParameter(name);
        if (values != null && values.length == 1 && p != null && !p.getProperty(Parameter.MULTI_SELECT))
            result.put(map.getKey(), values[0]);
        else if (values != null)
            result.put(map.getKey(), values);
        return result;
    }

    private String[] translate(String name, String[] given, String from, String to)
    {
        if (!isMappedParameter(name))
            return _parent.translate(name, given, from, to);
        Parameter p = findParameter(name);
        if (!(p instanceof LOVParameter))
            return given;
        String[] result = new String[given.length];
        for (int i = 0; i < given.length; i++)
        {
            result[i] = ((LOVParameter)p).lookUp(from, given[i], to);
            if (result[i] == null)
                result[i] = given[i];
        }
        return result;
    }

    private Parameter findParameter(String name)
    {
        for (int i = 0; _mapped != null && i < _mapped.length; i++)
        {
            if (_mapped[i].getName().equalsIgnoreCase(name))
                return _mapped[i];
        }
        return null;
    }

    private ParameterValueMappingManager _parent;
    private Parameter[]                  _mapped;
    private Hashtable                    _values = new Hashtable();
}
