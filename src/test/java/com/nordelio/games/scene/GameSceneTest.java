package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.opengl.font.Font;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Color;
import android.graphics.Typeface;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.nordelio.games.GameDriver;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.LevelScene;
import com.nordelio.games.common.scene.SubLevelScene;
import com.nordelio.games.common.scene.dialog.GameOverDialog;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.PortraitTextDialog;
import com.nordelio.games.entity.MoleEntity;
import com.nordelio.games.entity.TileEntity;

/**
 * The first level of the first mode (config/tmx/tmxlevel0_1.tmx), played with taps from the start.
 * Its map, in cells of 64 px (row, column): the mole starts at (2,2) on the ground; a box stands at (1,3)
 * on the dirt (2,3); digging down from the start drops the mole through a cave (rows 4-5) onto the first
 * key at (5,2); along the cave lie a gem (5,4) and the second key (5,8) behind foreground dirt; the door
 * is in the cave floor at (6,6), next to a bomb at (6,7). Walls of rock surround it all.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

	/**
	 * Set by startFirstLevel, which every test calls first; all helpers use it.
	 */
	private GameDriver mDriver;

	@Test
	public void aLevelIsPassedByDiggingToTheKeysAndTheDoor() {
		this.startFirstLevel();
		assertEquals("[Best: 0]", this.mLevelTexts.toString());

		// Digging below the start drops the mole through the cave onto the first key with no
		// further tap.
		this.tapUntil(3, 2, () -> this.tile(3, 2) == null);
		assertTrue(this.mDriver.runUntil(() -> this.keys() == 1, 5000));
		// The second key lies behind foreground dirt: the first taps clear the dirt, later ones
		// take the key.
		this.tapUntil(5, 8, () -> this.fore(5, 8) == null);
		this.tapUntil(5, 8, () -> this.keys() == 2);
		// The cave cell above the door; with both keys the level ends.
		this.tapCell(5, 6);
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.topScene() instanceof GameOverDialog, 8000));

		// two keys and a gem
		final List<String> texts = GameDriver.texts(this.mDriver.topScene());
		assertTrue(texts.toString(), texts.contains("Level Clear!") && texts.contains("200"));
		// above the best of 0 before this game
		assertNotNull(((GameOverDialog) this.mDriver.topScene()).mNewRecordSpr);

		// The first button leads back to the level list, where the first level now shows its new
		// best.
		this.tap(this.buttons(this.mDriver.topScene()).get(0));
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.activity.getEngine().getScene() instanceof SubLevelScene, 10000));
		assertEquals("[Best: 200, Best: 0]", GameDriver.texts(this.mDriver.topScene()).toString());
	}

	@Test
	public void anIdleMoleIsCaughtByTheSawAndTheLevelFails() {
		this.startFirstLevel();

		// No taps at all; the saw alone ends the level within 40 s of play.
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.topScene() instanceof GameOverDialog, 40000));
		assertTrue(GameDriver.texts(this.mDriver.topScene()).contains("Failed!"));
		// the saw came down to the mole's row long before the time was up
		assertTrue((Integer) ReflectionHelpers.getField(this.game(), "mRemainTime") > 30);
		// Menu and Replay, no Next
		assertEquals(2, this.buttons(this.mDriver.topScene()).size());
	}

	@Test
	public void aDialogTextThatFillsItsLinesExactlyKeepsItsLastLine() {
		final Font font = new Font(null, Typeface.DEFAULT, 20, true, Color.WHITE);
		String text = "Try again to reach the door";
		// Pads the text to an even width so half of it is a whole number. Otherwise the integer
		// division rounds down, the text needs a third line and no longer fills two lines exactly.
		while(font.getStringWidth(text) % 2 != 0) {
			text += ".";
		}
		final String lines = Utils.getAutoLine(font, text, font.getStringWidth(text) / 2, false, 0);
		// Spaces and line breaks are left out, since wrapping may move them. Every other character
		// must survive.
		assertEquals(text.replace(" ", ""), lines.replace(" ", "").replace("\n", ""));
	}

	@Test
	public void thePauseMenuResumesReplaysAndGoesBackToTheLevels() {
		this.startFirstLevel();
		final GameScene game = this.game();

		this.tap(game.mHudMenu.mSpritePause);
		assertTrue(this.mDriver.topScene() instanceof ContextMenuScene);
		final String time = game.mHudMenu.remainTimeText.getText();
		// Three seconds of play while paused must leave the time text as it was.
		this.mDriver.run(3000);
		assertEquals("the clock stops while paused", time, game.mHudMenu.remainTimeText.getText());
		this.tap(this.buttons(this.mDriver.topScene()).get(0));
		assertSame(game, this.mDriver.topScene());

		// Back on the game opens the pause menu; back again closes it.
		this.mDriver.back();
		assertTrue(this.mDriver.topScene() instanceof ContextMenuScene);
		this.mDriver.back();
		assertSame(game, this.mDriver.topScene());

		this.mDriver.back();
		// The third button replays: a new GameScene and the start hint again, closed by the two
		// OKs below.
		this.tap(this.buttons(this.mDriver.topScene()).get(2));
		assertTrue(this.mDriver.runUntil(() -> this.game() != null && this.game() != game && this.mDriver.topScene() instanceof PortraitTextDialog, 10000));

		this.ok();
		this.ok();
		this.mDriver.back();
		// The second button leaves for the level list.
		this.tap(this.buttons(this.mDriver.topScene()).get(1));
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.activity.getEngine().getScene() instanceof SubLevelScene, 10000));
		assertEquals(F2FGameActivity.Status.SUBLEVEL_OPTION, this.mDriver.activity.mState);
	}

	@Test
	public void theHelpPagesOpenFromThePauseMenuAndCloseAfterTheLast() {
		this.startFirstLevel();
		final GameScene game = this.game();

		this.tap(game.mHudMenu.mSpritePause);
		this.tap(this.buttons(this.mDriver.topScene()).get(4));
		assertTrue(this.mDriver.topScene() instanceof ImageDialog);
		// The help has three pages: after two OKs it is still shown, the third OK returns to the
		// game.
		this.ok();
		this.ok();
		assertTrue(this.mDriver.topScene() instanceof ImageDialog);
		this.ok();
		assertSame(game, this.mDriver.topScene());
	}

	@Test
	public void theMoleDigsOnlyTheTileItTouchesBesideItOrRightBelow() {
		this.startFirstLevel();
		// Kept to check later that the same rock object is still there, neither dug nor replaced.
		final TileEntity wall = this.tile(2, 0);

		// beside, not yet touching: the mole walks up to it first
		this.tapCell(2, 3);
		this.mDriver.run(1500);
		assertNotNull(this.tile(2, 3));
		assertEquals(2, this.moleColumn());
		// diagonal: never
		this.tapCell(3, 3);
		this.mDriver.run(1500);
		assertNotNull(this.tile(3, 3));
		// beside and touching
		this.tapUntil(2, 3, () -> this.tile(2, 3) == null);
		// rock is never dug, even when touched
		this.tapUntil(2, 0, () -> this.moleColumn() == 1);
		this.tapCell(2, 0);
		this.mDriver.run(1500);
		this.tapCell(2, 0);
		this.mDriver.run(1500);
		assertSame(wall, this.tile(2, 0));
		// two below: nothing
		this.tapCell(4, 1);
		this.mDriver.run(1500);
		assertNotNull(this.tile(3, 1));
		// right below
		this.tapUntil(3, 1, () -> this.tile(3, 1) == null);
	}

	@Test
	public void theFirstTapAfterADigMovesTheMole() {
		this.startFirstLevel();
		final MoleEntity mole = (MoleEntity) ReflectionHelpers.getField(this.game(), "mole");

		this.tapCell(3, 2);
		// Waits for the dig to end too, so the next tap is the first one after it.
		assertTrue(this.mDriver.runUntil(() -> this.keys() == 1 && !mole.mMoleSprite.isDiging(), 5000));
		this.tapCell(5, 6);
		assertTrue(this.mDriver.runUntil(() -> this.moleColumn() > 2, 2000));
	}

	@Test
	public void aBoxWithoutSupportFallsAndLands() {
		this.startFirstLevel();
		final TileEntity box = this.tile(1, 3);

		this.tapUntil(2, 3, () -> this.tile(2, 3) == null);
		assertEquals(1, row(box));
		// Still in row 1 until its body turns dynamic, then it falls.
		assertTrue(this.mDriver.runUntil(() -> box.mTileBody.getType() == BodyType.DynamicBody, 5000));
		// it falls into the dug cell and stops on the dirt below
		assertTrue(this.mDriver.runUntil(() -> box.mTileBody.getType() == BodyType.StaticBody, 5000));
		assertEquals(2, row(box));
		// A second later it is still in row 2, so it has landed.
		this.mDriver.run(1000);
		assertEquals(2, row(box));
	}

	@Test
	public void aBombClearsItsRadiusButNotTheDoorAndABrokenKeyFailsTheLevel() {
		this.startFirstLevel();
		final TileEntity door = this.tile(6, 6);

		this.tapUntil(3, 2, () -> this.tile(3, 2) == null);
		assertTrue(this.mDriver.runUntil(() -> this.keys() == 1, 5000));
		this.tapUntil(5, 7, () -> this.moleColumn() == 7);
		this.tapUntil(6, 7, () -> this.tile(6, 7) == null);
		// Runs left, away from the bomb, while it goes off.
		this.tapUntil(5, 3, () -> this.moleColumn() <= 4);

		assertTrue(this.mDriver.runUntil(() -> this.mDriver.topScene() instanceof PortraitTextDialog, 8000));
		assertTrue(GameDriver.texts(this.mDriver.topScene()).toString().contains("A key was destroyed"));
		// (7,7) below and (6,8) beside the bomb are cleared, while (7,5), two columns and a row
		// off, stays.
		assertNull(this.tile(7, 7));
		assertNull(this.tile(6, 8));
		assertSame(door, this.tile(6, 6));
		assertNotNull(this.tile(7, 5));

		this.ok();
		assertTrue(this.mDriver.topScene() instanceof GameOverDialog);
		assertTrue(GameDriver.texts(this.mDriver.topScene()).contains("Failed!"));
	}

	// ===========================================================
	// Helpers
	// ===========================================================

	private List<String> mLevelTexts;

	/** Main menu, Play, the first mode and its first level; closes the start hint and the first tip. */
	private void startFirstLevel() {
		this.mDriver = GameDriver.startToMainMenu();
		// the welcome gift of the first start
		assertTrue(this.mDriver.runUntil(() -> GameDriver.findText(this.mDriver.topScene(), "Back") != null, 10000));
		this.tap(GameDriver.findText(this.mDriver.topScene(), "Back"));
		this.mDriver.tap(400, 364);
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.activity.getEngine().getScene() instanceof LevelScene, 10000));
		this.mDriver.run(500);
		this.mDriver.tap(400, 240);
		assertTrue(this.mDriver.runUntil(() -> this.mDriver.activity.getEngine().getScene() instanceof SubLevelScene, 10000));
		this.mDriver.run(500);
		// Read before the level opens, for the "Best: 0" check.
		this.mLevelTexts = GameDriver.texts(this.mDriver.topScene());
		this.mDriver.tap(150, 150);
		assertTrue(this.mDriver.runUntil(() -> this.game() != null && this.mDriver.topScene() instanceof PortraitTextDialog, 10000));
		assertTrue(GameDriver.texts(this.mDriver.topScene()).toString().contains("Find the 2 keys"));
		this.ok();
		// the level's tip where the mole starts
		assertTrue(GameDriver.texts(this.mDriver.topScene()).toString().contains("Tap the ground next"));
		this.ok();
		assertSame(this.game(), this.mDriver.topScene());
	}

	private GameScene game() {
		// Null whenever the engine shows any other scene, so tests can wait for a level to open
		// and tell a replayed scene from the old one.
		return this.mDriver.activity.getEngine().getScene() instanceof GameScene ? this.mDriver.activity.mGameScene : null;
	}

	/** Taps the OK of the dialog on top. */
	private void ok() {
		this.tap(GameDriver.findText(this.mDriver.topScene(), "OK"));
	}

	private void tap(final IShape pShape) {
		assertNotNull(pShape);
		this.mDriver.tap(pShape);
		// Every shape tap runs 500 ms so the scene reacts before the next check.
		this.mDriver.run(500);
	}

	/** Taps the middle of a map cell, where the camera shows it now. */
	private void tapCell(final int pRow, final int pColumn) {
		final Camera camera = this.mDriver.activity.getEngine().getCamera();
		// Cell (2,3) with the camera at (0,0) is tapped at x 3*64+32 = 224, y 2*64+32 = 160.
		// Subtracting the camera's minimum turns map points into screen points once it scrolls.
		this.mDriver.tap(pColumn * 64 + 32 - camera.getMinX(), pRow * 64 + 32 - camera.getMinY());
	}

	/** Taps a cell as a player does until the game has done it: a walk stops where the mole touches a tile. */
	private void tapUntil(final int pRow, final int pColumn, final BooleanSupplier pDone) {
		final MoleEntity mole = (MoleEntity) ReflectionHelpers.getField(this.game(), "mole");
		// At most 6 taps. Each first waits up to 2 s for a dig to end, then up to 1 s for the
		// result; the assert names the cell if none worked.
		for(int i = 0; i < 6 && !pDone.getAsBoolean(); i++) {
			this.mDriver.runUntil(() -> !mole.mMoleSprite.isDiging(), 2000);
			this.tapCell(pRow, pColumn);
			this.mDriver.runUntil(pDone, 1000);
		}
		assertTrue("tapping " + pRow + "," + pColumn, pDone.getAsBoolean());
	}

	/** The tile of a cell: foreground first, then the middle layer (as the game looks them up). */
	private TileEntity tile(final int pRow, final int pColumn) {
		final TileEntity fore = this.fore(pRow, pColumn);
		// Null when both layers of the cell are empty.
		return fore != null ? fore : this.stone(pRow, pColumn);
	}

	private TileEntity fore(final int pRow, final int pColumn) {
		// Fields are read by name through reflection, so renaming one in GameScene fails the tests
		// only when they run.
		return ((TileEntity[][]) ReflectionHelpers.getField(this.game(), "mForeEnitity"))[pRow][pColumn];
	}

	private TileEntity stone(final int pRow, final int pColumn) {
		return ((TileEntity[][]) ReflectionHelpers.getField(this.game(), "mStoneEntity"))[pRow][pColumn];
	}

	/** The row a tile is in now, by its top edge rounded as the game does. */
	private static int row(final TileEntity pTile) {
		// A top edge from y 32 to 95 gives row 1: (32+32)/64 = 1, (95+32)/64 = 1.98 → 1.
		return (int) ((pTile.get_stoneSprite().getY() + 32) / 64);
	}

	private int keys() {
		return (Integer) ReflectionHelpers.getField(this.game(), "haveGetKeys");
	}

	private int moleColumn() {
		final MoleEntity mole = (MoleEntity) ReflectionHelpers.getField(this.game(), "mole");
		// By its centre: x 100 and width 40 give (100+20)/64 = 1.
		return (int) ((mole.mMoleSprite.getX() + mole.mMoleSprite.getWidth() / 2) / 64);
	}

	/** The buttons of a dialog or the pause menu, in the order they were made. */
	@SuppressWarnings("unchecked")
	private List<IShape> buttons(final Scene pScene) {
		// Tests pick buttons by their index in this list.
		return (List<IShape>) ReflectionHelpers.getField(pScene, "btnList");
	}
}
