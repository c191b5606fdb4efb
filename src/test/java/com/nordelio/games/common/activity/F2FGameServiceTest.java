/*
 * Runs the message service against a local ContentServer. boot points debug.txt at the served
 * folder, sends the boot broadcast and returns the service start that the broadcast asked for.
 * startService creates the service, and runLoop drives its loop by advancing the main Looper in
 * 6-second steps, joining the app's worker threads after each step so downloads and list reads
 * finish before any assertion. The tests check posted notifications, message-table entries removed
 * on tap, APK downloads, the link fallback without a card and rejection of malformed XML. Instance
 * fields snapshot the shared CommonConst and CommonPortConst statics when each test instance is
 * made, and tearDown writes them back.
 */
package com.nordelio.games.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonConst.MSG_PUSH_TYPE;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.service.ServiceMsgInfoTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.framework.R;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class F2FGameServiceTest {

	/** The device's date, 2012-06-01 12:00 UTC: inside the messages' dates. */
	private static final long NOW = 1338552000000L;
	/**
	 * The served list's path under the server root. The same file name is checked on the card in
	 * malformedXmlIsRejected.
	 */
	private static final String XML = "msginfo/05_dungeonsadventure_service.xml";
	/**
	 * The bytes served as the APK, compared byte for byte after the download.
	 */
	private static final byte[] APK = { 'P', 'K', 3, 4 };
	/**
	 * Notification ids come from getnotifyID for each push type, so each kind of message has its
	 * own slot in the NotificationManager.
	 */
	private static final int NEWS = CommonConst.getnotifyID(MSG_PUSH_TYPE.IMMEDIATELY_MSG);
	private static final int PROMOTION = CommonConst.getnotifyID(MSG_PUSH_TYPE.PROMOTION_GAME);
	private static final int INSTALL = CommonConst.getnotifyID(MSG_PUSH_TYPE.INSTALL_TYPE);

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * Threads alive before the test; awaitThreads ignores them and joins only threads started
	 * later.
	 */
	private final Set<Thread> mOldThreads = new HashSet<Thread>();
	private ContentServer mServer;
	/**
	 * These snapshots are restored in tearDown, so paths pointed at one test's server do not carry
	 * into the next test.
	 */
	private final String mMsgPath = CommonConst.F2F_MSGIINFO_PATH[0];
	private final String mPromotionPath = CommonConst.F2F_PROMOTION_PATH[0];
	private final String mMoreGamePath = CommonConst.MOREGAME_PATH;
	private final String[] mCheckNames = CommonConst.GAME_CHECK_NAME;
	private final int mInterval = CommonConst.INTERVAL_VALUE;
	private final String mCustomerId = CommonConst.CUSTOMER_ID;
	private final boolean mStarted = CommonPortConst.isStartF2FService;

	@Before
	public void setUp() {
		// The array has 10 spare slots because activeCount is an estimate and enumerate drops
		// threads that don't fit. The subList keeps only the slots enumerate filled.
		final Thread[] threads = new Thread[Thread.activeCount() + 10];
		this.mOldThreads.addAll(Arrays.asList(threads).subList(0, Thread.enumerate(threads)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Fixes the device clock at NOW, so the messages' start and end dates cover it.
		SystemClock.setCurrentTimeMillis(NOW);
	}

	@After
	public void tearDown() {
		// Threads are joined first, so no download is still writing when the server stops and the
		// statics are restored.
		this.awaitThreads();
		if(this.mServer != null) {
			this.mServer.stop();
		}
		CommonConst.F2F_MSGIINFO_PATH[0] = this.mMsgPath;
		CommonConst.F2F_PROMOTION_PATH[0] = this.mPromotionPath;
		CommonConst.MOREGAME_PATH = this.mMoreGamePath;
		CommonConst.GAME_CHECK_NAME = this.mCheckNames;
		CommonConst.INTERVAL_VALUE = this.mInterval;
		CommonConst.CUSTOMER_ID = this.mCustomerId;
		CommonPortConst.isStartF2FService = this.mStarted;
	}

	@Test
	public void bootBroadcastStartsTheServiceUnlessItRuns() throws Exception {
		final Intent started = this.boot(ContentServer.FILES);
		assertEquals(F2FGameService.class.getName(), started.getComponent().getClassName());

		final ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = started.getComponent();
		// Reports the started service as running. A second broadcast must then start nothing, so
		// getNextStartedService returns null.
		shadowOf((ActivityManager) this.mApp.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		assertNull(this.broadcast());
	}

	@Test
	public void servedMessageIsPostedOnceAndReadOnTap() throws Exception {
		this.startService(this.boot(ContentServer.FILES));
		// Up to 60 seconds means at most 10 loop steps of 6 seconds each.
		assertTrue(this.runLoop(() -> this.notification(NEWS) != null, 60));
		assertEquals("New dungeons", this.notification(NEWS).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Ten new levels are waiting for you.", this.notification(NEWS).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The message stays in the stored table under its id until it is read.
		assertNotNull(this.messageTable().serviceInfo.get("M001"));

		// The message activity finishes itself after showing the message, and reading it removes
		// the message from the table.
		assertTrue(this.tap(NEWS).isFinishing());
		assertNull(this.messageTable().serviceInfo.get("M001"));
		// past the hourly reload of the list, it does not come back
		assertFalse(this.runLoop(() -> !shadowOf(this.manager()).getAllNotifications().isEmpty(), 70 * 60));
	}

	@Test
	public void twoPostedMessagesOpenEachItsOwn() throws Exception {
		final Intent service = this.boot(this.mFolder.getRoot());
		// Two messages of types 1 and 2. Type 1 posts under NEWS and type 2 under the
		// absolute-message id.
		this.write(XML, list(message("M001", 1) + message("M003", 2)));
		this.startService(service);
		final int absolute = CommonConst.getnotifyID(MSG_PUSH_TYPE.ABSOLUTE_MSG);
		// 3 * 60 * 60 = 10800 seconds, which is at most 1800 loop steps.
		assertTrue(this.runLoop(() -> this.notification(NEWS) != null && this.notification(absolute) != null, 3 * 60 * 60));

		this.tap(NEWS);
		this.tap(absolute);
		assertNull(this.messageTable().serviceInfo.get("M001"));
		assertNull(this.messageTable().serviceInfo.get("M003"));
	}

	@Test
	public void queuedDownloadIsFetchedAndItsInstallNotificationPosted() throws Exception {
		this.postPromotion();
		this.tap(PROMOTION);
		assertTrue(this.runLoop(() -> this.notification(INSTALL) != null, 300));
		assertEquals(this.mApp.getString(R.string.service_download_over), this.notification(INSTALL).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The file name combines the message's GameKey (othergame), its Id (M002) and the list's
		// ChanelID (05).
		final File file = new File(Environment.getExternalStorageDirectory(), TablePath.APK_DOWNLOAD_USE_PATH + "othergame_M002_05.apk");
		assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
		// The install notification's intent points at the downloaded file.
		assertEquals(Uri.fromFile(file), shadowOf(this.notification(INSTALL).contentIntent).getSavedIntent().getData());
	}

	@Test
	public void withoutSdCardTheTapOpensTheLinkInstead() throws Exception {
		final String link = this.postPromotion();
		// The card is removed after the message is posted but before the tap, so the tap takes the
		// path without a card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		final Intent opened = shadowOf(this.tap(PROMOTION)).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(link), opened.getData());
		// The condition never holds, so the loop runs the full 180 seconds (30 steps) to give a
		// download every chance to start.
		this.runLoop(() -> false, 180);
		// The server's request log shows that the APK was never fetched.
		assertFalse(this.mServer.getRequests().contains("/apk/othergame.apk"));
	}

	@Test
	public void aLinkGivenAsAnExtraIsHandedOnUnderItsKey() throws Exception {
		final String link = this.postPromotion("url");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The link arrives as a string extra under the key given in the XML's ExtraType 2 entry.
		assertEquals(link, shadowOf(this.tap(PROMOTION)).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void malformedXmlIsRejected() throws Exception {
		final Intent service = this.boot(this.mFolder.getRoot());
		// a message without its dates
		this.write(XML, list("<MsgInfo Id=\"M003\" PushTime=\"0000\" PushTimeType=\"0\" Country=\"\">"
				+ "<MsgType Id=\"1\" IconPath=\"\" GameKey=\"\" AppstoreClassName=\"\"/>"
				+ "<ExtraInfo ExtraType=\"1\" ExtraLan=\"en\" ExtraKey=\"Title\" ExtraValue=\"Text\"/></MsgInfo>"));
		this.startService(service);
		this.runLoop(() -> false, 60);
		// The list was fetched from the server but then rejected: no notification was posted and
		// no copy was stored on the card.
		assertTrue(this.mServer.getRequests().contains("/" + XML));
		assertTrue(shadowOf(this.manager()).getAllNotifications().isEmpty());
		assertFalse(new File(Environment.getExternalStorageDirectory(), TablePath.T_SERVICE_USE_PATH + "05_dungeonsadventure_service.xml").exists());
	}

	// ===========================================================
	// Helpers
	// ===========================================================

	private String postPromotion() throws Exception {
		return this.postPromotion("");
	}

	/**
	 * Serves a promoted game (its message and its APK, whose link is also an extra under pExtraKey unless that is
	 * empty) and runs the service until it posts the message; returns the APK's link.
	 */
	private String postPromotion(final String pExtraKey) throws Exception {
		final Intent service = this.boot(this.mFolder.getRoot());
		// The link uses the server's real URL, so the download reaches this test's server.
		final String link = this.mServer.getUrl() + "apk/othergame.apk";
		this.write("apk/othergame.apk", APK);
		// The ExtraType 2 entry carries the link under pExtraKey, and ExtraType 3 carries it again
		// with an empty key.
		this.write(XML, list("<MsgInfo Id=\"M002\" StartDate=\"20120101\" EndDate=\"20991231\" PushTime=\"0000\" PushTimeType=\"0\" Country=\"\">"
				+ "<MsgType Id=\"4\" IconPath=\"\" GameKey=\"othergame\" Updatetime=\"20120601\" Newgame=\"true\" ActionName=\"\" AppstoreClassName=\"\" VesionCode=\"1.0.0\"/>"
				+ "<ExtraInfo ExtraType=\"1\" ExtraLan=\"en\" ExtraKey=\"Other Game\" ExtraValue=\"Try our new game.\"/>"
				+ "<ExtraInfo ExtraType=\"2\" ExtraKey=\"" + pExtraKey + "\" ExtraValue=\"" + link + "\"/>"
				+ "<ExtraInfo ExtraType=\"3\" ExtraKey=\"\" ExtraValue=\"" + link + "\"/></MsgInfo>"));
		this.startService(service);
		assertTrue(this.runLoop(() -> this.notification(PROMOTION) != null, 60));
		return link;
	}

	private static String message(final String pId, final int pType) {
		// The date range covers NOW, so the message is current when the service reads the list.
		return "<MsgInfo Id=\"" + pId + "\" StartDate=\"20120101\" EndDate=\"20991231\" PushTime=\"0000\" PushTimeType=\"0\" Country=\"\">"
				+ "<MsgType Id=\"" + pType + "\" IconPath=\"\" GameKey=\"\" AppstoreClassName=\"\"/>"
				+ "<ExtraInfo ExtraType=\"1\" ExtraLan=\"en\" ExtraKey=\"" + pId + "\" ExtraValue=\"Text\"/></MsgInfo>";
	}

	private static String list(final String pMessages) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><F2FMsgInfoList ChanelID=\"05\" GameName=\"dungeonsadventure\" AppStorePackageName=\"\" Brand=\"\""
				+ " UpdateTime=\"20120601\" Interval=\"1\" Company=\"nordelio,lanrito\">" + pMessages + "</F2FMsgInfoList>";
	}

	private void write(final String pPath, final String pText) throws IOException {
		this.write(pPath, pText.getBytes("UTF-8"));
	}

	private void write(final String pPath, final byte[] pData) throws IOException {
		// Paths are relative to the temporary root that the server serves, and missing parent
		// directories are created.
		final File file = new File(this.mFolder.getRoot(), pPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), pData);
	}

	/** Serves pRoot, points the game's server paths at it (debug.txt) and boots; returns the service start it asked for. */
	private Intent boot(final File pRoot) throws IOException {
		// The server is stored in mServer so tearDown can stop it, and so tests can read its URL
		// and request log.
		this.mServer = ContentServer.start(pRoot);
		final File debug = new File(this.mApp.getFilesDir(), TablePath.T_DEUBG_FILE);
		debug.getParentFile().mkdirs();
		// Writes two lines: the promotion base URL, then the msginfo base URL, both under this
		// server.
		Files.write(debug.toPath(), (this.mServer.getUrl() + "promotion/\n" + this.mServer.getUrl() + "msginfo/\n").getBytes("UTF-8"));
		return this.broadcast();
	}

	private Intent broadcast() {
		this.mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling runs the receiver on the main Looper. Joining its threads then lets any service
		// start land in the queue before it is read, which gives null if none was requested.
		shadowOf(Looper.getMainLooper()).idle();
		this.awaitThreads();
		return shadowOf(this.mApp).getNextStartedService();
	}

	private F2FGameService startService(final Intent pIntent) {
		// Only create is called. The tests then drive the service's scheduled work through
		// runLoop.
		final F2FGameService service = Robolectric.buildService(F2FGameService.class, pIntent).create().get();
		this.awaitThreads();
		return service;
	}

	/** Runs the service's loop (a task every 6 s on the main Looper) until the condition holds, at most pSeconds. */
	private boolean runLoop(final BooleanSupplier pCondition, final int pSeconds) {
		// t counts seconds in 6-second steps and stops early once the condition holds: with
		// pSeconds of 60 there are at most 10 steps. The condition is checked once more after the
		// loop.
		for(int t = 0; t < pSeconds && !pCondition.getAsBoolean(); t += 6) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			this.awaitThreads();
		}
		return pCondition.getAsBoolean();
	}

	/** Waits for the app's own threads started during the test (downloads, list reads) to end. */
	private void awaitThreads() {
		final Thread[] threads = new Thread[Thread.activeCount() + 10];
		for(int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
			final Thread thread = threads[i];
			// Only threads with the default "Thread-" name prefix are joined, for up to 10 seconds
			// each. The assertion fails if a thread is still alive after that.
			if(!this.mOldThreads.contains(thread) && thread.getName().startsWith("Thread-")) {
				try {
					thread.join(10000);
				} catch (final InterruptedException e) {
					throw new IllegalStateException(e);
				}
				assertFalse(thread.isAlive());
			}
		}
	}

	private NotificationManager manager() {
		return (NotificationManager) this.mApp.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification notification(final int pId) {
		// Returns null when nothing is posted under that id.
		return shadowOf(this.manager()).getNotification(pId);
	}

	/** Taps a notification: its intent is sent and, FLAG_AUTO_CANCEL, it goes away. */
	private F2FMsgActivity tap(final int pId) throws Exception {
		// Sending the content intent starts the message activity. The cancel stands in for the
		// auto-cancel that a real tap would do.
		this.notification(pId).contentIntent.send();
		this.manager().cancel(pId);
		// The activity is built from the intent the tap started and runs through its full setup.
		return Robolectric.buildActivity(F2FMsgActivity.class, shadowOf(this.mApp).getNextStartedActivity()).setup().get();
	}

	private ServiceMsgInfoTable messageTable() {
		// A new table read from storage on each call, so it reflects what the app has saved.
		final ServiceMsgInfoTable table = new ServiceMsgInfoTable(this.mApp);
		table.load(this.mApp);
		return table;
	}
}
