package com.nordelio.games;

import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.nordelio.games.common.activity.F2FGameActivity;

import contentserver.ContentServer;

/**
 * The start command: runs the game in Robolectric, its host here, and plays the commands given in
 * -Dplay (separated by ';'): "tap X Y" (camera coordinates), "back", "wait N" (seconds), "reopen" (closes the
 * app and starts it again from its launcher on the same device and storage; once the app has finished, only it acts).
 * It prints each status change, the texts that the current scene shows and the notifications posted. The
 * content server's stand-in serves stubs/contentserver/files on a loopback port.
 * Run: mvn -q test -Dtest=Play -Dplay="wait 2; tap 400 300; wait 3"
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	/**
	 * The last status and scene printed, so follow prints only changes. mNotifications is how many
	 * notifications have been printed.
	 */
	private F2FGameActivity.Status mStatus;
	private Scene mScene;
	private int mNotifications;

	@Test
	public void play() throws Exception {
		final ContentServer server = ContentServer.start(ContentServer.FILES);
		GameDriver driver = GameDriver.start(server.getUrl());
		this.follow(driver, 8000);
		// Without -Dplay, the run just waits 3 s.
		for(final String line : System.getProperty("play", "wait 3").split(";")) {
			final String[] words = line.trim().split("\\s+");
			System.out.println("> " + line.trim());
			if(words[0].equals("reopen")) {
				// the user closes the app and opens it again: the same device and storage, a new start
				driver.controller.pause().stop();
				driver = GameDriver.open();
				// Cleared so the new start prints its first status and scene even when they match
				// the last ones.
				this.mStatus = null;
				this.mScene = null;
				this.follow(driver, 8000);
			} else if(driver.activity.isFinishing()) {
				continue;
			} else if(words[0].equals("tap")) {
				driver.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				this.follow(driver, 1000);
			} else if(words[0].equals("back")) {
				driver.back();
				this.follow(driver, 1000);
			} else if(words[0].equals("wait")) {
				// Fractional seconds work: "wait 0.5" runs 500 ms.
				this.follow(driver, (long) (Float.parseFloat(words[1]) * 1000));
			}
			if(driver.activity.isFinishing()) {
				System.out.println("finished");
			}
		}
		server.stop();
	}

	/** Runs the game for a while and prints what changes. */
	private void follow(final GameDriver pDriver, final long pMillis) {
		for(long t = 0; t < pMillis; t += 100) {
			// A condition that never holds, so this runs exactly 100 ms of game time with
			// runUntil's real-time sleeps.
			pDriver.runUntil(() -> false, 100);
			final Scene scene = pDriver.topScene();
			if(pDriver.activity.mState != this.mStatus) {
				this.mStatus = pDriver.activity.mState;
				System.out.println("status: " + this.mStatus);
			}
			final List<Notification> posted = shadowOf((NotificationManager) pDriver.activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
			// Prints only the notifications posted since the last check.
			for(int i = this.mNotifications; i < posted.size(); i++) {
				System.out.println("notification: " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			this.mNotifications = posted.size();
			// Compared by identity, so texts are printed on a scene change, not when a text
			// changes within the same scene.
			if(scene != this.mScene) {
				this.mScene = scene;
				final List<String> texts = GameDriver.texts(scene);
				System.out.println("scene: " + (scene == null ? "none" : scene.getClass().getSimpleName()) + (texts.isEmpty() ? "" : " " + texts));
			}
		}
	}
}
