package oracle.dss.thin.beans.list;

import oracle.dss.thin.beans.QueryParameterProvider;

/**
 * Event on the list item selection changes
 */
public class ListSelectionChangedEvent extends ThinListEvent{
    /**
     * The array is stored as passed, not copied.
     */
    public ListSelectionChangedEvent(ThinList list, Object[] selectedObject){
        super(list);
        m_selectedObject = selectedObject;
    }
    /**
     * Get the current selected Object's id(s)
     */
    public Object[] getSelectedObject(){
        // Returns null if the event was built with null.
        return m_selectedObject;
    }
    
    /**
     * Set the query parameter provider in order to get the selected obj id for retrieving the obj
     */
    public void setQueryParameterProvider(QueryParameterProvider provider){
        // The provider is optional: getQueryParameterProvider returns null until this is called,
        // so listeners must check for null.
        m_provider = provider;
    }
    
    /**
     * Get the query parameter provider which can be used to getting the selected obj id by retrieving the list
     * instance
     */
    public QueryParameterProvider getQueryParameterProvider(){
        return m_provider;
    }
    protected Object[] m_selectedObject = null;
    protected QueryParameterProvider m_provider = null;
}
