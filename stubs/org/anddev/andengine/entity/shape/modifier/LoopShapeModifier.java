// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/** Repeats its modifier forever, or loopCount times and then calls its listener once. */
public class LoopShapeModifier implements IShapeModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final IShapeModifierListener mShapeModifierListener;
	private final int mLoopCount;
	private final IShapeModifier mShapeModifier;
	private int mLoopsDone;
	private boolean mFinished;

	public LoopShapeModifier(final IShapeModifier pShapeModifier) {
		this(null, LOOP_CONTINUOUS, pShapeModifier);
	}

	public LoopShapeModifier(final IShapeModifierListener pShapeModifierListener, final int pLoopCount, final IShapeModifier pShapeModifier) {
		this.mShapeModifierListener = pShapeModifierListener;
		this.mLoopCount = pLoopCount;
		this.mShapeModifier = pShapeModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if(this.mFinished) {
			return pSecondsElapsed;
		}
		float secondsLeft = pSecondsElapsed;
		while(true) {
			secondsLeft = this.mShapeModifier.onUpdate(secondsLeft, pShape);
			if(!this.mShapeModifier.isFinished()) {
				return 0;
			}
			this.mLoopsDone++;
			if(this.mLoopCount != LOOP_CONTINUOUS && this.mLoopsDone >= this.mLoopCount) {
				this.mFinished = true;
				if(this.mShapeModifierListener != null) {
					this.mShapeModifierListener.onModifierFinished(this, pShape);
				}
				return secondsLeft;
			}
			this.mShapeModifier.reset();
			if(secondsLeft <= 0) {
				return 0;
			}
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mShapeModifier.reset();
		this.mLoopsDone = 0;
		this.mFinished = false;
	}

	@Override
	public float getDuration() {
		if(this.mLoopCount == LOOP_CONTINUOUS || this.mShapeModifier.getDuration() < 0) {
			return -1;
		}
		return this.mShapeModifier.getDuration() * this.mLoopCount;
	}
}
