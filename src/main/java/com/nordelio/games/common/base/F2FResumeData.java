/*
 * Plain snapshot of one object's transform and motion: position, rotation, scale with their
 * centres, and velocity, tagged by dataId.
 */
package com.nordelio.games.common.base;

public class F2FResumeData {
	public int dataId;
	public float angelCenterX;
	public float angelCenterY;
	
	public float scaleCenterX;
	public float scaleCenterY;
	
	public float mX;
	public float mY;
	public float mAngel;
	
	public float scaleX;
	public float scaleY;
	
	public float velocityX;
	public float velocityY;
	
	
	/**
	 * Only position and angle are set here; scale, centres, velocity and dataId start at 0 and
	 * must be assigned separately.
	 */
	public F2FResumeData(float pX,float pY,float pAngel){
		mX = pX;
		mY = pY;
		mAngel = pAngel;
	}
}
