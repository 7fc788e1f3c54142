package oracle.dss.thin.beans.dataView.excel;

/**
 * This callback is used to provide connection string information for a
 * DatabaseStorageGroup that will be used for Excel exportation and persistence.
 * Make a call to DatabaseStorageCallback.setConnectionStringCallback(this) to
 * register this callback.
 */
public interface ConnectionStringCallback {
	/**
	 * Returns the connection string for the current database connection.
	 * 
	 * @return <code>String</code> the connection string
	 */
	public String getConnectionString();
}
