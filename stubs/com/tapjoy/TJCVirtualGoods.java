// Stand-in for the Tapjoy Connect SDK (com.tapjoy): written from the game's callers (F2FTapjoyPointActivity).
package com.tapjoy;

public class TJCVirtualGoods {
	public interface TapjoyDownloadListener {
		void onDownLoad(VGStoreItem item);
	}

	public interface FocusListener {
		void onFocusLost();

		void onFocusGain();
	}
}
