// Stand-in for the analysis core's security layer: hands out and takes back a connection.
package oracle.dss.security;

import java.util.Hashtable;

public interface ConnectionProvider {
	public Object connect(Hashtable properties) throws BISecurityException;

	public void disconnect(Object connection) throws BISecurityException;
}
