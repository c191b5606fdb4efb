package com.nordelio.games.common.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordelio.games.common.ranking.HighScore;
import com.nordelio.games.common.ranking.HighScoreGlobalList;
import com.nordelio.games.common.ranking.HighScoreLocalList;
import com.nordelio.games.framework.R;

import java.util.ArrayList;
import java.util.HashMap;

/*local top 10 of the first ranking table, with the player's last and best record*/
public class RankingListActivity extends ListActivity {

	public static final String[] KEYS = {"index", "name", "score", "country"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout_with_empty);
		setTitle(R.string.rankinglist_score_title);
		getListView().setEmptyView(findViewById(R.id.empty));
		getListView().addHeaderView(getLayoutInflater().inflate(R.layout.rankinglist_header, null), null, false);

		//same tables as F2FGameActivity.loadHighScore, table 0 as Utils.checkAddToRankingList
		HighScoreLocalList local = new HighScoreLocalList(this, 0);
		local.initalize();
		HighScoreGlobalList global = new HighScoreGlobalList(this, 0);
		global.initalize();

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		ArrayList<HighScore> list = local.mHighScoreLocalTable.localHighScore;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getScore() > 0) {
				rows.add(getRow(String.valueOf(i + 1), list.get(i)));
			}
		}
		setListAdapter(new SimpleAdapter(this, rows, R.layout.rankinglist_item, KEYS,
				new int[]{R.id.TextView_top10_index, R.id.TextView_top10_name,
						R.id.TextView_top10_score, R.id.TextView_top10_country}));

		HighScore last = local.mHighScoreLocalTable.mLastRecord;
		HighScore best = global.mHighScoreGlobalTable.mMyBest;
		((TextView) findViewById(R.id.TextView_last_record)).setText(
				getRecordText(R.string.str_ranking_last_record, getRow(last.getNo(), last)));
		((TextView) findViewById(R.id.TextView_best_record)).setText(
				getRecordText(R.string.str_ranking_best_record, getRow(best.getNo(), best)));
	}

	//a record as shown, "-" for empty fields (as HighScoreRecord.update)
	private HashMap<String, String> getRow(String pNo, HighScore pHighScore) {
		String name = pHighScore.getPlayer();
		String geo = pHighScore.getCountry();
		String score = String.valueOf(pHighScore.getScore());
		String index = pNo.trim();
		if (name.trim().equals("")) name = "-";
		if (geo.trim().equals("")) geo = "-";
		if (score.equals("0")) score = "-";
		if (index.equals("-1") || index.equals("")) index = "-";

		HashMap<String, String> row = new HashMap<String, String>();
		row.put(KEYS[0], index);
		row.put(KEYS[1], name);
		row.put(KEYS[2], score);
		row.put(KEYS[3], geo);
		return row;
	}

	private String getRecordText(int pLabel, HashMap<String, String> pRow) {
		StringBuilder sb = new StringBuilder(getString(pLabel)).append(":");
		for (String key : KEYS) {
			sb.append("  ").append(pRow.get(key));
		}
		return sb.toString();
	}
}
