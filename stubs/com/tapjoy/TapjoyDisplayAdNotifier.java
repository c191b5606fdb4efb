// Stand-in for the Tapjoy Connect SDK (com.tapjoy): written from the game's callers (F2FTapjoyPointActivity).
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(View view);

	void getDisplayAdResponseFailed(String error);
}
