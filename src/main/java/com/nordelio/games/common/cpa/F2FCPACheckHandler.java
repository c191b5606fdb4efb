/*
 * Decides where the offerwall promotion XML comes from and turns its entries into global enable
 * flags. On construction it loads a local copy, preferring the SD card file unless the bundled
 * asset has a newer update time. It then starts a background thread that fetches the web copy and,
 * when that copy's update time differs, downloads it to a temp path and moves it into the SD card
 * folder, where a later loadFromSDCardInfo finds it. Last, the constructor copies the uu, tapjoy
 * and juzi enable values from the local copy into PortConst. The web check parses into its own
 * entity and only reads mCPAXml, so mCPAXml holds the local copy read at construction.
 */
package com.nordelio.games.common.cpa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.DownLoadFile;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.F2FFile;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.io.IOException;

public class F2FCPACheckHandler {
	
	/**
	 * Asset folder scanned by getAssetsFile. PROMOTION_DEFAULT_FILE is a name template filled by
	 * plain string replacement, not String.format, so the channel id need not be numeric.
	 */
	public static final String PROMOTION_INFO_PATH = "CommonResource/offerwallgame";
	public static final String PROMOTION_DEFAULT_FILE = "%d_%s_offerwall.xml";
	
	
	/**
	 * The three CPA_ names are compared with each entry id after lowercasing, so the XML may use
	 * any case. An entry turns its flag on only when its value reads true, ignoring case.
	 */
	public static final String CPA_TAPJOY_POINT = "tapjoy";
	
	public static final String CPA_UU_POINT = "uu";
	
	public static final String CPA_JUZI_POINT = "juzi";
	
	
	/**
	 * Both start with the same game name and channel. Only the web one can be switched to channel
	 * "05" by loadWebXmlInfo; the local one keeps naming the SD card file and the analytics
	 * channel.
	 */
	GameCPAInfo mGameChanelInfo = null;
	GameCPAInfo mWebGameChanelInfo = null;

	public F2FCPAXMLEntity mCPAXml;
	
	public F2FGameActivity mContext = null;
	
	String brandName;
	
	String country;
	
	
	/**
	 * True after a successful SD card load and false after a complete asset load. It stays
	 * unchanged when no asset matches.
	 */
	public boolean isFromSDCard = false;
	
	/**
	 * Errors from the SD card or asset parse propagate out of the constructor. A failed web check
	 * does not, since it runs on its own thread.
	 */
	public F2FCPACheckHandler(F2FGameActivity pContext) throws Exception {
		this.mContext = pContext;
		this.mGameChanelInfo = new GameCPAInfo(Const.F2F_GAME_NAME, Const.F2F_CHANNEL_VERSION);
		mWebGameChanelInfo = new GameCPAInfo(Const.F2F_GAME_NAME, Const.F2F_CHANNEL_VERSION);
		mCPAXml = new F2FCPAXMLEntity();
		readPromotionXmlInfo();
		
		// mMsgInfo stays null when no asset matches and no SD file exists, and then the PortConst
		// flags are left untouched. Ids other than the three names are ignored, and a repeated id
		// overwrites the earlier flag.
		if (this.mCPAXml.mMsgInfo != null) {
			for (int i = 0; i < mCPAXml.mMsgInfo.mExtraInfo.size(); i++) {
				if (this.mCPAXml.mMsgInfo.mExtraInfo.get(i).mExtraName.toLowerCase().equals(CPA_UU_POINT)) {
					PortConst.enableUU = mCPAXml.mMsgInfo.mExtraInfo.get(i).mExtraValue.toLowerCase().equals("true") ? true : false;
				} else if (this.mCPAXml.mMsgInfo.mExtraInfo.get(i).mExtraName.toLowerCase().equals(CPA_TAPJOY_POINT)) {
					PortConst.enableTapjoy = mCPAXml.mMsgInfo.mExtraInfo.get(i).mExtraValue.toLowerCase().equals("true") ? true : false;
				} else if (this.mCPAXml.mMsgInfo.mExtraInfo.get(i).mExtraName.toLowerCase().equals(CPA_JUZI_POINT)) {
					PortConst.enableJuZi = mCPAXml.mMsgInfo.mExtraInfo.get(i).mExtraValue.toLowerCase().equals("true") ? true : false;
				}
			}
		}
	}
	
	/**
	 * Reads the local promotion XML, then checks the web copy in the background.
	 * 
	 * */
	public void readPromotionXmlInfo() throws Exception {
		// Only the web step uses this result; the local load runs whether or not the SD card is
		// available.
		boolean enableSDCard = Utils.checkSDCardEnable();
		
		loadFromSDCardInfo();
		
		loadWebXmlList(mContext, enableSDCard);
		
	}
	
	/**
	 * When no matching asset exists, the SD card file wins without any date comparison.
	 */
	public boolean chkIsReadFromSD(String pMsgPath, String pAssentPath) {
		if (pAssentPath == null) {
			return true;
		}
		return mCPAXml.isReadSDFile(mContext, pMsgPath, pAssentPath);
	}
	
	
	/**
	 * Loads from the SD card if that file exists and is not older than the asset, otherwise from the assets.
	 * 
	 * */
	public void loadFromSDCardInfo() throws Exception {
		
		
		String promtionXmlPath = TablePath.T_CPA_PATH + mGameChanelInfo.cpaXmlName;
		
		if (com.nordelio.games.common.store.io.Utils.isFileExist(promtionXmlPath)) {
			String promtionValue  = getAssetsFile(Const.F2F_CHANNEL_VERSION, PROMOTION_INFO_PATH);

			// Example: an SD updatetime of 20140101 and an asset updatetime of 20140301 make
			// chkIsReadFromSD false, so the newer asset is loaded instead.
			if (chkIsReadFromSD(promtionXmlPath, promtionValue)) {
				mCPAXml.loadSDMsgInfo(mContext, promtionXmlPath);
				isFromSDCard = true;
			} else {
				
				loadFromAssetnInfo();
			}
		} else {
			loadFromAssetnInfo();
		}
		
	}
	
	
	
	public boolean chkReadXmlFromF2F() {
		
		// The flag is stored as an int in the game's private preferences. Any nonzero value, as
		// written by savePromtionXmlFromF2F, reads as true; a missing key reads as false.
		SharedPreferences gamePreferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		
		int retValue = gamePreferences.getInt(Const.PROMOTION_F2F_XML, 0);
		
		return retValue == 0 ? false : true;
		
	}
	
	public void savePromtionXmlFromF2F(F2FGameActivity pContext, int pIndexValue) {
		SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = gamePreferences.edit();
		editor.putInt(Const.PROMOTION_F2F_XML, pIndexValue);
		// commit writes synchronously, so a following chkReadXmlFromF2F sees the new value.
		editor.commit();
	}
	
	
	
	
	/**
	 * Loads the promotion XML from the assets.
	 * 	
	 * */
	public void loadFromAssetnInfo() throws Exception {
		String promtionValue  = getAssetsFile(Const.F2F_CHANNEL_VERSION, PROMOTION_INFO_PATH);
		// Without a matching asset nothing is parsed, and mCPAXml keeps its previous state.
		if (promtionValue != null) {
			mCPAXml.loadAssentMsgInfo(mContext, promtionValue);
			if (mCPAXml.mStatus == CommonConst.MSG_XML_STATU.COMPLETE_STATUS) {
			}
			if (mCPAXml.mStatus == CommonConst.MSG_XML_STATU.COMPLETE_STATUS) {
				isFromSDCard = false;
			}
		}
	}
	
	public void loadWebXmlList(final Context pContext, final boolean enableSDCard) {
		// Without network access no thread starts, and the local copy stays in use.
		if (Utils.checkNetWork(pContext)) {
			
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						if (enableSDCard) {
							// Both folders must exist before the download writes into the temp
							// path and the file is moved into the CPA path.
							com.nordelio.games.common.store.io.Utils.createDir(TablePath.T_CPA_TEMP_PATH);
							com.nordelio.games.common.store.io.Utils.createDir(TablePath.T_CPA_PATH);
							F2FFile.delelteFile(TablePath.T_CPA_TEMP_PATH);
						}
						loadWebXmlInfo(pContext, enableSDCard);
					} catch (Exception e) {
						// Errors are only logged, because nothing on the starting thread waits for
						// this work.
						Log.e("F2FCPACheckHandler_loadWebXmlList_error", e.toString());
					}
				}
			};
			Thread thread = new Thread(r);
			thread.start();
		}
	}
	
	
	/**
	 * Gets the promotion XML from the web, checks whether it was updated and downloads it if so.
	 * @throws Exception 
	 * 
	 * */
	public void loadWebXmlInfo(Context pContext, boolean enableSDCard) throws Exception {

		String promtionUrlPath = CommonConst.getCPAInfoUrl(mContext, mWebGameChanelInfo.cpaXmlName, mWebGameChanelInfo.mChanel);
		
		F2FCPAXMLEntity webPromotionXml = new F2FCPAXMLEntity();
		
		// Stays "0" when the local copy has no time, so any web time other than "0" marks a
		// download.
		String updateTime = "0";
		
		if (promtionUrlPath != null) {
			
			F2FCPAXMLEntity tmpXmlEntity = mCPAXml;
			if (tmpXmlEntity != null && tmpXmlEntity.mMsgInfo != null) {
				updateTime = tmpXmlEntity.mMsgInfo.mUpdateTime;
			}
			
			
			if (enableSDCard) {
				// With no SD copy yet, the comparison time is reset to "0". This forces a download
				// even when the asset has the same time as the web file.
				String promtionXmlPath = TablePath.T_CPA_PATH + mWebGameChanelInfo.cpaXmlName;
				if (!com.nordelio.games.common.store.io.Utils.isFileExist(promtionXmlPath)) {
					updateTime = "0";
				}
			}
			
			
			webPromotionXml.checkXmlUpdate(pContext, promtionUrlPath,  updateTime, enableSDCard);
			
			
			
			// On this status the web info is moved to channel "05", and the check repeats against
			// that URL with the same comparison time.
			if (webPromotionXml.mStatus == CommonConst.MSG_XML_STATU.READ_F2F_XML) {
				mWebGameChanelInfo.updateInfo(mGameChanelInfo.mGameName, "05");
				promtionUrlPath = CommonConst.getCPAInfoUrl(mContext, mWebGameChanelInfo.cpaXmlName, mWebGameChanelInfo.mChanel);
				if (promtionUrlPath != null) {
					webPromotionXml.checkXmlUpdate(pContext, promtionUrlPath,  updateTime, enableSDCard);
				} 
				
			}  
			
			// Failure statuses are reported to analytics under the local channel info.
			if (webPromotionXml.mStatus == CommonConst.MSG_XML_STATU.FAIL_STATUS || webPromotionXml.mStatus == CommonConst.MSG_XML_STATU.FAIL_F2F_STATUS) {
				ServiceAnalyticsUtils.setF2FPromotionErrorAnalytics(mContext, Const.F2F_GAME_NAME, "",
						mGameChanelInfo.mChanel,
						mGameChanelInfo.cpaXmlName + " Xml Format is Wrong.");
			}
		}
			
		if (enableSDCard) {
			// A null URL leaves the web entity in its initial status, so nothing is downloaded.
			if (webPromotionXml != null && webPromotionXml.mStatus == CommonConst.MSG_XML_STATU.COMPLETE_STATUS) {
				if (webPromotionXml.enbaleDownXml) {
					boolean downLoadFlg = DownLoadFile.downLoadFile(promtionUrlPath, TablePath.T_CPA_TEMP_PATH+ mWebGameChanelInfo.cpaXmlName);
					// The file is moved into the CPA folder only after downLoadFile reports
					// success, so a failed download leaves any existing SD copy in place.
					if (downLoadFlg) {
						F2FFile.cutFile(TablePath.T_CPA_TEMP_PATH+ mWebGameChanelInfo.cpaXmlName, TablePath.T_CPA_PATH + mWebGameChanelInfo.cpaXmlName);
					}
				}
			}
		}
		
	}
	
	public String getAssetsFile(String pChanelId, String pAssentsPath) {
		String retValue = null;
		try {
			String[] fileList = mContext.getResources().getAssets().list(pAssentsPath);
			if (fileList != null) {
				// Example: channel "03" and game name "demo" give "03_demo_offerwall.xml", which
				// is returned as "CommonResource/offerwallgame/03_demo_offerwall.xml".
				String promotionFile = PROMOTION_DEFAULT_FILE.replace("%d", pChanelId)
						.replace("%s", Const.F2F_GAME_NAME);
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].equals(promotionFile)) {
						retValue = pAssentsPath + "/" + promotionFile;
						break;
					}
				}
			}
		} catch (IOException e) {
		}
		
		// Null means either no exact name match or a listing IOException, which is swallowed.
		return retValue;
	}
	
	
	/**
	 * Checks for an exact, case-sensitive name in the asset folder listing. A listing error gives
	 * false.
	 */
	public boolean isFileExit(String pAssentsPath, String pFileName) {
		try {
			String[] fileList = mContext.getResources().getAssets().list(pAssentsPath);
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].equals(pFileName)) {
						return true;
					}
				}
			}
			
		} catch (IOException e) {
			return false;
		}
		return false;
	}
	
	
}
