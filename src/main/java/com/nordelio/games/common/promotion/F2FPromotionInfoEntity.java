/*
 * Serializable holder for a channel's promotion settings (game name, brand, store package name, ad
 * id and ad visibility) plus a list of promotion elements.
 */
package com.nordelio.games.common.promotion;

import java.io.Serializable;
import java.util.ArrayList;

public class F2FPromotionInfoEntity implements Serializable{
	public static final long serialVersionUID = 1L;
	public String mChanelID = "";
	public String mGameName = "";
	public String mUpdateTime = "";
	public String mBrand = "";
	public String mAppStorePackageName = "";
	public boolean isShowAds = true;
	public String mAdsId = "";

	public ArrayList<PromotionElementEntity> mMsgInfoList = new ArrayList<PromotionElementEntity>();
}
