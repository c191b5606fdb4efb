/*
 * Builds a fixed set of storage path and file-name strings under one root directory when the class
 * loads, and other code reads them as static fields. Each path is joined from ROOT_PATH,
 * SEPARATOR_PATH and the game name from Const. Because the values are computed during class
 * initialization, reassigning a base field such as ROOT_PATH afterwards does not change the paths
 * already derived from it.
 */
package com.nordelio.games.common.store.data;

import android.app.Activity;

import com.nordelio.games.res.Const;

public class TablePath {

	/**
	 * Only SEPARATOR_PATH is used to build the paths below; these two delimiters are not used
	 * anywhere in this class.
	 */
	public static String SEPARATOR_ITEM = ";";
	public static String SEPARATOR_ITEM_0 = ",";
	public static String SEPARATOR_PATH = "/";

	/**
	 * Begins with the separator, so every derived value has a leading slash; for example,
	 * PERSONAL_PATH becomes "/Android/data/gamestudio.example/personal".
	 */
	public static String ROOT_PATH = SEPARATOR_PATH + "Android" + SEPARATOR_PATH + "data" + SEPARATOR_PATH + "gamestudio.example";
	public static String PERSONAL_PATH = ROOT_PATH + SEPARATOR_PATH + "personal";

	/**
	 * Reads Const.F2F_GAME_NAME once, during class initialization; ADS_PATH below resolves to this
	 * same string.
	 */
	public static String GAME_PATH = ROOT_PATH + SEPARATOR_PATH + Const.F2F_GAME_NAME;
	public static String SHARE_PATH = ROOT_PATH + SEPARATOR_PATH + "share";
	/**
	 * Ends with a separator, so a file name can be appended directly; GAME_PATH and PERSONAL_PATH
	 * do not end with one and need SEPARATOR_PATH before a name.
	 */
	public static String DOWNLOAD_PATH = ROOT_PATH + SEPARATOR_PATH + "download" + SEPARATOR_PATH;

	public static String T_GAME_PATH = GAME_PATH + SEPARATOR_PATH + "TGame.txt";
	public static String T_PER_ACC_PATH = PERSONAL_PATH + SEPARATOR_PATH + "TPersonalAccount.txt";
	public static String T_PER_PAN_PATH = PERSONAL_PATH + SEPARATOR_PATH + "TPersonalPannier.txt";
	public static String T_PRODUCT_PATH = GAME_PATH + SEPARATOR_PATH + "TProduct.txt";
	public static String T_SALEOFF_PATH = GAME_PATH + SEPARATOR_PATH + "TSaleOff.txt";
	public static String T_STORE_PATH = GAME_PATH + SEPARATOR_PATH + "TStore.txt";
	
	/**
	 * Kept separate from INFO_GAME_PATH so the bare file name can be used without its directory.
	 */
	public static String INFO_GAME_NAME = "InfoGame.txt";
	public static String INFO_GAME_PATH = GAME_PATH + SEPARATOR_PATH + INFO_GAME_NAME;
	
	public static String HONOR_GAME_PATH = GAME_PATH + SEPARATOR_PATH + "Thonor.txt";
	public static String HONOR_RECORD_PATH = GAME_PATH + SEPARATOR_PATH + "ThonorRecord.txt";

	public static String PIC_PATH = GAME_PATH + SEPARATOR_PATH + "image" + SEPARATOR_PATH;
	/**
	 * This is a String.format pattern, not a finished name: String.format(PIC_FILE, 3) gives
	 * "f2f_image_3.png", which joins PIC_PATH directly because PIC_PATH ends with a separator.
	 */
	public static String PIC_FILE = "f2f_image_%d.png";

	public static String T_GAME_GAME_INSTALL_PATH = PERSONAL_PATH + SEPARATOR_PATH + "TInstallInfo.txt";

	public static String T_PROMOTION_USE_PATH = ROOT_PATH + SEPARATOR_PATH + "promotion_use" + SEPARATOR_PATH;
	public static String T_PROMOTION_ICON_PATH = T_PROMOTION_USE_PATH + "icon" + SEPARATOR_PATH;

	public static String T_PROMOTION_TEMP_PATH = ROOT_PATH + SEPARATOR_PATH + "promotion_tmp" + SEPARATOR_PATH;


	public static String T_ICON_NAME_FORMAT = "%s_icon.png";
	/**
	 * Takes two string arguments; String.format(T_PROMOTION_XML, "a", "b") gives
	 * "a_b_promotion.xml".
	 */
	public static String T_PROMOTION_XML = "%s_%s_promotion.xml";
	
	public static String T_SHARE_PATH =  ROOT_PATH + SEPARATOR_PATH + "share_tmp" + SEPARATOR_PATH;
	

	public static String T_CPA_PATH =  ROOT_PATH + SEPARATOR_PATH + "cpa" + SEPARATOR_PATH;
	public static String T_CPA_TEMP_PATH = ROOT_PATH + SEPARATOR_PATH + "cpa_tmp" + SEPARATOR_PATH;
	public static String T_CPA_XML = "%s_%s_offerwall.xml";
	
	public static String T_SHARE_FILE_NAME = "share.png";
	
	public static String T_INSTALL_GAME_PATH = PERSONAL_PATH + SEPARATOR_PATH + "TInstallGames.txt";
	

	public static String T_MORE_GAME_USE_PATH = ROOT_PATH + SEPARATOR_PATH + "moregame_use" + SEPARATOR_PATH;
	public static String T_MORE_GAME_TEMP_PATH = ROOT_PATH + SEPARATOR_PATH + "moregame_temp" + SEPARATOR_PATH;
	public static String T_MORE_GAME_APK_TEMP_PATH = ROOT_PATH + SEPARATOR_PATH + "moregame_apk_temp" + SEPARATOR_PATH;
	public static String T_MORE_GAME_APK_USE_PATH = ROOT_PATH + SEPARATOR_PATH + "moregame_apk_use" + SEPARATOR_PATH;

	public static String T_INSTALL_MORE_GAME_PATH = PERSONAL_PATH + SEPARATOR_PATH + "MoreGames.txt";
	
	public static String ADS_PATH = ROOT_PATH + SEPARATOR_PATH + Const.F2F_GAME_NAME;
	/**
	 * Filled with an integer, so 7 gives "7_showads.txt"; ADS_PATH has no trailing separator, so
	 * add SEPARATOR_PATH between the two.
	 */
	public static String ADS_FILE_NAME = "%d_showads.txt";
	
	public static String T_SERVICE_TEMP_PATH = ROOT_PATH + SEPARATOR_PATH + "service_temp" + SEPARATOR_PATH;
	public static String T_SERVICE_USE_PATH = ROOT_PATH + SEPARATOR_PATH + "service_use" + SEPARATOR_PATH;
	/**
	 * The first argument must be an integer because of %d, otherwise String.format throws
	 * IllegalFormatConversionException; the second is any string.
	 */
	public static String T_SERVICE_XML = "%d_%s_service.xml";
	/**
	 * T_SERVICE_USE_PATH already ends with the separator, so none is added before the file name.
	 */
	public static String T_SERVICE_READ_PATH = T_SERVICE_USE_PATH + "ServiceInfo.txt";
	
	
	public static String APK_DOWNLOAD_TEMP_PATH = ROOT_PATH + SEPARATOR_PATH + "download_temp" + SEPARATOR_PATH;
	public static String APK_DOWNLOAD_USE_PATH = ROOT_PATH + SEPARATOR_PATH + "download_use" + SEPARATOR_PATH;
	
	public static String T_LOG_PATH = ROOT_PATH + SEPARATOR_PATH + "f2f_log" + SEPARATOR_PATH;
	
	
	public static String T_DEUBG_FILE = ROOT_PATH + SEPARATOR_PATH + "debug.txt";
	
	
	public static void initialize(Activity pContext){
	}
	
}
