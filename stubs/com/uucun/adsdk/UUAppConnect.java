// Stand-in for the UU offer-wall SDK (com.uucun.adsdk): written from the game's callers (F2FUUPointActivity, F2FGameActivity).
// Pays nothing: getPoints reports 0 points unless a test has set them with setPointsForTest.
// The banner is an empty plain View; there is no offer wall to show.
package com.uucun.adsdk;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class UUAppConnect {
	public static final String POINT_UNIT = "points";

	private static UUAppConnect sInstance;
	private static volatile int sPoints = 0;

	private UUAppConnect() {
	}

	public static synchronized UUAppConnect getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UUAppConnect();
		}
		return sInstance;
	}

	public void initSdk() {
	}

	public void startupCatchBugs() {
	}

	public void showOffers() {
	}

	public void exitSdk() {
	}

	/** Reports the point total at once, on the calling thread. */
	public void getPoints(UpdatePointListener listener) {
		listener.onSuccess(POINT_UNIT, sPoints);
	}

	/** Puts an empty banner view into the given layout. */
	public void showBanner(LinearLayout layout, int interval) {
		layout.addView(new View(layout.getContext()), new LinearLayout.LayoutParams(0, 0));
	}

	/** Test hook: the point total that getPoints reports from now on. */
	public static void setPointsForTest(int points) {
		sPoints = points;
	}
}
