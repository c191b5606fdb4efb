/*
 * Reads a promotion XML document from a web URL, an app asset or a file under external storage,
 * and builds an F2FPromotionInfoEntity in mMsgInfo while reporting progress in mStatus. Each load
 * method resets mStatus to START_STATU and mMsgInfo to null, registers SAX entity handlers on a
 * fresh LevelLoader, then parses. The root Promotion handler can move mStatus to FAIL_F2F_STATUS
 * or READ_F2F_XML. Only when the status is still START_STATU after parsing are ad settings stored
 * via setAdsInfo, and for asset and SD sources entries are filtered before COMPLETE_STATUS is set.
 * The Company attribute is written into the shared CommonConst.GAME_CHECK_NAME.
 */
package com.nordelio.games.common.promotion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.DownLoadFile;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.base.ExtraInfo;
import com.nordelio.games.common.base.MsgInfo;
import com.nordelio.games.common.res.F2FFile;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

// Parses the promotion XML (from assets, SD card or web) into an F2FPromotionInfoEntity.
public class F2FPromotionXmlEntity implements Serializable{

	/**
	 * Result of the last load call. Callers read it afterwards; handlers change it during parsing,
	 * and the load methods finish only if it is still START_STATU.
	 */
	public CommonConst.MSG_XML_STATU mStatus = CommonConst.MSG_XML_STATU.UNDIFNE;
	
	public SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");//date format
	
	/**
	 * Null until a Promotion element is parsed, and replaced on every load; later Promotioninfo
	 * and ExtraInfo handlers write into it.
	 */
	public F2FPromotionInfoEntity mMsgInfo = null;
	
	public HashMap<String,String> mErrorMsg = new HashMap<String,String>();
	
	/**
	 * Reset to false by each load method; checkXmlUpdate sets it when the server UpdateTime is
	 * newer and an SD card is present.
	 */
	boolean enbaleDownXml = false;
	/**
	 * Filled by isReadSDFile from the UpdateTime attribute of each copy of the file; both start at
	 * 0.
	 */
	public long SDCardFileUpdateTime = 0;
	public long assentFileUpdateTime = 0;
	
	/**
	 * Attribute names read from the root Promotion element.
	 */
	public static final String TAG_Promotion  = "Promotion";
	public static final String TAG_GameName    = "GameName";
	public static final String TAG_ChanelID    = "ChanelID";
	public static final String TAG_UpdateTime    = "UpdateTime";
	public static final String TAG_Company    = "Company";
	public static final String TAG_IsShowAds    = "IsShowAds";
	public static final String TAG_Brand   = "Brand";
	public static final String TAG_AppStorePackageName   = "AppStorePackageName";
	public static final String TAG_AdsId = "AdsId";
	
	/**
	 * Element and attribute names for each Promotioninfo entry.
	 */
	public static final String TAG_Promotioninfo    = "Promotioninfo";
	public static final String TAG_GameKey    = "GameKey";
	public static final String TAG_Country    = "Country"; 
	public static final String TAG_ActionName   = "ActionName";
	public static final String TAG_Info_Updatetime   = "Updatetime";
	public static final String TAG_PromotionIcon    = "PromotionIcon";
	public static final String TAG_Newgame    = "Newgame";
	public static final String TAG_Version   = "Version";
	public static final String TAG_AppstoreClassName   = "AppstoreClassName";
	public static final String TAG_ProId = "ProId";
	
	
	/**
	 * Element and attribute names for ExtraInfo children, which attach to the most recent
	 * Promotioninfo entry.
	 */
	public static final String TAG_Extra      = "ExtraInfo"; 
	public static final String TAG_ExtraKey   = "ExtraKey";
	public static final String TAG_ExtraValue = "ExtraValue";
	public static final String TAG_ExType     = "ExtraType";
	public static final String TAG_Lan     = "ExtraLan";
	

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Reads the promotion XML from the web and checks it against the local channel, game, brand and update time.
	 */
	public void checkXmlUpdate(Context pContext, String pUrlPath, String pChanelID, String pGameName,List<PackageInfo> pPacksList, String pLocalBrand,String pUpdateTime, String pCountry,boolean pHaveSDCard) throws Exception {
		
		// Reset before parsing so the final START_STATU check only reflects this document.
		mStatus = CommonConst.MSG_XML_STATU.START_STATU;
		mMsgInfo = null;
		InputStream instream = null;
		enbaleDownXml = false;
		HttpURLConnection httpConnection = null;
		LevelLoader levelLoader = new LevelLoader();
		
		try {
			// Registered inline rather than through setElement because this variant also compares
			// update times and can set enbaleDownXml.
			levelLoader.registerEntityLoader(TAG_Promotion, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				//game info
				String appStorePackageName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AppStorePackageName);
				// Case-sensitive: only the exact text "true" gives true.
				boolean IsShowAds = SAXUtils.getAttributeOrThrow(pAttributes, TAG_IsShowAds).equals("true")?true:false;
				String brand = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Brand);
				String updateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateTime);
				// A comma-separated list, so "A,B" gives {"A","B"}. Here it reaches
				// GAME_CHECK_NAME only after the channel and game check passes.
				String companyName[] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Company).split(",");
				String chanelID = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ChanelID);
				String gameName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameName);
				
				mMsgInfo = new F2FPromotionInfoEntity();
				mMsgInfo.mChanelID = chanelID;
				mMsgInfo.mGameName = gameName;
				mMsgInfo.mUpdateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateTime);
				mMsgInfo.mBrand = brand;
				mMsgInfo.mAppStorePackageName = appStorePackageName;
	
				// chk channel & game id
				if (!pChanelID.equals(chanelID) || !pGameName.endsWith(gameName)){
					mStatus = CommonConst.MSG_XML_STATU.FAIL_F2F_STATUS;
					return;
				}
	
				if (companyName != null) {
					CommonConst.GAME_CHECK_NAME = companyName;
				}
				
				
				// chk brand
				if (chkReadF2FXml(pContext, appStorePackageName, brand ,pPacksList, pLocalBrand)){
					// chkReadF2FXml returning true means the brand or installed-package rule did
					// not clear this document.
					mStatus = CommonConst.MSG_XML_STATU.READ_F2F_XML;
					return;
				}
				
				// chk XML time
				
				mMsgInfo.isShowAds = IsShowAds;
				// Both values are compared as numbers, so "12" beats "9". A non-numeric value
				// throws and aborts the parse.
				if (Long.parseLong(updateTime) > Long.parseLong(pUpdateTime)) {
					if(pHaveSDCard){
						enbaleDownXml = true;
					}
					// AdsId is optional and is saved only when the server copy is newer; a missing
					// attribute is only logged.
					try{
						String adsID = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AdsId);
						Utils.saveAdsId(pContext, adsID);
					}catch(Exception e){
						Log.e("checkXmlUpdate_AdsId Error", e.toString());
					}
				}
				
				
			}});
			
			// The entry and extra-info handlers are shared with the asset and SD loaders.
			setSencondElement(levelLoader);
																	
			//连接对象  
			URL url = new URL(pUrlPath);  
			//打开连接  
			httpConnection = (HttpURLConnection)url.openConnection(); 
			// The request is sent here. Any connection or HTTP failure lands in the catch below.
			instream = httpConnection.getInputStream();
			// 装载资源  
			levelLoader.loadLevelFromStream(instream);  
		} catch (final Exception e) {
			mStatus = CommonConst.MSG_XML_STATU.FAIL_STATUS;
			Log.e("F2FMsgXmlEntity_loadSDMSgInfo_error",e.toString());
			// Rethrown after FAIL_STATUS is recorded, so callers get both the status and the
			// exception.
			throw e;
		} finally {
			// Runs on success and failure alike, releasing the stream and the connection.
			if(instream != null) {
				try {
					instream.close();
				} catch (final IOException e) {
					Log.e("F2FMsgXmlEntity_loadInfo_instream_error",e.toString());
				}
			}
			if(httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		
		if (enbaleDownXml) {
			
		}
		
		// Reached only if no handler changed the status. Ads are keyed by the Const channel and
		// game rather than the XML values, and entries are not filtered on this path.
		if (mStatus == CommonConst.MSG_XML_STATU.START_STATU ) {
			mStatus = CommonConst.MSG_XML_STATU.COMPLETE_STATUS;
			
			if (mMsgInfo != null){
				setAdsInfo(pContext, Const.F2F_CHANNEL_VERSION, Const.F2F_GAME_NAME,mMsgInfo.isShowAds);
			}
		}
	}
	
	/**
	 * Parses an XML file from the app assets with the common handlers (not web, not APK mode). On
	 * success it stores ad settings under the XML's own channel and game, drops entries that fail
	 * chkF2FInfoEanble, and marks the load complete.
	 */
	public void loadAssentMsgInfo(Context pContext, String pFilePath, String pChanelID, String pGameName,List<PackageInfo> pPacksList, String pLocalBrand,String pCountry) throws Exception{
		LevelLoader levelLoader = new LevelLoader();
		mStatus = CommonConst.MSG_XML_STATU.START_STATU;
		mMsgInfo = null;
		enbaleDownXml = false;
		try{
			setElement(pContext, levelLoader, pChanelID, pGameName, pPacksList, pLocalBrand, false, false);
			levelLoader.loadLevelFromAsset(pContext, pFilePath);
		} catch (final Exception e) {
			mStatus     = CommonConst.MSG_XML_STATU.FAIL_STATUS;
			Log.e("F2FMsgXmlEntity_loadSDMSgInfo_error",e.toString());
			throw e;
		}
		
		if(mStatus == CommonConst.MSG_XML_STATU.START_STATU) {
			
			// mMsgInfo stays null if the document had no Promotion element; in that case the ads
			// table is left untouched.
			if (mMsgInfo != null) 
				setAdsInfo(pContext, mMsgInfo.mChanelID, mMsgInfo.mGameName,mMsgInfo.isShowAds);
			
			filterMsgInfo(pContext, pCountry, pPacksList);
			mStatus = CommonConst.MSG_XML_STATU.COMPLETE_STATUS;
		}
	}
	
	/**
	 * Same flow as loadAssentMsgInfo, but reads pMsgPath relative to the external storage root
	 * through a stream closed in the outer finally.
	 */
	public void loadSDMsgInfo( Context pContext, String pMsgPath, String pChanelID, String pGameName,List<PackageInfo> pPacksList, String pLocalBrand,String pCountry) throws Exception{
		InputStream instream = null;
		try{
			enbaleDownXml = false;
			mStatus = CommonConst.MSG_XML_STATU.START_STATU;
			mMsgInfo = null;
			LevelLoader levelLoader = new LevelLoader();
			try {
				setElement(pContext, levelLoader, pChanelID, pGameName, pPacksList, pLocalBrand, false, false);

				File   file = new File(Environment.getExternalStorageDirectory(),pMsgPath);
				instream = new FileInputStream(file);
				
				levelLoader.loadLevelFromStream(instream);
				
				
				
				// Runs whenever parsing succeeded, even if a handler changed the status. It stores
				// the flag under the Const channel and game; the START_STATU branch below stores
				// it again under the XML values.
				if (mMsgInfo != null) 
					setAdsInfo(pContext, Const.F2F_CHANNEL_VERSION, Const.F2F_GAME_NAME,mMsgInfo.isShowAds);
				
			} catch (final Exception e) {
				Log.e("F2FMsgXmlEntity_loadSDMSgInfo_error",e.toString());
				mStatus     = CommonConst.MSG_XML_STATU.FAIL_STATUS;
				throw e;
			}			
			if(mStatus == CommonConst.MSG_XML_STATU.START_STATU) {
				if(mMsgInfo != null) {
					setAdsInfo(pContext, mMsgInfo.mChanelID, mMsgInfo.mGameName,mMsgInfo.isShowAds);
				}
				// filterMsgInfo dereferences mMsgInfo, so a document without a Promotion element
				// throws here.
				filterMsgInfo(pContext, pCountry, pPacksList);
				mStatus = CommonConst.MSG_XML_STATU.COMPLETE_STATUS;
			}
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (final IOException e) {
					Log.e("F2FMsgXmlEntity_loadSDMSgInfo_instream_error",e.toString());
				}
			}
		}
	}
	
	/**
	 * Returns false only when the asset copy's UpdateTime is greater than the SD copy's. For
	 * example, SD 5 and asset 7 give false, and equal values give true. Parse or file errors are
	 * logged, not thrown, and leave the earlier field value in place, so a missing SD file (time
	 * 0) against a readable asset usually yields false.
	 */
	public boolean isReadSDFile(Context pContext, String pMsgPath, String pAssentPath){
		InputStream instream = null;
		
		try {
			boolean reValue = true;
			LevelLoader levelLoader = new LevelLoader();
			try {
				levelLoader.registerEntityLoader(TAG_Promotion, new LevelLoader.IEntityLoader() {
					@Override
					public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
						SDCardFileUpdateTime = Long.parseLong(SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateTime));
					}
				});
				File   file = new File(Environment.getExternalStorageDirectory(),pMsgPath);
				instream = new FileInputStream(file);
				levelLoader.loadLevelFromStream(instream);
			} catch (final Exception e) {
				Log.e("F2FPromotionXmlEntity_isReadSDFile_FileInputStream_error",e.toString());
			}finally {
				if (instream != null) {
					try {
						instream.close();
					} catch (final IOException e) {
						Log.e("F2FPromotionXmlEntity_isReadSDFile_instream_error",e.toString());
					}
				}
			}
			
			LevelLoader AssentlevelLoader = new LevelLoader();
			try {
				AssentlevelLoader.registerEntityLoader(TAG_Promotion, new LevelLoader.IEntityLoader() {
					@Override
					public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
						assentFileUpdateTime = Long.parseLong(SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateTime));
					}
				});
				AssentlevelLoader.loadLevelFromAsset(pContext, pAssentPath);
			} catch (final Exception e) {
				Log.e("F2FPromotionXmlEntity_isReadSDFile_loadLevelFromAsset_error",e.toString());
			}
			
			if(SDCardFileUpdateTime < assentFileUpdateTime) reValue = false;
			
			return reValue;
			
		} finally {
		}
	}
	
	/**
	 * Registers the root Promotion handler plus the shared child handlers. With pIsApkPromotion
	 * true, the Const channel and game replace the XML values and the match check is skipped.
	 * Unlike checkXmlUpdate, the handler never returns early: Company, IsShowAds and AdsId are
	 * applied whatever the outcome of the checks.
	 */
	public void setElement(final Context pContext, LevelLoader pLevelLoader, final String pChanelID, final String pGameName,final List<PackageInfo> pPacksList, final String pLocalBrand,final boolean pIsReadWeb,final boolean pIsApkPromotion) {
		
		pLevelLoader.registerEntityLoader(TAG_Promotion, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				String chanelID = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ChanelID);
				String gameName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameName);
				if(pIsApkPromotion) {
					chanelID = Const.F2F_CHANNEL_VERSION;
					gameName = Const.F2F_GAME_NAME;
				}
				String appStorePackageName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AppStorePackageName);
				String brand = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Brand);
				
				
				mMsgInfo = new F2FPromotionInfoEntity();
				mMsgInfo.mChanelID = chanelID;
				mMsgInfo.mGameName = gameName;
				mMsgInfo.mUpdateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateTime);
				
				String companyName[] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Company).split(",");
				// Written before the channel and game check, so even a non-matching document
				// updates GAME_CHECK_NAME.
				if (companyName != null)	CommonConst.GAME_CHECK_NAME = companyName;
				
				boolean IsShowAds = SAXUtils.getAttributeOrThrow(pAttributes, TAG_IsShowAds).equals("true")?true:false;
				mMsgInfo.isShowAds = IsShowAds;
				
				mMsgInfo.mBrand = brand;
				mMsgInfo.mAppStorePackageName = appStorePackageName;
				
				// chk game name,id
				if ((!pIsApkPromotion) && (!pChanelID.equals(chanelID) || !pGameName.endsWith(gameName))){
					mStatus = CommonConst.MSG_XML_STATU.FAIL_F2F_STATUS;
				} else {
					// chk brand
					if(chkReadF2FXml(pContext, appStorePackageName, brand ,pPacksList, pLocalBrand)){
						mStatus = CommonConst.MSG_XML_STATU.READ_F2F_XML;
					}
				}
				// AdsId is optional. When present it is kept on mMsgInfo and saved on every parse,
				// with no update-time condition.
				try{
					String adsID = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AdsId);
					mMsgInfo.mAdsId = adsID;
					Utils.saveAdsId(pContext, adsID);
				}catch(Exception e){
					Log.e("TAG_AdsId Error", e.toString());
				}
			}});
			
		setSencondElement(pLevelLoader);
		
	}
	
	/**
	 * Each Promotioninfo appends a new PromotionElementEntity and fills it, so the document must
	 * place a Promotion element first, or mMsgInfo is null. Country is optional and a missing one
	 * is silently ignored; every other attribute is required and aborts the parse if absent.
	 */
	public void setSencondElement(LevelLoader pLevelLoader) {
		pLevelLoader.registerEntityLoader(TAG_Promotioninfo, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				
				mMsgInfo.mMsgInfoList.add(new PromotionElementEntity());
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mGameKey = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameKey);
				try {
					mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mCountry = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Country); 
				} catch (Exception e) {
					
				}
				
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mPromotionId = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ProId);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mUpdateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Info_Updatetime);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mIconPath = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PromotionIcon);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mIsNewGame = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Newgame).equals("true")?true:false;
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mVesionCode = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Version);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mActionName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ActionName);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mAppstoreClassName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AppstoreClassName);
				
				//add channel.
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mChanelId = mMsgInfo.mChanelID;
				
			}});
		
		// Extra data attaches to the last appended entry, so an ExtraInfo before any Promotioninfo
		// fails on get(size-1) of an empty list.
		pLevelLoader.registerEntityLoader(TAG_Extra, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {

				String exType = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExType);
				// Type "1" is localized text keyed by language type, so a later entry for the same
				// language replaces the earlier one.
				if(exType.equals("1")) {
					// 文本处理
					CommonConst.ENUM_LANGUAGE_TYPE lanType = CommonConst.getLanguageType(SAXUtils.getAttributeOrThrow(pAttributes, TAG_Lan));
					MsgInfo lanInfo = new MsgInfo(SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraKey),SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraValue));
					mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mMsgInfo.put(lanType,lanInfo);
				}else if ( exType.equals("2") ) {
					ExtraInfo extraInfo = new ExtraInfo(SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraKey),
							SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraValue));
					// A key/value pair with a blank key or value is skipped, not stored.
					if (chkNull(extraInfo.mExtraName) || chkNull(extraInfo.mExtraValue))	return;
					mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mExtraInfo.add(extraInfo);
					
				}else if ( exType.equals("3")) {
					// Type "3" appends only non-blank values. Any other ExtraType is ignored.
					if (!chkNull(SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraValue))) {
						mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mDataInfo.add(SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraValue));
					}
					
				}
				
			}});
	}
	
	/**
	 * Walks the list from the end so that removing index i does not shift entries still to be
	 * visited. Each entry decides for itself through chkF2FInfoEanble with the country and
	 * installed packages.
	 */
	public void filterMsgInfo(Context pContext,String pCountry,List<PackageInfo> pPacksList) {
//        chk  country
		if (mMsgInfo.mMsgInfoList.size() > 0) {
			for (int i = mMsgInfo.mMsgInfoList.size()-1;i >=0;i--) {
				if (!mMsgInfo.mMsgInfoList.get(i).chkF2FInfoEanble(pContext, pPacksList, pCountry)) {
					mMsgInfo.mMsgInfoList.remove(i);
				}
			}
		}
	}

	/**
	 * Returns true, meaning the document should not be used, unless the brand and package rules
	 * clear it. With both set, the package must be installed and the brand must equal pLocalBrand.
	 * With only a brand, the brand alone must match. With only a package, it must be installed.
	 * With neither, the result is false. Example: package set and installed, XML brand "X", local
	 * brand "Y" gives true. pLocalBrand must be non-null whenever the XML brand is set.
	 */
	public boolean chkReadF2FXml(Context pContext, String pAppStorePackageName, String pServerXmlBrand , List<PackageInfo> pPacksList, String pLocalBrand){
		if (!chkNull(pAppStorePackageName) && !chkNull(pServerXmlBrand) ) {
			if (Utils.checkGameInstall(pContext, pAppStorePackageName, pPacksList) && pLocalBrand.equals(pServerXmlBrand)) {
				return false;
			}
		} else if ( chkNull(pAppStorePackageName) && !chkNull(pServerXmlBrand)) {
			if (pLocalBrand.equals(pServerXmlBrand)) {
				return false;
			}
		} else if ( !chkNull(pAppStorePackageName) && chkNull(pServerXmlBrand)) {
			if (Utils.checkGameInstall(pContext, pAppStorePackageName, pPacksList)) {
				return false;
			}
		}else {
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Blank means null or whitespace only, so "  " counts as null.
	 */
	public boolean chkNull(String pChkContext) {
		return (pChkContext == null || pChkContext.trim().equals(""));
	}
	
	/**
	 * Downloads into the temp directory first and moves the file into the icon or the normal use
	 * directory only if the download reports success. The path constants are joined directly with
	 * pFileName, so each must already end with a separator.
	 */
	public void downFile(String pUrlPath,String pFileName,boolean pIsIconFile) throws Exception {
		boolean downLoadFlg = DownLoadFile.downLoadFile(pUrlPath, TablePath.T_PROMOTION_TEMP_PATH+pFileName);
		if (downLoadFlg) {
			String usePath = TablePath.T_PROMOTION_USE_PATH;
			if (pIsIconFile)  usePath = TablePath.T_PROMOTION_ICON_PATH; 
			
			F2FFile.cutFile(TablePath.T_PROMOTION_TEMP_PATH+pFileName, usePath+pFileName);
		}  
	}
	
	/**
	 * Rewrites the stored ads table on every call. The key is channel followed by game name, so
	 * "7" and "Golf" give "7Golf". The flag is "0" when ads are shown and "1" when they are
	 * hidden; an existing entry is updated and a new one inserted.
	 */
	public void setAdsInfo(Context pContext,String pChanelId,String pGameName,boolean pIsShowAds) throws Exception{
		
		AdsInfoTable adsInfo = new AdsInfoTable(pContext);
		adsInfo.load(pContext);
		String adsStr = "0";
		if (!pIsShowAds) adsStr = "1";
		
		if (adsInfo.serviceInfo.get(pChanelId+pGameName) != null) {
			if (!adsInfo.serviceInfo.get(pChanelId+pGameName).showAdsFlag.equals(adsStr)) {
				adsInfo.serviceInfo.get(pChanelId+pGameName).showAdsFlag = adsStr;
			}
		} else {
			adsInfo.serviceInfo.put(pChanelId+pGameName, new AdsInfo(pChanelId, pGameName, adsStr));
		}

		adsInfo.write(pContext);
	}
}
