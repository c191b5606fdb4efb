/*
 * Holds a dialog's position, size, integer type code and a displayed flag as plain mutable state
 * with no logic of its own. Each value comes from the constructor or a setter and is read back
 * unchanged, so any meaning for the type code or the flag lives in the code that uses it.
 */
package com.nordelio.games.entity;

public class DynamicDialog {

	/**
	 * Starts false, and only setDisplayed changes it; the constructor leaves it untouched.
	 */
	private boolean isDisplayed = false;

	private float mX = 0;
	private float mY = 0;
	private float mWidth = 0;
	private float mHeight = 0;

	/**
	 * Integer code stored exactly as given; no range or value is checked here.
	 */
	private int mType;

	public DynamicDialog(int pType, float pX, float pY, float pWidth,
			float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mType = pType;

	}

	public boolean isDisplayed() {
		return isDisplayed;
	}

	public void setDisplayed(boolean isDisplayed) {
		this.isDisplayed = isDisplayed;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public float getmX() {
		return mX;
	}

	public float getmY() {
		return mY;
	}

	public float getmWidth() {
		return mWidth;
	}

	public float getmHeight() {
		return mHeight;
	}

	public void setmX(float mX) {
		this.mX = mX;
	}

	public void setmY(float mY) {
		this.mY = mY;
	}

	public void setmWidth(float mWidth) {
		this.mWidth = mWidth;
	}

	public void setmHeight(float mHeight) {
		this.mHeight = mHeight;
	}

}
