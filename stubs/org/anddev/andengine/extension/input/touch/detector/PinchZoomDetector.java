// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Only the listener type is used (GameScene implements it); nothing creates a detector.
package org.anddev.andengine.extension.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
	public static interface IPinchZoomDetectorListener {
		public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent);

		public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);

		public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);
	}
}
