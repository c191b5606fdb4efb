/*
 * Each test takes the game to its main menu through GameDriver, runs one sharing path and checks
 * the intent the activity starts. The paths are the mail invite and its gold reward, the studio
 * and recommendation links, the share dialog's chooser with and without a picture, the
 * screen-capture share and the rate dialog's market link. Started intents come from Robolectric's
 * shadow queue, where each getNextStarted call removes one entry, so every check has to follow the
 * tap that started its intent. startAtMainMenu first closes the first-start gift dialog, because
 * taps would otherwise reach that dialog instead of the menu.
 */
package com.nordelio.games.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.nordelio.games.GameDriver;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.dialog.Dialog4Share;
import com.nordelio.games.common.scene.dialog.F2FAlertDialog;
import com.nordelio.games.common.scene.dialog.F2FRecommendationDialog;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void inviteSendsAMailAndGivesTheGoldOnceOnReturn() {
		final GameDriver driver = startAtMainMenu();
		// drawerButton opens the drawer first when the button is still off screen, so the tap
		// lands on the button's centre.
		driver.tap(drawerButton(driver, "mFriendSprite"));

		// The invite is started for a result, so it sits in the for-result queue. That entry's
		// intent is fed back at the receiveResult step below.
		final ShadowActivity.IntentForResult mail = shadowOf(driver.activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_SENDTO, mail.intent.getAction());
		assertEquals("mailto", mail.intent.getData().getScheme());
		// The mail body has to carry the package name, which ties the invite to this app.
		assertTrue(mail.intent.getStringExtra(Intent.EXTRA_TEXT).contains(driver.activity.getPackageName()));

		// Gold is read before the result arrives, so the assertion below checks the exact
		// increase: with 40 gold before, it expects 40 + INVITE_FRIEND_GOLD_NUMBER.
		final int gold = gold();
		// receiveResult delivers RESULT_OK to the activity's result handling. run(100) then lets
		// the engine's frames apply the reward and open the dialog.
		shadowOf(driver.activity).receiveResult(mail.intent, Activity.RESULT_OK, null);
		driver.run(100);

		assertEquals(gold + CommonConst.INVITE_FRIEND_GOLD_NUMBER, gold());
		// The cast fails with ClassCastException if the engine scene's child is not an
		// F2FAlertDialog.
		final F2FAlertDialog dialog = (F2FAlertDialog) driver.activity.getEngine().getScene().getChildScene();
		assertEquals(5, dialog.typeID);
		// The dialog is also the innermost scene, so nothing is stacked on top of it.
		assertSame(dialog, driver.topScene());
	}

	@Test
	public void socialButtonsOpenTheStudioPages() {
		final GameDriver driver = startAtMainMenu();
		driver.tap(drawerButton(driver, "mFaceBookSprite"));
		assertView(Const.JOINT_FACEBOOK_URL, shadowOf(driver.activity).getNextStartedActivity());
		// The drawer is already open here, so drawerButton finds the button on screen and taps
		// nothing before it.
		driver.tap(drawerButton(driver, "mTwitterSprite"));
		assertView(Const.JOINT_TWITTER_URL, shadowOf(driver.activity).getNextStartedActivity());
	}

	@Test
	public void recommendationDialogLinksToQQSinaAndRenren() {
		final GameDriver driver = startAtMainMenu();
		final F2FRecommendationDialog dialog = new F2FRecommendationDialog(driver.activity.getEngine().getCamera(), driver.activity);
		// The dialog is built directly and attached as the main scene's child, so taps from the
		// driver reach it without a menu button.
		driver.activity.getEngine().getScene().setChildScene(dialog, false, true, true);
		// its buttons: Facebook, Twitter, Gmail, QQ, Sina, Renren
		final ILayer buttons = dialog.getTopLayer();
		// The indices follow the top layer's entity order given above. If that order changes,
		// these taps land on other buttons.
		driver.tap((IShape) buttons.getEntity(3));
		assertView(Const.QQ_LINK, shadowOf(driver.activity).getNextStartedActivity());
		driver.tap((IShape) buttons.getEntity(4));
		// The Sina link is the link constant followed by the localized recommendation text.
		assertView(Const.SINA_LINK + driver.activity.getString(R.string.F2F_recommendation_sina), shadowOf(driver.activity).getNextStartedActivity());
		driver.tap((IShape) buttons.getEntity(5));
		assertView(Const.RENREN_LINK, shadowOf(driver.activity).getNextStartedActivity());
	}

	@Test
	public void shareDialogSendsTextLinkAndPictureThroughTheChooser() {
		// the resource picture is copied to the SD card only when one is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// assertChooser returns the wrapped ACTION_SEND intent, and assertPicture checks its
		// stream.
		assertPicture(assertChooser(shareThroughTheDialog(), "I dug 100 m deep"));
	}

	@Test
	public void withoutAnSdCardTheShareDialogSendsNoPicture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With the card unmounted the send intent has no EXTRA_STREAM, so getParcelableExtra
		// returns null.
		assertNull(assertChooser(shareThroughTheDialog(), "I dug 100 m deep").getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void screenCaptureShareSendsTheCapturedPicture() {
		final GameDriver driver = startAtMainMenu();
		final F2FGameActivity activity = driver.activity;
		final Scene scene = activity.getEngine().getScene();
		// The dialog is neither attached nor tapped. The chooser is expected after 100 ms of
		// frames, following construction alone.
		new Dialog4Share(scene, activity.getEngine().getCamera(), activity, "My record", "Look at this", 0, 0, 0, 800, 480);
		driver.run(100);

		assertPicture(assertChooser(shadowOf(activity).getNextStartedActivity(), "Look at this"));
	}

	@Test
	public void rateDialogOpensTheMarketPage() {
		final PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		// The market package is installed before the game starts, so it is present when the rate
		// flow looks for it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
		final GameDriver driver = startAtMainMenu();

		// The message goes through the activity's handler on the main Looper, and run(100)
		// processes it.
		driver.activity.rateHandler.sendEmptyMessage(0);
		driver.run(100);
		// getLatestAlertDialog returns null when no dialog was built, hence the assertNotNull.
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		driver.run(100);

		assertView("market://details?id=" + driver.activity.getPackageName(), shadowOf(driver.activity).getNextStartedActivity());
	}

	/** Starts the game and closes the welcome-gift dialog of the first start. */
	private static GameDriver startAtMainMenu() {
		final GameDriver driver = GameDriver.startToMainMenu();
		// The Back label is found by its localized text. If it is missing, findText returns null
		// and the tap fails with a NullPointerException.
		driver.tap(GameDriver.findText(driver.topScene(), driver.activity.getString(R.string.F2FAlertDialog_Btn_Back)));
		// This checks the main menu itself, not a child scene, so the gift dialog is closed.
		assertSame(driver.activity.mMainMenuScene, driver.topScene());
		return driver;
	}

	/** Shares a record with the app's icon through the share dialog's button; returns what it started. */
	private static Intent shareThroughTheDialog() {
		final GameDriver driver = startAtMainMenu();
		final F2FGameActivity activity = driver.activity;
		final CommonResource res = activity.commonResource;
		final Scene scene = activity.getEngine().getScene();
		// The dialog uses the common resource's background, button textures and fonts, and the app
		// icon drawable as its picture.
		final Dialog4Share share = new Dialog4Share(scene, activity.getEngine().getCamera(), activity,
				res.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey),
				res.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_FACEBOOK.mKey),
				res.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey),
				res.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey),
				res.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey),
				res.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey),
				"My record", "I dug 100 m deep", R.drawable.app_icon);
		scene.setChildScene(share, false, true, true);
		driver.tap(share.mSpriteShareButton);
		// The longer run leaves time for the picture to be written to the card before the chooser
		// is read.
		driver.run(1000);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the main menu's drawer (its arrow button) and returns one of its buttons. */
	private static IShape drawerButton(final GameDriver pDriver, final String pField) {
		final MainMenuButtons buttons = pDriver.activity.mMainMenuScene.getMainMenuButtons();
		// ReflectionHelpers reads private fields by name, so renaming them in MainMenuButtons
		// breaks these tests only at run time.
		final IShape arrow = (IShape) ReflectionHelpers.getField(buttons, "mArrowSprite");
		final IShape button = (IShape) ReflectionHelpers.getField(buttons, pField);
		// An x at or past CAMERA_WIDTH means the closed drawer holds the button off screen to the
		// right, for example at CAMERA_WIDTH + 20. The arrow tap opens the drawer, and 1500 ms of
		// frames let it slide in.
		if(button.getX() >= CommonConst.CAMERA_WIDTH) {
			pDriver.tap(arrow);
			pDriver.run(1500);
		}
		return button;
	}

	private static int gold() {
		// Gold comes from the first personal account row, and the call throws if the list is
		// empty.
		return F2FGameActivity.getTableLoad().getmPersonalAccountTable().getPersonalAccountList().get(0).getGolden_count();
	}

	private static void assertView(final String pUrl, final Intent pIntent) {
		assertNotNull(pIntent);
		assertEquals(Intent.ACTION_VIEW, pIntent.getAction());
		assertEquals(Uri.parse(pUrl), pIntent.getData());
	}

	/** Checks the chooser and its ACTION_SEND intent: the text, then the share link; returns that intent. */
	private static Intent assertChooser(final Intent pChooser, final String pText) {
		assertNotNull(pChooser);
		assertEquals(Intent.ACTION_CHOOSER, pChooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		final Intent send = pChooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		final String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(pText) && text.endsWith("\n" + Const.SHARE_URL));
		return send;
	}

	/** The picture is the share file on the SD card. */
	private static void assertPicture(final Intent pSend) {
		final Uri picture = pSend.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(picture);
		final String path = TablePath.T_SHARE_PATH + TablePath.T_SHARE_FILE_NAME;
		// Only the suffix is compared, because the card's root directory differs between
		// environments.
		assertTrue(picture.getPath(), picture.getPath().endsWith(path));
		// A non-empty file confirms that the picture was actually copied, not just named in the
		// URI.
		assertTrue(new File(Environment.getExternalStorageDirectory(), path).length() > 0);
	}
}
