// Stand-in for the JuZi offer-wall SDK (com.juzi.main.AppConnect), which the game loads by reflection
// (F2FJuZiPointActivity, F2FGameActivity): written from those calls.
// Pays nothing: getPoints answers 0 unless a test has set points with setPointsForTest; there is no offer wall to show.
package com.juzi.main;

import android.content.Context;

public class AppConnect {
	private static AppConnect sInstance;
	private static volatile int sPoints = 0;

	private AppConnect() {
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppConnect();
		}
		return sInstance;
	}

	/** The point total; the caller parses its toString() as a number. */
	public Object getPoints(Context context) {
		return Integer.valueOf(sPoints);
	}

	public void showOffers(Context context) {
	}

	/** Test hook: the point total that getPoints answers from now on. */
	public static void setPointsForTest(int points) {
		sPoints = points;
	}
}
