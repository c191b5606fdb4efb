package com.nordelio.games.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.shape.IShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.media.AudioManager;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.scene.AboutScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

@RunWith(RobolectricTestRunner.class)
public class MainMenuButtonsTest {

	// the drawer's buttons in the menu's button layer, in the order MainMenuButtons adds them
	private static final int ARROW = 0;
	private static final int MUSIC = 1;
	private static final int ABOUT = 2;

	/**
	 * The music test changes this static flag. Resetting it after each test keeps a failed
	 * assertion from leaving it off for the next.
	 */
	@After
	public void musicOn() {
		CommonConst.GAME_MUSIC_ON = true;
	}

	@Test
	public void aboutOpensAndCloses() {
		final GameDriver driver = startToTheDrawer();
		driver.tap(button(driver, ABOUT));
		driver.run(1000);
		assertSame(AboutScene.class, driver.topScene().getClass());
		assertNotNull(GameDriver.findText(driver.topScene(), "Version:1.0.005"));

		// its back arrow, on the half that sticks out of the panel
		final IShape back = (IShape) driver.topScene().getLayer(2).getEntity(0);
		driver.tap(back.getX() + back.getWidth() * 3 / 4, back.getY() + back.getHeight() / 2);
		driver.run(1000);
		assertFalse(driver.activity.mMainMenuScene.hasChildScene());
	}

	@Test
	public void theMusicButtonTurnsTheMusicOffAndOnButNotInSilentMode() {
		final GameDriver driver = startToTheDrawer();
		// The first tap turns the music off and the second turns it back on.
		driver.tap(button(driver, MUSIC));
		driver.run(1000);
		assertFalse(CommonConst.GAME_MUSIC_ON);
		assertFalse(musicPlays(driver));
		driver.tap(button(driver, MUSIC));
		driver.run(1000);
		assertTrue(CommonConst.GAME_MUSIC_ON);
		assertTrue(musicPlays(driver));

		// the phone is set silent while the game is in the background
		final AudioManager audio = (AudioManager) driver.activity.getSystemService(Context.AUDIO_SERVICE);
		// The ringer mode is changed between pause and resume so that resume sees it.
		driver.controller.pause();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		driver.controller.resume();
		// the menu comes back after half a second, then its music button plays its click
		driver.run(1500);
		// Silent mode turns the music off on resume without a tap.
		assertFalse(CommonConst.GAME_MUSIC_ON);
		assertFalse(musicPlays(driver));
		driver.tap(button(driver, MUSIC));
		driver.run(1000);
		// In silent mode the button does not turn the music on. It shows the silent-mode toast
		// instead.
		assertEquals(driver.activity.getString(R.string.str_silent_mode), ShadowToast.getTextOfLatestToast());
		assertFalse(musicPlays(driver));

		driver.controller.pause();
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		driver.controller.resume();
		driver.run(1500);
		// Back in normal ringer mode, resume turns the music on again.
		assertTrue(CommonConst.GAME_MUSIC_ON);
		assertTrue(musicPlays(driver));
	}

	/** Starts the game, closes the welcome gift and slides the drawer out with its arrow. */
	private static GameDriver startToTheDrawer() {
		final GameDriver driver = GameDriver.startToMainMenu();
		// Closes the welcome-gift dialog of the first start by tapping its "Back" text.
		driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		driver.tap(button(driver, ARROW));
		// Gives the drawer time to slide out.
		driver.run(1500);
		return driver;
	}

	private static IShape button(final GameDriver pDriver, final int pIndex) {
		// The drawer's buttons sit in layer 2 of the main menu scene, at the indexes above.
		return (IShape) pDriver.activity.mMainMenuScene.getLayer(2).getEntity(pIndex);
	}

	private static boolean musicPlays(final GameDriver pDriver) {
		return pDriver.activity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying();
	}
}
