// Stand-in for the RenRen SDK (com.renren.mobile.rmsdk.core.RMConnectCenter), which RenRenShare loads by reflection:
// written from those calls. Connects to nothing.
package com.renren.mobile.rmsdk.core;

import android.content.Context;

public class RMConnectCenter {
	private static RMConnectCenter sInstance;

	private String mApiKey;
	private String mSecret;
	private String mAppId;

	private RMConnectCenter() {
	}

	public static synchronized RMConnectCenter getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RMConnectCenter();
		}
		return sInstance;
	}

	public void setClientInfo(String apiKey, String secret, String appId) {
		mApiKey = apiKey;
		mSecret = secret;
		mAppId = appId;
	}
}
