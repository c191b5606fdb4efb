// Stand-in for the Tapjoy Connect SDK (com.tapjoy): written from the game's callers (F2FTapjoyPointActivity).
package com.tapjoy;

public class VGStoreItem {
	private final String mName;

	public VGStoreItem(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
