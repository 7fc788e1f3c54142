// Stand-in for the analysis core's utilities: Base64 decoding, handed to java.util.Base64.
package oracle.dss.util;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
	public byte[] decode(String text) throws IOException {
		try {
			return Base64.getDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
