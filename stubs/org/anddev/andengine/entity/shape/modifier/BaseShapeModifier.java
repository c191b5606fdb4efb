// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/** Runs for a duration, sets the value for the progress 0..1 (linear), then calls its listener once. */
public abstract class BaseShapeModifier implements IShapeModifier {
	private final float mDuration;
	private final IShapeModifierListener mShapeModifierListener;
	private float mSecondsElapsed;
	private boolean mFinished;

	public BaseShapeModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		this.mDuration = pDuration;
		this.mShapeModifierListener = pShapeModifierListener;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if(this.mFinished) {
			return pSecondsElapsed;
		}
		final float remaining = this.mDuration - this.mSecondsElapsed;
		final float unused;
		if(pSecondsElapsed >= remaining) {
			this.mSecondsElapsed = this.mDuration;
			unused = pSecondsElapsed - Math.max(0, remaining);
			this.mFinished = true;
		} else {
			this.mSecondsElapsed += pSecondsElapsed;
			unused = 0;
		}
		this.onSetValue(pShape, this.mFinished ? 1 : this.mSecondsElapsed / this.mDuration);
		if(this.mFinished && this.mShapeModifierListener != null) {
			this.mShapeModifierListener.onModifierFinished(this, pShape);
		}
		return unused;
	}

	protected abstract void onSetValue(final IShape pShape, final float pPercentageDone);

	protected static float interpolate(final float pFrom, final float pTo, final float pPercentageDone) {
		return pFrom + (pTo - pFrom) * pPercentageDone;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFinished = false;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}
}
