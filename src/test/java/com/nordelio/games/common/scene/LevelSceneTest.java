/*
 * Tests the level screen: the mode cards move with a swipe, BACK leads to the main menu, and the
 * points-locked second mode is bought with 30 offer-wall points and played by one player. A driver
 * held in a field is started once per test by toMainMenu; toLevelScene taps Play. The tap and
 * swipe helpers wait after each touch so that animations end before the next step. The last mode
 * index is reset after each test.
 */
package com.nordelio.games.common.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FEngine;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.dialog.CPATextDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.entity.TileEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.MainMenuScene;

@RunWith(RobolectricTestRunner.class)
public class LevelSceneTest {

	/**
	 * Null until toMainMenu runs; toLevelScene starts it when it has not been started yet.
	 */
	private GameDriver mDriver;

	/** The level screen opens on the mode played last: later tests start from the first. */
	@After
	public void restoreModeIndex() {
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 0;
	}

	@Test
	public void theModeCardsSwipeAndBackLeadsToTheMenu() {
		this.toLevelScene();

		// a swipe to the left brings the second card to the middle
		this.swipe(600, 200);
		this.mDriver.tap(400, 240);
		// The second mode is locked, so tapping its card opens the points dialog.
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.topScene() instanceof CPATextDialog, 3000));
		this.tapText("No");

		this.mDriver.back();
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.activity.getEngine().getScene() instanceof MainMenuScene, 10000));
		assertEquals(F2FGameActivity.Status.MAINMENU, this.mDriver.activity.mState);
	}

	@Test
	public void thePointsLockedSecondModeIsPlayedByOneOnTheWholeScreen() throws Exception {
		this.toMainMenu();
		// points earned on the offer walls, kept in the players' table
		final AllGameShareTable points = new AllGameShareTable("");
		// 30 points, and the table reads 0 after Yes, so the card took all of them.
		points.mTotalScore = 30;
		points.write(this.mDriver.activity);
		this.toLevelScene();

		this.swipe(600, 200);
		this.mDriver.tap(400, 240);
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.topScene() instanceof CPATextDialog, 3000));
		this.tapText("Yes");
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.activity.getEngine().getScene() instanceof SubLevelScene, 10000));
		// Mode id 1 is the second card.
		assertEquals(1, Const.GAME_MODEID);
		final AllGameShareTable left = new AllGameShareTable("");
		left.load(this.mDriver.activity);
		assertEquals(0, left.mTotalScore);

		// A tap at (150, 150) on the sub-level screen starts a game.
		this.mDriver.tap(150, 150);
		final F2FEngine engine = (F2FEngine) this.mDriver.activity.getEngine();
		// The game is ready once the GameScene is current and a dialog sits above it.
		assertTrue(this.mDriver.runUntil(() -> engine.getScene() instanceof GameScene && this.mDriver.topScene() != engine.getScene(), 10000));
		assertFalse(Const.isMultiMode);
		// No second scene and no multi mode means one player on the whole screen.
		assertNull(engine.getSecondScene());
		this.tapText("OK");

		// the mole starts at (row 2, column 9); a tap on the dirt right below it digs it
		final TileEntity[][] dirt = ReflectionHelpers.getField(engine.getScene(), "mStoneEntity");
		final Camera camera = engine.getCamera();
		// Each tile is 64 px wide, so column 9's centre is at 9 * 64 + 32 = 608 and row 3's at 3 *
		// 64 + 32 = 224; subtracting the camera's minimum turns these world coordinates into
		// screen ones.
		this.mDriver.tap(9 * 64 + 32 - camera.getMinX(), 3 * 64 + 32 - camera.getMinY());
		// Digging empties the grid cell.
		assertTrue(this.mDriver.runUntil(() -> dirt[3][9] == null, 3000));
	}

	/** From the start to the main menu, its welcome gift closed. */
	private void toMainMenu() {
		this.mDriver = GameDriver.startToMainMenu();
		// The Back button of the first-start gift may take a moment to show, so the test waits for
		// its text.
		assertTrue(this.mDriver.runUntil(() -> GameDriver.findText(this.mDriver.topScene(), "Back") != null, 10000));
		this.tapText("Back");
	}

	/** Play, from the main menu. */
	private void toLevelScene() {
		if(this.mDriver == null) {
			this.toMainMenu();
		}
		// Play is at (400, 364) on the menu.
		this.mDriver.tap(400, 364);
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.activity.getEngine().getScene() instanceof LevelScene, 10000));
		// Lets the level screen finish its entry before the cards are touched.
		this.mDriver.run(500);
	}

	private void tapText(final String pText) {
		final Text text = GameDriver.findText(this.mDriver.topScene(), pText);
		// On failure the message lists every text of the top scene.
		assertNotNull(pText + " in " + GameDriver.texts(this.mDriver.topScene()) + this.mDriver.topScene(), text);
		this.mDriver.tap(text);
		this.mDriver.run(500);
	}

	private void swipe(final float pFromX, final float pToX) {
		// Swipes run along y 240, through the middle of the cards.
		this.mDriver.touch(android.view.MotionEvent.ACTION_DOWN, pFromX, 240);
		this.mDriver.touch(android.view.MotionEvent.ACTION_UP, pToX, 240);
		this.mDriver.run(300);
	}
}
