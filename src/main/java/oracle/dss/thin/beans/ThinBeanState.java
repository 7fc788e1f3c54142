package oracle.dss.thin.beans;

/**
 * The state strings of a bean: its whole state, a base state it returns to, and a checkpoint
 * state, from which the checkpoint state string gives only the changes.
 */
public interface ThinBeanState
{
  public String getStateString();

  public void setStateString(String state) throws ThinException;

  public void establishBaseState();

  public void establishCheckpointState();

  public String getCheckpointStateString();

  public void setCheckpointStateString(String state) throws ThinException;
}
