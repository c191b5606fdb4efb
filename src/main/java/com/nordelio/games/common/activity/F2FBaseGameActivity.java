/*
 * Base activity that runs an engine inside a render view. onCreate builds the engine from the
 * subclass, applies its window options before setting the content view, then loads resources,
 * builds the first scene and passes it to the engine before calling onLoadComplete. Pause and
 * destroy stop the engine, and resume starts it again. Each stop or start is followed by the
 * matching game hook.
 */
package com.nordelio.games.common.activity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the game activity: builds the engine and the view, loads the first scene,
 * and starts and stops the engine with the activity.
 */
public abstract class F2FBaseGameActivity extends Activity {

	/**
	 * Set in onCreate by onLoadEngine; every lifecycle method below uses it.
	 */
	protected Engine mEngine;

	protected RenderSurfaceView mRenderSurfaceView;

	/** Set while onResume runs the game's resume, which calls onResume again. */
	private boolean mGameResuming = false;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public abstract void onGamePaused();

	public abstract void onGameResumed();

	public Engine getEngine() {
		return this.mEngine;
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		this.mEngine = this.onLoadEngine();
		this.applyEngineOptions(this.mEngine.getEngineOptions());
		this.onSetContentView();

		this.onLoadResources();
		final Scene scene = this.onLoadScene();
		this.mEngine.onLoadComplete(scene);
		this.onLoadComplete();
	}

	@Override
	protected void onResume() {
		// On the nested call, only the platform's onResume runs, which keeps the engine from being
		// started twice.
		if(this.mGameResuming) {
			super.onResume();
			return;
		}
		this.mGameResuming = true;
		// The finally clears the flag even if the engine or the game hook throws, so a later
		// resume is not mistaken for a nested one.
		try {
			this.mEngine.start();
			this.onGameResumed();
		} finally {
			this.mGameResuming = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
		this.onGamePaused();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The engine is stopped here too, since the activity can be destroyed without passing
		// through this class's onPause path.
		this.mEngine.stop();
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		this.setContentView(this.mRenderSurfaceView);
	}

	private void applyEngineOptions(final EngineOptions pEngineOptions) {
		// The title feature must be requested before setContentView, which is why onCreate calls
		// this before onSetContentView.
		if(pEngineOptions.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Any orientation other than LANDSCAPE gives portrait.
		if(pEngineOptions.getScreenOrientation() == EngineOptions.ScreenOrientation.LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if(pEngineOptions.needsSound() || pEngineOptions.needsMusic()) {
			// Makes the volume keys control the music stream while the game is open.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}
}
