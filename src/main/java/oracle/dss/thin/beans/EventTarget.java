package oracle.dss.thin.beans;

/**
 * Where an event posted by a bean is sent, when it is not the bean itself.
 */
public interface EventTarget
{
}
