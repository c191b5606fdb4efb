/*
 * Serializable holder for one message list: channel, game and brand identifiers, an update time,
 * an interval, company names and the MsgInfoEntity items.
 */
package com.nordelio.games.common.base;

import java.io.Serializable;
import java.util.ArrayList;

public class F2FMsgInfoListEntity implements Serializable{

	public static final long serialVersionUID = 1L;
	
	public String mChanelID = "";
	public String mGameName = "";
	public String mUpdateTime = "";
	public String mBrand = "";
	public String mAppStorePackageName = "";
	/**
	 * Defaults to -1 until assigned.
	 */
	public int mInterVal = -1;
	public ArrayList<String> companyList = new ArrayList<String>();
	public ArrayList<MsgInfoEntity> mMsgInfoList = new ArrayList<MsgInfoEntity>();
}
