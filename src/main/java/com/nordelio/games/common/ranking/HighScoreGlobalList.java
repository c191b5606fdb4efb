package com.nordelio.games.common.ranking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/*global ranking of one game mode; no ranking server is known, so the table is kept on the device*/
public class HighScoreGlobalList {

	/**
	 * Public so callers can read the rows; updateHighScores changes this table's list in place.
	 */
	public HighScoreGlobalTable mHighScoreGlobalTable;

	private Context mContext;

	public HighScoreGlobalList(Context pContext, int pTableId) {
		mContext = pContext;
		mHighScoreGlobalTable = new HighScoreGlobalTable(pContext, pTableId);
	}

	public void initalize() {
		initializeHighScore();
	}

	//(re)load the table, true on success
	public boolean initializeHighScore() {
		try {
			mHighScoreGlobalTable.load();
			return true;
		} catch (Exception e) {
			Log.e("load global high score error!", e.toString());
			return false;
		}
	}

	//put the player's best record in the table
	public void updateHighScores(HighScore pMyBest) {
		// The list keeps its size. An older record with the same id is replaced only by a strictly
		// higher score. An equal or lower score returns at once, without writing.
		ArrayList<HighScore> list = mHighScoreGlobalTable.globalHighScore;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(pMyBest.getId())) {
				if (list.get(i).getScore() >= pMyBest.getScore()) {
					return;
				}
				list.remove(i);
				// A blank row takes the removed record's place, so the drop of the last row below
				// does not shorten the table.
				list.add(new HighScore());
				break;
			}
		}
		// Ties go ahead of existing equal scores. With scores 500, 300, 300, 100 and a new 300,
		// the index is 1, so the new record is number "2".
		int index = getNubmer(pMyBest.getScore());
		// A score that would rank past the last row changes nothing. An empty table always returns
		// here.
		if (index >= list.size()) {
			return;
		}
		HighScore record = new HighScore(pMyBest.getId(), pMyBest.getPlayer(), pMyBest.getScore(),
				pMyBest.getCountry(), pMyBest.getCity(), pMyBest.getTimestamp());
		record.setNo(String.valueOf(index + 1));
		list.add(index, record);
		// Drops the last row to keep the table's size after the insert.
		list.remove(list.size() - 1);
		// Renumbers only the rows pushed down by the insert. Rows above the index keep their
		// numbers.
		for (int k = index + 1; k < list.size(); k++) {
			list.get(k).setNo(String.valueOf(k + 1));
		}
		// A failed write is only logged. The list in memory has already changed.
		try {
			mHighScoreGlobalTable.write(mContext);
		} catch (Exception e) {
			Log.e("write global high score error!", e.toString());
		}
	}

	//rank (0-based) of the score: number of better scores in the table
	public int getNubmer(int pScore) {
		ArrayList<HighScore> list = mHighScoreGlobalTable.globalHighScore;
		int index = 0;
		while (index < list.size() && list.get(index).getScore() > pScore) {
			index++;
		}
		return index;
	}
}
