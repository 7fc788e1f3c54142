// Stand-in for the analysis core's utilities.
package oracle.dss.util;

import java.lang.reflect.Array;
import java.util.Vector;

public class Utility {
	public static Class loadClass(String className) throws ClassNotFoundException {
		return Class.forName(className, true,
				Thread.currentThread().getContextClassLoader());
	}

	/** True when both are null or equal. */
	public static boolean compareObj(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The vector's elements in an array of the first element's class (Object[] when empty). */
	public static Object[] copyVectorToArray(Vector vector) {
		Class type = vector.isEmpty() ? Object.class : vector.get(0).getClass();
		return vector.toArray((Object[]) Array.newInstance(type, vector.size()));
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
