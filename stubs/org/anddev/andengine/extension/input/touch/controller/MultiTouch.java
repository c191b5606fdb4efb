// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.extension.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;

public class MultiTouch {
	/** Whether the device reports a multi-touch screen. */
	public static boolean isSupported(final Context pContext) throws MultiTouchException {
		return pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}
}
