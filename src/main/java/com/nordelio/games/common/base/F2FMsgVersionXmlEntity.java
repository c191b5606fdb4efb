/*
 * Fetches a version-list XML over HTTP and builds an F2FMsgVersion from the VersionInfo element
 * whose Id equals the caller's version. checkWebInfo guards the load with mStatus. It runs only
 * from UNDIFNE or FAIL_STATUS, resets mVersionInfo, and ends in COMPLETE_STATUS or in FAIL_STATUS
 * with the exception rethrown. During the SAX parse the root loader stores LatestId in mLatestId
 * before any child element is seen, so the VersionInfo loader can pass it on for the newer-version
 * test. F2FMsgVersion then selects the first usable message, channel and game-info URLs.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.util.Log;

import com.nordelio.games.common.CommonConst.MSG_XML_STATU;
import com.nordelio.games.common.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.level.LevelLoader.IEntityLoader;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class F2FMsgVersionXmlEntity {
	private static final long serialVersionUID = 1L;
	public static final String TAG_F2FMsgVersionList = "F2FMsgVersionList";
	public static final String TAG_VersionInfo = "VersionInfo";
	public static final String TAG_LatestId ="LatestId";	
	public static final String TAG_Id ="Id";
	public static final String TAG_MsgInfoUrl0 ="MsgInfoUrl0";	
	public static final String TAG_MsgInfoUrl1 ="MsgInfoUrl1";	
	public static final String TAG_MsgInfoUrl2 ="MsgInfoUrl2";
	public static final String TAG_ChanelUrl0 ="ChanelUrl0";	
	public static final String TAG_ChanelUrl1 ="ChanelUrl1";	
	public static final String TAG_ChanelUrl2 ="ChanelUrl2";
	public static final String TAG_GameInfo0 = "GameInfo0";	
	public static final String TAG_GameInfo1 = "GameInfo2";
	public static final String TAG_GameInfo2 = "GameInfo1";
	
	public MSG_XML_STATU mStatus = MSG_XML_STATU.UNDIFNE;
	public F2FMsgVersion mVersionInfo = null;
	/**
	 * Set from the root element and read when the matching VersionInfo is built, so it relies on
	 * the root being parsed first.
	 */
	private String mLatestId = "";
	
	/**
	 * Chosen version's data: whether a newer version exists and which message, channel and
	 * game-info URLs to use.
	 */
	public class F2FMsgVersion{
		public String mVersionID = "";
		public String mLataestVersionID = "";
		public boolean mEnableUpdateSerice = false;
		public boolean mEnableUseUrl = false;
		public String mMsgInfoUrl,mChanelInfoUrl;
		public String mGameInfoUrl = null;
		
		public F2FMsgVersion(String pVersionID,String pLataestVersionID,String[] pMsgInfoUrlList,String[] pChanelInfoUrlList,String[] pGameInfoList){
			mVersionID = pVersionID;
			mLataestVersionID = pLataestVersionID;
			// Plain String comparison, not numeric: latest "1.2" against current "1.1" gives a
			// positive result and sets the update flag; equal ids leave it false.
			if(mLataestVersionID.compareTo(mVersionID) > 0 ){
				mEnableUpdateSerice = true;
			}						
			setCurrentUrl(pMsgInfoUrlList, pChanelInfoUrlList,pGameInfoList);
		}
		
		// 取第一组有效的链接
		public void setCurrentUrl(String[] pMsgInfoUrlList,String[] pChanelInfoUrlList,String[] pGameInfoList){
			// Precondition: pChanelInfoUrlList has at least as many entries as pMsgInfoUrlList,
			// and pGameInfoList is non-null whenever the other two are; if either of the first two
			// is null, all URLs stay null.
			if(pMsgInfoUrlList != null && pChanelInfoUrlList != null){
				int i = 0;
				// Message and channel URLs are taken as a pair from the same index: with index 0
				// invalid and index 1 valid in both lists, both come from index 1. If no index has
				// both valid, mEnableUseUrl stays false.
				for(i = 0; i < pMsgInfoUrlList.length;i++){
					if(Utils.isEffectivelink(pMsgInfoUrlList[i]) && Utils.isEffectivelink(pChanelInfoUrlList[i])){
						mEnableUseUrl = true;
						mMsgInfoUrl = pMsgInfoUrlList[i];
						mChanelInfoUrl = pChanelInfoUrlList[i];
						break;
					}
				}
				// The game-info URL is chosen on its own, from the lowest valid index, so it may
				// come from a different slot than the message pair.
				for(i = 0; i < pGameInfoList.length;i++){
					if(Utils.isEffectivelink(pGameInfoList[i])){
						mGameInfoUrl = pGameInfoList[i];
						break;
					}
				}
			}
		}
	}
	
	
	public void checkWebInfo(Context pContext,final String pXmlPath,final String pVersionID) 
			throws Exception {
		// Resetting mVersionInfo to null is what lets the VersionInfo loader accept a match again
		// on a retry after FAIL_STATUS.
		if(mStatus == MSG_XML_STATU.UNDIFNE || mStatus == MSG_XML_STATU.FAIL_STATUS){
			mStatus = MSG_XML_STATU.START_STATU;
			mVersionInfo = null;
			try {
				loadServiceInfo(pContext,pXmlPath,pVersionID);
			} catch (Exception e) {
				mStatus = MSG_XML_STATU.FAIL_STATUS;
				throw e;
			}
			mStatus = MSG_XML_STATU.COMPLETE_STATUS;
		}
	}
	
	public void loadServiceInfo(final Context pContext,final String pUrlPath,final String pVersionID) throws Exception{
		final LevelLoader pLevelLoader = new LevelLoader();
		InputStream instream = null;
		try {
		
			/*
			 * <F2FMsgVersionList LatestId = "">
			 *		<VersionInfo Id = "" 
			 *					 MsgInfoUrl0 = ""  MsgInfoUrl1 = ""  MsgInfoUrl2 = ""
			 *					 ChanelUrl0 = ""	ChanelUrl1 = ""  ChanelUrl2 = ""
			 *					 GameInfo0 = ""  GameInfo1 = ""  GameInfo2 = "">
			 *	</F2FMsgVersionList>
			 */
			
			pLevelLoader.registerEntityLoader(TAG_F2FMsgVersionList, new IEntityLoader() {
				@Override
				public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
					mLatestId = SAXUtils.getAttributeOrThrow(pAttributes, TAG_LatestId);
				}
			});
			
			
			pLevelLoader.registerEntityLoader(TAG_VersionInfo, new IEntityLoader() {
				@Override
				public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
					String versionId = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Id);
					// Only the first VersionInfo whose Id equals pVersionID is used; later matches
					// are ignored because mVersionInfo is then non-null. The Id attribute is still
					// required on every element.
					if(mVersionInfo == null && pVersionID.equals(versionId)){
							String[] msgInfoUrlList = new String[3];
							String[] chanelInfoUrlList = new String[3];
							String[] gameInfoList = new String[3];
							// All nine URL attributes must be present on the matching element or
							// the parse throws; they are never read on elements that do not match.
							msgInfoUrlList[0] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_MsgInfoUrl0);
							chanelInfoUrlList[0] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ChanelUrl0);
							gameInfoList[0] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameInfo0);
							msgInfoUrlList[1] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_MsgInfoUrl1);
							chanelInfoUrlList[1] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ChanelUrl1);
							gameInfoList[1] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameInfo1);
							msgInfoUrlList[2] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_MsgInfoUrl2);
							chanelInfoUrlList[2] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ChanelUrl2);
							gameInfoList[2] = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameInfo2);
							mVersionInfo = new F2FMsgVersion(pVersionID,mLatestId,msgInfoUrlList,chanelInfoUrlList,gameInfoList);
					}
				}
			});
			
			// Parsing runs on the calling thread, so by the time it returns the loaders above have
			// filled mVersionInfo or thrown.
			instream = getWebStream(pUrlPath);
			pLevelLoader.loadLevelFromStream(instream);
		} catch (Exception e) {
			throw e;
		}finally{
			// A close failure is logged, not thrown, so it cannot replace an exception raised by
			// the parse.
			if(instream != null){
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("F2FMsgXmlEntity_loadInfo_instream_error", e.toString());
				}
			}
		}
	}
	
	public InputStream getWebStream(final String pUrlPath) throws IOException{
		URL url = new URL(pUrlPath);
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		return httpConnection.getInputStream();
	}
}
