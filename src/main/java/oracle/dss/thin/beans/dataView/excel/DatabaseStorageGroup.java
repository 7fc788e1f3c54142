package oracle.dss.thin.beans.dataView.excel;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.dss.gridView.Storage;
import oracle.dss.gridView.StorageGroup;

/** 
 *
 * StorageGroup implementation class which persists information
 * using an Oracle Database.
 */
public class DatabaseStorageGroup extends StorageGroup {
	public DatabaseStorageGroup(Connection connection) throws SQLException,
			NullPointerException {
		this(connection, null);
	}

	/**
	 * Construct a DatabaseStorageGroup using the given database connection.
	 * 
	 * @param connection
	 *            database connection to be used for saving information
	 * @param connString
	 *            connection string associated with this group, may be null
	 * @exception java.sql.SQLException
	 * @throws NullPointerException
	 *             if connection is null
	 */
	public DatabaseStorageGroup(Connection connection, String connString)
			throws SQLException, NullPointerException {
		if (connection == null) {
			throw new NullPointerException("connection is null");
		}
		m_connection = connection;
		m_connString = connString;
		// Order matters: the statements are prepared, a fresh id pair is fetched, and rows are
		// purged through delete_objects. Both statements are then closed, also when a call fails,
		// so the group holds none afterwards.
		_initPLSQLProcedures();
		try {
			byte[][] retrievedGUIDs = _getGuids();
			// If get_guid returns null, the group name and group id stay null.
			if (retrievedGUIDs != null && retrievedGUIDs.length == 2) {
				// The name gets GROUP_NAME_PREFIX, which DatabaseStorage strips before converting the
				// name back to bytes.
				m_groupName = GROUP_NAME_PREFIX + binaryToString(retrievedGUIDs[0]);
				m_groupID = binaryToString(retrievedGUIDs[1]);
			}
			_deleteByTimeStamp(m_fileDuration);
		} finally {
			_closePLSQLProcedures();
		}
	}

	/**
	 * Returns the group name of this group.
	 * 
	 * @return String
	 */
	public String getGroupName() {
		return m_groupName;
	}

	/**
	 * Returns the group identifier of this group.
	 * 
	 * @return String
	 */
	public String getGroupID() {
		return m_groupID;
	}

	/**
	 * Returns the connection string associated with this group (if any).
	 * 
	 * @return String
	 */
	public String getConnectionString() {
		return m_connString;
	}

	/**
	 * Create a Storage object.
	 * 
	 * @param fileName
	 *            name of the Storage file to create
	 * @return new Storage object
	 * @exception java.lang.Exception
	 */
	public Storage createStorage(String fileName) throws Exception {
		return new DatabaseStorage(m_connection, m_groupName, m_groupID,
				fileName);
	}

	/**
	 * Close any resources (like connections) associated with this group.
	 */
	public void close() {
	}

	/**
	 * Converts a binary number to hex string.
	 * 
	 * @param b
	 *            an array of binary numbers.
	 * @return String
	 */
	protected static String binaryToString(byte[] b) {
		// Null or empty input returns null. Otherwise each byte becomes two upper-case hex
		// characters.
		if (b != null && b.length > 0) {
			StringBuffer sb = new StringBuffer(b.length * 2);
			byte b1, b2;
			for (int i = 0; i < b.length; i++) {
				// The masks keep both indices within 0..15 even for negative bytes. For example,
				// byte 0xA7 gives "A7".
				b1 = (byte) ((b[i] & 0xf0) >>> 4);
				b1 &= 0xf;
				sb.append(hexDigits[b1]);

				b2 = (byte) (b[i] & 0xf);
				sb.append(hexDigits[b2]);
			}
			return sb.toString();
		} else
			return null;
	}

	/**
	 * Converts a hex string to binary numbers.
	 * 
	 * @param s
	 *            hex string.
	 * @return byte[]
	 */
	protected static byte[] stringToBinary(String s) {
		int l = -1;
		// Null or empty input returns null. Both upper- and lower-case digits are accepted, so
		// "0a1B" gives {0x0A, 0x1B}.
		if (s != null && (l = s.length()) >= 1) {
			// The input must have an even length. With an odd length the loop indexes past the
			// array and throws.
			byte[] b = new byte[l / 2];
			int n = 0, m = 0;
			while (n < l) {
				b[m] = (byte) (fromDigit(s.charAt(n++)) << 4);
				b[m++] |= fromDigit(s.charAt(n++));
			}
			return b;
		} else
			return null;
	}

	/**
	 * Converts a hex digit to binary number.
	 * 
	 * @param c
	 *            a hex digit.
	 * @return byte
	 */
	protected static byte fromDigit(char c) {
		if (c >= '0' && c <= '9') {
			return (byte) (c - '0');
		}
		if (c >= 'A' && c <= 'F') {
			return (byte) (c - 'A' + 10);
		}
		if (c >= 'a' && c <= 'f') {
			return (byte) (c - 'a' + 10);
		}
		// Any character outside 0-9, A-F and a-f is rejected.
		throw new IllegalArgumentException("Invalid hexadecimal digit: " + c);
	}

	/**
	 * Methods used to invoke PL/SQL procedures for getting ids and deleting
	 * records of BISM_EXPORT_WRITER table.
	 */
	private synchronized void _initPLSQLProcedures() throws SQLException {
		if (m_getGuidStmt == null) {
			m_getGuidStmt = m_connection
					.prepareCall("begin ? := BISM_EXPORT_WRITER.get_guid; end;");
		}
		if (m_deleteObjByTimeStmt == null) {
			m_deleteObjByTimeStmt = m_connection
					.prepareCall("begin BISM_EXPORT_WRITER.delete_objects(?) ; end;");
		}
	}

	private synchronized void _closePLSQLProcedures() throws SQLException {
		if (m_getGuidStmt != null) {
			m_getGuidStmt.close();
			m_getGuidStmt = null;
		}
		if (m_deleteObjByTimeStmt != null) {
			m_deleteObjByTimeStmt.close();
			m_deleteObjByTimeStmt = null;
		}
	}

	/**
	 * This method will coordinate with the BISM_EXPORT_WRITER.get_guid to
	 * retrieve a pair of unique ids.
	 * 
	 * @return byte[][]
	 * @exception java.sql.SQLException
	 */
	private synchronized byte[][] _getGuids() throws SQLException {
		byte guids[][] = null;
		m_getGuidStmt.clearParameters();
		m_getGuidStmt.registerOutParameter(1, Types.BINARY);
		m_getGuidStmt.execute();
		byte[] merged = m_getGuidStmt.getBytes(1);
		if (merged != null) {
			guids = _splitByteArray(merged);
		}
		return guids;
	}

	/**
	 * This method will split one byte array into two byte arrays of equal
	 * length; the second one is copied from offset 16.
	 * 
	 * @param arrayToSplit
	 *            byte[] the array to be split into two
	 * @return byte[][]
	 */
	private static byte[][] _splitByteArray(byte[] arrayToSplit) {
		// The second half is read from offset 16, so the input is expected to be 32 bytes, giving
		// two 16-byte ids (name, then id).
		byte[][] twoArrays = new byte[2][];
		twoArrays[0] = new byte[arrayToSplit.length / 2];
		twoArrays[1] = new byte[arrayToSplit.length / 2];
		System.arraycopy(arrayToSplit, 0, twoArrays[0], 0, twoArrays[0].length);
		System.arraycopy(arrayToSplit, 16, twoArrays[1],
				0, twoArrays[1].length);
		return twoArrays;
	}

	/**
	 * delete rows from the database based on the specified period.
	 */
	private synchronized void _deleteByTimeStamp(int period) throws SQLException {
		m_deleteObjByTimeStmt.clearParameters();
		m_deleteObjByTimeStmt.setInt(1, period);
		m_deleteObjByTimeStmt.execute();
	}

	private Connection m_connection = null;
	private String m_groupName = null;
	private String m_groupID = null;
	private String m_connString = null;
	private CallableStatement m_getGuidStmt = null;
	private CallableStatement m_deleteObjByTimeStmt = null;
	/**
	 * 30 * 60 = 1800. This value is passed to delete_objects on every construction.
	 */
	private int m_fileDuration = 30 * 60;

	private static String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "A", "B", "C", "D", "E", "F" };
	protected static final String GROUP_NAME_PREFIX = "G";
}
