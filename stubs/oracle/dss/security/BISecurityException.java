// Stand-in for the analysis core's security layer: a failed connect or disconnect.
package oracle.dss.security;

public class BISecurityException extends Exception {
	public BISecurityException(String message) {
		super(message);
	}
}
