package com.nordelio.games.res;

import com.nordelio.games.framework.R;

/**
 * Settings of this port (channel build): features, keys and level layout.
 */
public class PortConst {

	// ===========================================================
	// Features
	// ===========================================================

	public static boolean enableSDCard = true;
	public static boolean isSumsung = false;
	public static boolean SHOW_SAMSUNG_FEATURE = false;

	public static boolean enableAds = true;
	public static boolean enableGoogleAnalytics = true;
	public static boolean enableStartService = true;

	public static boolean enableStoreMode = true;
	public static boolean enableAddGold = true;

	public static boolean enableMoreGame = true;
	public static boolean enableShowMoreGameIcon = true;
	/** Old promotion (loading picture, menu icon). */
	public static boolean enablePromotion = true;
	public static boolean showPromtionIcon = true;
	/** New promotion (start showcase, menu icon, exit dialog). */
	public static boolean enableNewPomotion = true;
	public static boolean enableNewExitGame = true;
	public static boolean enableShowPartnerLogo = false;

	// Offer walls; UU, Tapjoy and JuZi are replaced from the offer-wall XML.
	public static boolean enableCPA = true;
	public static boolean enableUU = true;
	public static boolean enableTapjoy = true;
	public static boolean enableJuZi = true;
	public static boolean enableMIIDI = false;

	// Share channels
	public static boolean enableFaceBook = true;
	public static boolean enableTwitter = true;
	public static boolean enableRenRen = true;
	public static boolean enableInviteFriend = true;

	public static boolean enableLevelOption = true;
	public static boolean enableSubLevelOption = true;
	/** The two-player split screen (Const.GMAE_MULTIMODE): off, its GameScene has no second player (README). */
	public static boolean enableMultiMode = false;
	/** Pre-unlocked levels and "super" level tiles: not used by this game. */
	public static boolean enableCustomSubLevel = false;
	public static int subLevelArrawCount = 3;
	public static boolean isStarLevel = true;

	// ===========================================================
	// Keys
	// ===========================================================

	public static final String GoogleAnalytics = "FLURRY_API_KEY";
	public static final String CPADataAnalyticsID = "FLURRY_CPA_API_KEY";
	public static final String CpaTapjoyId = "TAPJOY_APP_ID";
	public static final String CpaTapjoyKey = "TAPJOY_SECRET_KEY";
	public static final String AppSupserRewardsHParameter = "SUPERREWARDS_APP_HASH";
	public static final String Miidi_ProductId = "MIIDI_PRODUCT_ID";
	public static final String Miidi_ProductPSW = "MIIDI_PRODUCT_PSW";
	/** Premium SMS that buys an SMS-locked level (Const.SMS_LEVEL, Const.SMS_SUB_LEVEL): number and text. */
	public static final String SMS_NUMBER = "SMS_SERVICE_NUMBER";
	public static final String SMS_CONTENT = "SMS_UNLOCK_TEXT";

	// ===========================================================
	// Times and counts
	// ===========================================================

	/** Asset paths of the partner logos (LogoScene) and the time (ms) they share. */
	public static String[] PARTERNERLOGO_PATH = null;
	public static final long PARTERNERLOGO_TIME = 2000;
	/** Time (ms) the old promotion picture stays before the menu. */
	public static int loadingTime = 3000;
	/** Link of the old promotion picture. */
	public static String loadLinkUrl = "";
	/** Most running services looked at for the message service. */
	public static final int SERVICE_COUNT = 100;

	// ===========================================================
	// Levels
	// ===========================================================

	/** Per mode: {number of levels}. Mode 1 (Const.GMAE_MULTIMODE) is played by one player: its split screen is off. */
	public static int[][] LevelInfo = { { 3 }, { 3 } };
	public static int[] LevelTitle = { R.string.game_mode_01, R.string.game_mode_02 };

	/** Offer-wall points that unlock each mode card (0 = free). */
	public static int[] UNLOCK_LEVEL_CPA_INTEGRAL = { 0, 30 };
	/**
	 * Rows {level, sub-level, points} as SubLevelScene checks them: level is the
	 * grid index + 1, always 1, which is also Const.GMAE_MULTIMODE, so a level bought
	 * there would start the two-player game in any mode. None: points lock only mode cards.
	 */
	public static int[][] UNLOCK_SUBLEVEL_CPA_INTEGRAL = {};

	/** Points needed for a level, 0 when it is free. */
	public static int getCPAInegral(int pLevelIndex, int pSubLevelIndex, int[][] pTable) {
		for (int i = 0; i < pTable.length; i++) {
			if (pTable[i][0] == pLevelIndex && pTable[i][1] == pSubLevelIndex) {
				return pTable[i][2];
			}
		}
		return 0;
	}
}
