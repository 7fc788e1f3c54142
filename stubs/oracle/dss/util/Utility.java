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
}
