package oracle.dss.thin.beans;

/**
 * A bean made of parts that other beans depend on, each found by an ID.
 */
public interface AggregateStateComponent
{
  public ThinBean getSubComponent(String id);
}
