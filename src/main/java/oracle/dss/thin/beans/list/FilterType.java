package oracle.dss.thin.beans.list;

import oracle.dss.datautil.filter.MeasureFilter;

/**
 * Provide the filter type
 */
public class FilterType {


    /**
     * Match all dimensions 
     */
	public static final String MATCH_ALL_VALUE = "Match all dimensions";
    /**
     * Match any dimension 
     */
	public static final String MATCH_ANY_VALUE = "Match one dimension";
    /**
     * Type code for match all dimensions
     */
	private static final int MATCH_ALL_CODE = 1;
    /**
     * Type code for match any dimensions
     */
	private static final int MATCH_ANY_CODE = 0;
    /**
     * create a Match all dimesion FilterType object.
     */
    public static final FilterType MATCH_ALL = new FilterType(MATCH_ALL_CODE);
    /**
     * create a Match any dimension FilterType object.
     */
    public static final FilterType MATCH_ANY = new FilterType(MATCH_ANY_CODE);
    /**
     * The type code for the filter type
     */
	private int m_type = -1;

    /**
     * Construct an instance by type code
     */
	private FilterType(int type) {
        m_type = type;
	}
    
	/**
	 * Create a FilterType instance based on the filter type name
	 */
	public static final FilterType create(String typeName) {
		// Matching against the display strings is exact and case-sensitive. A null or any other
		// name returns null.
		if (MATCH_ALL_VALUE.equals(typeName))
			return MATCH_ALL;
		if (MATCH_ANY_VALUE.equals(typeName))
			return MATCH_ANY;
		return null;
	}

	/**
	 * Get the intersection filter specified by the filter type
	 */
	public int getIntersectionFilter() {
		// The constructor is private and only MATCH_ALL and MATCH_ANY exist, so the -1 branch is
		// not reached by any instance.
		if (m_type == MATCH_ALL_CODE)
			return MeasureFilter.MATCH_ALL;
		else if (m_type == MATCH_ANY_CODE)
			return MeasureFilter.MATCH_ANY;
		else
			return -1;
	}
}
