// Stand-in for the database's binary column value, held in memory for the stand-in JDBC driver.
package oracle.sql;

import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;

public class BLOB extends SerialBlob {
	public BLOB(byte[] bytes) throws SQLException {
		super(bytes);
	}
}
