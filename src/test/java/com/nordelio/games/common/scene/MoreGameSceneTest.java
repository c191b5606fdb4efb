/*
 * Robolectric tests of the more-games scene, driven through GameDriver from the main menu. Each
 * test reads the status Text under every game from the scene's top layer and taps a game's icon 10
 * px above its status. Some tests first start a ContentServer on ContentServer.FILES and copy its
 * more-games files onto the SD card, so the list the game loads links to that server. The four
 * PortConst flags are saved when the test instance is built and written back after each test.
 */
package com.nordelio.games.common.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.MotionEvent;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.dialog.F2FAlertDialog;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.PortConst;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MoreGameSceneTest {

	/** The more-games folder of the stand-in server. */
	private static final String SERVER_MOREGAME = "promotion/moregame/";
	/**
	 * The file name under which the first game's APK is served from SERVER_MOREGAME + "apk/" and
	 * saved under T_MORE_GAME_APK_USE_PATH on the SD card.
	 */
	private static final String APK = "com.nordelio.games.cavecrawler.apk";

	/** Flags that the game clears when its data leaves nothing to show (a second start in one test can). */
	private final boolean[] mFlags = { PortConst.enableNewPomotion, PortConst.enablePromotion, PortConst.showPromtionIcon,
			PortConst.enableShowMoreGameIcon };

	/**
	 * mFlags is filled when JUnit builds the instance, before the test body runs, so these writes
	 * restore the starting values; the indices follow the initializer's order.
	 */
	@After
	public void restoreFlags() {
		PortConst.enableNewPomotion = this.mFlags[0];
		PortConst.enablePromotion = this.mFlags[1];
		PortConst.showPromtionIcon = this.mFlags[2];
		PortConst.enableShowMoreGameIcon = this.mFlags[3];
	}

	@Test
	public void listsTheBundledGamesWithTheirStatus() {
		// Registering this package with the shadow package manager makes the third listed game
		// read "Installed" while the other two offer "Download".
		final PackageInfo installed = new PackageInfo();
		installed.packageName = "com.lanrito.games.rockrunner";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

		// Started without a server URL, so the game shows its bundled list.
		final GameDriver driver = GameDriver.start();
		final MoreGameScene scene = openMoreGames(driver);

		final List<String> texts = GameDriver.texts(scene);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("cavecrawler", "gemminer", "rockrunner")));
		// Statuses come back in list order, so the position of "Installed" ties it to the
		// registered package.
		assertEquals(Arrays.asList("Download", "Download", "Installed"), statuses(scene));

		// Back must return both the activity state and the engine's scene to the main menu within
		// 10 s.
		driver.back();
		assertTrue(driver.runUntil(() -> driver.activity.mState == F2FGameActivity.Status.MAINMENU
				&& driver.activity.getEngine().getScene() == driver.activity.mMainMenuScene, 10000));
	}

	@Test
	public void tapOnAGameNotInstalledDownloadsItsApkAndOffersTheInstall() throws IOException {
		// The server is stopped in finally, so a failed assertion does not leave it running for
		// later tests.
		final ContentServer server = ContentServer.start(ContentServer.FILES);
		try {
			// The server's list must be on the SD card before the game starts, so its links point
			// at this server rather than the bundled ones.
			writeServerListToSdCard(server);
			final GameDriver driver = GameDriver.start(server.getUrl());
			final MoreGameScene scene = openMoreGames(driver);

			// Index 0 is the first game in the list, whose APK is the file named by APK.
			tapGame(driver, scene, 0);
			assertEquals("Downloading", statuses(scene).get(0));
			final File apk = sdFile(TablePath.T_MORE_GAME_APK_USE_PATH + APK);
			// The download runs in the background, so the test polls for the file for up to 30 s.
			assertTrue(driver.runUntil(() -> apk.isFile(), 30000));
			assertTrue(server.getRequests().contains("/" + SERVER_MOREGAME + "apk/" + APK));
			// The saved APK must match the served file byte for byte.
			assertTrue(Arrays.equals(Files.readAllBytes(new File(ContentServer.FILES, SERVER_MOREGAME + "apk/" + APK).toPath()),
					Files.readAllBytes(apk.toPath())));
			// the status check runs every 10 s
			assertTrue(driver.runUntil(() -> statuses(scene).get(0).equals("Install"), 15000));

			// back on the menu, the game offers to install it (alert 22)
			driver.back();
			// After back, the menu shows an F2FAlertDialog holding "Install it now"; the wait
			// allows for the game's periodic check.
			assertTrue(driver.runUntil(() -> driver.topScene() instanceof F2FAlertDialog
					&& GameDriver.findText(driver.topScene(), "Install it now") != null, 15000));
			// Dropping earlier started intents makes the next one read below the intent fired by
			// tapping "Yes".
			shadowOf(driver.activity).clearNextStartedActivities();
			driver.tap(GameDriver.findText(driver.topScene(), "Yes"));
			final Intent install = shadowOf(driver.activity).getNextStartedActivity();
			assertNotNull(install);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent's data path must be the APK that was just downloaded.
			assertEquals(apk.getPath(), install.getData().getPath());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFailedDownloadShowsItsFailureStatus() {
		// the bundled list links its APKs to the content server's placeholder, where nothing listens
		final GameDriver driver = GameDriver.start();
		final MoreGameScene scene = openMoreGames(driver);

		// Index 1 is the second game; its APK link leads nowhere, so the download can only fail.
		tapGame(driver, scene, 1);
		assertTrue(driver.runUntil(() -> statuses(scene).get(1).equals("Download failed"), 25000));
		// A failed download leaves no APK file behind.
		assertFalse(sdFile(TablePath.T_MORE_GAME_APK_USE_PATH + "com.nordelio.games.gemminer.apk").exists());
		// The failure touches only the tapped row; the first game still reads "Download".
		assertEquals("Download", statuses(scene).get(0));
	}

	@Test
	public void onAPartlyFilledLastPageATapWhereNoGameIsOpensNothing() throws IOException {
		// nine games: the second page holds the ninth alone, where the first page's first game sits
		final ContentServer server = ContentServer.start(ContentServer.FILES);
		try {
			// The server is used only to fetch the list files and is stopped at once, so the game
			// later starts with no server to refresh from.
			writeServerListToSdCard(server);
		} finally {
			server.stop();
		}
		final File list = sdFile(TablePath.T_MORE_GAME_USE_PATH + "moregame.xml");
		final String xml = read(list);
		// Cuts out the run of moregameinfo entries, from the first one up to the closing moregame
		// tag.
		final String games = xml.substring(xml.indexOf("<moregameinfo"), xml.indexOf("</moregame>"));
		// Appends two copies of the entries, whose gamename values gain a prefix "b" and "c"; the
		// three listed games become 3 × 3 = 9, as asserted below.
		Files.write(list.toPath(), xml.replace(games, games + games.replace("gamename=\"", "gamename=\"b")
				+ games.replace("gamename=\"", "gamename=\"c")).getBytes(StandardCharsets.UTF_8));
		final GameDriver driver = GameDriver.start();
		final MoreGameScene scene = openMoreGames(driver);
		assertEquals(9, statuses(scene).size());

		// A drag from x 600 to x 300 at the same height swipes left to the second page.
		driver.touch(MotionEvent.ACTION_DOWN, 600, 200);
		driver.touch(MotionEvent.ACTION_UP, 300, 200);
		driver.run(100);
		// The first game's status sits on the first page and is no longer visible.
		assertFalse(statusTexts(scene).get(0).isVisible());
		// Tapping where the second game sits on the first page lands on an empty slot of the
		// second page.
		tapGame(driver, scene, 1);
		// The scene stays the same and the ninth game's status is unchanged, so the tap opened
		// nothing.
		assertSame(scene, driver.activity.getEngine().getScene());
		assertEquals("Download", statuses(scene).get(8));
	}

	@Test
	public void aWebRefreshFetchesTheChangedGameAndEveryIconStillShows() throws IOException {
		// the server's list is newer than the bundled one, and one of its games (gemminer) changed
		final ContentServer server = ContentServer.start(ContentServer.FILES);
		try {
			// Started with the server's URL, so the game refreshes its more-games files from the
			// web.
			final GameDriver first = GameDriver.start(server.getUrl());
			final String use = TablePath.T_MORE_GAME_USE_PATH;
			// The refresh is done once the list holds the changed game's new text and the other
			// list file and the changed game's icon exist.
			assertTrue(first.runUntil(() -> read(sdFile(use + "moregame.xml")).contains("now with bombs")
					&& sdFile(use + "samsung.xml").isFile() && sdFile(use + "gemminer.png").isFile(), 60000));
			// An icon that did not change is not downloaded again.
			assertFalse(sdFile(use + "cavecrawler.png").exists());
			// The first activity is paused before a second one is opened on the same SD card.
			first.controller.pause();

			// the next start shows the server's list, each game with its icon
			final GameDriver next = GameDriver.open();
			final MoreGameScene scene = openMoreGames(next);
			assertTrue(GameDriver.texts(scene).toString(), GameDriver.texts(scene).contains("Match the gems of one colour, now with bombs"));
			// A region with width above 0 shows that each icon of the web more-games texture array
			// was loaded.
			for(final TextureRegion icon : next.activity.commonResource.getArrayTextureRegionByKey(CommonResource.TEXTURE.WEB_MORE_GAME.mKey)) {
				assertTrue(icon.getWidth() > 0);
			}
		} finally {
			// Stops the server whether or not the assertions passed.
			server.stop();
		}
	}

	// ===========================================================
	// Helpers
	// ===========================================================

	/** Passes the promotion showcase and the welcome gift, then taps the menu's more-games icon. */
	private static MoreGameScene openMoreGames(final GameDriver pDriver) {
		final F2FGameActivity activity = pDriver.activity;
		// toMainMenu passes the promotion showcase; the assertion checks the engine really shows
		// the main menu.
		pDriver.toMainMenu();
		assertSame(activity.mMainMenuScene, activity.getEngine().getScene());
		// The welcome gift dialog shows only on some starts, so it is closed only when its "Back"
		// text is found.
		final Text gift = GameDriver.findText(pDriver.topScene(), "Back");
		if(gift != null) {
			pDriver.tap(gift);
		}
		// The more-games icon sits in the bottom-left corner; tapping (height / 2, CAMERA_HEIGHT −
		// height / 2) hits its centre, e.g. a tile 80 high is tapped at (40, CAMERA_HEIGHT − 40).
		final float height = activity.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.MOREGAME_ICON.mKey).getTileHeight();
		pDriver.tap(height / 2, CommonConst.CAMERA_HEIGHT - height / 2);
		assertTrue(pDriver.runUntil(() -> activity.getEngine().getScene() instanceof MoreGameScene, 10000));
		// Gives the scene 500 ms to lay out its list before callers read the statuses.
		pDriver.run(500);
		return (MoreGameScene) activity.getEngine().getScene();
	}

	/** The status under each game, in the order of the list (the scene's top layer holds only them). */
	private static List<Text> statusTexts(final MoreGameScene pScene) {
		final List<Text> texts = new ArrayList<Text>();
		final ILayer layer = pScene.getTopLayer();
		// Keeps only the Text entities, in the layer's entity order, which is the order of the
		// list.
		for(int i = 0; i < layer.getEntityCount(); i++) {
			if(layer.getEntity(i) instanceof Text) {
				texts.add((Text) layer.getEntity(i));
			}
		}
		return texts;
	}

	private static List<String> statuses(final MoreGameScene pScene) {
		final List<String> statuses = new ArrayList<String>();
		for(final Text text : statusTexts(pScene)) {
			statuses.add(text.getText());
		}
		return statuses;
	}

	/** Taps the icon of a game: its status text sits right under it. */
	private static void tapGame(final GameDriver pDriver, final MoreGameScene pScene, final int pIndex) {
		// Throws IndexOutOfBoundsException when pIndex is not below the number of games.
		final Text status = statusTexts(pScene).get(pIndex);
		// The tap lands horizontally in the middle of the status and 10 px above its top edge, on
		// the icon above it.
		pDriver.tap(status.getX() + status.getWidth() / 2, status.getY() - 10);
	}

	/** The SD card as a web refresh leaves it: the server's list, whose links point at this server. */
	private static void writeServerListToSdCard(final ContentServer pServer) throws IOException {
		final File use = sdFile(TablePath.T_MORE_GAME_USE_PATH);
		use.mkdirs();
		for(final String file : new String[] { "moregameindex.xml", "en/moregame.xml", "en/marketinfo.xml", "en/samsung.xml",
				"en/icon/cavecrawler.png", "en/icon/gemminer.png", "en/icon/rockrunner.png" }) {
			// Each file is fetched from the server's more-games folder over HTTP.
			try(InputStream in = new URL(pServer.getUrl() + SERVER_MOREGAME + file).openStream()) {
				// Only the last name part is kept, so "en/icon/gemminer.png" lands as
				// "gemminer.png" directly in the use folder; Files.copy throws if the target
				// already exists.
				Files.copy(in, new File(use, new File(file).getName()).toPath());
			}
		}
	}

	private static File sdFile(final String pPath) {
		// Paths are taken relative to the external storage root.
		return new File(Environment.getExternalStorageDirectory(), pPath);
	}

	private static String read(final File pFile) {
		try {
			return new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8);
		} catch (final IOException e) {
			// A missing or unreadable file reads as "", so polling lambdas can call this before
			// the file exists without throwing.
			return "";
		}
	}

}
