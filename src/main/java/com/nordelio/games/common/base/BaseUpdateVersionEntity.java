/*
 * Holds update data for one game from the server config and compares it with the installed
 * version. The constructor strips dots from the server version and parses two-character-keyed
 * lists of market URLs and delay flags. updateVersionInfo must be called afterwards with the
 * installed version name. The last two characters of that name are the channel ID, which selects
 * the apk name, the market URL and the delay flag.
 */
package com.nordelio.games.common.base;

import java.io.Serializable;
import java.util.HashMap;

public class BaseUpdateVersionEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String packageName;
	public String versionID;
	public String localVersionID;
	public String mChannelID;
	public String F2FUpdateUrl;
	public String tipType;
	public int tipCount;
	public String mGameName;
	public String gameTitleName;
	public String mApkName;
	public boolean enableUpdate;
	public int icon;
	public String mNewVersion;
	//外网渠道更新网址列表
	public HashMap<String, String> mMarketUrl;
	//是否所有渠道版本都需要二次下载
	public boolean mAllDownload;
	//延时提示信息
	public HashMap<String, String> mDelayMap;
	public boolean delayValue;
	
	public String localMarketUrl;
	public String defaultUrl;
	public String marketUrl;

	public BaseUpdateVersionEntity(String pPackageName, String pVersionID, String pUpdateUrl, String pF2FUpdateUrl,
			String pGameName, String pTipType,  String pTipCount, String pDefaultUrl, String pAllDownload, String pDelayValue){
		packageName = "";
		versionID = "";
		localVersionID = "";
		mChannelID = "";
		F2FUpdateUrl = "";
		tipType = "";
		tipCount = 0;
		mGameName = "";
		gameTitleName = "";
		mApkName = "";
		enableUpdate = false;
		mNewVersion = "";
		mMarketUrl = new HashMap<String, String>();
		mDelayMap = new HashMap<String, String>();
		delayValue = false;
		localMarketUrl = "";
		defaultUrl = "";
		marketUrl = "";
		mAllDownload = false;
		
		packageName = pPackageName;
		mNewVersion = pVersionID;
		// Dots are removed so versions compare as integers; for example, "1.2.3" becomes "123",
		// while mNewVersion keeps the dotted form.
		versionID = pVersionID.replace(".", "");
		defaultUrl = pDefaultUrl;
		setMarketUrl(pUpdateUrl);//get market url
		setDelayInfo(pDelayValue);//get delay info
		F2FUpdateUrl = pF2FUpdateUrl + pGameName + "/";
		tipType = pTipType;
		mGameName = pGameName;
		// A non-numeric tip count throws NumberFormatException.
		tipCount = Integer.parseInt(pTipCount);
		// Only the exact string "true" enables this.
		if(pAllDownload != null && !pAllDownload.equals("") && pAllDownload.equals("true")){
			mAllDownload = true;
		}
	}
	
	/**
	 * 通过配置列表获取对应渠道包更新号码渠道
	 */
	public void setMarketUrl(String pMarketUrl){
		// Each ';'-separated entry is a two-character channel key, one skipped character, then the
		// value; for example, "A1=xyz" maps "A1" to "xyz". An entry shorter than three characters
		// throws StringIndexOutOfBoundsException, and a later duplicate key replaces the earlier
		// one.
		if(pMarketUrl != null && !pMarketUrl.equals("")){
			String[] marketList = pMarketUrl.split(";");
			for(int i = 0; i < marketList.length; i ++){
				String key = marketList[i].substring(0, 2);
				String value = marketList[i].substring(3);
				mMarketUrl.put(key, value);
			}
		}
	}
	
	/**
	 * 通过配置列表获取游戏是否需要延时提示信息
	 */
	public void setDelayInfo(String pDelayUrl){
		// Uses the same entry format and edge cases as setMarketUrl.
		if(pDelayUrl != null && !pDelayUrl.equals("")){
			String[] delayList = pDelayUrl.split(";");
			for(int i = 0; i < delayList.length; i ++){
				String key = delayList[i].substring(0, 2);
				String value = delayList[i].substring(3);
				mDelayMap.put(key, value);
			}
		}
	}
	
	public void updateVersionInfo(String pGameName, String pLocalVersionID, int pIconID){
		gameTitleName = pGameName;
		// For example, "1.2.0A1" gives localVersionID "120" and channel "A1"; 120 compared with a
		// server value of 123 sets enableUpdate. A non-numeric result throws
		// NumberFormatException.
		localVersionID = pLocalVersionID.substring(0,pLocalVersionID.length() - 2).replace(".", "");
		mChannelID = pLocalVersionID.substring(pLocalVersionID.length() - 2);
		if(Long.parseLong(localVersionID) < Long.parseLong(versionID)){
			enableUpdate = true;
		}
		icon = pIconID;
		mApkName = mGameName + "_" + mChannelID + ".apk";
		// A channel without a URL falls back to defaultUrl.
		marketUrl = mMarketUrl.get(mChannelID);
		if(marketUrl == null || marketUrl.equals("")){
			marketUrl = defaultUrl;
		}
		//是否需要延时提示
		String delayValueFlg = mDelayMap.get(mChannelID);
		if(delayValueFlg != null && !delayValueFlg.equals("") && delayValueFlg.equals("true")){
			delayValue = true;
		}
	}
}
