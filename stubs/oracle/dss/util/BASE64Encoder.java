// Stand-in for the analysis core's utilities: Base64 encoding, handed to java.util.Base64.
package oracle.dss.util;

import java.util.Base64;

public class BASE64Encoder {
	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
