/*
 * Tests buying the third Classic level by premium SMS, end to end through the level screen.
 * startToLevels reaches the sub-level screen and tapLevel3 taps the third tile. After Yes,
 * ShadowSmsManager records the message, and deliverSentResult fires its 'sent' PendingIntent with
 * a chosen result code, standing in for the radio. The test reads the outcome from the dialog on
 * top, the activity state and the selected level index. Static SMS and level state is reset after
 * each test.
 */
package com.nordelio.games.common.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.telephony.SmsManager;

import com.flurry.android.FlurryAgent;
import com.nordelio.games.GameDriver;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.dialog.F2FAlertDialog;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

/** J24: the third level of the Classic mode is bought by a premium SMS (Const.SMS_SUB_LEVEL). */
@RunWith(RobolectricTestRunner.class)
public class SMSConstTest {

	@After
	public void restore() {
		// SMS_STATUS and START_LEVEL_INDEX are statics, so without this reset one test's purchase
		// would carry into the next.
		SMSConst.SMS_STATUS = SMSConst.SMSStatus.UNKNOWN;
		Const.START_LEVEL_INDEX = 0;
	}

	@Test
	public void aFailedSmsLeavesTheLevelLocked() throws Exception {
		final GameDriver driver = startToLevels();
		tapLevel3(driver);
		driver.tap(GameDriver.findText(dialog(driver, "This purchase sends a text message"), "Yes"));

		// A generic-failure result leads to the 'could not be sent' alert.
		deliverSentResult(driver, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		driver.tap(GameDriver.findText(dialog(driver, "could not be sent"), "Cancel"));

		tapLevel3(driver);
		// After the failure the purchase dialog comes again, and the state stays SUBLEVEL_OPTION,
		// so the level was not entered.
		dialog(driver, "This purchase sends a text message");
		assertEquals(F2FGameActivity.Status.SUBLEVEL_OPTION, driver.activity.mState);
	}

	@Test
	public void cancelOnTheSmsDialogIsLoggedOnce() {
		final GameDriver driver = startToLevels();
		tapLevel3(driver);
		// Clears the recorded analytics events, so that only the events from this cancel are
		// counted.
		FlurryAgent.clearEvents();
		driver.tap(GameDriver.findText(dialog(driver, "This purchase sends a text message"), "Cancel"));
		// Gives a second for any repeated logging to happen before the count.
		driver.run(1000);
		assertEquals(1, FlurryAgent.getEvents().stream().filter(e -> "/cancle".equals(e.params.get("/Send_SMS"))).count());
	}

	@Test
	public void aSentSmsOpensTheLevelForGood() throws Exception {
		GameDriver driver = startToLevels();
		tapLevel3(driver);
		driver.tap(GameDriver.findText(dialog(driver, "This purchase sends a text message"), "Yes"));

		// the message goes to the port's number, and the level waits for its 'sent' result
		final ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The destination and text come straight from the port's constants.
		assertEquals(PortConst.SMS_NUMBER, sms.getDestinationAddress());
		assertEquals(PortConst.SMS_CONTENT, sms.getText());
		driver.run(100);
		// Until the 'sent' result arrives, a progress dialog covers the screen.
		dialog(driver, "Sending the text message");

		deliverSentResult(driver, Activity.RESULT_OK);
		driver.tap(GameDriver.findText(dialog(driver, "Purchase complete"), "OK"));
		assertEquals(F2FGameActivity.Status.GAME, driver.activity.mState);
		// The inside index is zero-based, so 2 is the third level.
		assertEquals(2, driver.activity.getMGameInfo().getMInsideIndex());

		// after a restart the level opens at once
		driver.controller.pause().stop();
		driver = startToLevels();
		tapLevel3(driver);
		// After the restart no SMS dialog comes up: the purchase was saved and the level opens
		// directly.
		assertEquals(F2FGameActivity.Status.GAME, driver.activity.mState);
		assertEquals(2, driver.activity.getMGameInfo().getMInsideIndex());
	}

	// ===========================================================
	// Helpers
	// ===========================================================

	/** Starts the game with levels 1 to 3 of Classic open, closes a welcome dialog, and goes Play, Classic. */
	private static GameDriver startToLevels() {
		final GameDriver driver = GameDriver.startToMainMenu();
		// Index 1 is opened here so that it is not locked; index 2 is opened too, and level 3
		// still shows the SMS dialog when tapped.
		driver.activity.getMGameInfo().updateEnableByIndex(0, 0, 1, true);
		driver.activity.getMGameInfo().updateEnableByIndex(0, 0, 2, true);
		if(driver.topScene() instanceof F2FAlertDialog) {
			driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		}
		// The second entity of layer 1 is Play.
		driver.tap((IShape) driver.activity.getEngine().getScene().getLayer(1).getEntity(1));
		driver.run(500);
		// The centre of the 800 x 480 screen holds the middle card, here Classic.
		driver.tap(400, 240);
		driver.run(500);
		assertEquals(F2FGameActivity.Status.SUBLEVEL_OPTION, driver.activity.mState);
		return driver;
	}

	private static void tapLevel3(final GameDriver pDriver) {
		// The tiles are read through reflection from a private field of the sub-level scene; the
		// array is ordered by level.
		final IShape[] tiles = ReflectionHelpers.getField(pDriver.activity.getEngine().getScene(), "mSpriteSubLevels");
		pDriver.tap(tiles[2]);
		pDriver.run(100);
	}

	/** The dialog on top, which must show the given words (its texts are wrapped into lines, so spaces are ignored). */
	private static Scene dialog(final GameDriver pDriver, final String pWords) {
		final Scene top = pDriver.topScene();
		// The texts go into the assertion message, so a failure shows what the dialog said.
		final String texts = GameDriver.texts(top).toString();
		// Removing all whitespace from both sides makes the match ignore where the dialog wrapped
		// its lines.
		assertTrue(texts, top instanceof F2FAlertDialog && texts.replaceAll("\\s", "").contains(pWords.replaceAll("\\s", "")));
		return top;
	}

	/** Plays the radio's part: the SMS 'sent' broadcast that sendMSM asked for, with the given result. */
	private static void deliverSentResult(final GameDriver pDriver, final int pResult) throws Exception {
		// Firing the sent intent with a result code is what the platform does once a message has
		// been sent or has failed.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
				.send(RuntimeEnvironment.getApplication(), pResult, null);
		pDriver.run(100);
	}
}
