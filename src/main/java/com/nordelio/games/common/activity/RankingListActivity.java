/*
 * Shows the local high scores of ranking table 0 in a list under a non-selectable header. An empty
 * view is shown when no entry has a score above 0. Rows are built as string maps whose KEYS map,
 * in order, to the index, name and score text views.
 */
package com.nordelio.games.common.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.nordelio.games.common.ranking.HighScore;
import com.nordelio.games.common.ranking.HighScoreLocalList;
import com.nordelio.games.framework.R;

import java.util.ArrayList;
import java.util.HashMap;

/*local top 10 of the first ranking table*/
public class RankingListActivity extends ListActivity {

	/**
	 * The key order must match the order of the view ids passed to the SimpleAdapter.
	 */
	public static final String[] KEYS = {"index", "name", "score"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout_with_empty);
		setTitle(R.string.rankinglist_score_title);
		getListView().setEmptyView(findViewById(R.id.empty));
		// The header is added before setListAdapter, since older platform versions reject headers
		// added afterwards. The false keeps it from being selected.
		getListView().addHeaderView(getLayoutInflater().inflate(R.layout.rankinglist_header, null), null, false);

		//same tables as F2FGameActivity.loadHighScore, table 0 as Utils.checkAddToRankingList
		HighScoreLocalList local = new HighScoreLocalList(this, 0);
		local.initalize();

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		ArrayList<HighScore> list = local.mHighScoreLocalTable.localHighScore;
		// Each row number is the entry's position in the table, not among the shown rows, and
		// entries with score 0 are skipped.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getScore() > 0) {
				rows.add(getRow(String.valueOf(i + 1), list.get(i)));
			}
		}
		setListAdapter(new SimpleAdapter(this, rows, R.layout.rankinglist_item, KEYS,
				new int[]{R.id.TextView_top10_index, R.id.TextView_top10_name,
						R.id.TextView_top10_score}));
	}

	//a row as shown, "-" for an empty name (as HighScoreRecord.update)
	private HashMap<String, String> getRow(String pNo, HighScore pHighScore) {
		String name = pHighScore.getPlayer();
		// A name made only of spaces is shown as "-".
		if (name.trim().equals("")) name = "-";

		HashMap<String, String> row = new HashMap<String, String>();
		row.put(KEYS[0], pNo);
		row.put(KEYS[1], name);
		row.put(KEYS[2], String.valueOf(pHighScore.getScore()));
		return row;
	}
}
