// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
	private float mX;
	private float mY;
	private float mZ;
	private int mAccuracy;

	public AccelerometerData() {
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getZ() {
		return this.mZ;
	}

	public int getAccuracy() {
		return this.mAccuracy;
	}

	public void setX(final float pX) {
		this.mX = pX;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	public void setZ(final float pZ) {
		this.mZ = pZ;
	}

	public void setAccuracy(final int pAccuracy) {
		this.mAccuracy = pAccuracy;
	}
}
