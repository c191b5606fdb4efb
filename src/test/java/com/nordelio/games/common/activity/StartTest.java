package com.nordelio.games.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.scene.MainMenuScene;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchReachesTheMainMenu() {
		final GameDriver driver = GameDriver.startToMainMenu();
		assertEquals(F2FGameActivity.Status.MAINMENU, driver.activity.mState);
		assertSame(MainMenuScene.class, driver.activity.getEngine().getScene().getClass());
	}
}
