package com.nordelio.games.res;

import android.content.pm.PackageInfo;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;

import java.util.List;

/**
 * Settings of Dungeons Adventure and its run-time state.
 */
public class Const extends CommonConst {

	// ===========================================================
	// Game, channel and device
	// ===========================================================

	/** Game id (4th package segment), set by F2FGameActivity. */
	public static String F2F_GAME_NAME = "dungeonsadventure";
	/** Two-digit channel: versionName.substring(5), set by F2FGameActivity. */
	public static String F2F_CHANNEL_VERSION = "05";
	public static String F2F_Version = "1.0.005";

	public static String packageName = "";
	public static List<PackageInfo> packsList = null;
	public static String PHONE_BRAND = android.os.Build.MANUFACTURER;
	public static String PHONE_MODEL = android.os.Build.MODEL;
	public static int ANDROID_VERSION_ID = android.os.Build.VERSION.SDK_INT;

	/** Class name of the message service (matched against the running services). */
	public static final String F2FServiceName = "com.nordelio.games.common.activity.F2FGameService";
	/** Hours between two web checks of the service, and the minute step it runs on. */
	public static int serviceLoopCount = 1;
	public static int serviceMinute = 1;

	// ===========================================================
	// Features
	// ===========================================================

	public static boolean IS_ZOOM = false;
	public static boolean enableSDCard = true;
	public static boolean enableCheckWire = true;
	public static boolean enableSMS = true;
	public static boolean enableHighScore = true;
	public static boolean enableRankingList = true;
	public static boolean USE_COMMON_HIGHSCORE_UI = true;
	public static boolean enableMultiMode = false;
	public static boolean isMultiMode = false;

	/** The game has no custom HUD, level, sub-level or loading scene, nor custom dialogs. */
	public static boolean CUSTOM_HUD = false;
	public static boolean LEVEL_SELF_DEFINE = false;
	public static boolean SUBLEVEL_SELF_DEFINE = false;
	public static boolean isCustomLoading = false;
	public static boolean isCustomDialog = false;
	public static boolean isAnimateCustomBtn = false;
	public static boolean isShowCustomBtnText = false;
	public static boolean enableDynamicPic = false;
	public static boolean enableLoadContextMenu = false;

	public static boolean enableLoadingTips = true;
	public static boolean ENABLE_LEVEL_REM = true;
	public static boolean COMMON_STRING_SPLITE = true;

	// Share channels
	public static boolean enableFaceBook = true;
	public static boolean enableTwitter = true;
	public static boolean enableGmail = true;
	public static boolean enableQQ = true;
	public static boolean enableSina = true;
	public static boolean enableRenRen = true;

	// ===========================================================
	// Levels
	// ===========================================================

	/** Mode of the current game (index of PortConst.LevelInfo). */
	public static int GAME_MODEID = 0;
	/** Mode card played by two players: mode 1 on split screen. */
	public static final int GMAE_MULTIMODE = 1;
	/** Level tiles per page of the level grid (also games per page of more games). */
	public static final int SUBLEVEL_SINGLE_UNIT = 8;
	/** Page of the level grid to open with. */
	public static int START_LEVEL_INDEX = 0;

	/** Mode cards that do nothing when tapped. */
	public static int[] LOCK_LEVEL = {};
	/** Mode cards unlocked by SMS. */
	public static int[] SMS_LEVEL = {};
	/** Levels unlocked by SMS: {mode, tile index - 1} as SubLevelScene checks them (mode 0, third level). */
	public static int[][] SMS_SUB_LEVEL = { { 0, 1 } };

	/** Offer-wall points handed to and back from the offer wall. */
	public static int GAME_GOLD_4_CPA = 0;
	public static boolean checkBackFromCapInterface = false;
	public static final int CPA_INTERFACE_COUNT = 3;

	public static final int GAME_HELP_COUNT = 3;

	// ===========================================================
	// Times
	// ===========================================================

	/** Shortest loading screen (ms) before a scene. */
	public static long LOADING_TIME = 1000;
	public static long LOADING_TIME_FOR_LEVEL = 1000;
	public static long LOADING_TIME_FOR_SUBLEVEL = 1000;
	public static final int StepsPerSecond = 60;
	/** Seconds left when the time warning starts. */
	public static final int REMAIN_TIME = 10;
	public static final int SCORE_LENGHT = 6;

	// ===========================================================
	// Level map
	// ===========================================================

	public static final float ROLE_DENSTIY = 1f;
	/** Mole speed, read from the level map. */
	public static float SPEED_X = 1f;

	public static final class NAME {
		public static final String MOLE = "mole";
		public static final String DYNAMIC_DIALOG = "dynamicdialog";
		public static final String PROPERTY_STAR_LEVEL = "STARLEVEL";
		public static final String LIFENUM = "LIFENUM";
		public static final String LIFETIME = "LIFETIME";
		public static final String SPEED = "SPEED";
	}

	// ===========================================================
	// Screens and dialogs
	// ===========================================================

	public static final int[] LOADING_TIPS_STR_ID = {
		R.string.str_dynamic_dialog_1011,
		R.string.str_dynamic_dialog_1012,
		R.string.str_dynamic_dialog_1013,
		R.string.str_dynamic_dialog_1015
	};
	public static final float LOADING_Y_OFFSET = 40f;
	public static final float loadTextPX = 0.5f;
	/** Seconds of one zoom of the promotion picture. */
	public static final float BTN_SCALE_TIME = 0.5f;

	public static final float btnDistanceDialogValue = 10f;
	public static final float btnRate = 1f;

	/** Frame and panel of the about and pause panels. */
	public static final class RectBlankColor {
		public static final float red = 1f;
		public static final float green = 1f;
		public static final float blue = 1f;
		public static final float alpha = 1f;
	}

	public static final class RectDarkColor {
		public static final float red = 0.1f;
		public static final float green = 0.3f;
		public static final float blue = 0.15f;
		public static final float alpha = 0.9f;
	}

	// ===========================================================
	// Ranking
	// ===========================================================

	public static final int HIGHSCORE_MODE_COUNT = 1;
	public static String HIGHSCORE_CITY = "";
	public static int LAST_ARENA_SCORE = 0;
	public static int LAST_ARENA_HIGHSCORE_NO = -1;
	public static String enterPlayerName = "";
	public static boolean enterPlayerNameOver = false;
	public static int enterPlayerDialogResult = 0;

	// ===========================================================
	// Promotion
	// ===========================================================

	// SharedPreferences keys
	public static final String PROMOTION_TIME = "PromotionTime";
	public static final String PROMOTION_INDEX = "PromotionIndex";
	public static final String PROMOTION_DATE_VALUE = "PromotionDateValue";
	public static final String PROMOTION_UPDATE_TYPE = "PromotionUpdateType";
	public static final String PROMOTION_F2F_XML = "PromotionF2FXml";

	/** Old promotion: index on the server, then <base><country>/promotion.xml. */
	public static String PROMOTION_URL = "http://download01.moregames.example/promotion/";
	public static final String PROMOTION_INDEX_XML_NAME = "promotionindex.xml";
	public static String PROMOTION_URL_DEFAULTS = "http://download01.moregames.example/promotion/";
	public static final String PROMOTION_XML_NAME = "promotion.xml";
	/** Asset folders of the bundled promotion pictures and icons. */
	public static final String PROMOTION_FILE_PATH = "CommonResource/promotiongame/";
	public static final String PROMOTION_ICON_FILE_PATH = "CommonResource/promotiongame/icon/";

	/** Split patterns of promotion attributes: "type|info" and "x,y". */
	public static final String SEPARATOR_ITEM_BRANCH = "\\|";
	public static final String SEPARATOR_ITEM_COMMA = ",";

	public static String promotionTime = "";
	public static int promotionIndex = -1;
	public static final int promotionDefaultDate = 1;
	public static int promotionUpdateDate = promotionDefaultDate;
	public static String promotionUpdateType = "M";
	/** Promoted games shown on the menu icon and in the exit dialog. */
	public static int newPromotionIndex = 0;
	public static int gameOverIcon0 = 0;
	public static int gameOverIcon1 = 0;

	// ===========================================================
	// Share links
	// ===========================================================

	public static final String FILE_NAME_SHARE_GOLD = "GameShare.txt";

	public static final String JOINT_FACEBOOK_URL = "http://www.facebook.example/nordeliogames";
	public static final String JOINT_TWITTER_URL = "http://twitter.example/nordeliogames";
	public static final String JOINT_SINA_URL = "http://weibo.example/nordeliogames";
	public static final String JOINT_RENREN_URL = "http://renren.example/nordeliogames";

	public static final String TWITTER_LINK = "http://twitter.example/home?status=";
	public static final String TWITTER_LINK_CONTENT = "Playing+Dungeons+Adventure";
	public static final String SHARE_URL = "http://www.nordelio.example/games/dungeonsadventure";
	public static final String SAMSUNG_SHARE_URL = "http://apps.samsung.example/dungeonsadventure";
	public static final String QQ_LINK = "http://share.qq.example/?url=http://www.nordelio.example/games/dungeonsadventure";
	public static final String SINA_LINK = "http://weibo.example/share?title=";
	public static final String RENREN_LINK = "http://share.renren.example/?url=http://www.nordelio.example/games/dungeonsadventure";

	// ===========================================================
	// Methods
	// ===========================================================

	/** Start of a run: clears the state the last run may have left. */
	public static void setCommonSettings() {
		isMultiMode = false;
		GAME_MODEID = 0;
		START_LEVEL_INDEX = 0;
		GAME_GOLD_4_CPA = 0;
		checkBackFromCapInterface = false;
		LAST_ARENA_SCORE = 0;
		LAST_ARENA_HIGHSCORE_NO = -1;
		enterPlayerName = "";
		enterPlayerNameOver = false;
		enterPlayerDialogResult = 0;
	}

	/** Random choices of a custom scene: the game has none. */
	public static void createCustomRandom() {
	}

	/** The game has no custom level, sub-level or storage scene. */
	public static F2FScene createCustomozedScene(F2FGameActivity pContext) {
		return null;
	}

	// Textures of the custom scenes: there are none.
	public static void loadLevelTextures(F2FGameActivity pContext) {
	}

	public static void unloadLevelTextures(F2FGameActivity pContext) {
	}

	public static void loadSublevelTextures(F2FGameActivity pContext) {
	}

	public static void unloadSublevelTextures(F2FGameActivity pContext) {
	}

	public static void loadAdditionalTextures(F2FGameActivity pContext) {
	}

	public static void unloadAdditionalTextures(F2FGameActivity pContext) {
	}

	/** Banner height in screen pixels: a 50dp banner. */
	public static int getAdViewHeight(int pDensityDpi, int pSdkVersion, String pModel) {
		return (int) (50 * pDensityDpi / 160f + 0.5f);
	}

	public static CommonConst.PROMATION_TYPE getPromationType(String pType) {
		if (pType != null && pType.trim().equalsIgnoreCase("ZOOM")) {
			return CommonConst.PROMATION_TYPE.ZOOM;
		}
		return CommonConst.PROMATION_TYPE.SHOW;
	}

	/** Text of a tutorial dialog of the level map; -1 when there is none. */
	public static int getTextId(int pType) {
		switch (pType) {
		case 1011:
			return R.string.str_dynamic_dialog_1011;
		case 1012:
			return R.string.str_dynamic_dialog_1012;
		case 1013:
			return R.string.str_dynamic_dialog_1013;
		case 10141:
			return R.string.str_dynamic_dialog_10141;
		case 10142:
			return R.string.str_dynamic_dialog_10142;
		case 10143:
			return R.string.str_dynamic_dialog_10143;
		case 1015:
			return R.string.str_dynamic_dialog_1015;
		default:
			return -1;
		}
	}

	// ===========================================================
	// Inner types
	// ===========================================================

	public static enum DIRECTION_TYPE {
		UP,
		DOWN,
		LEFT,
		RIGHT,
		UNDEFINE
	}

	public static enum TILE_TYPE {
		STONE,
		TREASURE,
		KEY,
		DOOR,
		UNDEFINE
	}

	public static enum TOOLS_TYPE {
		LIFE,
		SHOVEL,
		TIME,
		UNDEFINE
	}
}
