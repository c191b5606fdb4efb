/*
 * Downloads a game-list XML over HTTP and turns each GameInfo element into an F2FGameInfo kept in
 * mGameInfo. checkWebInfo is the entry point. It runs only from UNDIFNE or FAIL_STATUS, clears
 * earlier results, marks START_STATU and calls loadServiceInfo. It then sets COMPLETE_STATUS, or
 * sets FAIL_STATUS and rethrows on any exception. loadServiceInfo registers a loader per element
 * name with AndEngine's LevelLoader, which calls it as the SAX parse meets that element; entries
 * with a blank field are dropped rather than failing the load.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.util.Log;

import com.nordelio.games.common.CommonConst.ERROR_TYPE;
import com.nordelio.games.common.CommonConst.MSG_XML_STATU;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.level.LevelLoader.IEntityLoader;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

/**
 * 游戏相关信息的Entity<br>
 * 网络访问或解析错误时，把mStatus变量状态变为FAIL_STATUS，抛出Exception<br>
 */
public class F2FGameInfoXmlEntity {
	private static final long serialVersionUID = 1L;
	public static final String TAG_F2FGameInfoList = "F2FGameInfoList";
	public static final String TAG_GameInfo = "GameInfo";
	public static final String TAG_GAMEID ="Id";
	public static final String TAG_PackageName ="PackageName";
	public static final String TAG_ApkName ="ApkName";
	public static final String TAG_GAMEName ="GameName";
	
	public MSG_XML_STATU mStatus = MSG_XML_STATU.UNDIFNE;
	public ArrayList<F2FGameInfo> mGameInfo= new ArrayList<F2FGameInfo>();
	public HashMap<String,String> mErrorMsg = new HashMap<String,String>();
	
	/**
	 * Validated record for one GameInfo element; a null or empty field leaves mEnableUse false and
	 * every data field at its empty default, with errorMsg naming the failed check.
	 */
	public class F2FGameInfo{
		public String mGameId = "";
		public String mPackageName = "";
		public String mApkName = "";
		public String mGameName = "";
		public boolean mEnableUse = false;
		public String errorMsg = "";
		
		public F2FGameInfo(String pGameId,String pPackageName,String pApkName,String pGameName){
			boolean enableChk = true;
			
			if(pGameId == null || pGameId.equals("")){
				enableChk = false;
				errorMsg = ERROR_TYPE.GAMEINFO_PACKAGE_ERROR.mValue;
			}
			if(pPackageName == null || pPackageName.equals("")){
				enableChk = false;
				errorMsg = ERROR_TYPE.GAMEINFO_PACKAGE_ERROR.mValue;
			}
			// The apk and game name checks run only while earlier checks passed, so errorMsg keeps
			// the first of these failures; the id and package checks both run unconditionally.
			if(enableChk && (pApkName == null || pApkName.equals(""))){
				enableChk = false;
				errorMsg = ERROR_TYPE.GAMEINFO_APKNAME_ERROR.mValue;
			}
			if(enableChk && (pGameName == null || pGameName.equals(""))){
				enableChk = false;
				errorMsg = ERROR_TYPE.GAMEINFO_APKNAME_ERROR.mValue;
			}
			// Fields are copied only when all four values are non-empty, so a rejected entry never
			// carries partial data.
			if(enableChk){
				mGameId = pGameId;
				mPackageName = pPackageName;
				mApkName = pApkName;
				mGameName = pGameName;
				mEnableUse = true;
			}			
		}
	}

	public void checkWebInfo(Context pContext,final String pXmlPath) 
			throws Exception {
		// Once START_STATU or COMPLETE_STATUS is reached, further calls return without reloading;
		// only a new object or a failed load allows another fetch.
		if(mStatus == MSG_XML_STATU.UNDIFNE || mStatus == MSG_XML_STATU.FAIL_STATUS){
			mErrorMsg.clear();
			// Clearing first means a retry after FAIL_STATUS does not keep entries parsed before
			// the earlier failure.
			mGameInfo.clear();
			mStatus = MSG_XML_STATU.START_STATU;
			try{
				loadServiceInfo(pContext,pXmlPath);
			}catch(Exception pException){
				mStatus = MSG_XML_STATU.FAIL_STATUS;
				throw pException;
			}
			mStatus = MSG_XML_STATU.COMPLETE_STATUS;
		}
	}
	
	public void loadServiceInfo(final Context pContext,final String pUrlPath) throws Exception{
		final LevelLoader pLevelLoader = new LevelLoader();
		HttpURLConnection pConn = null;
		InputStream instream = null;
		try {
		
			/*
			 * <F2FGameInfoList>
			 *		<GameInfo Id = "" PackageName = ""  ApkName = "" GameName="">
			 *	</F2FGameInfoList>
			 */
			
			pLevelLoader.registerEntityLoader(TAG_F2FGameInfoList, new IEntityLoader() {
				@Override
				public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				}
			});
			
			// Each attribute lookup throws if the attribute is absent, which aborts the whole
			// parse and makes checkWebInfo set FAIL_STATUS; an attribute present but empty only
			// drops this one entry.
			pLevelLoader.registerEntityLoader(TAG_GameInfo, new IEntityLoader() {
				@Override
				public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
					String gameId = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GAMEID);
					String packageName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PackageName);
					String apkName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ApkName);
					String gameName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GAMEName);
					F2FGameInfo tmpGameInfo = new F2FGameInfo(gameId,packageName,apkName,gameName);
					if(tmpGameInfo.mEnableUse) mGameInfo.add(tmpGameInfo);
				}
			});
			URL url = new URL(pUrlPath);
			pConn = (HttpURLConnection) url.openConnection();
			instream = pConn.getInputStream();
			pLevelLoader.loadLevelFromStream(instream);
		} catch (Exception e) {
			throw e;
		}finally{
			// Closing the stream and disconnecting in finally releases the connection whether
			// parsing succeeded or threw; a close failure is only logged so it cannot replace the
			// original exception.
			if(instream != null){
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("F2FMsgXmlEntity_loadInfo_instream_error", e.toString());
				}
			}
			if(pConn != null){
				pConn.disconnect();
			}
		}
	}
	
	/**
	 * Opens a GET stream for the URL; the caller owns the returned stream and must close it.
	 */
	public InputStream getWebStream(final String pUrlPath) throws IOException{
		URL url = new URL(pUrlPath);
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		return httpConnection.getInputStream();
	}
}
