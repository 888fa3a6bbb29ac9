/*
 * Logs the values, each after a space, verbosely under MyDebug.
 */
package utilities;

import android.util.Log;

public class Util {
	public static void log(Object... objects) {
		String str = "";
		for (Object ob : objects) {
			str += " " + ob;
		}
		 Log.v("MyDebug", str);
	}
}
