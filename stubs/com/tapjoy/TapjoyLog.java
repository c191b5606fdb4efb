// Stand-in for the Tapjoy Connect SDK (com.tapjoy): written from the game's callers (F2FTapjoyPointActivity).
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
	private static boolean sEnabled = false;

	public static void enableLogging(boolean enable) {
		sEnabled = enable;
	}

	public static void i(String tag, String msg) {
		if (sEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (sEnabled) {
			Log.e(tag, msg);
		}
	}
}
