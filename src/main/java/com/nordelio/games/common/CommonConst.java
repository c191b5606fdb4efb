package com.nordelio.games.common;

import android.content.Context;

import com.nordelio.games.framework.R;

import org.anddev.andengine.opengl.texture.TextureOptions;

import java.util.ArrayList;

/**
 * Framework-wide settings and run-time state shared by every F2F game.
 */
public class CommonConst {

	// ===========================================================
	// Screen
	// ===========================================================

	/** Design resolution: the textures are sized for it. */
	public static final int CAMERA_MAX_WIDTH = 800;
	public static final int CAMERA_MAX_HEIGHT = 480;

	/** Camera size, set by F2FGameActivity.loadSceneSize(). */
	public static int CAMERA_WIDTH = CAMERA_MAX_WIDTH;
	public static int CAMERA_HEIGHT = CAMERA_MAX_HEIGHT;

	/** Global UI scale: CAMERA_WIDTH / CAMERA_MAX_WIDTH. */
	public static float RALE_SAMALL_VALUE = 1f;
	public static float CAMERA_SCALE_WIDTH = 1f;
	public static float CAMERA_SCALE_HEIGHT = 1f;

	public static float Camera_Real_Width = CAMERA_MAX_WIDTH;
	public static float Camera_Real_Hight = CAMERA_MAX_HEIGHT;
	public static float rateX_Real_Value = 1f;
	public static float rateY_Real_Value = 1f;

	/** Screen height left for the game view (the ad banner takes the rest). */
	public static float GAME_SCREEN_HEIGHT = CAMERA_MAX_HEIGHT;

	public static TextureOptions mTextureOptions = TextureOptions.DEFAULT;

	// ===========================================================
	// Ads
	// ===========================================================

	/** Ad banner height in design pixels. */
	public static final int ADVIEW_HEIGHT = 50;
	/** Banner height kept under the game view; in screen pixels with Const.IS_ZOOM (Const.getAdViewHeight). */
	public static int AdViewHeight = ADVIEW_HEIGHT;
	/** true while the banner is suppressed (ads bought off). */
	public static boolean ENABLE_SHOW_ADVIEW = false;

	/** Value of "no ad-free day bought". */
	public static final long ADS_DEFAUT_VALUE = 0;
	/** End of the bought ad-free day (millis), 0 when none. */
	public static long DIALY_CLEAR_ADS_DEFAUT = 0;
	/** -1 when ads were bought off for good. */
	public static long FOREVER_CLEAR_ADS_DEFAUT = 0;

	// ===========================================================
	// UI
	// ===========================================================

	/** Frame durations (ms) of button animations. */
	public static final long ANIMATION_DURATION_NORMAL = 200;
	public static final long ANIMATION_DURATION_CLICK = 100;

	/** Shortest drag (design px) that counts as a swipe. */
	public static final int MIN_TOUCH_DEFAUT = 20;

	public static final int STAR_NUM = 3;
	public static final float RALE_SMALL_STAR = 0.5f;

	/** Dim overlay behind dialogs. */
	public static final class GrayColor {
		public static final float red = 0f;
		public static final float green = 0f;
		public static final float blue = 0f;
		public static final float alpha = 0.6f;
	}

	// ===========================================================
	// Level map (set by GameScene from the TMX map)
	// ===========================================================

	public static int MAP_ARRAY_X = 0;
	public static int MAP_ARRAY_Y = 0;
	public static float MAP_TILE_WIDTH = 0;
	public static float MAP_TILE_HEIGHT = 0;
	public static float MAP_WIDTH = 0;
	public static float MAP_HEIGHT = 0;

	public static int PASS_LEVEL_NUM = 0;

	public static int LEVEL_ACTIVE_MODE_INDEX = 0;
	/** The game has no storage scene. */
	public static boolean GAME_STORAGE_MODE_ON = false;
	public static int GAME_STORAGE_MODE_LEVEL = -1;

	// ===========================================================
	// Game information defaults
	// ===========================================================

	public static boolean GAME_MUSIC_ON = true;
	public static final String GAME_VERSION = "1.0.0";
	public static final int GAME_GOLD = 0;
	public static final int GAME_EXCHANGE = 1;
	public static final int GAME_MAX_SCORE = 0;
	public static boolean GAME_HELP_SHOW = true;
	public static int INVITE_FRIEND_NUM = 0;
	public static String GAME_LOAD_DAY = "";
	public static boolean ENBALE_SHOW_INVITE_DIALOG = true;
	public static boolean ENABLE_INVITE_FRIEND = true;

	// ===========================================================
	// Gold and store
	// ===========================================================

	/** Daily gold: installed F2F games + 2 (set by TableLoad). */
	public static int ADD_EVERYDAY_GOLDEN_MONEY = 2;
	public static final int INVITE_FRIEND_GOLD_NUMBER = 10;
	public static final int PASS_LEVEL_GOLD_NUMBER = 5;

	public static boolean IS_ADD_EVERYDAY_GOLDEN_MONEY = false;
	public static boolean IS_FIRST_PLAY_GAME = false;
	public static boolean IS_GAMEOVER = false;
	public static boolean FROM_GAMESCENE_TO_SHOP = false;
	/** -1 none; 10/11 when the shop was opened from a prop dialog. */
	public static int LAST_F2FDIALOG_TYPE = -1;

	/** SharedPreferences file of the SMS purchases. */
	public static final String NAME_PREFERENCES = "F2F_SMS_PREFERENCES";

	// ===========================================================
	// Publisher, servers and service
	// ===========================================================

	public static String CUSTOMER_ID = "";

	/** Package prefix of the publisher's games. */
	public static final String F2F_GAMES_PACKAGE_NAME = "com.nordelio.games";
	/** Company package keywords (replaced from the service/promotion XML). */
	public static String[] GAME_CHECK_NAME = { "nordelio", "lanrito" };

	/** Server base paths; [0] may be replaced from debug.txt (Utils.setServersUrlPath). */
	public static final String[] F2F_PROMOTION_PATH = { "http://download01.moregames.example/promotion/" };
	public static final String[] F2F_MSGIINFO_PATH = { "http://download01.moregames.example/msginfo/" };
	/** More-games server folder. */
	public static String MOREGAME_PATH = "http://download01.moregames.example/moregame/";

	/** Notification ids, one per MSG_PUSH_TYPE (in its order). */
	public static final int[] MSG_NOTIFYID = { 1001, 1002, 1003, 1004, 1005, 1006 };
	/** Hours between two shown messages (replaced from the service XML). */
	public static int INTERVAL_VALUE = 1;
	/** Hours between two reloads of the service list. */
	public static final int TIPS_OFFSET_HOURS = 1;

	// ===========================================================
	// Data errors
	// ===========================================================

	public static ERROR_LEVEL errorLevel = ERROR_LEVEL.CORRECT;
	public static final ArrayList<ERROR_LEVEL> errorList = new ArrayList<ERROR_LEVEL>();

	// ===========================================================
	// Methods
	// ===========================================================

	public static long getMillisSencod(int pHours) {
		return pHours * 60L * 60L * 1000L;
	}

	/** Language of an XML "lan" value or a country code; English by default. */
	public static ENUM_LANGUAGE_TYPE getLanguageType(String pLan) {
		if (pLan != null) {
			String lan = pLan.trim().toLowerCase();
			if (lan.equals("cn") || lan.startsWith("zh")) {
				return ENUM_LANGUAGE_TYPE.CN;
			}
		}
		return ENUM_LANGUAGE_TYPE.EN;
	}

	public static ENUM_LANGUAGE_TYPE getPhoneLangue(Context pContext) {
		return getLanguageType(pContext.getResources().getConfiguration().locale.getLanguage());
	}

	/** Message type from the MsgType "Id" attribute; null when unknown. */
	public static MSG_PUSH_TYPE getPushTypeByID(String pId) {
		for (MSG_PUSH_TYPE type : MSG_PUSH_TYPE.values()) {
			if (getMsgTypeId(type).equals(pId)) {
				return type;
			}
		}
		return null;
	}

	public static String getMsgTypeId(MSG_PUSH_TYPE pType) {
		switch (pType) {
		case IMMEDIATELY_MSG:
			return "1";
		case ABSOLUTE_MSG:
			return "2";
		case RELATIVE_MSG:
			return "3";
		case PROMOTION_GAME:
			return "4";
		case UPDATE_GAME:
			return "5";
		default:
			return "6";
		}
	}

	public static int getMsgIcon(MSG_PUSH_TYPE pType) {
		switch (pType) {
		case INSTALL_TYPE:
			return R.drawable.msg2_icon;
		case PROMOTION_GAME:
		case UPDATE_GAME:
			return R.drawable.msg1_icon;
		default:
			return R.drawable.msg0_icon;
		}
	}

	public static int getnotifyID(MSG_PUSH_TYPE pType) {
		return MSG_NOTIFYID[pType.ordinal()];
	}

	public static String getMsgInfoUrl(Context pContext, String pFileName, String pChanel) {
		return getServerUrl(pContext, F2F_MSGIINFO_PATH[0], pFileName);
	}

	public static String getPromotionInfoUrl(Context pContext, String pFileName, String pChanel) {
		return getServerUrl(pContext, F2F_PROMOTION_PATH[0], pFileName);
	}

	/** The offer-wall files sit next to the promotion files. */
	public static String getCPAInfoUrl(Context pContext, String pFileName, String pChanel) {
		return getServerUrl(pContext, F2F_PROMOTION_PATH[0], pFileName);
	}

	// The file name already holds the channel; null means "can not connect".
	private static String getServerUrl(Context pContext, String pBasePath, String pFileName) {
		if (!Utils.checkNetWork(pContext)) {
			return null;
		}
		return pBasePath + pFileName;
	}

	/** Earlier data-folder name of this game; this game was never renamed. */
	public static String getOldGameName(String pGameName) {
		return null;
	}

	// ===========================================================
	// Inner types
	// ===========================================================

	public static enum ENUM_LANGUAGE_TYPE {
		CN,
		EN
	}

	public static enum MSG_XML_STATU {
		UNDIFNE,
		START_STATU,
		COMPLETE_STATUS,
		FAIL_STATUS,
		READ_F2F_XML,
		FAIL_F2F_STATUS
	}

	public static enum MSG_PUSH_TYPE {
		IMMEDIATELY_MSG,
		ABSOLUTE_MSG,
		RELATIVE_MSG,
		PROMOTION_GAME,
		UPDATE_GAME,
		INSTALL_TYPE
	}

	/** Field types of F2FServiceEntity only; no value is used. */
	public static enum PUSH_MSG_TYPE {
	}

	public static enum MSG_TIME_ZONE_TYPE {
	}

	public static enum DOWNLOAD_GAME_TYPE {
	}

	public static enum GAME_STATUS {
		NO_DOWNLOAD,
		DOWNLOADING,
		DOWNLOAD_FAIL,
		QUEUE,
		ENABLE_DOWNLOAD,
		NO_INSTALL,
		INSTALL
	}

	public static enum GAME_DOWN_PLACE {
		F2FSERVER,
		ANDROID,
		OTHER_BRAND
	}

	public static enum PROMATION_TYPE {
		SHOW,
		ZOOM
	}

	/** Result of F2FFile.checkFileInfo. */
	public static enum PROMATION_FILE_STATUS {
		ENABLE_USE,
		UNABLE_USE
	}

	public static enum ERROR_LEVEL {
		CORRECT,
		UNREPAIR,
		GAMEINFO_REPAIR,
		GAME_INSTALL_REPAIR,
		GAME_TABLE_REPAIR,
		PERSONALACCOUNT_REPAIR,
		PERSONAL_PANNIER_REPAIR,
		PRODUCT_TABLE_REPAIR,
		SALE_OFF_TABLE_REPAIR,
		STORE_TABLE_TABLE_REPAIR
	}

	public static enum ERROR_TYPE {
		GAMEINFO_APKNAME_ERROR("Game info: apk or game name is missing."),
		GAMEINFO_PACKAGE_ERROR("Game info: id or package name is missing."),
		SEVICE_DATE_ERROR("Service: start or end date is wrong."),
		SEVICE_PUSHTYPE_ERROR("Service: push type is wrong."),
		SEVICE_PUSH_ERROR("Service: push time is wrong.");

		public final String mValue;

		private ERROR_TYPE(String pValue) {
			mValue = pValue;
		}
	}

	public static final class PHONE_BRAND_NAME {
		public static final String LENOVO = "lenovo";
		/** Lenovo app store: intent action and the extra holding the app id. */
		public static final String LENOVO_INTENT = "com.lenovo.leos.appstore.action.APP_DETAIL";
		public static final String LENOVO_PKG_ID = "appid";
	}
}
