// Stand-in for the parameter library: names the form ("value" or "indexed") in which values are set or read.
package oracle.dss.util.parameters;

public class ParameterMap
{
    public ParameterMap(String key)
    {
        _key = key;
    }

    String getKey()
    {
        return _key;
    }

    private String _key;
}
