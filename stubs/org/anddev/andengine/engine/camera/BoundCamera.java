// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.camera;

/** With bounds enabled the view is kept inside the bounds (centred on them when it is larger). */
public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsMinX;
	private float mBoundsMaxX;
	private float mBoundsMinY;
	private float mBoundsMaxY;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		this.mBoundsMinX = pBoundMinX;
		this.mBoundsMaxX = pBoundMaxX;
		this.mBoundsMinY = pBoundMinY;
		this.mBoundsMaxY = pBoundMaxY;
		this.ensureInBounds();
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		this.ensureInBounds();
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		this.ensureInBounds();
	}

	protected void ensureInBounds() {
		if(this.mBoundsEnabled) {
			super.setCenter(clamp(this.getCenterX(), this.getWidth(), this.mBoundsMinX, this.mBoundsMaxX), clamp(this.getCenterY(), this.getHeight(), this.mBoundsMinY, this.mBoundsMaxY));
		}
	}

	// Written as min + half so that a view at the lower bound has getMinX() == min exactly.
	private static float clamp(final float pCenter, final float pSize, final float pMin, final float pMax) {
		final float half = pSize * 0.5f;
		if(pSize >= pMax - pMin) {
			return (pMin + pMax) * 0.5f;
		} else if(pCenter - half < pMin) {
			return pMin + half;
		} else if(pCenter + half > pMax) {
			return pMax - half;
		}
		return pCenter;
	}
}
