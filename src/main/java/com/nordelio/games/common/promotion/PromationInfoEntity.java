/*
 * Pairs a promotion record with the sprite that draws its icon: the constructor copies the
 * promotion fields and takes its starting target size from the sprite, and updatePromationInfo
 * later moves, resizes and layers that same sprite. The data and extra getters read only the first
 * list entry, returning an empty string when the list is null or empty.
 */
package com.nordelio.games.common.promotion;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.base.ExtraInfo;

import java.util.ArrayList;

public class PromationInfoEntity extends PromotionElementEntity {

	private static final long serialVersionUID = 1L;
	public BaseSprite iconPic;

	public float pX ;
	public float pY;

	public float tagetWidth ;
	public float tagetHeight ;
	
	public PromationInfoEntity(BaseSprite pIconPic, String pGameName, String pActionName,
			ArrayList<ExtraInfo> pExtraInfoList, ArrayList<String> pDataInfo,
			String pAppstore, String pAppstoreClassName, String pVersionCode,
			String pChanelId, String pPromotionId, F2FGameActivity pContext) {

		this.iconPic = pIconPic ;
		
		// Size is read from iconPic right after assignment, so a null sprite throws here.
		tagetWidth = iconPic.getWidth();
		tagetHeight = iconPic.getHeight();
		
		mGameKey = pGameName;
		this.mActionName = pActionName;
		this.mExtraInfo = pExtraInfoList;
		this.mActionName = pAppstore;
		this.mDataInfo = pDataInfo;
		this.mAppstoreClassName = pAppstoreClassName;
		this.mVesionCode = pVersionCode;
		this.mChanelId = pChanelId;
		this.mPromotionId = pPromotionId;
		
	}
	public void downLoadApk(F2FGameActivity pContent) {
	}
	
	/**
	 * Layout goes straight onto the shared sprite; tagetWidth and tagetHeight are left unchanged.
	 */
	public void updatePromationInfo(float pX,float pY,float pWidth,float pHeight,int pZindexValue)
	{
		this.iconPic.setPosition(pX, pY);
		iconPic.setWidth(pWidth);
		iconPic.setHeight(pHeight);
		iconPic.setZIndex(pZindexValue);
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
	
}
