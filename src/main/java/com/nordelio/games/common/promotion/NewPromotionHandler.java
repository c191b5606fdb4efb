/*
 * Loads a promotion list from an XML file, choosing between a copy on external storage and one
 * bundled in the app's assets, then filters and reorders it and hands it to the activity's common
 * resource as icon file names. readPromotionXmlInfo runs from the constructor. It picks the
 * source, drops entries that their log status or icon files rule out, and sets the PortConst
 * promotion flags. It then starts a background thread, when the network is up, that checks the web
 * copy for updates and moves a newer XML and any missing icons from a temp folder into place. A
 * SharedPreferences int records whether the last external load switched to the alternate channel,
 * so a later start can go straight to that file.
 */
package com.nordelio.games.common.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.DownLoadFile;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.GameChanelInfo;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.res.F2FFile;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewPromotionHandler {
	
	/**
	 * The placeholders are replaced literally by getAssetsFile, not through String.format, so a
	 * channel id string such as "05" keeps its leading zero.
	 */
	public static final String PROMOTION_DEFAULT_FILE = "%d_%s_promotion.xml";
	public static final String PROMOTION_INFO_PATH = "CommonResource/promotiongame/xml";
	
	public ArrayList<PromotionElementEntity> mElementList = new ArrayList<PromotionElementEntity>();
	/**
	 * Channel info for the local load; changeChanelInfo rewrites it, and callers then re-read
	 * promotionXmlName from it.
	 */
	GameChanelInfo mGameChanelInfo = null;
	/**
	 * Separate channel info for the web check, so that its own channel switch leaves the local
	 * load's info untouched.
	 */
	GameChanelInfo mWebGameChanelInfo = null

	;
	public F2FGameActivity mContext = null;
    public F2FPromotionXmlEntity mPromotionXml;
	/**
	 * Records whether the current list came from external storage; enablePromotionGame uses it to
	 * decide where to look for icons.
	 */
	public boolean isFromSDCard = false;
	
	String brandName;
	String country;
	LogInfoTable logInfo = null;
	int mGamePromotionIndex = 0;

	/**
	 * The log table, manufacturer and SIM country are set before readPromotionXmlInfo, because the
	 * loaders and the status filter read them; any exception from that read reaches the caller.
	 */
	public NewPromotionHandler(F2FGameActivity pContext) throws Exception {
		mContext = pContext;
		brandName = Build.MANUFACTURER;
		logInfo = new LogInfoTable();
		logInfo.load(mContext);
		country = Utils.getSimCountry(pContext);
		mGameChanelInfo = new GameChanelInfo(Const.F2F_GAME_NAME, Const.F2F_CHANNEL_VERSION);
		mWebGameChanelInfo = new GameChanelInfo(Const.F2F_GAME_NAME, Const.F2F_CHANNEL_VERSION);
		mPromotionXml = new F2FPromotionXmlEntity();
		readPromotionXmlInfo();
	}
	
	/**
	 * Any exception during loading clears enableNewPomotion and is rethrown, so the filtering and
	 * the web check after it are skipped.
	 */
	public void readPromotionXmlInfo() throws Exception {
		List<PackageInfo> packsList = mContext.getPackageManager().getInstalledPackages(0);
		boolean enableSDCard = Utils.checkSDCardEnable();
		String promtionXmlPath = TablePath.T_PROMOTION_USE_PATH + mGameChanelInfo.promotionXmlName;
		try {
			if (enableSDCard) {
				if (com.nordelio.games.common.store.io.Utils.isFileExist(promtionXmlPath)) {
					// A null asset path makes chkIsReadFromSD choose the external file outright.
					String promtionValue = getAssetsFile(Const.F2F_CHANNEL_VERSION,PROMOTION_INFO_PATH);
					if (chkIsReadFromSD(promtionXmlPath, promtionValue)) {
						loadFromSDCardInfo(packsList);
					} else {
						loadFromAssetnInfo(packsList);
					}
				} else {
					// 如果sd卡中読取先のファイルが存在しない場合の話
					if (chkReadXmlFromF2F()) {
						changeChanelInfo();
						if (com.nordelio.games.common.store.io.Utils.isFileExist(TablePath.T_PROMOTION_USE_PATH + mGameChanelInfo.promotionXmlName)) {
							loadFromSDCardInfo(packsList);
						} else {
							loadFromAssetnInfo(packsList);
						}
					} else {
						loadFromAssetnInfo(packsList);
					}
				}
			} else {
				loadFromAssetnInfo(packsList);
			}
		} catch (Exception e1) {
			PortConst.enableNewPomotion = false;
			throw e1;
		}
		
		if ((mPromotionXml.mMsgInfo == null) || (mPromotionXml.mMsgInfo.mMsgInfoList == null)) {
			PortConst.enableNewPomotion = false;
		} else {
			// Walks backwards so that remove(i) shifts only entries already checked.
			for (int i = (mPromotionXml.mMsgInfo.mMsgInfoList.size() - 1); i >= 0; i--) {
				if (!enablePromotionGame(mPromotionXml.mMsgInfo.mMsgInfoList.get(i).mGameKey, mPromotionXml.mMsgInfo.mMsgInfoList.get(i).mChanelId, true)) {			
					mPromotionXml.mMsgInfo.mMsgInfoList.remove(i);					
				}
			}
			
			if (mPromotionXml.mMsgInfo.mMsgInfoList.size() > 0) {
				PortConst.enableNewPomotion = true;
				PortConst.showPromtionIcon = false;
				PortConst.enablePromotion = false;
				
				// Reordering happens after filtering, so positions refer to the surviving entries.
				sortPromotion();
				
				setPromotionGame(mContext, mPromotionXml.mMsgInfo.mMsgInfoList);				
			} else {
				PortConst.enableNewPomotion = false;
			}
		}
		
		loadWebXmlList(mContext, packsList, enableSDCard);
	}
	
	/**
	 * Rearranges entries by copying values into the existing objects with updateElementValue
	 * rather than swapping list references. With three entries [A,B,C] it becomes [B,A,C]; with
	 * four or more, the first four [A,B,C,D] become [D,B,A,C] and the rest stay put. One or two
	 * entries are left alone. The copies in tmpEntity and tmpList are needed because each
	 * overwrite would otherwise lose a source value still to be read.
	 */
	public void sortPromotion(){
		if(mPromotionXml.mMsgInfo.mMsgInfoList.size() == 3){
			PromotionElementEntity tmpEntity = new PromotionElementEntity();
			
			tmpEntity.updateElementValue(mPromotionXml.mMsgInfo.mMsgInfoList.get(0));
			
			mPromotionXml.mMsgInfo.mMsgInfoList.get(0).updateElementValue(mPromotionXml.mMsgInfo.mMsgInfoList.get(1));
			
			mPromotionXml.mMsgInfo.mMsgInfoList.get(1).updateElementValue(tmpEntity);
		}else if(mPromotionXml.mMsgInfo.mMsgInfoList.size() >= 4){
			ArrayList<PromotionElementEntity> tmpList = new ArrayList<PromotionElementEntity>();
			tmpList.add(new PromotionElementEntity());
			tmpList.get(0).updateElementValue(mPromotionXml.mMsgInfo.mMsgInfoList.get(3));
			
			tmpList.add(new PromotionElementEntity());
			tmpList.get(1).updateElementValue(mPromotionXml.mMsgInfo.mMsgInfoList.get(1));
			
			tmpList.add(new PromotionElementEntity());
			tmpList.get(2).updateElementValue(mPromotionXml.mMsgInfo.mMsgInfoList.get(0));
			
			tmpList.add(new PromotionElementEntity());
			tmpList.get(3).updateElementValue(mPromotionXml.mMsgInfo.mMsgInfoList.get(2));
			
			mPromotionXml.mMsgInfo.mMsgInfoList.get(0).updateElementValue(tmpList.get(0));
			mPromotionXml.mMsgInfo.mMsgInfoList.get(1).updateElementValue(tmpList.get(1));
			mPromotionXml.mMsgInfo.mMsgInfoList.get(2).updateElementValue(tmpList.get(2));
			mPromotionXml.mMsgInfo.mMsgInfoList.get(3).updateElementValue(tmpList.get(3));
		}
	}
	
	public boolean chkIsReadFromSD(String pMsgPath, String pAssentPath) {
		if (null == pAssentPath) {
			return true;
		} else {
			return mPromotionXml.isReadSDFile(mContext, pMsgPath, pAssentPath);
		}
	}

	/**
	 * 使用するapkベースで使用の有無条件判断
	 * @param pGameName
	 * @param pChanelId
	 * @return
	 */
	public boolean enablePromotionGame(String pGameName, String pChanelId, boolean pIsChkFile) {
		boolean reValue = true;

		//添加更新状态条件判断
		LogInfo gameLogInfo = logInfo.LogInfoList.get(pChanelId + pGameName);
		if (gameLogInfo != null && gameLogInfo.status != null && gameLogInfo.status.length() == 7) {			
			if (gameLogInfo.status.charAt(2) == '1') {
				reValue = false;
			}
		}

		//条件判定解除状態
		if (reValue && pIsChkFile) {
			String fileName = String.format(TablePath.T_ICON_NAME_FORMAT, pGameName);
			if (isFromSDCard) {
				if (!isInsideFolder(TablePath.T_PROMOTION_ICON_PATH, fileName)) {
					reValue = false;
				} else if (com.nordelio.games.common.store.io.Utils.isFileExist(TablePath.T_PROMOTION_ICON_PATH + fileName)) {
					if (!com.nordelio.games.common.store.io.Utils.chkBitmap(TablePath.T_PROMOTION_ICON_PATH + fileName)) {
						reValue = false;
						try {
							com.nordelio.games.common.store.io.Utils.deleteFile(TablePath.T_PROMOTION_ICON_PATH + fileName);
						} catch (Exception e) {
							Log.e("enablePromotionGame_deleteFile_error", e.toString());
						}
					}
				} else {
					reValue = false;
				}
			} else {
				// The asset folder is passed to isFileExit without the last character of
				// PROMOTION_ICON_FILE_PATH.
				if (!isFileExit(Const.PROMOTION_ICON_FILE_PATH.substring(0, Const.PROMOTION_ICON_FILE_PATH.length() - 1), fileName)) {
					reValue = false;
				}
			}
		}
		
		return reValue;
	}
	
	/**
	 * Linear scan returning the index of the first log entry matching both channel id and game
	 * key, or -1 when none does or the table is empty.
	 */
	public int isHaveLogInfo(String pGameName, String pChanelId) {
		int reValue = -1;
		
		if (logInfo.LogInfoList.size() > 0) {
			for (int i = 0; i < logInfo.LogInfoList.size(); i++) {
				if (logInfo.LogInfoList.get(i).chanelId.equals(pChanelId)
						&& logInfo.LogInfoList.get(i).gameKey.equals(pGameName)) {
					reValue = i;
					break;
				}
			}
		}
		
		return reValue;
	}
	
	// 准备按钮素材（不显示图标）
	public void setPromotionGame(F2FGameActivity pContext, ArrayList<PromotionElementEntity> pMsgList) {
		try {
			if (pMsgList != null && pMsgList.size() > 0) {
				PortConst.showPromtionIcon = false;
				PortConst.enablePromotion = false;
				
				// mGamePromotionIndex is stored here; icon names are passed in list order, so
				// indexes line up with pMsgList after sortPromotion.
				mGamePromotionIndex = getFirdayGame(pMsgList);
				
				String[] iconName = getIconName(pMsgList);
				pContext.commonResource.iconPath = iconName;
				pContext.commonResource.pIsSDCard = isFromSDCard;
				pContext.commonResource.loadNewPromotionSource(isFromSDCard, iconName);
				
			} else {
				PortConst.enableNewPomotion = false;
			}
		} catch (Exception e) {
			PortConst.enableNewPomotion = false;
		}
	}
	
	/**
	 * Returns the index of the first entry marked as a new game, or 0 when none is marked; for
	 * flags [false,true,true] the result is 1.
	 */
	public int getFirdayGame(ArrayList<PromotionElementEntity> pMsgList) {
		int reValue = 0;

		for (int i = 0; i < pMsgList.size(); i++) {
			if (pMsgList.get(i).mIsNewGame) {
				reValue = i;
				break;
			}
		}
		
		return reValue;
	}
	
	public String[] getIconName(ArrayList<PromotionElementEntity> pMsgList) {
		String[] retValue = new String[pMsgList.size()];
		
		for (int i = 0; i < pMsgList.size(); i++) {
			retValue[i] = String.format(TablePath.T_ICON_NAME_FORMAT, pMsgList.get(i).mGameKey);
		}
		
		return retValue;
	}
	
	/**
	 * Loads the external file for the current channel. On READ_F2F_XML it switches channels and
	 * loads that channel's external file, falling back to assets and clearing isFromSDCard when
	 * the file is absent. It then stores 1 in the preference, while COMPLETE_STATUS stores 0. The
	 * stored value is what chkReadXmlFromF2F reads on a later start. Nothing happens if the file
	 * is gone.
	 */
	public void loadFromSDCardInfo(List<PackageInfo> pPacksList) throws Exception {
		String promtionXmlPath = TablePath.T_PROMOTION_USE_PATH + mGameChanelInfo.promotionXmlName;

		if(com.nordelio.games.common.store.io.Utils.isFileExist(promtionXmlPath)){
			mPromotionXml.loadSDMsgInfo(mContext, promtionXmlPath, mGameChanelInfo.mChanel, mGameChanelInfo.mGameName, pPacksList, brandName, country);
			isFromSDCard = true;
			if (mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.READ_F2F_XML) {
				changeChanelInfo();
				if (com.nordelio.games.common.store.io.Utils.isFileExist(TablePath.T_PROMOTION_USE_PATH + mGameChanelInfo.promotionXmlName)) {
					promtionXmlPath = TablePath.T_PROMOTION_USE_PATH + mGameChanelInfo.promotionXmlName;
					mPromotionXml.loadSDMsgInfo(mContext, promtionXmlPath, mGameChanelInfo.mChanel, mGameChanelInfo.mGameName, pPacksList, brandName, country);
				} else {
					loadFromAssetnInfo(pPacksList);
					isFromSDCard = false;
				}
				savePromtionXmlFromF2F(mContext,1);
			} else if (mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.COMPLETE_STATUS) {
			  savePromtionXmlFromF2F(mContext,0);
			}
			if (mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.FAIL_F2F_STATUS
					|| mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.FAIL_STATUS) {
				ServiceAnalyticsUtils.setF2FPromotionErrorAnalytics(mContext,
						Const.F2F_GAME_NAME, "", mGameChanelInfo.mChanel, mGameChanelInfo.promotionXmlName + " Xml Format is Wrong.");
			}
		}
		
	}
	
	/**
	 * Any non-zero stored value counts as true; an unset key reads as 0, so false.
	 */
	public boolean chkReadXmlFromF2F(){
		boolean retValue = true;
		int mode = Context.MODE_PRIVATE;
	    SharedPreferences gamePreferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME, mode);
	    int value = gamePreferences.getInt(Const.PROMOTION_F2F_XML, 0);
	     if(value==0){
	    	 retValue = false; 
	     }else{
	    	 retValue = true; 
	     }
	     return retValue;
	}
	
	public void savePromtionXmlFromF2F(F2FGameActivity pContext,int pIndexValue){  
		   int mode = Context.MODE_PRIVATE;
           SharedPreferences  gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, mode);
           SharedPreferences.Editor  editor = gamePreferences.edit();
           // commit writes synchronously, so the flag is persisted before loading continues.
           editor.putInt(Const.PROMOTION_F2F_XML, pIndexValue);
           editor.commit();
    }
	
	/**
	 * Same flow as the external loader but from assets: on READ_F2F_XML the alternate channel's
	 * asset file is looked up and loaded when present. isFromSDCard is cleared only when the final
	 * status is COMPLETE_STATUS. A missing asset file leaves mPromotionXml as it was.
	 */
	public void loadFromAssetnInfo(List<PackageInfo> pPacksList) throws Exception {
		String promtionValue = getAssetsFile(Const.F2F_CHANNEL_VERSION,PROMOTION_INFO_PATH);
		if (null != promtionValue) {
			mPromotionXml.loadAssentMsgInfo(mContext, promtionValue, mGameChanelInfo.mChanel, mGameChanelInfo.mGameName, pPacksList, brandName, country);
			if (mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.READ_F2F_XML) {
				changeChanelInfo();
				promtionValue = getAssetsFile("05",PROMOTION_INFO_PATH);
				if (null != promtionValue) {
				   mPromotionXml.loadAssentMsgInfo(mContext, promtionValue, mGameChanelInfo.mChanel, mGameChanelInfo.mGameName, pPacksList, brandName, country);
				}
			} else if (mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.COMPLETE_STATUS) {
				
			}
			if (mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.FAIL_F2F_STATUS
					|| mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.FAIL_STATUS) {
				ServiceAnalyticsUtils.setF2FPromotionErrorAnalytics(
						mContext, Const.F2F_GAME_NAME, "", mGameChanelInfo.mChanel, mGameChanelInfo.promotionXmlName + " Xml Format is Wrong.");
			}
			if (mPromotionXml.mStatus == CommonConst.MSG_XML_STATU.COMPLETE_STATUS) {
				isFromSDCard = false;
			}
		}
	}
	// 加载Xml文件， 调用Webservice API
	public void loadWebXmlList(final Context pContext, final List<PackageInfo> pPcksList, final boolean enableSDCard) {
		boolean isNet = Utils.checkNetWork(pContext);

		// 只能在网络情况下下载，非网络状态下不加载资源
		if (isNet) {
			// The check runs off the calling thread and reads mPromotionXml's list, which the
			// calling thread filled before this starts. Exceptions stop here and are logged and
			// reported, so they never reach the constructor.
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						if (enableSDCard) {
							F2FFile.inizillie();
						}
						loadWebXmlInfo(pContext, pPcksList, enableSDCard);
					} catch (Exception e) {
						Log.e("ServiceHandler_loadArrayList__error", e.toString());
						ServiceAnalyticsUtils.setPromotionExceptionApkAnalytics(mContext, "ServiceHandler_loadArrayList__error,detail is " + e.toString(), mGameChanelInfo.mChanel);
					}
				}
			};
			new Thread(r).start();
		}
	}
	
	// 下载文件，组合 xml 文件，并判断是否需要下载 promotionXml 文件
	public void loadWebXmlInfo(Context pContext, List<PackageInfo> pPcksList, boolean enableSDCard) throws Exception {
		String promtionUrlPath = CommonConst.getPromotionInfoUrl(mContext, mWebGameChanelInfo.promotionXmlName, mWebGameChanelInfo.mChanel);
		
		F2FPromotionXmlEntity webPromotionXml = new F2FPromotionXmlEntity();
		
		// The update time sent with the check comes from the loaded list. It is reset to "0" when
		// external storage is on but the web channel's file is absent there. For example, local
		// time "20" with no file at the use path is sent as "0".
		String updateTime = "0";
		if(null != promtionUrlPath){
			if(mPromotionXml != null && mPromotionXml.mMsgInfo != null){
			   updateTime = mPromotionXml.mMsgInfo.mUpdateTime;
			}
			
			if (enableSDCard) {
				String promtionXmlPath = TablePath.T_PROMOTION_USE_PATH + mWebGameChanelInfo.promotionXmlName;
				if(!com.nordelio.games.common.store.io.Utils.isFileExist(promtionXmlPath)){
					updateTime = "0";
				}
			}
			
			webPromotionXml.checkXmlUpdate(pContext, promtionUrlPath, mWebGameChanelInfo.mChanel, 
					mWebGameChanelInfo.mGameName, pPcksList, brandName, updateTime, country, enableSDCard);
			// Mirrors the local loaders: the web channel switches and the check repeats against
			// the new URL, keeping the same update time.
			if(webPromotionXml.mStatus == CommonConst.MSG_XML_STATU.READ_F2F_XML){
				mWebGameChanelInfo.updateInfo(mGameChanelInfo.mGameName, "05");
				promtionUrlPath = CommonConst.getPromotionInfoUrl(mContext, mWebGameChanelInfo.promotionXmlName, mWebGameChanelInfo.mChanel);
			  if(null != promtionUrlPath){
				 webPromotionXml.checkXmlUpdate(pContext, promtionUrlPath, mWebGameChanelInfo.mChanel, mWebGameChanelInfo.mGameName, pPcksList, brandName, updateTime, country, enableSDCard);
			  }
			}
			
			
			if(webPromotionXml.mStatus == CommonConst.MSG_XML_STATU.FAIL_STATUS || webPromotionXml.mStatus == CommonConst.MSG_XML_STATU.FAIL_F2F_STATUS){
				ServiceAnalyticsUtils.setF2FPromotionErrorAnalytics(
						mContext, Const.F2F_GAME_NAME, "", mGameChanelInfo.mChanel, mGameChanelInfo.promotionXmlName + " Xml Format is Wrong.");
			}
		}
		
		// Without external storage there is nowhere to save the XML or icons, so only the check
		// and the error report run.
		if (!enableSDCard) {
			return;
		}
		
		// sd卡中，并且为完成状态
		if (webPromotionXml != null && webPromotionXml.mStatus == CommonConst.MSG_XML_STATU.COMPLETE_STATUS) {
			ArrayList<PromotionElementEntity> pLocalInfoList = null;
			if (null != mPromotionXml && mPromotionXml.mMsgInfo != null
					&& mPromotionXml.mMsgInfo.mMsgInfoList != null) {
				pLocalInfoList = mPromotionXml.mMsgInfo.mMsgInfoList;
			}
			ArrayList<PromotionElementEntity> pWebInfoList = new ArrayList<PromotionElementEntity>();
			if (null != webPromotionXml && webPromotionXml.mMsgInfo != null
					&& webPromotionXml.mMsgInfo.mMsgInfoList != null) {
				pWebInfoList = webPromotionXml.mMsgInfo.mMsgInfoList;
				for (int i = (pWebInfoList.size() - 1); i >= 0; i--) {
					// pIsChkFile is false here because the icons for new web entries may not be
					// downloaded yet; only the log status filters them.
					if (!enablePromotionGame(pWebInfoList.get(i).mGameKey, pWebInfoList.get(i).mChanelId, false)) {
						pWebInfoList.remove(i);
					}
				}
			} 
			//执行文件下载的操作
			if(webPromotionXml.enbaleDownXml){
				//将xml文件下载到出
				boolean downLoadFlg = DownLoadFile.downLoadFile(promtionUrlPath, 
						TablePath.T_PROMOTION_TEMP_PATH + mWebGameChanelInfo.promotionXmlName);
				if(downLoadFlg) {
					F2FFile.cutFile(TablePath.T_PROMOTION_TEMP_PATH + mWebGameChanelInfo.promotionXmlName, 
							TablePath.T_PROMOTION_USE_PATH + mWebGameChanelInfo.promotionXmlName);
				}

			}
			
			downloadFile(pLocalInfoList, pWebInfoList);
		}
	}
	
	/**
	 * Queues each web entry whose game key is not in the local list, or whose update time differs
	 * from the local one, or whose icon file is missing. It then downloads icons only where no
	 * file exists at the icon path, via the temp folder. Duplicate keys in the web list are each
	 * queued, and a null or empty web list downloads nothing.
	 */
	public void downloadFile(ArrayList<PromotionElementEntity> pLocalInfoList, ArrayList<PromotionElementEntity> pWebInfoList) throws Exception{
		boolean isNewEntity = true;
		ArrayList<PromotionElementEntity> tempPromationList = new ArrayList<PromotionElementEntity>();
		if (pWebInfoList != null && pWebInfoList.size() > 0) {
			for (int i = 0; i < pWebInfoList.size(); i++) {
				isNewEntity = true;
				if (pLocalInfoList != null && pLocalInfoList.size() > 0) {
					for (int j = 0; j < pLocalInfoList.size(); j++) {
						if (pLocalInfoList.get(j).mGameKey.equals(pWebInfoList.get(i).mGameKey)) {
							isNewEntity = false;
							
							String fileName = String.format(TablePath.T_ICON_NAME_FORMAT,
								pWebInfoList.get(i).mGameKey);
							
							if (!pWebInfoList.get(i).mUpdateTime.equals(pLocalInfoList.get(j).mUpdateTime) 
									|| !com.nordelio.games.common.store.io.Utils.isFileExist(TablePath.T_PROMOTION_ICON_PATH + fileName)) {
								tempPromationList.add(pWebInfoList.get(i));
							}
							
							break;
						}
					}
				}
				if (isNewEntity) {
					tempPromationList.add(pWebInfoList.get(i));
				}
			}
		}
		
		//执行下载文件的操作
		boolean downLoadFlg = false;
		int nCount = tempPromationList.size();
		for (int i = 0; i < nCount; i++) {
			String fileName = String.format(TablePath.T_ICON_NAME_FORMAT,
					tempPromationList.get(i).mGameKey);
			// Skips a name that resolves outside either folder, for example one containing "../",
			// before any file is written.
			if (!isInsideFolder(TablePath.T_PROMOTION_TEMP_PATH, fileName)
					|| !isInsideFolder(TablePath.T_PROMOTION_ICON_PATH, fileName)) {
				continue;
			}
			if (!com.nordelio.games.common.store.io.Utils.isFileExist(TablePath.T_PROMOTION_ICON_PATH + fileName)) {
				//文件没有存在的场合
				downLoadFlg = DownLoadFile.downLoadFile(tempPromationList.get(i).mIconPath, 
						TablePath.T_PROMOTION_TEMP_PATH + fileName);
				// A failed download leaves the icon absent, so the next check queues the entry
				// again.
				if (!downLoadFlg) {
					continue;
				}
				
				F2FFile.cutFile(TablePath.T_PROMOTION_TEMP_PATH + fileName, 
						TablePath.T_PROMOTION_ICON_PATH + fileName);
			} 
		}
	}
	
	public void changeChanelInfo(){
		mGameChanelInfo.updateInfo(mGameChanelInfo.mGameName, "05");
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and links. The base gets a trailing separator,
	 * so a folder "icons" does not accept a sibling such as "iconsX". An IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(String pFolder, String pFileName) {
		try {
			String basePath = new File(pFolder).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			String targetPath = new File(pFolder + pFileName).getCanonicalPath();
			return targetPath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Builds the file name from PROMOTION_DEFAULT_FILE; with channel "05" and game name G it is
	 * "05_G_promotion.xml". It returns "CommonResource/promotiongame/xml/05_G_promotion.xml" if
	 * assets list that exact name, otherwise null, and also null on IOException.
	 */
	public String getAssetsFile(String pChanelId,String pAssentsPath){
		String retValue = null;
		
		try {
			String[] fileList = mContext.getResources().getAssets().list(pAssentsPath);
		  	if (null != fileList) {
		  		String promotionFile = PROMOTION_DEFAULT_FILE.replace("%d", pChanelId);
		  		promotionFile = promotionFile.replace("%s", Const.F2F_GAME_NAME);
		  		for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].equals(promotionFile)) {
						retValue =  pAssentsPath + "/" + promotionFile;
						break;
					}
				}
		  	}
		} catch (IOException e) {// nothing to do
		}
		
		return retValue;
	}
	
	/**
	 * Exact-name match against the asset folder listing; an IOException or an empty listing gives
	 * false.
	 */
	public boolean isFileExit(String pAssentsPath, String pFileName) {
		boolean reValue = false;
		
		try {
			String[] fileList = mContext.getResources().getAssets().list(pAssentsPath);
		  	if (null != fileList) {
		  		for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].equals(pFileName)) {
						reValue = true;
						break;
					}
				}
		  	}
		} catch (IOException e) {}
		
		return reValue;
	}
}
