// Stand-in for the parameter library: a parameter value that cannot be taken, with its message.
package oracle.dss.util.parameters;

public class BIParameterException extends Exception
{
    public BIParameterException(String message)
    {
        super(message);
    }
}
