// Stand-in for the JDBC driver's result set: a cursor's rows, with binary columns as BLOB.
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;

public interface OracleResultSet extends ResultSet {
	public BLOB getBLOB(int column) throws SQLException;
}
