// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.orientation.IOrientationListener;

/**
 * Runs the game without a renderer: while started, a frame is posted on the main Looper about every 16 ms
 * (so Robolectric's clock drives it). A frame updates with the time since the last one
 * (SystemClock.uptimeMillis) and then "draws" the scene once with a GL10 that does nothing.
 * Touches from the RenderSurfaceView are handled at once on the calling thread.
 */
public class Engine implements View.OnTouchListener {
	private static final long FRAME_DELAY_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	protected final Camera mCamera;
	protected Scene mScene;
	protected int mSurfaceWidth;
	protected int mSurfaceHeight;

	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private ITouchController mTouchController;

	private final GL10 mGL = createNoOpGL();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning = false;
	private long mLastTickMillis;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTickFrame();
			if(Engine.this.mRunning) {
				Engine.this.mHandler.removeCallbacks(this);
				Engine.this.mHandler.postDelayed(this, FRAME_DELAY_MILLIS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mSurfaceWidth = (int) this.mCamera.getWidth();
		this.mSurfaceHeight = (int) this.mCamera.getHeight();
	}

	// Lifecycle

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.removeCallbacks(this.mFrame);
			this.mHandler.postDelayed(this.mFrame, FRAME_DELAY_MILLIS);
		}
	}

	public void stop() {
		if(this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mFrame);
		}
	}

	public boolean isRunning() {
		return this.mRunning;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onLoadComplete(final Scene pScene) {
		this.setScene(pScene);
	}

	// Getters and setters

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public void setTouchController(final ITouchController pTouchController) {
		// The controller is only stored and onTouch never uses it, whereas AndEngine passes each
		// motion event to it.
		this.mTouchController = pTouchController;
	}

	/** Called by the RenderSurfaceView when it gets a size. */
	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		if(pSurfaceWidth > 0 && pSurfaceHeight > 0) {
			this.mSurfaceWidth = pSurfaceWidth;
			this.mSurfaceHeight = pSurfaceHeight;
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	// There are no sensors here.

	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pAccelerometerListener) {
		// These calls always return false and never register the listener, unlike AndEngine, which
		// registers it and returns true when the device has the sensor.
		return false;
	}

	public boolean disableAccelerometerSensor(final Context pContext) {
		return false;
	}

	public boolean enableOrientationSensor(final Context pContext, final IOrientationListener pOrientationListener) {
		return false;
	}

	public boolean disableOrientationSensor(final Context pContext) {
		return false;
	}

	// Frames

	private void onTickFrame() {
		final long now = SystemClock.uptimeMillis();
		final long elapsedNanoseconds = (now - this.mLastTickMillis) * 1000000L;
		this.mLastTickMillis = now;
		try {
			this.onUpdate(elapsedNanoseconds);
		} catch (final InterruptedException e) {
			this.stop();
			return;
		}
		if(this.mScene != null) {
			this.onDrawScene(this.mGL);
		}
	}

	public void onUpdate(final long pNanosecondsElapsed) throws InterruptedException {
		final float secondsElapsed = pNanosecondsElapsed / 1000000000.0f;
		this.updateUpdateHandlers(secondsElapsed);
		this.onUpdateScene(secondsElapsed);
	}

	/** Engine handlers in registration order, then the camera (HUD, chase shape). */
	protected void updateUpdateHandlers(final float pSecondsElapsed) {
		for(final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	protected void onUpdateScene(final float pSecondsElapsed) {
		if(this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	protected void onDrawScene(final GL10 pGL) {
		if(this.mScene != null) {
			this.mScene.onDraw(pGL, this.mCamera);
		}
		this.mCamera.onDrawHUD(pGL);
	}

	// Touch

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		// Touches are handled and true is returned even while the engine is stopped, whereas
		// AndEngine's onTouch returns false when the engine is not running.
		final int pointerIndex = pMotionEvent.getActionIndex();
		final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getX(pointerIndex), pMotionEvent.getY(pointerIndex), pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(pointerIndex), pMotionEvent);
		this.onTouchEvent(touchEvent);
		return true;
	}

	/** The camera's HUD is asked first (in camera coordinates), then the scene. */
	public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		final Camera camera = this.getCameraFromSurfaceTouchEvent(pSurfaceTouchEvent);
		final Scene scene = this.getSceneFromSurfaceTouchEvent(pSurfaceTouchEvent);
		this.convertSurfaceToSceneTouchEvent(camera, pSurfaceTouchEvent);
		if(camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(pSurfaceTouchEvent)) {
			return true;
		}
		return scene != null && scene.onSceneTouchEvent(pSurfaceTouchEvent);
	}

	protected Camera getCameraFromSurfaceTouchEvent(final TouchEvent pTouchEvent) {
		return this.getCamera();
	}

	protected Scene getSceneFromSurfaceTouchEvent(final TouchEvent pTouchEvent) {
		return this.mScene;
	}

	protected void convertSurfaceToSceneTouchEvent(final Camera pCamera, final TouchEvent pSurfaceTouchEvent) {
		pCamera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, this.mSurfaceWidth, this.mSurfaceHeight);
	}

	// A GL10 whose calls do nothing (returning 0 / false / null).
	private static GL10 createNoOpGL() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new InvocationHandler() {
			@Override
			public Object invoke(final Object pProxy, final Method pMethod, final Object[] pArguments) {
				if(pMethod.getDeclaringClass() == Object.class) {
					switch(pMethod.getName()) {
						case "equals":
							return pProxy == pArguments[0];
						case "hashCode":
							return System.identityHashCode(pProxy);
						default:
							return "GL10 (does nothing)";
					}
				}
				final Class<?> returnType = pMethod.getReturnType();
				if(returnType == boolean.class) {
					return false;
				} else if(returnType == int.class) {
					return 0;
				}
				return null;
			}
		});
	}
}
