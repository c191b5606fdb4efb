/*
 * Robolectric tests of how the game's tables on the SD card survive restarts. Each test starts the
 * game with GameDriver, changes the files or the clock, and restarts through restart(), which
 * stops the activity and starts a new one on the same SD card. The results are read from the
 * F2FAlertDialog type on top of the menu and from the rows F2FGameActivity.getTableLoad() holds in
 * memory. clearErrors resets the static error state that a failed load leaves behind.
 */
package com.nordelio.games.common.store.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.scene.dialog.F2FAlertDialog;
import com.nordelio.games.common.store.data.PersonalAccount;
import com.nordelio.games.common.store.data.PersonalPannier;
import com.nordelio.games.common.store.data.TablePath;

@RunWith(RobolectricTestRunner.class)
public class TableLoadTest {

	@After
	public void clearErrors() {
		// Errors recorded by a load stay in static fields, so they are cleared after each test.
		CommonConst.errorList.clear();
		CommonConst.errorLevel = CommonConst.ERROR_LEVEL.CORRECT;
		CommonPortConst.isNoSDCard = false;
	}

	@Test
	public void theWelcomeGiftIsGivenOnceAndLaterDaysGiveTheDailyGold() {
		GameDriver driver = GameDriver.startToMainMenu();
		// On the first start the dialog on top is of type 0 and shows the gift's "1 extra life".
		assertEquals(0, ((F2FAlertDialog) driver.topScene()).typeID);
		assertNotNull(GameDriver.findText(driver.topScene(), "1 extra life"));
		// The gift: 10 gold, 5 bonus finger points and one each of the first two props.
		assertEquals(10, account().getGolden_count());
		assertEquals(5, account().getBonus_finger_money());
		assertEquals(1, propCount(ShopConst.PropInfo[0]));
		assertEquals(1, propCount(ShopConst.PropInfo[1]));
		driver.tap(GameDriver.findText(driver.topScene(), "Back"));

		driver = restart(driver);
		// A second start on the same day shows no dialog and gives no gold.
		assertFalse(driver.activity.mMainMenuScene.hasChildScene());
		assertEquals(10, account().getGolden_count());

		// the next day: 2 gold, as this is the only game of the studio on the phone
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		driver = restart(driver);
		// The dialog of type 1 comes with the daily 2 gold: 10 + 2 = 12.
		assertEquals(1, ((F2FAlertDialog) driver.topScene()).typeID);
		assertEquals(12, account().getGolden_count());
	}

	@Test
	public void aDamagedTableIsDetectedAndRepaired() throws IOException {
		GameDriver driver = GameDriver.startToMainMenu();
		driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		final List<String> rows = storeRows();
		// Keeps the store file's first row and adds a line that is not a valid row.
		write(TablePath.T_STORE_PATH, rows.get(0) + "\nbroken\n");

		driver = restart(driver);
		// The damaged table shows the dialog of type 14, whose "Yes" repairs it.
		assertEquals(14, ((F2FAlertDialog) driver.topScene()).typeID);
		driver.tap(GameDriver.findText(driver.topScene(), "Yes"));
		assertFalse(driver.activity.mMainMenuScene.hasChildScene());
		// After the repair both the rows in memory and the file's lines equal the rows before the
		// damage.
		assertEquals(rows, storeRows());
		assertEquals(rows, Arrays.asList(Utils.readFile(TablePath.T_STORE_PATH)));

		driver = restart(driver);
		// The repaired table loads cleanly: the next start shows no dialog.
		assertFalse(driver.activity.mMainMenuScene.hasChildScene());

		// a damaged account: after its repair the tables are there as at a start
		final List<String> all = allRows();
		// Damages the personal account file instead.
		write(TablePath.T_PER_ACC_PATH, "broken\n");
		driver = restart(driver);
		driver.tap(GameDriver.findText(driver.topScene(), "Yes"));
		// After repairing the account, every table compares equal to what it held before, leaving
		// out the account's login time.
		assertEquals(all, allRows());
	}

	@Test
	public void withoutItsSaveFolderTheGameSaysSoAndEnds() throws IOException {
		GameDriver driver = GameDriver.startToMainMenu();
		driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		final File folder = new File(Environment.getExternalStorageDirectory(), TablePath.GAME_PATH);
		// Empties the save folder first, since File.delete() does not remove a folder that still
		// holds files.
		for(final File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
		// A plain file under the folder's name leaves the game no save folder to use.
		write(TablePath.GAME_PATH, "not a folder\n");

		driver = restart(driver);
		// The missing folder shows the dialog of type 13; its "Yes" ends the activity.
		assertEquals(13, ((F2FAlertDialog) driver.topScene()).typeID);
		driver.tap(GameDriver.findText(driver.topScene(), "Yes"));
		assertTrue(driver.activity.isFinishing());
	}

	@Test
	public void whatTableLoadWritesReadsBackTheSameAfterARestart() throws Exception {
		GameDriver driver = GameDriver.startToMainMenu();
		driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		// what a purchase changes
		account().setGolden_count(7);
		// Each table is written to its file after its change, as a purchase does.
		F2FGameActivity.getTableLoad().getmPersonalAccountTable().write();
		F2FGameActivity.getTableLoad().getmPersonalPannierTable().getPersonalPannierList().get(0).setProduct_count(3);
		F2FGameActivity.getTableLoad().getmPersonalPannierTable().write();
		final List<String> before = allRows();

		driver = restart(driver);
		// The restart records no errors while reading what was written.
		assertTrue(CommonConst.errorList.isEmpty());
		// Every row, compared as text, reads back the same after the restart.
		assertEquals(before, allRows());
	}

	@Test
	public void aTabletWithoutAPhoneIdGetsItsAccountAndProps() {
		// a tablet: no telephony, so no device id; every device has its Android id
		final Context context = RuntimeEnvironment.getApplication();
		// A secure Android id is set for a device without a telephony id.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Sets the clock to the real current time before the game starts.
		SystemClock.setCurrentTimeMillis(new Date().getTime());
		// The SD card is mounted, so the tables can be created there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameDriver.open().toMainMenu();
		// The account was created: the first prop holds the gift's one.
		assertEquals(1, F2FGameActivity.getTableLoad().getPropEnable(ShopConst.PropInfo[0][0], ShopConst.PropInfo[0][1]));
		// With no telephony id, the account takes the Android id as its id.
		assertEquals("9774d56d682e549c", account().getId());
	}

	/** Leaves the game as Android does and opens it again from the launcher, on the same SD card. */
	private static GameDriver restart(final GameDriver pDriver) {
		// Pausing and stopping the old activity lets its state be saved before a new activity
		// starts.
		pDriver.controller.pause().stop();
		return GameDriver.startToMainMenu();
	}

	private static PersonalAccount account() {
		return F2FGameActivity.getTableLoad().getmPersonalAccountTable().getPersonalAccountList().get(0);
	}

	/** How many of a prop ({pannier id, product id}) the pannier holds. */
	private static int propCount(final String[] pProp) {
		// Returns the count of the first pannier entry whose id and product id match, and 0 when
		// no entry does.
		for(final PersonalPannier pannier : F2FGameActivity.getTableLoad().getmPersonalPannierTable().getPersonalPannierList()) {
			if(pannier.getId().equals(pProp[0]) && pannier.getProduct_id().equals(pProp[1])) {
				return pannier.getProduct_count();
			}
		}
		return 0;
	}

	private static List<String> storeRows() {
		final List<String> rows = new ArrayList<String>();
		// Rows are compared by their toString() text.
		for(final Object row : F2FGameActivity.getTableLoad().getmStoreTable().getStoreList()) {
			rows.add(row.toString());
		}
		return rows;
	}

	/** The rows of the tables in memory; the account without its login time, which each start renews. */
	private static List<String> allRows() {
		// Rows are listed in a fixed order: store, pannier, product, then the account.
		final TableLoad tables = F2FGameActivity.getTableLoad();
		final List<String> rows = storeRows();
		for(final Object row : tables.getmPersonalPannierTable().getPersonalPannierList()) {
			rows.add(row.toString());
		}
		for(final Object row : tables.getmProductTable().getProductList()) {
			rows.add(row.toString());
		}
		final PersonalAccount account = account();
		// The account is listed field by field, leaving out the login time that each start renews.
		rows.add(Arrays.asList(account.getId(), account.getEmail(), account.getGolden_count(), account.getFinger_money_count(),
				account.getComsume_finger_money(), account.getBonus_finger_money()).toString());
		return rows;
	}

	private static void write(final String pPath, final String pText) throws IOException {
		// Overwrites the file at a path relative to the external storage root with the UTF-8 bytes
		// of the text.
		Files.write(new File(Environment.getExternalStorageDirectory(), pPath).toPath(), pText.getBytes("UTF-8"));
	}
}
