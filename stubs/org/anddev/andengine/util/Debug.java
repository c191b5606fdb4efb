// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	private static final String TAG = "AndEngine";

	public static void e(final Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pThrowable), pThrowable);
	}
}
