// Stand-in for the Tapjoy Connect SDK (com.tapjoy): written from the game's callers (F2FTapjoyPointActivity).
// Builds the offer-wall query from the app id and the device id; no video offers.
package com.tapjoy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class TapjoyConnectCore {
	private static Context sContext;
	private static String sAppId = "";

	static void init(Context context, String appId) {
		sContext = context;
		sAppId = appId;
	}

	public static String getURLParams() {
		// Tapjoy also sends device and OS fields; this stub sends only these two.
		return "app_id=" + sAppId + "&udid=" + getUserID();
	}

	public static String getUserID() {
		String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static boolean isVideoEnabled() {
		return false;
	}

	public static String getConnectionType() {
		ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return "mobile";
	}

	public static String getVideoIDs() {
		return "";
	}

	public static String getClientPackage() {
		return sContext.getPackageName();
	}
}
