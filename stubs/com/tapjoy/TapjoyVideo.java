// Stand-in for the Tapjoy Connect SDK (com.tapjoy): written from the game's callers (F2FTapjoyPointActivity).
// There are no videos: startVideo always answers false.
package com.tapjoy;

public class TapjoyVideo {
	private static final TapjoyVideo sInstance = new TapjoyVideo();

	public static TapjoyVideo getInstance() {
		return sInstance;
	}

	public boolean startVideo(String videoId, String currencyName, String amount, String clickUrl) {
		return false;
	}
}
