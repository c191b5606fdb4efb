/*
 * Describes one game in a list shown by an F2FGameActivity, and derives its install status,
 * localized status text and download channel. The constructor sets status to INSTALL when
 * Utils.checkF2FGameInstall reports the game installed, or to NO_INSTALL when an apk named after
 * the package already exists under TablePath.T_MORE_GAME_APK_USE_PATH; otherwise it stays
 * NO_DOWNLOAD. setMarketInfo then picks the download channel from a store list, and setStatus
 * keeps gameStatus in step with status. mContext must stay usable, because the status text and the
 * channel checks both go through it.
 */
package com.nordelio.games.common.base;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;

import java.util.ArrayList;

public class BaseMoreGameEntity {
	public String packageName;
	public String versionId;
	public String gameName;
	public String f2fLinkPath;
	public long updatetime;
	public String androidPath;
	public String descriptioncn;
	public String descriptionen;
	public String iconName;
	public boolean isShowTip;
	
	public boolean isInstalled;
	public CommonConst.GAME_STATUS status;
	public String gameStatus;
	public CommonConst.GAME_DOWN_PLACE gameChannel;
	
	/**
	 * The store entry whose name matches the phone brand; it stays null until setMarketInfo finds
	 * a match.
	 */
	private BaseStoreAppEntity marketInfo;
		
	public F2FGameActivity mContext;
	public BaseMoreGameEntity(String pPackageName, String pVersionId, String pGameName, String pF2fLinkPath, 
			String pDescriptionCn, String pDescriptionEn, String pIconName, String pUpdatetime, F2FGameActivity pContext){
		packageName = "";
		versionId = "";
		gameName = "";
		f2fLinkPath = "";
		androidPath = "";
		descriptioncn = "";
		descriptionen = "";
		iconName = "";
		isShowTip = false;
		isInstalled = false;
		status = CommonConst.GAME_STATUS.NO_DOWNLOAD;
		gameStatus = "";
		gameChannel = CommonConst.GAME_DOWN_PLACE.F2FSERVER;
		
		mContext = pContext;
		packageName = pPackageName;
		// A non-numeric update time becomes 0 rather than throwing.
		if(Utils.isNumeric(pUpdatetime)){
			updatetime = Long.parseLong(pUpdatetime);
		}else{
			updatetime = 0;
		}
		versionId = pVersionId;
		gameName = pGameName;
		f2fLinkPath = pF2fLinkPath;
		descriptioncn = pDescriptionCn;
		descriptionen = pDescriptionEn;
		iconName = pIconName;
		// The install check uses gameName, while the apk lookup below uses packageName.
		this.isInstalled = Utils.checkF2FGameInstall(pContext, gameName);
		if(isInstalled){
			status = CommonConst.GAME_STATUS.INSTALL;
		}else{
			if(com.nordelio.games.common.store.io.Utils.isFileExist(TablePath.T_MORE_GAME_APK_USE_PATH + packageName + ".apk")){
				status = CommonConst.GAME_STATUS.NO_INSTALL;
			}
		}
		// Computed after status is final, so the text matches it.
		gameStatus = getGameStatusName(status);
		androidPath = "market://details?id=" + packageName;
	}
	
	public BaseStoreAppEntity getMarketInfo(){
		return marketInfo;
	}
	
	/**
	 * Selects the first entry whose marketName equals Const.PHONE_BRAND once both are lowercased;
	 * for example, entries "A" and "b" with brand "B" select the second. A match sets OTHER_BRAND.
	 * Otherwise ANDROID is set only when the named store package is installed and
	 * Utils.checkEmailEnable is true; if not, the F2FSERVER default from the constructor remains.
	 */
	public void setMarketInfo(ArrayList<BaseStoreAppEntity> marketInfo){
		for(int i = 0; i < marketInfo.size(); i++){
			if(marketInfo.get(i).marketName.toLowerCase().equals(Const.PHONE_BRAND.toLowerCase())){//当前用户使用的市场和配置的市场一致
				this.marketInfo = marketInfo.get(i);
				break;
			}
		}
		if(this.marketInfo != null){
			gameChannel = CommonConst.GAME_DOWN_PLACE.OTHER_BRAND;
		}else{
			if(Utils.checkGameInstall(mContext, "com.android.vending") && Utils.checkEmailEnable(mContext)){
				gameChannel = CommonConst.GAME_DOWN_PLACE.ANDROID;
			}
		}
	}
	
	/**
	 * Maps a status to its string resource and falls back to the no-download text. QUEUE and
	 * ENABLE_DOWNLOAD both yield the queue text.
	 */
	public String getGameStatusName(CommonConst.GAME_STATUS pGameStutus){
		String retValue = mContext.getResources().getString(R.string.F2F_GAME_NO_DOWNLOAD);
		switch(pGameStutus){
		case NO_DOWNLOAD://no downloaded
			retValue = mContext.getResources().getString(R.string.F2F_GAME_NO_DOWNLOAD);
			break;
		case DOWNLOADING://downloading
			retValue = mContext.getResources().getString(R.string.F2F_GAME_DOWNLOADING);
			break;
		case DOWNLOAD_FAIL://download fail
			retValue = mContext.getResources().getString(R.string.F2F_GAME_DOWNLOAD_FAIL);
			break;
		case QUEUE://game queue
			String queueName = mContext.getResources().getString(R.string.F2F_GAME_QUEUE);
		case ENABLE_DOWNLOAD://enable download game
			retValue = mContext.getResources().getString(R.string.F2F_GAME_QUEUE);
			break;
		case NO_INSTALL://no install
			retValue = mContext.getResources().getString(R.string.F2F_GAME_NOINSTALL);
			break;
		case INSTALL://installed
			retValue = mContext.getResources().getString(R.string.F2F_GAME_INSTALLED);
			break;
		}
		return retValue;
	}
	
	/**
	 * The text is reloaded only when the status changes, so repeated calls with the same value
	 * skip the resource lookup.
	 */
	public void setStatus(CommonConst.GAME_STATUS pStatus){
		if(status != pStatus){
			status = pStatus;
			gameStatus = getGameStatusName(status);
		}
	}
}
