// Stand-in for the JDBC driver's type codes, mapped to the java.sql.Types the PostgreSQL driver knows.
package oracle.jdbc;

import java.sql.Types;

public class OracleTypes {
	public static final int CURSOR = Types.REF_CURSOR;
	public static final int RAW = Types.BINARY;
}
