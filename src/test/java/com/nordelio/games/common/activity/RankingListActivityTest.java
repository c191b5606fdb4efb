/*
 * Robolectric tests for local high scores: a passed level opens a name prompt, the named score is
 * saved, and the ranking activity lists it. passLevel builds a GameOverDialog with a score and
 * runs frames so its prompt appears; enterName fills the prompt's field and presses its positive
 * button; openRankingList taps the menu's ranking icon and builds the activity from the intent it
 * started. Each list row is a map with index, name and score, with a header at position 0.
 */
package com.nordelio.games.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.dialog.GameOverDialog;
import com.nordelio.games.framework.R;
import com.nordelio.games.scene.MainMenuScene;

@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {

	@Test
	public void aScoreSavedUnderANameShowsInItsPlace() {
		final GameDriver driver = startToMenu();
		// Bob's 300 is saved before Ann's 500, yet Ann ranks first: the list is ordered by score,
		// highest first, not by the order of saving.
		passLevel(driver, 300);
		enterName(ShadowAlertDialog.getLatestAlertDialog(), "Bob");
		passLevel(driver, 500);
		enterName(ShadowAlertDialog.getLatestAlertDialog(), "Ann");

		final RankingListActivity ranking = openRankingList(driver);
		final ListView list = ranking.getListView();
		assertEquals(3, list.getCount()); // the header and two rows
		assertRow(list, 1, "1", "Ann", "500");
		assertRow(list, 2, "2", "Bob", "300");
		// the screen shows these and nothing more
		assertEquals(Arrays.asList("No.", "Name", "Score", "1", "Ann", "500", "2", "Bob", "300"),
				shownTexts(ranking.findViewById(android.R.id.content), new ArrayList<String>()));
	}

	@Test
	public void aSavedScoreCarriesTheCustomerIdThatTheServiceSet() {
		final GameDriver driver = startToMenu();
		// the message service that the device runs has set it
		assertNotEquals("", CommonConst.CUSTOMER_ID);
		passLevel(driver, 300);
		enterName(ShadowAlertDialog.getLatestAlertDialog(), "Bob");
		assertEquals(CommonConst.CUSTOMER_ID,
				driver.activity.mHighScoreLocalLists.get(0).mHighScoreLocalTable.localHighScore.get(0).getId());
	}

	@Test
	public void anEmptyNameIsRefusedAndTheDialogStays() {
		final GameDriver driver = startToMenu();
		passLevel(driver, 500);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An empty name keeps the dialog attached and saves nothing: only the header row is
		// listed.
		enterName(dialog, "");
		assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
		assertEquals(1, openRankingList(driver).getListView().getCount()); // the header only

		// The same dialog takes a second try, which shows the refusal left it usable.
		enterName(dialog, "Ann");
		assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
		assertRow(openRankingList(driver).getListView(), 1, "1", "Ann", "500");
	}

	/** The game at its main menu, with the first start's welcome dialog closed and the tables loaded. */
	private static GameDriver startToMenu() {
		final GameDriver driver = GameDriver.startToMainMenu();
		// The first-start dialog is closed by tapping its literal "Back" text; runUntil then waits
		// up to 5000 ms for the high-score tables to load.
		driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		driver.runUntil(() -> !driver.activity.mHighScoreLocalLists.isEmpty(), 5000);
		return driver;
	}

	/** A passed level's result, delivered as GameScene.GameOverDialog delivers it. */
	private static void passLevel(final GameDriver pDriver, final int pScore) {
		// The score is the seventh argument and the other values stay fixed; run(100) gives frames
		// for the name prompt to appear.
		new GameOverDialog(pDriver.activity.getEngine().getCamera(), pDriver.activity, true, true, "1-1", 0, pScore,
				false, 3, 3);
		pDriver.run(100);
	}

	private static void enterName(final AlertDialog pDialog, final String pName) {
		assertNotNull(pDialog);
		((EditText) pDialog.findViewById(R.id.username_edit)).setText(pName);
		pDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the menu's ranking icon and opens the activity it starts. */
	private static RankingListActivity openRankingList(final GameDriver pDriver) {
		// The cast holds only while the main menu is the engine's scene.
		final MainMenuScene menu = (MainMenuScene) pDriver.activity.getEngine().getScene();
		pDriver.tap(menu.getMainMenuButtons().shopButton.rankinglistSprite);
		final Intent intent = shadowOf(pDriver.activity).getNextStartedActivity();
		assertEquals(RankingListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RankingListActivity.class, intent).setup().get();
	}

	/** The texts of the visible TextViews under pView, in layout order. */
	private static List<String> shownTexts(final View pView, final List<String> pTexts) {
		// Only VISIBLE views count, and a hidden group hides its whole subtree; text views are
		// taken as leaves, groups are walked child by child in order.
		if(pView.getVisibility() == View.VISIBLE) {
			if(pView instanceof TextView) {
				pTexts.add(((TextView) pView).getText().toString());
			} else if(pView instanceof ViewGroup) {
				for(int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
					shownTexts(((ViewGroup) pView).getChildAt(i), pTexts);
				}
			}
		}
		return pTexts;
	}

	@SuppressWarnings("unchecked")
	private static void assertRow(final ListView pList, final int pPosition, final String pIndex, final String pName,
			final String pScore) {
		// Adapter items are maps keyed by index, name and score, hence the unchecked cast.
		final Map<String, String> row = (Map<String, String>) pList.getItemAtPosition(pPosition);
		assertEquals(pIndex, row.get("index"));
		assertEquals(pName, row.get("name"));
		assertEquals(pScore, row.get("score"));
	}
}
