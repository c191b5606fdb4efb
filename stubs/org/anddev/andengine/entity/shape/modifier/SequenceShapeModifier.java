// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/** Runs its modifiers one after the other (time left over by one goes to the next), then calls its listener once. */
public class SequenceShapeModifier implements IShapeModifier {
	private final IShapeModifierListener mShapeModifierListener;
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;
	private boolean mFinished;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		this.mShapeModifierListener = pShapeModifierListener;
		this.mShapeModifiers = pShapeModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if(this.mFinished) {
			return pSecondsElapsed;
		}
		float secondsLeft = pSecondsElapsed;
		while(this.mCurrentIndex < this.mShapeModifiers.length) {
			final IShapeModifier current = this.mShapeModifiers[this.mCurrentIndex];
			secondsLeft = current.onUpdate(secondsLeft, pShape);
			if(!current.isFinished()) {
				return 0;
			}
			this.mCurrentIndex++;
			if(secondsLeft <= 0 && this.mCurrentIndex < this.mShapeModifiers.length) {
				return 0;
			}
		}
		this.mFinished = true;
		if(this.mShapeModifierListener != null) {
			this.mShapeModifierListener.onModifierFinished(this, pShape);
		}
		return secondsLeft;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		for(final IShapeModifier shapeModifier : this.mShapeModifiers) {
			shapeModifier.reset();
		}
		this.mCurrentIndex = 0;
		this.mFinished = false;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for(final IShapeModifier shapeModifier : this.mShapeModifiers) {
			if(shapeModifier.getDuration() < 0) {
				return -1;
			}
			duration += shapeModifier.getDuration();
		}
		return duration;
	}
}
