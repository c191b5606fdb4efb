/*
 * Tests the launch path of the game on Robolectric through GameDriver: the logo leading to the
 * main menu, the two exit dialogs that PortConst.enableNewExitGame selects, the loading scene that
 * covers a pause, and the alert shown when no network is active. Each test starts its own driver
 * and reads the current or top scene from the activity's engine. The one test that changes static
 * flags puts them back in a finally block, so later tests in the run start from the defaults.
 */
package com.nordelio.games.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.anddev.andengine.entity.shape.IShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.LoadingScene;
import com.nordelio.games.common.scene.LogoScene;
import com.nordelio.games.common.scene.dialog.ExitGameDialog;
import com.nordelio.games.common.scene.dialog.F2FAlertDialog;
import com.nordelio.games.common.store.data.StoreGameInfo;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.MainMenuScene;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchReachesTheMainMenu() {
		final GameDriver driver = GameDriver.start();
		// the logo stays 3 s, then fades for 2 s
		driver.run(4800);
		// The logo phase takes 3000 + 2000 = 5000 ms, so at 4800 ms it is still the current scene.
		assertSame(LogoScene.class, driver.activity.getEngine().getScene().getClass());
		driver.toMainMenu();
		// The state field and the engine's scene are both checked, because the activity tracks the
		// two separately.
		assertEquals(F2FGameActivity.Status.MAINMENU, driver.activity.mState);
		assertSame(MainMenuScene.class, driver.activity.getEngine().getScene().getClass());
	}

	@Test
	public void backOnTheMenuAsksToExitAndYesSavesAndFinishes() throws Exception {
		final GameDriver driver = GameDriver.startToMainMenu();
		// Closes the alert that a first start puts over the menu, so the next BACK acts on the
		// menu itself.
		driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		// Keeps the static flag's value, because the finally block has to restore it for later
		// tests.
		final boolean newExitGame = PortConst.enableNewExitGame;
		try {
			// the old exit alert: No stays
			PortConst.enableNewExitGame = false;
			driver.back();
			// With the flag off, BACK opens an F2FAlertDialog of type 15 rather than the
			// ExitGameDialog.
			assertEquals(15, ((F2FAlertDialog) driver.topScene()).typeID);
			driver.tap(GameDriver.findText(driver.topScene(), "No"));
			// After No the menu has no child scene left and the activity keeps running.
			assertFalse(driver.activity.mMainMenuScene.hasChildScene());
			assertFalse(driver.activity.isFinishing());

			// music off from the drawer (its arrow, then the music button), then the exit dialog: Yes
			PortConst.enableNewExitGame = true;
			driver.tap((IShape) driver.activity.mMainMenuScene.getLayer(2).getEntity(0));
			// Waits for the drawer to open before its second entity, the music button, is tapped.
			driver.run(1500);
			driver.tap((IShape) driver.activity.mMainMenuScene.getLayer(2).getEntity(1));
			driver.run(1000);
			driver.back();
			driver.tap(((ExitGameDialog) driver.topScene()).mSpriteOK);
			assertTrue(driver.activity.isFinishing());
			// A fresh StoreGameInfo loaded from storage shows what exiting wrote, not the
			// activity's in-memory copy.
			final StoreGameInfo saved = new StoreGameInfo();
			saved.load(driver.activity);
			assertEquals(1, saved.getMGameInfo().get_gameMusicOn());
		} finally {
			PortConst.enableNewExitGame = newExitGame;
			// The music button changed this static, so it is switched back on for later tests.
			CommonConst.GAME_MUSIC_ON = true;
		}
	}

	@Test
	public void aPauseShowsTheLoadingSceneAndResumingRestoresTheMenu() {
		final GameDriver driver = GameDriver.startToMainMenu();
		final MainMenuScene menu = driver.activity.mMainMenuScene;
		// The alert on top of the menu before the pause, which must come back unchanged.
		final F2FAlertDialog gift = (F2FAlertDialog) driver.topScene();
		driver.controller.pause();
		assertSame(LoadingScene.class, driver.activity.getEngine().getScene().getClass());
		assertFalse(musicPlays(driver));

		driver.controller.resume();
		// 300 ms after resuming the loading scene is still shown; after another 500 ms the same
		// menu instance is current again.
		driver.run(300);
		assertSame(LoadingScene.class, driver.activity.getEngine().getScene().getClass());
		driver.run(500);
		assertSame(menu, driver.activity.getEngine().getScene());
		// The child alert is the very object from before the pause, so resuming does not rebuild
		// the menu.
		assertSame(gift, driver.topScene());
		assertTrue(musicPlays(driver));
	}

	@Test
	public void withoutANetworkTheMenuOffersTheWirelessSettings() {
		final ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the game see no connection from its first start.
		shadowOf(network).setActiveNetworkInfo(null);
		final GameDriver driver = GameDriver.startToMainMenu();
		// Without a network, an alert of type 16 sits on the menu where the first-start alert
		// would otherwise be.
		assertEquals(16, ((F2FAlertDialog) driver.topScene()).typeID);
		driver.tap(GameDriver.findText(driver.topScene(), "Yes"));
		// Robolectric records the started intent instead of opening it, so the test can check its
		// action.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(driver.activity).getNextStartedActivity().getAction());
	}

	/**
	 * Looks up the background track by its key in the activity's resources.
	 */
	private static boolean musicPlays(final GameDriver pDriver) {
		return pDriver.activity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying();
	}
}
