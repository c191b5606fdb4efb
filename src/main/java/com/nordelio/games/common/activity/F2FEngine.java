/*
 * Extends the AndEngine Engine so one GL surface can show two camera/scene pairs, split side by
 * side in landscape or stacked in portrait. When isDoubleFlg is false, drawing, touch routing and
 * the extra updates defer to the base Engine. In double mode, onDrawScene carves the surface into
 * viewports. The touch overrides send each event to the camera and scene whose region contains it,
 * then shift it into that region before the camera converts it.
 */
package com.nordelio.games.common.activity;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class F2FEngine extends Engine {
	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mSecondCamera;
	
	/**
	 * When true, the surface is split in half between the two pairs; when false, the first camera
	 * gets the whole surface.
	 */
	public boolean isDrawSecondCamera = false;
	/**
	 * Turns dual-pair handling on; when false, the overrides fall back to the base Engine.
	 */
	public boolean isDoubleFlg = true;
	/**
	 * Chooses a left/right split when true and a bottom/top split when false.
	 */
	public boolean isLandscape = true;
	

	private Scene mSecondScene;
	
	private final long mStepLength;

	/**
	 * Nanoseconds received by onUpdate but not yet consumed by a whole step; below mStepLength
	 * after each onUpdate.
	 */
	private long mSecondsElapsedAccumulator;

	// ===========================================================
	// Constructors
	// ===========================================================

	public F2FEngine(final EngineOptions pEngineOptions, Camera pSecondCamera, boolean pIsDoubleFlg,final int pStepsPerSecond,boolean pIslandscape) {
		super(pEngineOptions);
		
		this.mSecondCamera = pSecondCamera;
		this.isDoubleFlg = pIsDoubleFlg;
		// pStepsPerSecond must be non-zero, since zero throws ArithmeticException; 60 steps per
		// second gives 1000000000 / 60 = 16666666 ns per step.
		this.mStepLength = 1000000000L / pStepsPerSecond;
        this.isLandscape = pIslandscape;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	@Deprecated
	public Camera getCamera() {
		// Returns the first camera, so base Engine code asking for the camera works with the first
		// pair.
		return this.mCamera;
	}

	public Camera getFirstCamera() {
		return this.mCamera;
	}

	public Camera getSecondCamera() {
		return this.mSecondCamera;
	}

	@Override
	@Deprecated
	public Scene getScene() {
		return super.getScene();
	}

	public Scene getFirstScene() {
		return super.getScene();
	}

	public Scene getSecondScene() {
		return this.mSecondScene;
	}
	@Override
	@Deprecated
	public void setScene(final Scene pScene) {
		super.setScene(pScene);
	}

	public void setFirstScene(final Scene pScene) {
		super.setScene(pScene);
	}

	public void setSecondScene(final Scene pScene) {
		this.mSecondScene = pScene;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onDrawScene(final GL10 pGL) {
		// In this mode both scenes and cameras must be set, since the second ones are used here
		// without a null check.
		if(this.isDoubleFlg){
			/* First camera / scene */
			final Camera firstCamera = this.getFirstCamera();
			/* Second camera / scene */
			final Camera secondCamera = this.getSecondCamera();
			final int surfaceWidthHalf = this.mSurfaceWidth >> 1;
			final int surfaceHeightHalf = this.mSurfaceHeight >> 1;
			pGL.glEnable(GL10.GL_SCISSOR_TEST);

			// The first pair sits at the GL origin, the lower-left corner: the left half in
			// landscape, the bottom half in portrait, or the whole surface when not split.
			if(isLandscape){
				pGL.glScissor(0, 0, isDrawSecondCamera?surfaceWidthHalf:this.mSurfaceWidth, this.mSurfaceHeight);
				pGL.glViewport(0, 0, isDrawSecondCamera?surfaceWidthHalf:this.mSurfaceWidth, this.mSurfaceHeight);
			}else{
				pGL.glScissor(0, 0, this.mSurfaceWidth, isDrawSecondCamera?surfaceHeightHalf:this.mSurfaceHeight);
				pGL.glViewport(0, 0, this.mSurfaceWidth, isDrawSecondCamera?surfaceHeightHalf:this.mSurfaceHeight);
			}

			// The first HUD is drawn while the first viewport is still set, before the viewport
			// moves.
			this.mScene.onDraw(pGL, firstCamera);
			firstCamera.onDrawHUD(pGL);
			
			if(isDrawSecondCamera){
				if(isLandscape){
					// The second region starts at half the width in landscape, or at half the
					// height in portrait, which in GL coordinates is the upper half of the screen.
					pGL.glScissor(surfaceWidthHalf, 0, surfaceWidthHalf, this.mSurfaceHeight);
					pGL.glViewport(surfaceWidthHalf, 0, surfaceWidthHalf, this.mSurfaceHeight);
				}else{
					pGL.glScissor(0, surfaceHeightHalf, this.mSurfaceWidth, surfaceHeightHalf);
					pGL.glViewport(0, surfaceHeightHalf, this.mSurfaceWidth, surfaceHeightHalf);
				}
				this.mSecondScene.onDraw(pGL, secondCamera);
				secondCamera.onDrawHUD(pGL);
			}else{
				if(isLandscape){
					// Without a split, the second region starts at the full width or height, past
					// the surface edge, yet the second scene and HUD are still drawn.
					pGL.glScissor(this.mSurfaceWidth, 0, surfaceWidthHalf, this.mSurfaceHeight);
					pGL.glViewport(this.mSurfaceWidth, 0, surfaceWidthHalf, this.mSurfaceHeight);
				}else{
					pGL.glScissor(0, this.mSurfaceHeight, this.mSurfaceWidth, surfaceHeightHalf);
					pGL.glViewport(0, this.mSurfaceHeight, this.mSurfaceWidth, surfaceHeightHalf);
				}
				this.mSecondScene.onDraw(pGL, secondCamera);
				secondCamera.onDrawHUD(pGL);
			}
	
			pGL.glDisable(GL10.GL_SCISSOR_TEST);
		}else{
			super.onDrawScene(pGL);
		}
	}

	@Override
	protected Camera getCameraFromSurfaceTouchEvent(final TouchEvent pTouchEvent) {
		Camera reCamera;
		if(this.isDoubleFlg){
			if(isDrawSecondCamera){
				if(isLandscape){
					// On an 800-wide surface, x = 399 picks the first camera and x = 400 the
					// second.
					reCamera = (pTouchEvent.getX() < (this.mSurfaceWidth >> 1)) ? this.getFirstCamera() : this.getSecondCamera();
				}else{
					Log.e("getCameraFromSurfaceTouchEvent", String.valueOf(pTouchEvent.getY()));
					// Touch Y grows downward while GL y grows upward, so the bottom half, where
					// the first viewport lies, has Y greater than half the height.
					reCamera = (pTouchEvent.getY() > (this.mSurfaceHeight >> 1)) ? this.getFirstCamera() : this.getSecondCamera();
				}
			}else{
				if(isLandscape){
					reCamera = (pTouchEvent.getX() < this.mSurfaceWidth) ? this.getFirstCamera() : this.getSecondCamera();
				}else{
					reCamera = (pTouchEvent.getY() < this.mSurfaceHeight) ? this.getFirstCamera() : this.getSecondCamera();
				}
			}
		}else{
			reCamera = super.getCameraFromSurfaceTouchEvent(pTouchEvent);
		}
		return reCamera;
	}

	@Override
	protected Scene getSceneFromSurfaceTouchEvent(final TouchEvent pTouchEvent) {
		Scene reScene;
		if(this.isDoubleFlg){
			if(isDrawSecondCamera){
				if(isLandscape){
					// Same regions as getCameraFromSurfaceTouchEvent, so a touch's scene matches
					// its camera.
					reScene = (pTouchEvent.getX() < (this.mSurfaceWidth >> 1)) ? this.getFirstScene() : this.getSecondScene();
				}else{
					Log.e("pTouchEvent.getY()", String.valueOf(pTouchEvent.getY()));
					reScene = (pTouchEvent.getY() > (this.mSurfaceHeight >> 1)) ? this.getFirstScene() : this.getSecondScene();
				}
			}else{
				if(isLandscape){
					reScene = (pTouchEvent.getX() < this.mSurfaceWidth) ? this.getFirstScene() : this.getSecondScene();
				}else{
					reScene = (pTouchEvent.getY() < this.mSurfaceHeight) ? this.getFirstScene() : this.getSecondScene();
				}
			}
			return reScene;
		}else{
			reScene = super.getSceneFromSurfaceTouchEvent(pTouchEvent);
			return reScene;
		}
	}

	@Override
	protected void onUpdateScene(final float pSecondsElapsed) {
		super.onUpdateScene(pSecondsElapsed);

		// The second scene is skipped while null.
		if (this.isDoubleFlg && this.mSecondScene != null) {
			this.mSecondScene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	protected void convertSurfaceToSceneTouchEvent(final Camera pCamera, final TouchEvent pSurfaceTouchEvent) {
		if(this.isDoubleFlg){
			if(isLandscape){
				final int surfaceWidthHalf = this.mSurfaceWidth >> 1;
	
				// The first region starts at the left edge, so only its width changes: half when
				// split, full otherwise.
				if (pCamera == this.getFirstCamera()) {
					pCamera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, isDrawSecondCamera?surfaceWidthHalf:this.mSurfaceWidth, this.mSurfaceHeight);				
				} else {
					// On an 800-wide surface, x = 500 becomes 100 inside the 400-wide second
					// region.
					pSurfaceTouchEvent.offset(-surfaceWidthHalf, 0);
					pCamera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, surfaceWidthHalf, this.mSurfaceHeight);
				}				
			}else{
				final int surfaceHeightHalf = this.mSurfaceHeight >> 1;
				if (pCamera == this.getFirstCamera()) {
					// The bottom half has touch Y from half to full height, so half is subtracted;
					// on an 800-high surface Y = 700 becomes 300.
					if(isDrawSecondCamera){
						pSurfaceTouchEvent.offset(0, -surfaceHeightHalf);
					}else{
						pSurfaceTouchEvent.offset(0, 0);
					}
					pCamera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, this.mSurfaceWidth,isDrawSecondCamera?surfaceHeightHalf:this.mSurfaceHeight);				
				} else {
					// The top half already starts at touch Y = 0, so no shift is needed.
					pSurfaceTouchEvent.offset(0, 0);
					pCamera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, this.mSurfaceWidth, surfaceHeightHalf);
				}	
			}
		}else{
			super.convertSurfaceToSceneTouchEvent(pCamera, pSurfaceTouchEvent);
		}
	}

	@Override
	protected void updateUpdateHandlers(final float pSecondsElapsed) {
		super.updateUpdateHandlers(pSecondsElapsed);

		if(this.isDoubleFlg){
			// The second camera is updated on every step in double mode and must be non-null.
			this.getSecondCamera().onUpdate(pSecondsElapsed);	
		}
	}
	
    @Override
	public void onUpdate(final long pNanosecondsElapsed) throws InterruptedException {
		if(this.isDoubleFlg){
			this.mSecondsElapsedAccumulator += pNanosecondsElapsed;
	
			final long stepLength = this.mStepLength;
	
			// Runs whole steps and carries the rest; at 60 steps per second a 40 ms call runs two
			// steps and keeps 6666668 ns.
			while (this.mSecondsElapsedAccumulator >= stepLength) {
				super.onUpdate(stepLength);
	
				this.mSecondsElapsedAccumulator -= stepLength;
			}
		}else{
	        this.mSecondsElapsedAccumulator += pNanosecondsElapsed;

	        final long stepLength = this.mStepLength;

	        while(this.mSecondsElapsedAccumulator >= stepLength) {
	                super.onUpdate(stepLength);

	                this.mSecondsElapsedAccumulator -= stepLength;
	        }
		}
	}

}
