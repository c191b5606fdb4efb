/*
 * Checks that the activity's message queue holds each F2FMessage until its own status is current
 * and nothing else covers the scene. The message then shows as an F2FAlertDialog and leaves the
 * queue.
 */
package com.nordelio.games.common.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.dialog.F2FAlertDialog;
import com.nordelio.games.framework.R;

@RunWith(RobolectricTestRunner.class)
public class F2FMessageTest {

	@Test
	public void queuedMessageShowsAsAlertInItsScene() {
		final GameDriver driver = GameDriver.startToMainMenu();
		final List<F2FMessage> queue = driver.activity.mMessageQueue;
		// Bound to the GAME status, so it must not show on the main menu.
		final F2FMessage later = new F2FMessage(R.string.str_passall_content, F2FGameActivity.Status.GAME);
		queue.add(later);
		queue.add(new F2FMessage(R.string.str_silent_mode, F2FGameActivity.Status.MAINMENU));
		// not over the first-play gift
		driver.run(100);
		// Both messages wait while the first-start alert is on top.
		assertEquals(2, queue.size());

		driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		// Once Back closes that alert, the MAINMENU message shows as an alert of type 100.
		assertEquals(100, ((F2FAlertDialog) driver.topScene()).typeID);
		assertNotNull(GameDriver.findText(driver.topScene(), "Your phone is in silent"));
		// the message for the game scene waits for it
		assertEquals(Collections.singletonList(later), queue);
	}
}
