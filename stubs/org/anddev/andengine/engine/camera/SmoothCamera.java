// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.camera;

/** setCenter and setZoomFactor set targets; each update moves toward them at most by the max speeds per second. */
public class SmoothCamera extends ZoomCamera {
	private float mMaxVelocityX;
	private float mMaxVelocityY;
	private final float mMaxZoomFactorChange;

	private float mTargetCenterX;
	private float mTargetCenterY;
	private float mTargetZoomFactor = 1;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	public void setMaxVelocityX(final float pMaxVelocityX) {
		this.mMaxVelocityX = pMaxVelocityX;
	}

	public void setMaxVelocityY(final float pMaxVelocityY) {
		this.mMaxVelocityY = pMaxVelocityY;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	@Override
	public void setZoomFactor(final float pZoomFactor) {
		this.mTargetZoomFactor = pZoomFactor;
	}

	/** Jumps to the target centre and to zoom 1. */
	@Override
	public void reset() {
		this.mTargetZoomFactor = 1;
		super.setZoomFactor(1);
		super.setCenter(this.mTargetCenterX, this.mTargetCenterY);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final float zoomFactor = this.getZoomFactor();
		if(zoomFactor != this.mTargetZoomFactor) {
			super.setZoomFactor(approach(zoomFactor, this.mTargetZoomFactor, this.mMaxZoomFactorChange * pSecondsElapsed));
		}
		final float centerX = this.getCenterX();
		final float centerY = this.getCenterY();
		if(centerX != this.mTargetCenterX || centerY != this.mTargetCenterY) {
			super.setCenter(approach(centerX, this.mTargetCenterX, this.mMaxVelocityX * pSecondsElapsed), approach(centerY, this.mTargetCenterY, this.mMaxVelocityY * pSecondsElapsed));
		}
	}

	private static float approach(final float pCurrent, final float pTarget, final float pMaxStep) {
		final float delta = pTarget - pCurrent;
		if(Math.abs(delta) <= pMaxStep) {
			return pTarget;
		}
		return pCurrent + Math.signum(delta) * pMaxStep;
	}
}
