/*
 * Plain holder of a dialog's type, position, size and displayed flag; it draws nothing and only
 * keeps what callers set.
 */
package com.nordelio.games.common.scene.dialog;

public class DynamicDialog {

	/*
	 * 显示中？
	 * */
	private boolean isDisplayed = false; 
	
	/***Dialog basic Properties Type**/
	private int mType;
	private float mX = 0.0f;
	private float mY = 0.0f;
	private float mWidth = 0.0f;
	private float mHeight = 0.0f;
	
	/**
	 * Stores the arguments as given, with no checks on type or size.
	 */
	public DynamicDialog(int pType, float pX, float pY, float pWidth, float pHeight){
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mType = pType;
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
