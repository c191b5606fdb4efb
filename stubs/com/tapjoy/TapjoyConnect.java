// Stand-in for the Tapjoy Connect SDK (com.tapjoy): written from the game's callers (F2FTapjoyPointActivity).
// Pays nothing: getTapPoints reports 0 points unless a test has set them with setPointsForTest.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	public static final String CURRENCY_NAME = "points";

	private static TapjoyConnect sInstance;
	private static volatile int sPoints = 0;

	private int mUserDefinedColor;
	private TJCVirtualGoods.FocusListener mFocusListener;

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		TapjoyConnectCore.init(context, appId);
		if (sInstance == null) {
			sInstance = new TapjoyConnect();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void setUserDefinedColor(int color) {
		mUserDefinedColor = color;
	}

	/** There are no virtual goods to download, so the listener is never called. */
	public void checkForVirtualGoods(TJCVirtualGoods.TapjoyDownloadListener listener) {
	}

	public void setFocusListener(TJCVirtualGoods.FocusListener listener) {
		mFocusListener = listener;
	}

	/** Reports the point total at once, on the calling thread. */
	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, sPoints);
	}

	/** Test hook: the point total that getTapPoints reports from now on. */
	public static void setPointsForTest(int points) {
		sPoints = points;
	}
}
