// Stand-in for the Domob ad SDK's logger (cn.domob.android.ads.DomobLogger): written from DomobAdManager$1.java.
package cn.domob.android.ads;

import android.util.Log;

public class DomobLogger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logException(Exception e) {
		Log.e(DomobAdManager.class.getSimpleName(), e.toString(), e);
	}
}
