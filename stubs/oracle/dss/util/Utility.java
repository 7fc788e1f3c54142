// Stand-in for the analysis core's utilities.
package oracle.dss.util;

public class Utility {
	public static Class loadClass(String className) throws ClassNotFoundException {
		return Class.forName(className, true,
				Thread.currentThread().getContextClassLoader());
	}

	/** Whether the two are both null or equal. */
	public static boolean compareObj(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	/**
	 * Replaces each of replaceChars by escapeChar and the escapeChars at the same place, and
	 * escapeChar itself by two of it.
	 */
	public static String escapeStateString(String text, char[] escapeChars, char[] replaceChars, char escapeChar) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int r = indexOf(replaceChars, c);
			if (c == escapeChar)
				sb.append(escapeChar).append(escapeChar);
			else if (r >= 0)
				sb.append(escapeChar).append(escapeChars[r]);
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/** The inverse of escapeStateString; an escapeChar followed by no escape is kept. */
	public static String unescapeStateString(String text, char[] escapeChars, char[] replaceChars, char escapeChar) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int r = i + 1 < text.length() ? indexOf(escapeChars, text.charAt(i + 1)) : -1;
			if (c == escapeChar && i + 1 < text.length() && text.charAt(i + 1) == escapeChar) {
				sb.append(escapeChar);
				i++;
			}
			else if (c == escapeChar && r >= 0) {
				sb.append(replaceChars[r]);
				i++;
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private static int indexOf(char[] chars, char c) {
		for (int i = 0; i < chars.length; i++)
			if (chars[i] == c)
				return i;
		return -1;
	}
}
