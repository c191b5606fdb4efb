/*
 * Describes one distribution channel: its ID and name, the first usable download URL from a list
 * of candidates, a market path, and analytics settings. The analytics defaults come from
 * CommonPortConst.
 */
package com.nordelio.games.common.base;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.Utils;

import java.io.Serializable;

public class F2FChanelEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String mChanelID;
	public String mChanelName;
	public String mF2FDownLoadUrl;
	public String mMarketPath;
	public boolean mEnableAnalysis;
	public String mAnaglysisID;
	
	public F2FChanelEntity(String pChanelID, String[] pF2FDownloadUrl, String pMarketPath, String pEnableAnalysis, String pAnaglysisID, String pChanelName){
		mChanelID = "";
		mChanelName = "";
		mF2FDownLoadUrl = "";
		mMarketPath = "";
		// The flag default is always replaced below, while the ID default is kept unless a
		// different non-empty ID is passed.
		mEnableAnalysis = CommonPortConst.enableServiceAnalytics;
		mAnaglysisID = CommonPortConst.ServiceDataAnalyticsID;
		
		mChanelID = pChanelID;
		mChanelName = pChanelName;
		mF2FDownLoadUrl = getF2FDownLoadValue(pF2FDownloadUrl);
		mMarketPath = pMarketPath;
		// The check ignores case, so "TRUE" enables analysis; null, empty or any other value
		// disables it.
		if(pEnableAnalysis == null 
				|| pEnableAnalysis.equals("") 
				|| !pEnableAnalysis.toLowerCase().equals("true")){
			mEnableAnalysis = false;
		}else{
			mEnableAnalysis = true;
		}
		if(pAnaglysisID != null
				&& !pAnaglysisID.equals("")
				&& !mAnaglysisID.equals(pAnaglysisID)){
			mAnaglysisID = pAnaglysisID;
		}
	}
	
	/**
	 * 确认f2f网络下载地址是否有效
	 */
	public String getF2FDownLoadValue(String[] pF2FDownloadUrl){
		// Returns the first candidate, in array order, that Utils.isEffectivelink accepts. A null
		// array, or one with no accepted entry, yields null and leaves mF2FDownLoadUrl null.
		if(pF2FDownloadUrl != null){
			for(int i = 0; i < pF2FDownloadUrl.length; i++){
				//只要找到第一个可用的就返回
				if(Utils.isEffectivelink(pF2FDownloadUrl[i])){
					return pF2FDownloadUrl[i];
				}
			}
		}
		return null;
	}
}
