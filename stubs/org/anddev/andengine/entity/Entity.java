// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

/** Visibility and z-index; drawing is skipped when invisible, updating never is. */
public abstract class Entity implements IEntity {
	private boolean mVisible = true;
	private int mZIndex = 0;

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		if(this.mVisible) {
			this.onManagedDraw(pGL, pCamera);
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	protected abstract void onManagedDraw(final GL10 pGL, final Camera pCamera);

	protected abstract void onManagedUpdate(final float pSecondsElapsed);
}
