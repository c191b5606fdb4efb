/*
 * Pair of float coordinates, fixed in the constructor and read-only afterwards.
 */
package com.nordelio.games.common;

public class F2FVector {

	private float x;

	private float y;

	public F2FVector(float pX, float pY) {
		this.x = pX;
		this.y = pY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
