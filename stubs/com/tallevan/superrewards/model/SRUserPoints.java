// Stand-in for the SuperRewards offer SDK's user points (com.tallevan.superrewards.model.SRUserPoints):
// written from TableLoad.updateUserPoints. Asks no server: the user has earned 0 points unless a test has set
// points with setPointsForTest.
package com.tallevan.superrewards.model;

import android.content.Context;

public class SRUserPoints {
	private static volatile int sPoints = 0;

	private int mTotalPoints = 0;

	public SRUserPoints(Context context) {
	}

	/** Fetches the user's point total. */
	public void updatePoints(String appKey, String userId) {
		mTotalPoints = sPoints;
	}

	public int getTotalPoints() {
		return mTotalPoints;
	}

	/** Test hook: the point total that updatePoints fetches from now on. */
	public static void setPointsForTest(int points) {
		sPoints = points;
	}
}
