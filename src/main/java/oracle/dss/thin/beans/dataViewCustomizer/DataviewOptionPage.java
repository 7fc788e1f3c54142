package oracle.dss.thin.beans.dataViewCustomizer;

/**
 * The options page of a view, whatever its type (the wizards' "opt" page).
 */
public interface DataviewOptionPage
{
}
