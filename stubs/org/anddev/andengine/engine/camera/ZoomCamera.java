// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.camera;

/** The view is getWidthRaw() / zoom wide, around the same centre. */
public class ZoomCamera extends BoundCamera {
	private float mZoomFactor = 1;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
		this.ensureInBounds();
	}

	@Override
	public float getWidth() {
		return super.getWidth() / this.mZoomFactor;
	}

	@Override
	public float getHeight() {
		return super.getHeight() / this.mZoomFactor;
	}
}
