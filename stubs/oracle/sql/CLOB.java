// Stand-in for the database's text column value, held in memory for the stand-in JDBC driver.
package oracle.sql;

import java.sql.SQLException;

import javax.sql.rowset.serial.SerialClob;

public class CLOB extends SerialClob {
	public CLOB(String text) throws SQLException {
		super(text.toCharArray());
	}
}
