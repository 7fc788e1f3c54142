package oracle.dss.thin.beans.dataView.excel;

import java.io.IOException;
import java.sql.Connection;

import oracle.dss.gridView.StorageCallback;
import oracle.dss.gridView.StorageGroup;
import oracle.dss.util.BASE64Decoder;
import oracle.dss.util.BASE64Encoder;

/**
 * This class is to be used to create a StorageGroup instance backed by a
 * database.
 */
public class DatabaseStorageCallback implements StorageCallback {

	/**
	 * Construct a DatabaseStorageCallback instance using the given database
	 * connection.
	 * 
	 * @param connection
	 *            connection object to use for the StorageGroup created using
	 *            createStorageGroup()
	 * @throws NullPointerException
	 *             if connection is null
	 */
	public DatabaseStorageCallback(Connection connection)
			throws NullPointerException {
		// Checked here so that a null connection fails now rather than later, in
		// createStorageGroup.
		if (connection == null)
			throw new NullPointerException("connection is null");
		m_connection = connection;
	}

	/**
	 * Returns the java.sql.Connection associated with this
	 * DatabaseStorageCallback
	 */
	public Connection getConnection() {
		return m_connection;
	}

	/**
	 * Create a new StorageGroup backed by database.
	 * 
	 * @return StorageGroup
	 * @exception java.lang.Exception
	 */
	public StorageGroup createStorageGroup() throws Exception {
		if (m_connStringCallback != null) {
			// The stored connection string is Base64 of its UTF-8 bytes, with CONN_STRING_PREFIX
			// in front. For example, "ab" becomes "CYWI=".
			String connString = encodeConnectionString(
					m_connStringCallback.getConnectionString());
			connString = CONN_STRING_PREFIX + connString;
			return new DatabaseStorageGroup(m_connection, connString);
		}
		return new DatabaseStorageGroup(m_connection);
	}

	/**
	 * Registers a callback which this DatabaseStorageCallback can use to
	 * retrieve connection information to be persisted along with the
	 * StorageGroup. If not used, the StorageGroup returned by
	 * createStorageGroup() has no associated connection string.
	 * 
	 * @param connStringCb
	 *            the callback to be used to retrieve the connection string.
	 */
	public void setConnectionStringCallback(
			ConnectionStringCallback connStringCb) {
		// Passing null makes later groups carry no connection string.
		m_connStringCallback = connStringCb;
	}

	/**
	 * Returns the callback used to retrieve the connection string that was
	 * registered to persist with the StorageGroup.
	 * 
	 * @return callback invoked to retrieve the connection string information
	 */
	public ConnectionStringCallback getConnectionStringCallback() {
		return m_connStringCallback;
	}

	/**
	 * Encodes the given connection string so that it can be stored in the
	 * database.
	 * 
	 * @param connectionString
	 * @return String
	 * @throws IOException
	 *             if there is a problem encoding
	 */
	protected static String encodeConnectionString(String connectionString)
			throws IOException {
		// UTF-8 is fixed on both sides, so decoding reverses encoding whatever the platform
		// charset is.
		byte tmpArr[] = connectionString.getBytes(CONN_STRING_CHAR_ENCODING);
		return new BASE64Encoder().encode(tmpArr);
	}

	/**
	 * Decodes the given string into a connection string.
	 * 
	 * @param encodedString
	 * @return the encoded connection string in decoded form
	 * @throws IOException
	 *             if there is a problem decoding
	 */
	protected static String decodeConnectionString(String encodedString)
			throws IOException {
		// Expects the Base64 text only. A stored value must have CONN_STRING_PREFIX removed before
		// it is passed here.
		byte tmpArr[] = new BASE64Decoder().decode(encodedString);
		return new String(tmpArr, CONN_STRING_CHAR_ENCODING);
	}

	private Connection m_connection = null;
	private ConnectionStringCallback m_connStringCallback = null;
	private static final String CONN_STRING_CHAR_ENCODING = "UTF-8";
	protected static final String CONN_STRING_PREFIX = "C";
}
