/*
 * Wraps one HighScoreLocalTable built for the given table id; initalize must be called to load its
 * stored records.
 */
package com.nordelio.games.common.ranking;

import android.content.Context;

/*local ranking of one game mode*/
public class HighScoreLocalList {

	public HighScoreLocalTable mHighScoreLocalTable;

	public HighScoreLocalList(Context pContext, int pTableId) {
		mHighScoreLocalTable = new HighScoreLocalTable(pContext, pTableId);
	}

	public void initalize() {
		mHighScoreLocalTable.load();
	}
}
