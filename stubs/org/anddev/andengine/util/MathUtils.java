// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
	private static final Random RANDOM = new Random();

	/** A random int from pMin to pMax, both included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}

	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}
}
