/*
 * Holds one push-message record and decides whether it should be delivered on this device.
 * chkF2FInfoEanble runs the checks in order: country filter, then update and promotion rules
 * against the installed packages, then the date window and push time. Date, push-time and
 * game-info failures leave an error code in errorMsg. On success it stores the delivery time in
 * mHour and mMinutes and sets isGetData when mDataInfo has entries. The accessors return the first
 * data or extra entry, or "" when the list is empty.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MsgInfoEntity implements Serializable {


	public static final long serialVersionUID = 1L;

	public String mId = "";

	public String mStartDate = "";

	public String mEndDate = "";

	public String mPushTimeType = "";

	/**
	 * Read as a 12-digit yyyyMMddHHmm stamp when mPushTimeType is "1", and as a 4-digit HHmm time
	 * otherwise.
	 */
	public String mPushTime = "0";
	
	public int mHour = 0;
	
	public int mMinutes = 0;
	

	
	public String mPushType = "1";

	public String mCountry = "";

	public CommonConst.MSG_PUSH_TYPE mMsgType = null;

	public String mIconPath = "";
	
	public String mMsgTypeUpdateTime = "";
	
	public String mGameKey = "";
	
	public boolean mIsNewGame = false;
	
	public String mActionName = "";
	
	public String mAppstoreClassName = "";
	
	public String mVesionCode = "";
	
	public HashMap<CommonConst.ENUM_LANGUAGE_TYPE, MsgInfo> mMsgInfo = new HashMap<CommonConst.ENUM_LANGUAGE_TYPE, MsgInfo>();
	
	public ArrayList<ExtraInfo> mExtraInfo = new ArrayList<ExtraInfo>();
	
	public String getDataInfo(){
		if(mDataInfo == null || mDataInfo.size() == 0)
		{
			return "";
		}else {
			return mDataInfo.get(0);
		}
	}
	
	public String getExtraInfoValue(){
		if(mExtraInfo == null || mExtraInfo.size() == 0)
		{
			return "";
		}else {
			return mExtraInfo.get(0).mExtraValue;
		}
	}
	
	public String getExtraInfoKey(){
		if(mExtraInfo == null || mExtraInfo.size() == 0)
		{
			return "";
		}else {
			return mExtraInfo.get(0).mExtraName;
		}
	}
	

	public ArrayList<String> mDataInfo = new ArrayList<String>();
	
	public boolean isReadMsg = false;
	
	public String errorMsg = "";
	
	public boolean isGetData = false;
	
	public String mChanelId="";
	
	/**
	 * SimpleDateFormat keeps mutable parse state, so each entity has its own formatters and one
	 * entity should be checked from one thread at a time.
	 */
	SimpleDateFormat timeformat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	SimpleDateFormat dateformat =  new SimpleDateFormat("yyyyMMdd");
	

	
	public boolean chkF2FInfoEanble(Context pContext,List<PackageInfo> packsList,long pCurrentDate,String pCountry){

		
		if(!checkCountry(pCountry)){
			return false;
		}else if(!checkUpdateType(pContext,mMsgType,mVesionCode,packsList)){
			return false;
		}else {
			if(mPushTimeType.equals("1")){
				try {
					// Two zero seconds are appended so the 12-digit stamp fits the 14-digit
					// yyyyMMddHHmmss pattern.
					Date date = timeformat.parse(mPushTime+"00");
					// Adds the default zone's raw offset, which ignores daylight saving, before
					// the day and time are read.
					Long time=date.getTime()+TimeZone.getDefault().getRawOffset();
					Date pushTime = new  Date(time);
					// The shifted time is turned back into an 8-digit yyyyMMdd number, so it
					// compares directly with mStartDate and mEndDate.
					long parseLong = Long.parseLong(dateformat.format(pushTime));
					errorMsg = checkDate(mStartDate, mEndDate, parseLong);
					if(!(errorMsg == null || errorMsg.equals(""))){
						return false;
					}else {
						// Hour and minute come from the shifted Date in the default zone.
						mHour = pushTime.getHours();
						mMinutes = pushTime.getMinutes();
					}
				
				} catch (ParseException e) {
					errorMsg = CommonConst.ERROR_TYPE.SEVICE_PUSH_ERROR.mValue;
					return false;
				}

			}else{
				// pCurrentDate must be a yyyyMMdd number for this comparison to make sense.
				errorMsg = checkDate(mStartDate, mEndDate, pCurrentDate);
				if(!(errorMsg == null || errorMsg.equals(""))){
					return false;
				}else {
					errorMsg = checkPushTime(mPushTime);
					if(!(errorMsg == null || errorMsg.equals(""))){
						return false;
					}else {
						// Safe after checkPushTime has passed; for example, "0930" gives hour 9
						// and minute 30.
						mHour = Integer.parseInt(mPushTime.substring(0, 2));
						mMinutes =  Integer.parseInt(mPushTime.substring(2));
					}
				}
				
			}
			if(mDataInfo.size() > 0)
			{
				isGetData = true;
			}
		}
		return true;
	}
	
	/**
	 * Returns null when valid. Both bounds must be 8-digit numbers with start not after end, and
	 * both bounds are inclusive.
	 */
	public String checkDate(String pStartDate,String pEndDate,long currentDate){
		if(pStartDate != null && pEndDate != null && !pStartDate.equals("") && !pEndDate.equals("") && pStartDate.length() == 8 && pEndDate.length() == 8
				&& Utils.isNumeric(pStartDate) && Utils.isNumeric(pEndDate) && Long.parseLong(pStartDate) <= Long.parseLong(pEndDate) && currentDate >= Long.parseLong(pStartDate) && currentDate <= Long.parseLong(pEndDate)){
		   return null;
		}else {
			return CommonConst.ERROR_TYPE.SEVICE_DATE_ERROR.mValue;
		}
		
	}
	
	/**
	 * Needs exactly four digits with hours 00-23 and minutes 00-59, so "2400" or "1260" is
	 * rejected.
	 */
	public String checkPushTime(String pPushTime){
		if(pPushTime !=null && pPushTime.length() == 4 && Utils.isNumeric(pPushTime) && Integer.parseInt(pPushTime.substring(0, 2)) < 24 && Integer.parseInt(pPushTime.substring(2)) < 60){
			return null;
		}else {
			return CommonConst.ERROR_TYPE.SEVICE_PUSH_ERROR.mValue;
		}

	}
	
	/**
	 * The match is a substring test on mCountry. An empty or null value on either side accepts the
	 * message.
	 */
	public boolean checkCountry(String pLocalCountry){
		//全部国家获取推送、当前没有指定国家、当前包含指定国家
		if(mCountry == null || mCountry.equals("") || pLocalCountry == null || pLocalCountry.trim().equals("") || mCountry.contains(pLocalCountry)){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Only update and promotion messages are filtered here; every other type passes.
	 */
	public boolean checkUpdateType(Context pContext,CommonConst.MSG_PUSH_TYPE pMsgType,String pVersionCode,List<PackageInfo> pPacksList){
		if(pMsgType == CommonConst.MSG_PUSH_TYPE.UPDATE_GAME || pMsgType == CommonConst.MSG_PUSH_TYPE.PROMOTION_GAME){
			if(mGameKey == null || mGameKey.equals("")){
				errorMsg = CommonConst.ERROR_TYPE.GAMEINFO_PACKAGE_ERROR.mValue;
				return false;
			}else if(mExtraInfo.size() == 0 && mDataInfo.size() == 0){
				errorMsg = CommonConst.ERROR_TYPE.GAMEINFO_APKNAME_ERROR.mValue;
				return false;
			}else if(pMsgType == CommonConst.MSG_PUSH_TYPE.UPDATE_GAME){
				//当前游戏存在     (有高版本提示更新游戏信息消息、没有高版本不提示)
				if(!Utils.checkGameInstall(pContext, mGameKey, pPacksList)){
					return false;
				}else if(Utils.checkGameInstall(pContext, mGameKey, pPacksList, pVersionCode)){
					return false;
				}
			}else if(pMsgType == CommonConst.MSG_PUSH_TYPE.PROMOTION_GAME ){
				//当前游戏不存在     (提示推广游戏信息消息)
				if(Utils.checkGameInstall(pContext, mGameKey, pPacksList)){
					return false;
				}
			}
		}
		
		return true;
	}

}
