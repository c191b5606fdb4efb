/*
 * Holds one serializable promotion record and decides whether it may be shown. chkF2FInfoEanble
 * runs the country check, then the install check, then requires at least one extra or data entry,
 * and sets isGetData when data entries exist. checkDate and checkPushTime return null when a
 * schedule string is valid and an error code string otherwise.
 */
package com.nordelio.games.common.promotion;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.base.ExtraInfo;
import com.nordelio.games.common.base.MsgInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromotionElementEntity implements Serializable {

	public static final long serialVersionUID = 1L;

	public String mCountry = "";;

	public String mIconPath = "";

	public String mUpdateTime = "";
	
	public String mGameKey = "";
	
	public boolean mIsNewGame = false;
	
	public String mActionName = "";
	
	public String mAppstoreClassName = "";
	
	public String mVesionCode = "";
	
	public String mChanelId = "";
	
	public HashMap<CommonConst.ENUM_LANGUAGE_TYPE,MsgInfo> mMsgInfo = new HashMap<CommonConst.ENUM_LANGUAGE_TYPE, MsgInfo>();
	
	public ArrayList<ExtraInfo> mExtraInfo = new ArrayList<ExtraInfo>();
	
	public ArrayList<String> mDataInfo = new ArrayList<String>();

	public String errorMsg = "";

	public boolean isGetData = false;
	
	public String mPromotionId = "";
	
	SimpleDateFormat timeformat = new SimpleDateFormat("yyyyMMddHHmmss");
	SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
	
	public boolean isTouch = false;

	public PromotionElementEntity() {
	}

	/**
	 * Copies field by field; the map and both lists are shared by reference with the source, so
	 * later edits to one entity's collections show in the other.
	 */
	public void updateElementValue(PromotionElementEntity pPromotinEntiy) {
		mCountry = pPromotinEntiy.mCountry;
		mIconPath = pPromotinEntiy.mIconPath;
		mUpdateTime = pPromotinEntiy.mUpdateTime;
		mGameKey = pPromotinEntiy.mGameKey;
		mAppstoreClassName = pPromotinEntiy.mAppstoreClassName;
		mIsNewGame = pPromotinEntiy.mIsNewGame;
		mActionName = pPromotinEntiy.mActionName;
		mVesionCode = pPromotinEntiy.mVesionCode;
		mChanelId = pPromotinEntiy.mChanelId;
		mMsgInfo = pPromotinEntiy.mMsgInfo;
		mExtraInfo = pPromotinEntiy.mExtraInfo;
		mDataInfo = pPromotinEntiy.mDataInfo;
		errorMsg = pPromotinEntiy.errorMsg;
		isGetData = pPromotinEntiy.isGetData;
		mPromotionId = pPromotinEntiy.mPromotionId;
		isTouch = pPromotinEntiy.isTouch;
	}
	
	public String getDataInfo()
	{
		if (mDataInfo == null || mDataInfo.size() == 0) {
			return "";
		}
		return mDataInfo.get(0);
	}
	
	public String getExtraInfoValue()
	{
		if (mExtraInfo == null || mExtraInfo.size() == 0) {
			return "";
		}
		return mExtraInfo.get(0).mExtraValue;
	}
	
	public String getExtraInfoKey()
	{
		if (mExtraInfo == null || mExtraInfo.size() == 0) {
			return "";
		}
		return mExtraInfo.get(0).mExtraName;
	}

	
	/**
	 * A failed country or install check returns before isGetData is touched, and isGetData is only
	 * ever set to true here, never reset.
	 */
	public boolean chkF2FInfoEanble(Context pContext,List<PackageInfo> packsList,String pCountry) {
		if (!checkCountry(pCountry)) {
			return false;
		}
		if (!checkGameInstall(pContext,packsList)) {
			return false;
		}
		if (mExtraInfo.size() == 0 && mDataInfo.size() == 0) {
			return false;
		}
		if (mDataInfo.size() > 0) {
			isGetData = true;
		}
		return true;
	}
	
	public String checkDate(String pStartDate,String pEndDate,long currentDate)
	{
		// Both bounds must be eight-character numeric strings compared as longs and are inclusive,
		// so currentDate equal to the start or end passes, while a start above the end always
		// fails.
		if (pStartDate == null || pEndDate == null || pStartDate.equals("") || pEndDate.equals("") || pStartDate.length() != 8 || pEndDate.length() != 8) {
			return CommonConst.ERROR_TYPE.SEVICE_DATE_ERROR.mValue;
		}
		if (Utils.isNumeric(pStartDate) && Utils.isNumeric(pEndDate) 
				&& Long.parseLong(pStartDate) <= Long.parseLong(pEndDate)
				&& currentDate >= Long.parseLong(pStartDate)
				&& currentDate <= Long.parseLong(pEndDate)
				) {
			return null;
		}
		return CommonConst.ERROR_TYPE.SEVICE_DATE_ERROR.mValue;
	}
	
	public String checkPushTime(String pPushTime)
	{
		// Expects HHmm: the first two digits must be below 24 and the last two below 60, so 2359
		// passes while 2400 and 1260 fail; the short-circuit order means parseInt runs only after
		// the length and numeric checks.
		if (pPushTime == null || pPushTime.length() != 4 || !Utils.isNumeric(pPushTime) 
				|| Integer.parseInt(pPushTime.substring(0, 2)) >= 24 || Integer.parseInt(pPushTime.substring(2)) >= 60
				) {
			return CommonConst.ERROR_TYPE.SEVICE_PUSH_ERROR.mValue;
		}
		return null;
	}

	public boolean checkCountry(String pLocalCountry)
	{
		// A null or empty value on either side matches everything; otherwise this is a substring
		// test, so a local value of "U" also matches a configured "US".
		if (mCountry == null || mCountry.equals("") || pLocalCountry == null || pLocalCountry.trim().equals("")) {
			return true;
		}
		if (mCountry.contains(pLocalCountry)) {
			return true;
		}
		return false;
	}
	
	public boolean checkGameInstall(Context pContext,List<PackageInfo> pPacksList)
	{
        // Returns the negation of Utils.checkF2FGameInstall for mGameKey, so the entity passes
        // only when that call reports false.
        return !Utils.checkF2FGameInstall(pContext, mGameKey);
	}
}
