/*
 * Robolectric tests for the analytics the game sends: FlurryAgent's recorded events and the play
 * log the game keeps on the SD card. Events are cleared before each test, and details collects, in
 * order, the value each event of a name carries under that same name as its key. readLog loads a
 * new LogInfoTable from storage each time, so it shows what the game wrote, not what it holds in
 * memory.
 */
package com.nordelio.games.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.shape.IShape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;

import com.flurry.android.FlurryAgent;
import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.framework.R;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Before
	public void clearEvents() {
		// Events recorded by earlier tests would otherwise be counted.
		FlurryAgent.clearEvents();
	}

	@Test
	public void aSceneChangeSendsItsEventWithTheSceneNames() {
		final GameDriver driver = GameDriver.startToMainMenu();
		// The first-start dialog is closed, then the events are cleared again so only the scene
		// change's event is compared.
		driver.tap(GameDriver.findText(driver.topScene(), driver.activity.getString(R.string.F2FAlertDialog_Btn_Back)));
		FlurryAgent.clearEvents();

		// The entity is chosen by position, layer 1 and entity 1; the state check below confirms
		// the tap reached the level options.
		driver.tap((IShape) driver.activity.mMainMenuScene.getLayer(1).getEntity(1));

		assertEquals(F2FGameActivity.Status.LEVEL_OPTION, driver.activity.mState);
		// List.of is compared exactly, so there must be one ChangeScene event and no other.
		assertEquals(List.of("FromScene:MainMenuScene->ToScene:LevelScene"), details("ChangeScene"));
	}

	@Test
	public void playLogRecordsTheFirstStartOnce() throws Exception {
		final GameDriver driver = GameDriver.startToMainMenu();
		// Rows are keyed by channel id and game name joined: "05" and "dungeonsadventure" give
		// "05dungeonsadventure".
		final LogInfo log = readLog(driver).get("05dungeonsadventure");
		assertEquals("From_Market", log.fromChanelName);
		assertEquals("0011000", log.status);
		// the user is the customer id that the message service set
		assertEquals(List.of("/User=" + CommonConst.CUSTOMER_ID + "/GameName=dungeonsadventure/ChanelId=05"), details("Play"));

		// the next start reads the log back and finds the game's row
		driver.activity.writePlayLog();
		// An unchanged createTime shows the row was found and kept, and one Play event still shows
		// no second one was sent.
		assertEquals(log.createTime, readLog(driver).get("05dungeonsadventure").createTime);
		assertEquals(1, details("Play").size());
	}

	@Test
	public void aLoggedGameThatIsGoneIsMarkedUninstalled() throws Exception {
		final File file = new File(Environment.getExternalStorageDirectory(), TablePath.T_LOG_PATH + "LogMsgInfo.txt");
		file.getParentFile().mkdirs();
		// The log is seeded with a row for another game, fields split by semicolons, before the
		// game starts.
		Files.write(file.toPath(), "M1;05;othergame;Promotion_dungeonsadventure;0011000;1;1\n".getBytes("UTF-8"));
		final GameDriver driver = GameDriver.startToMainMenu();

		// othergame is not installed on the test device, so its row is expected to change status
		// while the game's own row keeps its value.
		driver.activity.chkUnloadGame();

		assertEquals("0011100", readLog(driver).get("05othergame").status);
		assertEquals("0011000", readLog(driver).get("05dungeonsadventure").status);
	}

	private static java.util.HashMap<String, LogInfo> readLog(final GameDriver pDriver) {
		final LogInfoTable table = new LogInfoTable();
		table.load(pDriver.activity);
		return table.LogInfoList;
	}

	/** The details of the logged events of that name, in order. */
	private static List<String> details(final String pEvent) {
		final List<String> details = new ArrayList<String>();
		for(final FlurryAgent.Event event : FlurryAgent.getEvents()) {
			if(event.name.equals(pEvent)) {
				// Each event keeps its detail under a parameter named like the event.
				details.add(event.params.get(pEvent));
			}
		}
		return details;
	}
}
