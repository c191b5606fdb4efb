package com.nordelio.games;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.activity.F2FGameReceiver;
import com.nordelio.games.common.activity.F2FGameService;
import com.nordelio.games.common.activity.F2FStartActivity;
import com.nordelio.games.common.promotion.PromotionScene;
import com.nordelio.games.common.store.data.TablePath;

import contentserver.ContentServer;

/**
 * Plays the host's part for tests and the start command: starts the game from
 * F2FStartActivity, runs the engine's frames on Robolectric's clock, and sends taps and keys.
 */
public class GameDriver {

	public final ActivityController<F2FGameActivity> controller;
	public final F2FGameActivity activity;

	private GameDriver(final ActivityController<F2FGameActivity> pController) {
		this.controller = pController;
		this.activity = pController.get();
	}

	/** No server answers here: the content server's paths point at its placeholder, a closed port of this machine. */
	public static final String NO_SERVER = ContentServer.PLACEHOLDER;

	/** Opens the app at its launcher and follows its intent to the game activity. */
	public static GameDriver start() {
		return start(NO_SERVER);
	}

	/**
	 * Boots the device (its boot broadcast reads debug.txt, which points the content server's paths at
	 * pServer, and starts the message service), then opens the app at its launcher and follows its intent
	 * to the game activity. The device is a phone of our time: today's date and a mounted SD card, unless
	 * the test set its own (Robolectric starts in 1970 with MEDIA_REMOVED; a test without a card sets
	 * MEDIA_UNMOUNTED).
	 */
	public static GameDriver start(final String pServer) {
		final Context context = RuntimeEnvironment.getApplication();
		if(System.currentTimeMillis() < Duration.ofDays(365).toMillis()) {
			// java.util.Date reads the host's clock, not Robolectric's
			SystemClock.setCurrentTimeMillis(new Date().getTime());
		}
		if(Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		}
		final File debug = new File(context.getFilesDir(), TablePath.T_DEUBG_FILE);
		debug.getParentFile().mkdirs();
		try {
			Files.write(debug.toPath(), (pServer + "promotion/\n" + pServer + "msginfo/\n").getBytes("UTF-8"));
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
		// the device's own id, which a phone has
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		new F2FGameReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Android creates the service that the receiver's thread asks for; its loop runs on the main Looper
		Intent service = null;
		for(int wait = 0; wait < 400 && (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) == null; wait++) {
			sleep(5);
		}
		if(service != null) {
			Robolectric.buildService(F2FGameService.class, service).create().startCommand(0, 1);
		}
		return open();
	}

	/** Opens the app at its launcher, on the device as it is, and follows its intent to the game activity. */
	public static GameDriver open() {
		final F2FStartActivity start = Robolectric.buildActivity(F2FStartActivity.class).setup().get();
		final Intent intent = shadowOf(start).getNextStartedActivity();
		return new GameDriver(Robolectric.buildActivity(F2FGameActivity.class, intent).setup());
	}

	/**
	 * Runs the main Looper for the given time of the game's clock, in frame-sized steps. While the
	 * activity's start-up thread loads the game's information (behind the logo on a device), the clock
	 * waits for it, so that the scenes never run ahead of what it loads.
	 */
	public void run(final long pMillis) {
		for(long t = 0; t < pMillis; t += 20) {
			for(int wait = 0; wait < 2000 && this.activity.ResLoaded && !this.activity.GameLoadInfo; wait++) {
				sleep(5);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static void sleep(final long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Runs frames until the condition holds; background loading threads get real time too. */
	public boolean runUntil(final BooleanSupplier pCondition, final long pMaxMillis) {
		for(long t = 0; t < pMaxMillis; t += 20) {
			if(pCondition.getAsBoolean()) {
				return true;
			}
			this.run(20);
			sleep(1);
		}
		return pCondition.getAsBoolean();
	}

	/** Starts the game and waits for the main menu, skipping the promotion showcase with BACK. */
	public static GameDriver startToMainMenu() {
		final GameDriver driver = start();
		driver.toMainMenu();
		return driver;
	}

	public void toMainMenu() {
		this.runUntil(() -> this.onMainMenu() || this.activity.mState == F2FGameActivity.Status.PROMOTION
				&& this.activity.getEngine().getScene() instanceof PromotionScene, 30000);
		if(this.activity.mState == F2FGameActivity.Status.PROMOTION) {
			this.back();
			this.runUntil(this::onMainMenu, 30000);
		}
	}

	private boolean onMainMenu() {
		return this.activity.mState == F2FGameActivity.Status.MAINMENU
				&& this.activity.getEngine().getScene() == this.activity.mMainMenuScene;
	}

	/** A tap (down, then up) at a point of the screen, in camera coordinates. */
	public void tap(final float pX, final float pY) {
		this.touch(MotionEvent.ACTION_DOWN, pX, pY);
		this.touch(MotionEvent.ACTION_UP, pX, pY);
		this.run(100);
	}

	/** Taps the centre of a shape that the screen shows in camera coordinates (menus, dialogs, HUD). */
	public void tap(final IShape pShape) {
		this.tap(pShape.getX() + pShape.getWidth() / 2, pShape.getY() + pShape.getHeight() / 2);
	}

	/** The first text of the scene that contains the given words, or null. */
	public static Text findText(final Scene pScene, final String pWords) {
		for(final Text text : textEntities(pScene)) {
			if(text.getText().contains(pWords)) {
				return text;
			}
		}
		return null;
	}

	public void touch(final int pAction, final float pX, final float pY) {
		final View view = this.activity.findViewById(android.R.id.content);
		final View surface = findSurface(view);
		final float scaleX = surface.getWidth() > 0 ? surface.getWidth() / (float) CommonConst.CAMERA_WIDTH : 1;
		final float scaleY = surface.getHeight() > 0 ? surface.getHeight() / (float) CommonConst.CAMERA_HEIGHT : 1;
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * scaleX, pY * scaleY, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	private static View findSurface(final View pView) {
		if(pView instanceof org.anddev.andengine.opengl.view.RenderSurfaceView) {
			return pView;
		}
		if(pView instanceof android.view.ViewGroup) {
			final android.view.ViewGroup group = (android.view.ViewGroup) pView;
			for(int i = 0; i < group.getChildCount(); i++) {
				final View found = findSurface(group.getChildAt(i));
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void back() {
		this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		this.run(100);
	}

	/** The scene on the engine, or its innermost child scene when a dialog is open. */
	public Scene topScene() {
		Scene scene = this.activity.getEngine().getScene();
		while(scene != null && scene.hasChildScene()) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	/** The texts that a scene shows (visible ones), in layer order. */
	public static List<String> texts(final Scene pScene) {
		final List<String> texts = new ArrayList<String>();
		for(final Text text : textEntities(pScene)) {
			texts.add(text.getText());
		}
		return texts;
	}

	public static List<Text> textEntities(final Scene pScene) {
		final List<Text> texts = new ArrayList<Text>();
		if(pScene != null) {
			for(int i = 0; ; i++) {
				collect(pScene.getLayer(i), texts);
				if(pScene.getLayer(i) == pScene.getTopLayer()) {
					break;
				}
			}
		}
		return texts;
	}

	private static void collect(final ILayer pLayer, final List<Text> pTexts) {
		if(!pLayer.isVisible()) {
			return;
		}
		for(int j = 0; j < pLayer.getEntityCount(); j++) {
			final IEntity entity = pLayer.getEntity(j);
			if(entity instanceof Text && entity.isVisible()) {
				pTexts.add((Text) entity);
			} else if(entity instanceof ILayer) {
				collect((ILayer) entity, pTexts);
			}
		}
	}
}
