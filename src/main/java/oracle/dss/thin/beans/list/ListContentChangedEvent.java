package oracle.dss.thin.beans.list;

/**
 * Listener event on the list content changed
 */
public class ListContentChangedEvent extends ThinListEvent{
    /**
     * Create the list content changed event
     */
    public ListContentChangedEvent(ThinList list){
        // The event carries only the source list; listeners read the new content from that list.
        super(list);
    }
}
