// Stand-in for the Tapjoy Connect SDK (com.tapjoy): written from the game's callers (F2FTapjoyPointActivity).
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier {
	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject);

	void getFeaturedAppResponseFailed(String error);
}
