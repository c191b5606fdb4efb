// Stand-in for the UU offer-wall SDK (com.uucun.adsdk): written from the game's callers (F2FUUPointActivity, F2FGameActivity).
package com.uucun.adsdk;

public interface UpdatePointListener {
	void onSuccess(String unit, int total);

	void onError(String msg);
}
