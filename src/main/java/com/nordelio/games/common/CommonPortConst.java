package com.nordelio.games.common;

/**
 * Framework settings that depend on the device and the service at run time.
 */
public class CommonPortConst {

	/** true when there is no SD card: the tables fall back to SharedPreferences. */
	public static boolean isNoSDCard = false;

	/** true once F2FStartService has started (or found) the message service. */
	public static boolean isStartF2FService = false;

	/** Analytics key of the service events. */
	public static String ServiceDataAnalyticsID = "SERVICE_ANALYTICS_KEY";

	/**
	 * Public and not final, like the flags above, so it can be changed while the app runs.
	 */
	public static boolean enableServiceAnalytics = true;
}
