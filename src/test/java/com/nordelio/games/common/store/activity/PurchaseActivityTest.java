/*
 * Robolectric tests of the shop: from the main menu the shop icon starts ShopActivity, a list row
 * starts PurchaseActivity, and its gold or finger-point buttons buy the row's product. Results are
 * checked in the alert dialog's message, the in-memory account and props of
 * F2FGameActivity.getTableLoad(), the personal table files and the ad banner. setUp saves four
 * CommonConst statics and moves the clock to a fixed date of our time, and tearDown writes the
 * statics back, since tests change them and the game reads them.
 */
package com.nordelio.games.common.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adview.AdViewLayout;
import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.store.data.PersonalAccount;
import com.nordelio.games.common.store.data.PersonalAccountTable;
import com.nordelio.games.common.store.data.PersonalPannierTable;
import com.nordelio.games.common.store.data.Store;
import com.nordelio.games.common.store.io.TableLoad;
import com.nordelio.games.framework.R;
import com.nordelio.games.scene.MainMenuScene;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000; the L suffix keeps the product
	 * long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	// the shop's rows: ShopConst's store rows, in order
	private static final int DELAYER = 0, EXTRA_LIFE = 1, NO_ADS_DAY = 2, NO_ADS_FOREVER = 3;

	/**
	 * Values of CommonConst statics saved in setUp and restored in tearDown.
	 */
	private long mForeverClearAds, mDailyClearAds;
	private boolean mShowAdView;
	private String mLoadDay;

	@Before
	public void setUp() {
		mForeverClearAds = CommonConst.FOREVER_CLEAR_ADS_DEFAUT;
		mDailyClearAds = CommonConst.DIALY_CLEAR_ADS_DEFAUT;
		mShowAdView = CommonConst.ENABLE_SHOW_ADVIEW;
		mLoadDay = CommonConst.GAME_LOAD_DAY;
		// ShopConst's rows arrived in 1970 (date 0): on the test clock's own 1970 they are still within their term
		// and refused, so the game runs on a date of our time
		final Calendar today = Calendar.getInstance();
		// clear() zeroes every field, seconds and milliseconds too, so the clock is set to exactly
		// noon of that day.
		today.clear();
		today.set(2024, Calendar.JUNE, 3, 12, 0);
		// Sets the Robolectric clock, which the game reads through System.currentTimeMillis().
		SystemClock.setCurrentTimeMillis(today.getTimeInMillis());
	}

	@After
	public void tearDown() {
		CommonConst.FOREVER_CLEAR_ADS_DEFAUT = mForeverClearAds;
		CommonConst.DIALY_CLEAR_ADS_DEFAUT = mDailyClearAds;
		CommonConst.ENABLE_SHOW_ADVIEW = mShowAdView;
		CommonConst.GAME_LOAD_DAY = mLoadDay;
	}

	@Test
	public void buyingWithGoldInTheShopPutsTheProductInTheAccount() throws Exception {
		final GameDriver driver = startAtMenu();
		final ShopActivity shop = openShop(driver);
		// One row per ShopConst store row: the four indexed by DELAYER to NO_ADS_FOREVER.
		assertEquals(4, shop.getListView().getAdapter().getCount());
		// The first-run gift's 10 gold.
		assertEquals("10", text(shop, R.id.shop_gold_point));

		final PurchaseActivity purchase = openProduct(shop, DELAYER);
		purchase.findViewById(R.id.purchase_button_getitem_gold).performClick();

		assertEquals("Purchase successful!", latestDialogText());
		// The 10 gold drop to 0, so this row costs all 10.
		assertEquals(0, account().getGolden_count());
		// Two of the first prop: the gift's one plus the one just bought.
		assertEquals(2, F2FGameActivity.getTableLoad().getPropEnable(ShopConst.PropInfo[0][0], ShopConst.PropInfo[0][1]));
		// written to the personal tables too
		final PersonalAccountTable savedAccount = new PersonalAccountTable();
		// Fresh table objects read back from their files show that the purchase was written, not
		// only kept in memory.
		savedAccount.serlize(savedAccount.readFile());
		assertEquals(0, savedAccount.getPersonalAccountList().get(0).getGolden_count());
		final PersonalPannierTable savedPannier = new PersonalPannierTable();
		savedPannier.serlize(savedPannier.readFile());
		assertEquals(2, savedPannier.getPersonalPannierList().get(0).getProduct_count());
	}

	@Test
	public void purchaseChecksRefuseWithTheirMessage() {
		final GameDriver driver = startAtMenu();
		final ShopActivity shop = openShop(driver);

		// 100 gold with the gift's 10
		openProduct(shop, NO_ADS_FOREVER).findViewById(R.id.purchase_button_getitem_gold).performClick();
		// The forever no-ads row costs 100 gold, more than the 10 held, so it is refused.
		assertEquals("Not enough gold.", latestDialogText());

		// a row restocked today is within its term
		storeRow(EXTRA_LIFE).setArrival_date(System.currentTimeMillis());
		// Setting the row's arrival date to now puts it within its term, which the purchase
		// refuses with the expired message.
		openProduct(shop, EXTRA_LIFE).findViewById(R.id.purchase_button_getitem_gold).performClick();
		assertEquals("This item has expired.", latestDialogText());

		// one a day, 2 finger points each, with the gift's 5
		final PurchaseActivity noAds = openProduct(shop, NO_ADS_DAY);
		noAds.findViewById(R.id.purchase_button_getitem_finger).performClick();
		assertEquals("Purchase successful!", latestDialogText());
		// A second purchase on the same day passes the one-a-day limit and is refused.
		noAds.findViewById(R.id.purchase_button_getitem_finger).performClick();
		assertEquals("You have reached the purchase limit for this item.", latestDialogText());

		// Only the one successful purchase changed the account: gold stays 10 and 2 finger points
		// are consumed.
		assertEquals(10, account().getGolden_count());
		assertEquals(2, account().getComsume_finger_money());
		final TableLoad tables = F2FGameActivity.getTableLoad();
		// Props after the run: the extra life keeps its gift count of 1, one daily no-ads was
		// bought, and no forever no-ads.
		assertEquals(1, tables.getPropEnable(ShopConst.PropInfo[1][0], ShopConst.PropInfo[1][1]));
		assertEquals(1, tables.getPropEnable(ShopConst.PropInfo[2][0], ShopConst.PropInfo[2][1]));
		assertEquals(0, tables.getPropEnable(ShopConst.PropInfo[3][0], ShopConst.PropInfo[3][1]));
	}

	@Test
	public void buyingNoAdsRemovesTheBannerOnResume() {
		final GameDriver driver = startAtMenu();
		// Searches the activity's content view for the ad layout.
		final View banner = findBanner(driver.activity.findViewById(android.R.id.content));
		assertNotNull(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());

		final ShopActivity shop = openShop(driver);
		// The game activity is paused while the shop runs, so resuming it below makes it check the
		// purchase.
		driver.controller.pause();
		final PurchaseActivity purchase = openProduct(shop, NO_ADS_FOREVER);
		purchase.findViewById(R.id.purchase_button_getitem_finger).performClick();
		assertEquals("Purchase successful!", latestDialogText());
		// Back closes the purchase screen before the game activity resumes.
		purchase.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		driver.controller.resume();
		// Lets the resumed game run 100 ms so it can apply the purchase.
		driver.run(100);

		assertEquals(View.INVISIBLE, banner.getVisibility());
		// The flag stays true; only the banner view is hidden.
		assertEquals(true, CommonConst.ENABLE_SHOW_ADVIEW);
		// the bought prop is used up by taking the banner away
		assertEquals(0, F2FGameActivity.getTableLoad().getPropEnable(ShopConst.PropInfo[3][0], ShopConst.PropInfo[3][1]));
	}

	@Test
	public void firstRunGiftIsGivenOnceAndDailyGoldOnceADay() {
		// First start: the gift gives 10 gold, 5 bonus finger points and one of each of the first
		// two props.
		GameDriver driver = startAtMenu();
		assertEquals(10, account().getGolden_count());
		assertEquals(5, account().getBonus_finger_money());
		final TableLoad first = F2FGameActivity.getTableLoad();
		assertEquals(1, first.getPropEnable(ShopConst.PropInfo[0][0], ShopConst.PropInfo[0][1]));
		assertEquals(1, first.getPropEnable(ShopConst.PropInfo[1][0], ShopConst.PropInfo[1][1]));

		// the player leaves and starts again the next day: the daily gold (this F2F game + 2), not the gift again
		driver.controller.pause().stop();
		// Moves the clock one day on, so the next start counts as a new day.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + DAY);
		driver = startAtMenu();
		// 10 + 2 = 12: the daily gold is added instead of a second gift.
		assertEquals(12, account().getGolden_count());
		// the same day again: nothing more
		driver.controller.pause().stop();
		// A further start on the same day leaves gold and bonus points unchanged.
		startAtMenu();
		assertEquals(12, account().getGolden_count());
		assertEquals(5, account().getBonus_finger_money());
	}

	/** Starts the game to its main menu (skipping the promotion if it shows) and closes the welcome or daily gold dialog if one shows. */
	private static GameDriver startAtMenu() {
		final GameDriver driver = GameDriver.startToMainMenu();
		// Checks the engine's scene is exactly MainMenuScene, not a subclass.
		assertSame(MainMenuScene.class, driver.activity.getEngine().getScene().getClass());
		// A child scene on top of the menu is the welcome or daily gold dialog, closed with its
		// "Back" text.
		if(driver.topScene() != driver.activity.getEngine().getScene()) {
			driver.tap(GameDriver.findText(driver.topScene(), "Back"));
		}
		return driver;
	}

	/** Taps the menu's shop icon and opens the activity it starts. */
	private static ShopActivity openShop(final GameDriver pDriver) {
		// Taps the shop sprite of the main menu's buttons.
		pDriver.tap(((MainMenuScene) pDriver.activity.mMainMenuScene).getMainMenuButtons().shopButton.shopSprite);
		// Robolectric does not start activities itself, so the test takes the queued intent and
		// builds the shop from it.
		final Intent intent = shadowOf(pDriver.activity).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, so its list and views are
		// ready.
		return Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
	}

	/** Clicks a row of the shop list and opens the purchase screen it starts. */
	private static PurchaseActivity openProduct(final ShopActivity pShop, final int pRow) {
		final ListView list = pShop.getListView();
		// Clicks the row with its own view, position and an id equal to the row index.
		list.performItemClick(list.getAdapter().getView(pRow, null, list), pRow, pRow);
		final Intent intent = shadowOf(pShop).getNextStartedActivity();
		// Builds the purchase activity from the intent that the row click queued.
		return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
	}

	private static PersonalAccount account() {
		// The first entry of the in-memory account list.
		return F2FGameActivity.getTableLoad().getmPersonalAccountTable().getPersonalAccountList().get(0);
	}

	private static Store storeRow(final int pRow) {
		// A row of the in-memory store table, in the same order as the shop list.
		return F2FGameActivity.getTableLoad().getmStoreTable().getStoreList().get(pRow);
	}

	private static String text(final android.app.Activity pActivity, final int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	private static String latestDialogText() {
		// Reads the message of the most recent AlertDialog, so each check must follow the click
		// that shows its dialog.
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Depth-first search that returns the first AdViewLayout found under the view, or null when
	 * there is none.
	 */
	private static View findBanner(final View pView) {
		if(pView instanceof AdViewLayout) {
			return pView;
		}
		if(pView instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				final View found = findBanner(((ViewGroup) pView).getChildAt(i));
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
