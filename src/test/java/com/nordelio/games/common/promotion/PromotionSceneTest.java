package com.nordelio.games.common.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.pm.PackageInfo;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.activity.F2FGameActivity;

@RunWith(RobolectricTestRunner.class)
public class PromotionSceneTest {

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
