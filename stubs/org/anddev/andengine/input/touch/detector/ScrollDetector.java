// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/** Only the type and its listener are used; no detector is created. */
public class ScrollDetector {
	public static interface IScrollDetectorListener {
		public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY);
	}
}
