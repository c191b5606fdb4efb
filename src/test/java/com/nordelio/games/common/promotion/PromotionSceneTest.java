package com.nordelio.games.common.promotion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.shape.IShape;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.pm.PackageInfo;
import android.os.Environment;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.store.data.TablePath;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionSceneTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void theShowcaseListsItsGamesAndSkipGoesToTheMenu() {
		final GameDriver driver = GameDriver.start();
		final PromotionScene scene = showcase(driver);

		// three games: the first two swap places, so the new game stands in the middle, ready to download
		assertEquals(Arrays.asList("gemminer", "cavecrawler", "rockrunner"), gameKeys(scene));
		assertEquals("cavecrawler", scene.promotionList.get(scene.downLoadIndexValue).mGameKey);

		driver.tap(scene.skipBtn);
		assertTrue(driver.runUntil(() -> driver.activity.mState == F2FGameActivity.Status.MAINMENU
				&& driver.activity.getEngine().getScene() == driver.activity.mMainMenuScene, 10000));
	}

	@Test
	public void anInstalledGameIsLeftOut() {
		final PackageInfo installed = new PackageInfo();
		installed.packageName = "com.nordelio.games.gemminer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

		final GameDriver driver = GameDriver.start();
		assertEquals(Arrays.asList("cavecrawler", "rockrunner"), gameKeys(showcase(driver)));
	}

	@Test
	public void theMiddleGamesDownloadFetchesItsApkFromTheServer() throws IOException {
		final ContentServer server = ContentServer.start(ContentServer.FILES);
		try {
			final GameDriver driver = reopenAfterAServedStart(server);
			final PromotionScene scene = showcase(driver);
			// the download button, under the middle game (the top layer holds it, then the skip button)
			driver.tap((IShape) scene.getTopLayer().getEntity(0));
			// the message service fetches the queued download on its next round
			final File apk = sdFile(TablePath.APK_DOWNLOAD_USE_PATH + "cavecrawler_P001_05.apk");
			assertTrue(driver.runUntil(apk::isFile, 150000));
			assertArrayEquals(Files.readAllBytes(new File(ContentServer.FILES, "promotion/moregame/apk/com.nordelio.games.cavecrawler.apk").toPath()),
					Files.readAllBytes(apk.toPath()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aLinkGivenAsAnExtraGoesToTheStoreUnderItsKey() throws IOException {
		// the served showcase also gives the middle game's link as an extra, under "url"
		final File root = this.mFolder.getRoot();
		for(final Path from : Files.walk(ContentServer.FILES.toPath()).toArray(Path[]::new)) {
			final Path to = root.toPath().resolve(ContentServer.FILES.toPath().relativize(from).toString());
			if(!Files.isDirectory(to)) {
				Files.copy(from, to);
			}
		}
		final File xml = new File(root, "promotion/05_dungeonsadventure_promotion.xml");
		final String apk = "promotion/moregame/apk/com.nordelio.games.cavecrawler.apk";
		Files.write(xml.toPath(), new String(Files.readAllBytes(xml.toPath()), "UTF-8").replaceFirst("(<ExtraInfo ExtraType=\"3\")",
				"<ExtraInfo ExtraType=\"2\" ExtraKey=\"url\" ExtraValue=\"" + ContentServer.PLACEHOLDER + apk + "\"/>$1").getBytes("UTF-8"));
		final ContentServer server = ContentServer.start(root);
		try {
			final GameDriver driver = reopenAfterAServedStart(server);
			final PromotionScene scene = showcase(driver);
			// without the message service the download goes to the store at once
			CommonPortConst.isStartF2FService = false;
			driver.tap((IShape) scene.getTopLayer().getEntity(0));
			assertEquals(server.getUrl() + apk, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
		} finally {
			CommonPortConst.isStartF2FService = true;
			server.stop();
		}
	}

	/** Starts with pServer until the start has stored the served showcase, whose links point at the server, then opens the app again. */
	private static GameDriver reopenAfterAServedStart(final ContentServer pServer) {
		final GameDriver first = GameDriver.start(pServer.getUrl());
		assertTrue(first.runUntil(() -> sdFile(TablePath.T_PROMOTION_USE_PATH + "05_dungeonsadventure_promotion.xml").isFile(), 30000));
		first.controller.pause();
		return GameDriver.open();
	}

	private static File sdFile(final String pPath) {
		return new File(Environment.getExternalStorageDirectory(), pPath);
	}

	/** The showcase that follows the logo, once it has been drawn. */
	private static PromotionScene showcase(final GameDriver pDriver) {
		assertTrue(pDriver.runUntil(() -> pDriver.activity.getEngine().getScene() instanceof PromotionScene, 30000));
		pDriver.run(200);
		return (PromotionScene) pDriver.activity.getEngine().getScene();
	}

	private static List<String> gameKeys(final PromotionScene pScene) {
		final List<String> keys = new ArrayList<String>();
		for(final PromationInfoEntity entity : pScene.promotionList) {
			keys.add(entity.mGameKey);
		}
		return keys;
	}
}
