// Stand-in for the parameter library: the parameters of one view.
package oracle.dss.util.parameters;

public class ParameterManager
{
    public ParameterManager(Parameter[] parameters)
    {
        _parameters = parameters;
    }

    public Parameter[] getParameters()
    {
        return _parameters;
    }

    private Parameter[] _parameters;
}
