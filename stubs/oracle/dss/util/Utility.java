// Stand-in for the analysis core's utilities.
package oracle.dss.util;

public class Utility {
	public static Class loadClass(String className) throws ClassNotFoundException {
		return Class.forName(className, true,
				Thread.currentThread().getContextClassLoader());
	}
}
