// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

/** A scene fixed to the camera: it works in camera coordinates (0..camera size), whatever the scroll. */
public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene(final int pLayerCount, final Camera pCamera) {
		super(pLayerCount);
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	/** Handles the touch in camera coordinates; when not taken, the event gets its scene coordinates back. */
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if(this.mCamera == null) {
			return super.onSceneTouchEvent(pSceneTouchEvent);
		}
		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		this.mCamera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
		if(super.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		pSceneTouchEvent.set(sceneX, sceneY);
		return false;
	}
}
