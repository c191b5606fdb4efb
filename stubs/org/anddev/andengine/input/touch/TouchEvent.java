// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/** A touch at a point; the engine moves it from surface to scene (and camera) coordinates. */
public class TouchEvent {
	// Same values as MotionEvent's actions.
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
	public static final int ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;

	private float mX;
	private float mY;
	private final int mAction;
	private final int mPointerID;
	private final MotionEvent mMotionEvent;

	public TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mPointerID = pPointerID;
		this.mMotionEvent = pMotionEvent;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void set(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void offset(final float pDeltaX, final float pDeltaY) {
		this.mX += pDeltaX;
		this.mY += pDeltaY;
	}

	public int getAction() {
		return this.mAction;
	}

	public int getPointerID() {
		return this.mPointerID;
	}

	public MotionEvent getMotionEvent() {
		return this.mMotionEvent;
	}
}
