/*
 * Describes one push message and decides whether it may be used. The main constructor validates
 * the raw fields in a fixed order: date window, message type, push time, push type. It stops at
 * the first failure, whose text lands in errorMsg, and sets mEnableUse only when every step
 * passes. chkF2FInfoEanble first tests the channel and whether the message was already shown, then
 * reruns the same checks on a built entity for a new current date and refreshes mHour and
 * mMinutes. Each check helper returns null on success or an ERROR_TYPE text on failure.
 */
package com.nordelio.games.common.base;

import com.nordelio.games.common.CommonConst.DOWNLOAD_GAME_TYPE;
import com.nordelio.games.common.CommonConst.ENUM_LANGUAGE_TYPE;
import com.nordelio.games.common.CommonConst.ERROR_TYPE;
import com.nordelio.games.common.CommonConst.MSG_PUSH_TYPE;
import com.nordelio.games.common.CommonConst.MSG_TIME_ZONE_TYPE;
import com.nordelio.games.common.CommonConst.PUSH_MSG_TYPE;
import com.nordelio.games.common.Utils;

import java.io.Serializable;
import java.util.HashMap;

public class F2FServiceEntity implements Serializable{
	public static final long serialVersionUID = 1L;
	public String mMsgID;//消息ID
	public String mChanelList = "";//渠道列表
	public String mPushTime = "0";//消息推送时间
	public int mHour = 0;
	public int mMinutes = 0;
	public String mEndDate = "";//消息结束时间
	public String mStartDate = "";//消息开始时间
	public MSG_PUSH_TYPE mMsgType = null ;//消息类型
	public String mPackageName = "";/*推送包名*/ 
	public String mApkName = "";//推送游戏apkname
	public String mChanelID = "";
	public String mGameName = "";
	public String mVesionCode = "";
	public boolean mEnableUse = false;
	public String errorMsg = "";
	public boolean mShowAds = false;//是否显示广告ID
	public String mAdsChanelID = "";
	public PUSH_MSG_TYPE mPushType;/*推送类型*/
	public MSG_TIME_ZONE_TYPE mTimeType;
	public DOWNLOAD_GAME_TYPE mDownLoadType;
	public String mApkChanel = "";
	public HashMap<ENUM_LANGUAGE_TYPE,MsgInfo> mMsgInfo = new HashMap<ENUM_LANGUAGE_TYPE, MsgInfo>();

	public F2FServiceEntity(){
	
	}
	
	/**
	 * Copies field by field; mMsgInfo ends up as the same map object, so edits to it through
	 * either entity show in both.
	 */
	public F2FServiceEntity(F2FServiceEntity pServiceInfo){
		mMsgID = pServiceInfo.mMsgID;
		mChanelList = pServiceInfo.mChanelList;
		mPushTime = pServiceInfo.mPushTime;
		mHour = pServiceInfo.mHour;
		mMinutes = pServiceInfo.mMinutes;
		mMsgType = pServiceInfo.mMsgType;
		mPushType = pServiceInfo.mPushType;
		mTimeType = pServiceInfo.mTimeType;
		mDownLoadType = pServiceInfo.mDownLoadType;
		mEnableUse = pServiceInfo.mEnableUse;
		errorMsg = pServiceInfo.errorMsg;
		mShowAds = pServiceInfo.mShowAds;
		mAdsChanelID = pServiceInfo.mAdsChanelID;
		mEndDate = pServiceInfo.mEndDate;
		mStartDate = pServiceInfo.mStartDate;
		mPackageName = pServiceInfo.mPackageName;
		mApkName = pServiceInfo.mApkName;
		mGameName = pServiceInfo.mGameName;
		mVesionCode = pServiceInfo.mVesionCode;
		mApkChanel = pServiceInfo.mApkChanel;
		mMsgInfo = pServiceInfo.mMsgInfo;
	}
	
	public F2FServiceEntity(String pMsgID,String pVesionCode,String pPackageName,String pPushTime, PUSH_MSG_TYPE pPushType,
			HashMap<ENUM_LANGUAGE_TYPE,MsgInfo> pMsgInfo,MSG_PUSH_TYPE pMsgType,DOWNLOAD_GAME_TYPE pChanelType, 
			String pApkName,String pChanelID,String pStartDate,String pEndDate,long currentDate,String pAdsChanelID,String pShowAds){
		//判断是否加载广告
		if(pShowAds != null && pShowAds.equals("true")){mShowAds = false;}
		//日期检查:时间格式错误，开始时间大于结束时间，不在消息的日期区间
		boolean checkValue = true;
		// currentDate must use the same eight-digit form as the start and end strings, since all
		// three are compared as longs.
		errorMsg = checkDate(pStartDate, pEndDate,currentDate);
		if(errorMsg !=null && !errorMsg.equals("")) checkValue = false;
		else if(Long.parseLong(pStartDate) > currentDate || Long.parseLong(pEndDate) < currentDate){checkValue = false;}
		//消息类型检查和对应的内容检查
		if(checkValue){
			errorMsg = checkMsgType(pMsgType, pApkName, pPackageName, pVesionCode,pAdsChanelID); 
			if(errorMsg !=null && !errorMsg.equals("")) {checkValue = false;}
			else {
				// These three fields are kept as soon as the type check passes, even if a later
				// step rejects the message.
				mPackageName = pPackageName;
				mMsgType = pMsgType;
				mApkName = pApkName;
			}
		}
		//推送时间检查
		if(checkValue){
			errorMsg = checkPushTime(pPushTime);
			if(errorMsg !=null && !errorMsg.equals("")) checkValue = false;
			else {
				mPushTime = pPushTime;
				// A push time "0930" gives mHour 9 and mMinutes 30; checkPushTime has already
				// accepted four digits, so both parses succeed.
				mHour = Integer.parseInt(pPushTime.substring(0,2));
				mMinutes  = Integer.parseInt(pPushTime.substring(2)); 
			}
		}
		//推送类型检查
		if(checkValue){
			errorMsg = checkPushType(pPushType);
			if(errorMsg !=null && !errorMsg.equals("")) checkValue = false;
			else mPushType =  pPushType;
		}
		//检查全部通过，保存消息内容
		if(checkValue){
			// Reached only when all four checks passed; otherwise these fields keep their defaults
			// and mEnableUse stays false.
			mMsgID = pMsgID;
			mVesionCode = pVesionCode;
			mDownLoadType = pChanelType;
			mMsgInfo = pMsgInfo;
			mApkChanel = pChanelID;
			mEnableUse = true;
			mAdsChanelID = pAdsChanelID;
			mStartDate = pStartDate;
			mEndDate = pEndDate;
		}
	}
	
	/**
	 * Returns true only when mApkChanel occurs in mChanelList, the message id is not found in
	 * pLocalMsgID, and the date, type and push-time checks pass for pCurrentDate. With mChanelList
	 * at its default empty string, any non-empty channel fails.
	 */
	public boolean chkF2FInfoEanble(DOWNLOAD_GAME_TYPE pChanelType,String pLocalMsgID,long pCurrentDate){
		//渠道号检查，是否展示过的消息判断
		if(mApkChanel != null && mChanelList.contains(mApkChanel) && enableShowMsg(mMsgID,pLocalMsgID)){
			//日期检查:时间格式错误，开始时间大于结束时间，不在消息的日期区间
			errorMsg = checkDate(mStartDate, mEndDate,pCurrentDate);
			if(errorMsg !=null && !errorMsg.equals("")) return false;
			//消息类型检查和对应的内容检查
			errorMsg = checkMsgType(mMsgType, mApkName, mPackageName, mVesionCode,mAdsChanelID);
			if(errorMsg !=null && !errorMsg.equals("")){
				return false;
			}
			//推送时间检查
			errorMsg = checkPushTime(mPushTime);
			if(errorMsg !=null && !errorMsg.equals("")){
				return false;
			}
			// These parses cannot fail because checkPushTime has just accepted mPushTime as four
			// digits.
			mHour = Integer.parseInt(mPushTime.substring(0,2));
			mMinutes  = Integer.parseInt(mPushTime.substring(2));
			
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null only for two eight-character numeric strings with start not after end and
	 * currentDate between them inclusive: start "10000000", end "10000009" and current 10000005
	 * pass, while 10000010 fails.
	 */
	public String checkDate(String pStartDate,String pEndDate,long currentDate){
		if(pStartDate == null || pEndDate == null || pStartDate.equals("") || pEndDate.equals("") ||
				pStartDate.length() != 8 || pEndDate.length() != 8) 
			return ERROR_TYPE.SEVICE_DATE_ERROR.mValue;
		// parseLong is reached only after isNumeric accepts both strings, because the or-chain
		// stops at the first true test.
		if(!Utils.isNumeric(pStartDate) || !Utils.isNumeric(pEndDate) ||
				Long.parseLong(pStartDate) > Long.parseLong(pEndDate)) return ERROR_TYPE.SEVICE_DATE_ERROR.mValue;
		if(currentDate < Long.parseLong(pStartDate) || currentDate > Long.parseLong(pEndDate))
			return ERROR_TYPE.SEVICE_DATE_ERROR.mValue ;
		return null;
	}
	
	public String checkMsgType(MSG_PUSH_TYPE pMsgType,String pApkName,String pPackageName,String pVesionCode,String pAdsChanelID){
		return null;
	}
	
	public String checkPushTime(String pPushTime){
		// Expects HHMM: "2359" passes, while "2400" and "1260" fail on the hour and minute limits;
		// the length test runs first, so substring never goes out of range.
		if(pPushTime == null || pPushTime.length() != 4 || Utils.isNumeric(pPushTime) == false ||
				Integer.parseInt(pPushTime.substring(0,2)) >= 24 || Integer.parseInt(pPushTime.substring(2)) >= 60) return ERROR_TYPE.SEVICE_PUSH_ERROR.mValue;
		return null;
	}
	
	public String checkPushType(PUSH_MSG_TYPE pPushType){
		if(pPushType == null) return ERROR_TYPE.SEVICE_PUSHTYPE_ERROR.mValue;
		return null;
	}
	
	/**
	 * Returns true when there is no shown-id record or pMsgData does not contain pMsgID; the test
	 * is substring containment on the whole record.
	 */
	public boolean enableShowMsg(String pMsgID,String pMsgData){
		if(pMsgData == null || pMsgData.equals("") || (!pMsgData.equals("") && !pMsgData.contains(pMsgID)))
				return true;
		return false;
	}
	
}
