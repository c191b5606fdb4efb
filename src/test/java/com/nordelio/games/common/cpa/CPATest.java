package com.nordelio.games.common.cpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.shape.IShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.dialog.CPATextDialog;
import com.nordelio.games.common.scene.dialog.F2FAlertDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.tapjoy.TapjoyConnect;

/** J23: the Challenge mode card costs 30 offer-wall points (PortConst.UNLOCK_LEVEL_CPA_INTEGRAL). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CPATest.RealTabActivity.class)
public class CPATest {

	/**
	 * Robolectric's TabActivity shadow hands out an empty TabHost of its own, on which the
	 * activity's setup() fails; with this one the real TabActivity keeps the layout's TabHost.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@After
	public void restore() {
		// The game changes these statics when a mode is unlocked or a wall runs; they are reset so
		// each test starts locked and without points.
		PortConst.enableTapjoy = true;
		Const.isMultiMode = false;
		Const.GAME_MODEID = 0;
		Const.checkBackFromCapInterface = false;
		Const.GAME_GOLD_4_CPA = 0;
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 0;
		TapjoyConnect.setPointsForTest(0);
	}

	@Test
	public void enoughPointsUnlockTheModeForGood() throws Exception {
		GameDriver driver = GameDriver.startToMainMenu();
		// Stored before the menu is reached; 40 covers the 30-point cost and leaves 10.
		setPoints(40);
		openModes(driver);
		tapChallenge(driver);
		CPATextDialog dialog = (CPATextDialog) driver.topScene();
		assertNotNull(GameDriver.findText(dialog, "You have 40 points"));

		driver.tap(dialog.mSpriteOK);
		assertEquals(F2FGameActivity.Status.SUBLEVEL_OPTION, driver.activity.mState);
		assertEquals(1, Const.GAME_MODEID);
		// 40 - 30 = 10.
		assertEquals(10, points());

		// after a restart the card opens without a dialog, and costs nothing more
		driver.controller.pause().stop();
		driver = GameDriver.startToMainMenu();
		openModes(driver);
		tapChallenge(driver);
		assertEquals(F2FGameActivity.Status.SUBLEVEL_OPTION, driver.activity.mState);
		assertEquals(10, points());
	}

	@Test
	public void tooFewPointsOpenTheOfferWallTabs() throws Exception {
		// A Chinese SIM country brings in the UU and JuZi walls next to Tapjoy.
		shadowOf(context().getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
		final GameDriver driver = GameDriver.startToMainMenu();
		openModes(driver);
		tapChallenge(driver);
		final CPATextDialog dialog = (CPATextDialog) driver.topScene();
		assertNotNull(GameDriver.findText(dialog, "needs 30"));

		final F2FCpaActivity wall = openWall(driver, dialog);
		final List<String> tabs = new ArrayList<String>();
		for(final TabHost.TabSpec spec : tabSpecs(wall)) {
			final Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
			tabs.add(intent.getComponent().getShortClassName());
			// each wall opens from its tab's intent
			Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().pause().stop().destroy();
		}
		assertEquals("[" + F2FUUPointActivity.class.getName() + ", " + F2FTapjoyPointActivity.class.getName() + ", "
				+ F2FJuZiPointActivity.class.getName() + "]", tabs.toString());

		// BACK leaves the wall, and the cost dialog opens again
		closeWall(driver, wall);
		assertNotNull(GameDriver.findText(driver.topScene(), "needs 30"));
	}

	@Test
	public void aNewerOfferWallFileOnTheCardSwitchesAWallOff() throws Exception {
		final File file = new File(Environment.getExternalStorageDirectory(), TablePath.T_CPA_PATH + "05_dungeonsadventure_offerwall.xml");
		file.getParentFile().mkdirs();
		// A file newer than the built-in one, with tapjoy disabled, leaves two tabs.
		Files.write(file.toPath(), ("<offerwalls updatetime=\"20130101\"><offerwall id=\"uu\" enable=\"true\"/>"
				+ "<offerwall id=\"tapjoy\" enable=\"false\"/><offerwall id=\"juzi\" enable=\"true\"/></offerwalls>").getBytes("UTF-8"));
		shadowOf(context().getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
		final GameDriver driver = GameDriver.startToMainMenu();
		openModes(driver);
		tapChallenge(driver);
		final F2FCpaActivity wall = openWall(driver, (CPATextDialog) driver.topScene());
		final List<String> tabs = new ArrayList<String>();
		for(final TabHost.TabSpec spec : tabSpecs(wall)) {
			tabs.add(spec.getTag());
		}
		assertEquals("[tab1, tab3]", tabs.toString()); // UU and JuZi
		wall.finish();
	}

	@Test
	public void wallPointsAreAddedOnceAndKept() throws Exception {
		GameDriver driver = GameDriver.startToMainMenu();
		setPoints(5);
		openModes(driver);
		tapChallenge(driver);
		final F2FCpaActivity wall = openWall(driver, (CPATextDialog) driver.topScene());

		// the Tapjoy wall (the only tab without a Chinese SIM) reports a total of 25 on each visit: it counts once
		TapjoyConnect.setPointsForTest(25);
		final Intent tapjoy = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabSpecs(wall).get(0))).getContentAsIntent();
		Robolectric.buildActivity(F2FTapjoyPointActivity.class, tapjoy).setup().pause().stop().destroy();
		Robolectric.buildActivity(F2FTapjoyPointActivity.class, tapjoy).setup().pause().stop().destroy();
		assertEquals(25, cpaTable().mTotalScore4CPA);

		// the wall shows 5 + 25 once it has read the table (every 5 s)
		final TextView total = (TextView) wall.findViewById(R.id.cpa_totalpoint);
		// Up to 20 s, so about four reads of the table at 5 s each.
		assertTrue(driver.runUntil(() -> total.getText().toString().equals("Your points: 30"), 20000));

		// back in the game the cost dialog offers the card for them; No keeps them, also after a restart
		closeWall(driver, wall);
		CPATextDialog dialog = (CPATextDialog) driver.topScene();
		// 30 points cover the 30-point cost, so the dialog offers the card.
		assertNotNull(GameDriver.findText(dialog, "You have 30 points"));
		driver.tap(dialog.mSpriteCancel);
		driver.controller.pause().stop();
		driver = GameDriver.startToMainMenu();
		openModes(driver);
		tapChallenge(driver);
		dialog = (CPATextDialog) driver.topScene();
		assertNotNull(GameDriver.findText(dialog, "You have 30 points"));

		driver.tap(dialog.mSpriteOK);
		assertEquals(F2FGameActivity.Status.SUBLEVEL_OPTION, driver.activity.mState);
		// 30 - 30 = 0.
		assertEquals(0, points());
	}

	// ===========================================================
	// Helpers
	// ===========================================================

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static int points() throws Exception {
		final AllGameShareTable table = new AllGameShareTable("");
		table.load(context());
		return table.mTotalScore;
	}

	private static void setPoints(final int pPoints) throws Exception {
		// Written to storage, so the game reads these points when it next loads the table.
		final AllGameShareTable table = new AllGameShareTable("");
		table.mTotalScore = pPoints;
		table.write(context());
	}

	private static Cumulation4CPATable cpaTable() {
		final Cumulation4CPATable table = new Cumulation4CPATable();
		try {
			table.load(context());
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
		return table;
	}

	/** Closes the welcome dialog of a first start, then Play. */
	private static void openModes(final GameDriver pDriver) {
		// Only a first start shows the welcome dialog over the menu; after a restart it may not be
		// there.
		if(pDriver.topScene() instanceof F2FAlertDialog) {
			pDriver.tap(GameDriver.findText(pDriver.topScene(), "Back"));
		}
		pDriver.tap((IShape) pDriver.activity.getEngine().getScene().getLayer(1).getEntity(1));
		pDriver.run(500);
	}

	/** Swipes the mode cards one to the left and taps the Challenge card in the middle. */
	private static void tapChallenge(final GameDriver pDriver) {
		// A drag from x=600 to x=300 at y=240 moves the cards one step, so (400, 240) is then the
		// middle card.
		pDriver.touch(MotionEvent.ACTION_DOWN, 600, 240);
		pDriver.touch(MotionEvent.ACTION_UP, 300, 240);
		pDriver.run(200);
		pDriver.tap(400, 240);
		pDriver.run(200);
	}

	/** OK on a cost dialog without enough points: the game starts the offer wall, built here from its intent. */
	private static F2FCpaActivity openWall(final GameDriver pDriver, final CPATextDialog pDialog) {
		pDriver.tap(pDialog.mSpriteOK);
		final Intent intent = shadowOf(pDriver.activity).getNextStartedActivity();
		assertEquals(F2FCpaActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(F2FCpaActivity.class, intent).setup().get();
	}

	/** BACK on the wall finishes it (Robolectric treats the wall built here as a task root, which BACK would only move back). */
	private static void closeWall(final GameDriver pDriver, final F2FCpaActivity pWall) {
		pWall.finish();
		// Gives the game time to react to the wall's finish and show the cost dialog again.
		pDriver.run(500);
	}

	@SuppressWarnings("unchecked")
	private static List<TabHost.TabSpec> tabSpecs(final F2FCpaActivity pWall) {
		// The specs are read by reflection from the TabHost's shadow; the tests rely on the order
		// they were added in.
		return (List<TabHost.TabSpec>) ReflectionHelpers.getField(Shadow.extract(pWall.getTabHost()), "tabSpecs");
	}
}
