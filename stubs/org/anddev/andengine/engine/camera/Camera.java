// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.camera;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.input.touch.TouchEvent;

/** The part of the scene that is seen: a rectangle kept as centre and size. */
public class Camera {
	private float mCenterX;
	private float mCenterY;
	private final float mWidth;
	private final float mHeight;

	private IShape mChaseShape;
	private HUD mHUD;

	/**
	 * Only the two touch conversions below read these rotations in this stub. AndEngine's Camera
	 * also uses them to turn the drawn scene and the camera scenes about their centres when it
	 * sets up its GL matrices.
	 */
	private float mRotation = 0;
	private float mCameraSceneRotation = 0;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth * 0.5f;
		this.mCenterY = pY + pHeight * 0.5f;
	}

	// The current view

	public float getMinX() {
		return this.getCenterX() - this.getWidth() * 0.5f;
	}

	public float getMaxX() {
		return this.getCenterX() + this.getWidth() * 0.5f;
	}

	public float getMinY() {
		return this.getCenterY() - this.getHeight() * 0.5f;
	}

	public float getMaxY() {
		return this.getCenterY() + this.getHeight() * 0.5f;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	/** Size without zoom: the size of camera coordinates. */
	public float getWidthRaw() {
		return this.mWidth;
	}

	public float getHeightRaw() {
		return this.mHeight;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void offsetCenter(final float pX, final float pY) {
		this.setCenter(this.getCenterX() + pX, this.getCenterY() + pY);
	}

	public void reset() {
	}

	// Rotation

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public float getCameraSceneRotation() {
		return this.mCameraSceneRotation;
	}

	public void setCameraSceneRotation(final float pCameraSceneRotation) {
		this.mCameraSceneRotation = pCameraSceneRotation;
	}

	// Chase shape and HUD

	/** Each update centres the camera on the shape's centre; null stops chasing. */
	public void setChaseShape(final IShape pChaseShape) {
		this.mChaseShape = pChaseShape;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if(pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public boolean hasHUD() {
		return this.mHUD != null;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
		if(this.mChaseShape != null) {
			final float[] center = this.mChaseShape.getSceneCenterCoordinates();
			this.setCenter(center[0], center[1]);
		}
	}

	public void onDrawHUD(final GL10 pGL) {
		if(this.mHUD != null) {
			this.mHUD.onDraw(pGL, this);
		}
	}

	// Touch coordinates

	/** Surface pixels (0..surface size) to scene coordinates inside the current view. */
	public void convertSurfaceToSceneTouchEvent(final TouchEvent pSurfaceTouchEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		final float x = this.getMinX() + pSurfaceTouchEvent.getX() * this.getWidth() / pSurfaceWidth;
		final float y = this.getMinY() + pSurfaceTouchEvent.getY() * this.getHeight() / pSurfaceHeight;
		final float[] rotated = rotate(x, y, this.getCenterX(), this.getCenterY(), this.mRotation);
		pSurfaceTouchEvent.set(rotated[0], rotated[1]);
	}

	/** Scene coordinates to camera coordinates (0..raw size), as a CameraScene sees them. */
	public void convertSceneToCameraSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float[] unrotated = rotate(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), this.getCenterX(), this.getCenterY(), -this.mRotation);
		final float x = (unrotated[0] - this.getMinX()) * this.getWidthRaw() / this.getWidth();
		final float y = (unrotated[1] - this.getMinY()) * this.getHeightRaw() / this.getHeight();
		final float[] rotated = rotate(x, y, this.getWidthRaw() * 0.5f, this.getHeightRaw() * 0.5f, this.mCameraSceneRotation);
		pSceneTouchEvent.set(rotated[0], rotated[1]);
	}

	private static float[] rotate(final float pX, final float pY, final float pCenterX, final float pCenterY, final float pDegrees) {
		if(pDegrees == 0) {
			return new float[] { pX, pY };
		}
		final double rad = Math.toRadians(pDegrees);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float dx = pX - pCenterX;
		final float dy = pY - pCenterY;
		return new float[] { pCenterX + dx * cos - dy * sin, pCenterY + dx * sin + dy * cos };
	}
}
