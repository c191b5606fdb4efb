package com.nordelio.games.common.ranking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonPortConst;

@RunWith(RobolectricTestRunner.class)
public class HighScoreLocalTableTest {

	/** In its file and, without an SD card, in the preferences: the best ten, in order, and the last record. */
	@Test
	public void keepsTheBestTenAndTheLastRecordAndReadsThemBack() {
		final GameDriver driver = GameDriver.start();
		// isNoSDCard is static, so it is saved here and restored in finally for later tests.
		final boolean noSDCard = CommonPortConst.isNoSDCard;
		try {
			for(final boolean inPreferences : new boolean[] { false, true }) {
				// The first pass writes to the file and the second to the preferences.
				CommonPortConst.isNoSDCard = inPreferences;
				final HighScoreLocalTable table = new HighScoreLocalTable(driver.activity, 0);
				table.load();
				// eleven scores fill the table and push the lowest out; then one too low to enter
				for(final int score : new int[] { 500, 1100, 100, 700, 300, 900, 200, 1000, 400, 800, 600 }) {
					// The 600 entry carries a ';' in its name, which must come back unchanged from
					// both stores.
					table.addTopValue(score == 600 ? "A;B" : "P" + score, score, "us", 1L, "id", "-1");
				}
				// After eleven scores the lowest (100) is gone, leaving 200 to 1100. At 150, this
				// score is below all of them and is refused with -1.
				assertEquals(-1, table.addTopValue("Low", 150, "us", 1L, "id", "-1"));
				table.mLastRecord.setHighScore("id", "6", "A;B", 600, "us", "1");
				table.write();

				final HighScoreLocalTable read = new HighScoreLocalTable(driver.activity, 0);
				read.load();
				assertEquals(10, read.localHighScore.size());
				for(int i = 0; i < 10; i++) {
					// Read back in descending order: index 0 holds 1100 and index 9 holds 200.
					assertEquals(1100 - 100 * i, read.localHighScore.get(i).getScore());
				}
				assertEquals("A;B", read.localHighScore.get(5).getPlayer());
				assertEquals("A;B", read.mLastRecord.getPlayer());
				assertEquals(600, read.mLastRecord.getScore());
				assertEquals("6", read.mLastRecord.getNo());
			}
		} finally {
			CommonPortConst.isNoSDCard = noSDCard;
		}
	}
}
