/*
 * Parses a message-distribution XML, fetched from a URL or read from external storage, into the
 * F2FMsgInfoListEntity held in mMsgInfo, and records progress in mStatus. Each entry point
 * registers SAX callbacks on a LevelLoader by element name. The list element builds mMsgInfo and
 * decides whether the caller lacks permission or should read an in-app XML instead. Each MsgInfo
 * element appends an entry, and the MsgType and ExtraInfo elements that follow it fill in that
 * last entry. After parsing, the filter methods drop entries that fail their enable check, and
 * checkXmlUpdate can also download the server XML into local storage. Besides instance state, the
 * callbacks write the static CommonConst.INTERVAL_VALUE and CommonConst.GAME_CHECK_NAME.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonConst.ENUM_LANGUAGE_TYPE;
import com.nordelio.games.common.CommonConst.MSG_PUSH_TYPE;
import com.nordelio.games.common.CommonConst.MSG_XML_STATU;
import com.nordelio.games.common.DownLoadFile;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.ServiceAnalyticsUtils.ANALYTICS_TYPE;
import com.nordelio.games.common.Utils;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.level.LevelLoader.IEntityLoader;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class F2FMsgXmlEntity implements Serializable{
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * "F2FMsgInfoList"
	 */
    public static final String TAG_F2FMsgInfoList = "F2FMsgInfoList";
    /**渠道id*/
    public static final String TAG_ChanelID = "ChanelID";
    /**游戏名*/
    public static final String TAG_GameName = "GameName";
    /**公司名*/
    public static final String TAG_Company = "Company";
    /**AppStore里用的包名*/
    public static final String TAG_AppStorePackageName = "AppStorePackageName";
    /**品牌*/
    public static final String TAG_Brand = "Brand";
    /**时间更新*/
    public static final String TAG_UpdateTime = "UpdateTime";
    /**时间间隔*/
    public static final String TAG_Interval = "Interval";
    
    /**"MsgInfo"*/
    public static final String TAG_MsgInfo = "MsgInfo";
    /**ID*/
    public static final String TAG_MsgId = "Id";
    /**开始时间*/
    public static final String TAG_StartDate = "StartDate";
    /**结束日期*/
    public static final String TAG_EndDate = "EndDate";
    /**推送时间*/
    public static final String TAG_PushTime = "PushTime";
    /**推送时间使用类型*/
    public static final String TAG_PushTimeType = "PushTimeType";
    /**国家地区*/
    public static final String TAG_COUNTRY = "Country";
    
    /**"MsgType"*/
    public static final String TAG_MsgType = "MsgType";
    /**消息ID*/
    public static final String TAG_MsgTypeId = "Id";
    /**更新时间*/
    public static final String TAG_MsgTypeUpdateTime = "Updatetime";
    /**游戏版本号*/
    public static final String TAG_VesionCode = "VesionCode";
    /**游戏key*/
    public static final String TAG_GameKey = "GameKey";
    /**图标地址*/
    public static final String TAG_IconPath = "IconPath";
    /**操作名*/
    public static final String TAG_ActionName = "ActionName";
    /**判定是否是新游戏*/
    public static final String TAG_Newgame = "Newgame";
    /**应用商店类名*/
    public static final String TAG_AppstoreClassName = "AppstoreClassName";
	/**"ExtraInfo"*/
	public static final String TAG_Extra = "ExtraInfo";
	/**扩展语言*/
    public static final String TAG_Lan = "ExtraLan";
    /**扩展类型*/
    public static final String TAG_ExType = "ExtraType";
    /**扩展键*/
    public static final String TAG_ExtraKey = "ExtraKey";
    /**扩展值*/
    public static final String TAG_ExtraValue = "ExtraValue";
    //-------------------------------------------------------------
    
    /**信息列表*/
    public F2FMsgInfoListEntity mMsgInfo;
    /**状态*/
    public MSG_XML_STATU mStatus = MSG_XML_STATU.UNDIFNE;
    /**格式化时间*/
    public SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
    /**消息数*/
    public int mMsgCount = 0;
    /**异常消息*/
    public HashMap<String, String> mErrorMsg = new HashMap<String, String>();
    /**是否更新Xml*/
    boolean enbaleDownXml = false;
    
    
    /**
     * 根据配置取得网络消息信息（and服务器判定更新消息）
     * @param pContext
     * @param pUrlPath
     * @param pChanelID
     * @param pGameName
     * @param packsList
     * @param pLocalBrand
     * @param pCountry
     * @throws Exception
     */
    public void loadWebList(Context pContext, String pUrlPath, String pChanelID,String pGameName, List<PackageInfo> packsList, String pLocalBrand, String pCountry) throws Exception{
    	// The loaders are registered before the connection is opened, because LevelLoader calls
    	// them while it reads the stream.
    	LevelLoader levelLoader = new LevelLoader();
    	InputStream instream = null;
    	HttpURLConnection httpConnection = null;
    	// START_STATU is the baseline: a list-element callback may replace it with READ_F2F_XML or
    	// FAIL_F2F_STATUS, and only an unchanged START_STATU is promoted to COMPLETE_STATUS at the
    	// end.
    	this.mStatus = MSG_XML_STATU.START_STATU;
        try {
        	this.setElement(pContext, levelLoader, pChanelID, pGameName, packsList, pLocalBrand, true);
        	//取得网络连接
            httpConnection = (HttpURLConnection)new URL(pUrlPath).openConnection();
            //取得输入流
            instream = httpConnection.getInputStream();
            // Callbacks fire as each element opens, so mMsgInfo and its entries are fully built by
            // the time this returns.
            levelLoader.loadLevelFromStream(instream);
        } catch (final Exception e) {
            // Any failure, such as a bad URL, an I/O error, a missing required attribute from
            // getAttributeOrThrow or a non-numeric Interval, marks FAIL_STATUS and is rethrown
            // once the finally block has released the stream and connection.
            this.mStatus = MSG_XML_STATU.FAIL_STATUS;
            Log.e("F2FMsgXmlEntity_loadSDMSgInfo_error" , e.toString());
            throw e;
        } finally {
        	// Close errors are only logged, so they neither hide the exception being rethrown nor
        	// turn a successful parse into a failure.
        	if(instream != null){
        		try {
        			instream.close();
        		} catch (final IOException e) {
        			Log.e("F2FMsgXmlEntity_loadInfo_instream_error" , e.toString());
        		}
        	}
        	if (httpConnection != null) {
        		httpConnection.disconnect();
        	}
        }
        
        // Filtering here runs whatever status the callbacks set, whereas loadSDMSgInfo filters
        // only while the status is still START_STATU.
        this.filterMsgInfo(pContext, pCountry, packsList, false);
        
        // Only an untouched status is promoted, so READ_F2F_XML or FAIL_F2F_STATUS reaches the
        // caller unchanged.
        if(this.mStatus == MSG_XML_STATU.START_STATU){
        	this.mStatus = MSG_XML_STATU.COMPLETE_STATUS;
        }
        
    }
    
	/**
	 * 在线取得服务器更新xml 用于更新检查
	 * @param pContext
	 * @param pUrlPath
	 * @param pChanelID
	 * @param pGameName
	 * @param packsList
	 * @param pLocalBrand
	 * @param pUpdateTime
	 * @param pCountry
	 * @throws Exception
	 */
	public void checkXmlUpdate(final Context pContext, String pUrlPath, final String pChanelID,final String pGameName, final List<PackageInfo> packsList, final String pLocalBrand, final String pUpdateTime ,String pCountry) throws Exception{
    	this.mStatus = MSG_XML_STATU.START_STATU;
    	InputStream instream = null;
    	// The flag lives on the instance, so it is reset on every call to keep a previous check's
    	// result from triggering a download.
    	enbaleDownXml = false;
    	HttpURLConnection httpConnection = null;
    	LevelLoader levelLoader = new LevelLoader();
        try {
        	// This list loader differs from setElement: it also reads UpdateTime to compare with
        	// pUpdateTime, it updates INTERVAL_VALUE before the channel check, and it leaves
        	// GAME_CHECK_NAME untouched.
        	levelLoader.registerEntityLoader(TAG_F2FMsgInfoList, new IEntityLoader() {
				@Override
				public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
					String chanelID = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ChanelID);
					String gameName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameName);
					String appStorePackageName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AppStorePackageName);
					String brand = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Brand);
					String updateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateTime);
					mMsgInfo = new F2FMsgInfoListEntity();
					mMsgInfo.mChanelID = chanelID;
					mMsgInfo.mGameName = gameName;
					mMsgInfo.mUpdateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateTime);
					mMsgInfo.mInterVal = Integer.parseInt(SAXUtils.getAttributeOrThrow(pAttributes, TAG_Interval));
					mMsgInfo.mBrand = brand;
					mMsgInfo.mAppStorePackageName = appStorePackageName;
					// For the list whose game name equals Const.F2F_GAME_NAME, the server interval
					// overwrites the process-wide CommonConst.INTERVAL_VALUE, even if the channel
					// check below then fails.
					if(mMsgInfo.mGameName.equals(Const.F2F_GAME_NAME)){
						if(mMsgInfo.mInterVal != CommonConst.INTERVAL_VALUE){
							CommonConst.INTERVAL_VALUE = mMsgInfo.mInterVal;
						}
					}
					// The channel id must match exactly, but the caller's game name only needs to
					// end with the server's: a caller name of "ProPuzzle" matches a server name of
					// "Puzzle".
					if(pChanelID.equals(chanelID) && pGameName.endsWith(gameName)){
						// When chkReadF2FXml asks for the in-app XML, the status moves to
						// READ_F2F_XML and no download is considered.
						if(chkReadF2FXml(pContext, appStorePackageName, brand, packsList, pLocalBrand)){
							mStatus = MSG_XML_STATU.READ_F2F_XML;//读取应用内xml文件
						}else{
							// Any textual difference in UpdateTime flags a download. For example,
							// a server value of "5" against the caller's "0" sets the flag, and
							// downFile then treats "0" as a first download.
							if(!updateTime.equals(pUpdateTime)){
								enbaleDownXml = true;
								
							}
						}
					}else{
						// A mismatch sets FAIL_F2F_STATUS, which later skips both the download and
						// the filtering.
						mStatus = MSG_XML_STATU.FAIL_F2F_STATUS;//不是配信的游戏无权限
					}
				}
			});

        	//子柽点解析
        	this.setSencondElement(levelLoader);
        	//取得网络连接
            httpConnection = (HttpURLConnection)new URL(pUrlPath).openConnection();
            //取得输入流
            instream = httpConnection.getInputStream();
            levelLoader.loadLevelFromStream(instream);
        } catch (final Exception e) {
            this.mStatus = MSG_XML_STATU.FAIL_STATUS;
            Log.e("F2FMsgXmlEntity_loadSDMSgInfo_error" , e.toString());
            throw e;
        } finally {
        	if(instream != null){
        		try {
        			instream.close();
        		} catch (final IOException e) {
        			Log.e("F2FMsgXmlEntity_loadInfo_instream_error" , e.toString());
        		}
        	}
        	if (httpConnection != null) {
        		httpConnection.disconnect();
        	}
        }
        
        // Download and filtering happen only when no list callback changed the status.
        if(this.mStatus == MSG_XML_STATU.START_STATU){
        	//下载XML文件
        	if(enbaleDownXml){
        		// The same URL is fetched a second time, now saved as a file. The flag tells
        		// downFile whether this is a first download, which only changes the analytics type
        		// reported.
        		this.downFile(pContext, pUrlPath, pChanelID, pGameName, pUpdateTime.equals("0"));
        	}
        	// The web update path keeps only IMMEDIATELY_MSG entries that also pass the enable
        	// check.
        	this.filterWebMsgInfo(pContext, pCountry, packsList);
        	this.mStatus = MSG_XML_STATU.COMPLETE_STATUS;
        }
    }
	
	/**
	 * 取得SDcard地址的xml
	 * @param pContext
	 * @param pMsgPath
	 * @param pChanelID
	 * @param pGameName
	 * @param packsList
	 * @param pLocalBrand
	 * @param pCountry
	 * @throws Exception
	 */
    public void loadSDMSgInfo(final Context pContext, final String pMsgPath, final String pChanelID, final String pGameName, final List<PackageInfo> packsList, final String pLocalBrand, final String pCountry) throws Exception{
    	this.mStatus = MSG_XML_STATU.START_STATU;
    	LevelLoader levelLoader = new LevelLoader();
    	InputStream instream = null;
        try {
        	this.setElement(pContext, levelLoader, pChanelID, pGameName, packsList, pLocalBrand, false);
        	
        	// pMsgPath is resolved against the external storage root. A missing file throws
        	// FileNotFoundException, which is caught below, marked FAIL_STATUS and rethrown.
        	File file = new File(Environment.getExternalStorageDirectory(), pMsgPath);
			instream = new FileInputStream(file);
            levelLoader.loadLevelFromStream(instream);
        } catch (final Exception e) {
            Log.e("F2FMsgXmlEntity_loadSDMSgInfo_error" , e.toString());
            this.mStatus = MSG_XML_STATU.FAIL_STATUS;
            throw e;
        } finally {
        	if(instream != null){
        		try {
					instream.close();
				} catch (IOException e) {
					Log.e("F2FMsgXmlEntity_loadSDMSgInfo_instream_error" , e.toString());
				}
        	}
        }
        
        // Unlike loadWebList, filtering is skipped when the list callback set READ_F2F_XML or
        // FAIL_F2F_STATUS.
        if(this.mStatus == MSG_XML_STATU.START_STATU){
        	this.filterMsgInfo(pContext, pCountry, packsList, true);
        	this.mStatus = MSG_XML_STATU.COMPLETE_STATUS;
        }
    }
    
    /**
     * 一级柽点解析
     * @param pContext
     * @param pLevelLoader
     * @param pChanelID
     * @param pGameName
     * @param packsList
     * @param pLocalBrand
     */
    public void setElement(final Context pContext, LevelLoader pLevelLoader, final String pChanelID,final String pGameName, final List<PackageInfo> packsList, final String pLocalBrand, final boolean pIsReadWeb){
    	// The list element is matched on channel and game name first. Only a matching list whose
    	// game name equals Const.F2F_GAME_NAME updates the shared interval and company list.
    	pLevelLoader.registerEntityLoader(TAG_F2FMsgInfoList, new IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				String chanelID = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ChanelID);
				String gameName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameName);
				String appStorePackageName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AppStorePackageName);
				String brand = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Brand);
				// A new entity is created each time this element appears, so a second list element
				// in the same XML discards entries collected under the first.
				mMsgInfo = new F2FMsgInfoListEntity();
				mMsgInfo.mChanelID = chanelID;
				mMsgInfo.mGameName = gameName;
				mMsgInfo.mUpdateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateTime);
				// Interval must parse as an int. A NumberFormatException propagates out of the
				// parse, and the calling method marks FAIL_STATUS.
				mMsgInfo.mInterVal = Integer.parseInt(SAXUtils.getAttributeOrThrow(pAttributes, TAG_Interval));
				if(pChanelID.equals(chanelID) && pGameName.endsWith(gameName)){
					if(mMsgInfo.mGameName.equals(Const.F2F_GAME_NAME)){
						if(mMsgInfo.mInterVal != CommonConst.INTERVAL_VALUE){
							CommonConst.INTERVAL_VALUE = mMsgInfo.mInterVal;
						}
						// Company is split on commas into the static check list: "a,b" gives ["a",
						// "b"].
						String gameCheckName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Company);
						String[] nameList = gameCheckName.split(",");
						if(nameList != null){
							CommonConst.GAME_CHECK_NAME = nameList;
						}
					}
					
					// Brand and package name are stored only for a matching list. On the
					// FAIL_F2F_STATUS path they stay unset.
					mMsgInfo.mBrand = brand;
					mMsgInfo.mAppStorePackageName = appStorePackageName;
					if(chkReadF2FXml(pContext, appStorePackageName, brand, packsList, pLocalBrand)){
						mStatus = MSG_XML_STATU.READ_F2F_XML;//读取应用内xml文件
					}
				}else{
					mStatus = MSG_XML_STATU.FAIL_F2F_STATUS;//不是配信的游戏无权限
				}
				
			}
		});
    	//子柽点解析
    	this.setSencondElement(pLevelLoader);
    }
    
    /**
     * 二级柽点解析
     * @param pLevelLoader
     */
    public void setSencondElement(LevelLoader pLevelLoader){
    	//以下基本信息的柽点解析
    	pLevelLoader.registerEntityLoader(TAG_MsgInfo, new IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				// Each MsgInfo appends an entry, and the lines below write its attributes into the
				// last element. All six attributes are required, so a missing one aborts the whole
				// parse.
				mMsgInfo.mMsgInfoList.add(new MsgInfoEntity());
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mId = SAXUtils.getAttributeOrThrow(pAttributes, TAG_MsgId);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mStartDate = SAXUtils.getAttributeOrThrow(pAttributes, TAG_StartDate);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mEndDate = SAXUtils.getAttributeOrThrow(pAttributes, TAG_EndDate);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mPushTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PushTime);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mPushTimeType = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PushTimeType);
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mCountry = SAXUtils.getAttributeOrThrow(pAttributes, TAG_COUNTRY);
				// The channel id comes from the parent list, so a list element must precede any
				// MsgInfo, or mMsgInfo is still null.
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mChanelId = mMsgInfo.mChanelID;
			}
		});
    	
    	// MsgType writes into the most recently appended entry, so it must follow its MsgInfo.
    	// Before any MsgInfo, get(-1) throws IndexOutOfBoundsException.
    	pLevelLoader.registerEntityLoader(TAG_MsgType, new IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				// An id that yields null skips the switch below, and null is stored as the entry's
				// type.
				MSG_PUSH_TYPE msgType = CommonConst.getPushTypeByID(SAXUtils.getAttributeOrThrow(pAttributes, TAG_MsgTypeId));
				String updateTime = "";
				String gameKey = "";
				boolean newGame = false;
				String iconPath = "";
				String actionName = "";
				String appsotrClassName = "";
				String versionCode = "";
				// These three attributes are optional for other types. The first missing one ends
				// the block, so a missing GameKey also leaves appsotrClassName as "" even when
				// AppstoreClassName is present.
				try{
					iconPath = SAXUtils.getAttributeOrThrow(pAttributes, TAG_IconPath);
					gameKey = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameKey);
					appsotrClassName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AppstoreClassName);
				}catch(Exception e){
					Log.e("", "");
				}
				if(msgType != null){
					switch(msgType){
						// For promotion and update types, all six attributes are required, and a
						// missing one throws out of the parse.
						case PROMOTION_GAME:
						case UPDATE_GAME:
							updateTime += SAXUtils.getAttributeOrThrow(pAttributes, TAG_MsgTypeUpdateTime);
							gameKey = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameKey);
							// The comparison ignores case: "TRUE" and "True" give true, and any
							// other text gives false.
							newGame = SAXUtils.getAttributeOrThrow(pAttributes, TAG_Newgame).toLowerCase().equals("true");
							actionName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ActionName);
							appsotrClassName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AppstoreClassName);
							versionCode = SAXUtils.getAttributeOrThrow(pAttributes, TAG_VesionCode);
							break;
						default:
							break;
					}
				}
				
				//最后一个消息信息追加状态信息
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mMsgType = msgType;
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mIconPath = iconPath;
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mMsgTypeUpdateTime = updateTime;
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mGameKey = gameKey;
				// Dots are stripped from the version: "1.2.3" is stored as "123".
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mVesionCode = versionCode.replace(".", "");
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mActionName = actionName;
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mIsNewGame = newGame;
				mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mAppstoreClassName = appsotrClassName;
			}
		});
    	
    	pLevelLoader.registerEntityLoader(TAG_Extra, new IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				// ExtraType selects the handling. "1" stores a per-language key/value, "2" adds a
				// generic extra pair, "3" appends a date value, and any other value is ignored.
				String exType = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExType);
				if(exType.equals("1")){
					ENUM_LANGUAGE_TYPE lanType = CommonConst.getLanguageType(SAXUtils.getAttributeOrThrow(pAttributes, TAG_Lan));
					MsgInfo lanInfo = new MsgInfo(SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraKey),SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraValue));
					// The map is keyed by language, so a second "1" extra for the same language
					// replaces the first.
					mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mMsgInfo.put(lanType, lanInfo);
				}else if(exType.equals("2")){
					ExtraInfo extraInfo = new ExtraInfo(
							SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraKey),
							SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraValue));
					// A pair is kept only when both name and value are non-blank, as tested by
					// chkNull.
					if(!chkNull(extraInfo.mExtraName) && !chkNull(extraInfo.mExtraValue)){
						mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size() - 1).mExtraInfo.add(extraInfo);
					}
				}else if(exType.equals("3")){
					String chkDate = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraValue);
					if(!chkNull(chkDate)){
						// The value added is the same ExtraValue already checked as chkDate.
						mMsgInfo.mMsgInfoList.get(mMsgInfo.mMsgInfoList.size()-1).mDataInfo.add(SAXUtils.getAttributeOrThrow(pAttributes, TAG_ExtraValue));
					}
				}
			}
		});
    }
    
	/**
	 * 取得当前可以用显示消息信息列表
	 * @param pContext
	 * @param pCountry
	 * @param packsList
	 */
    public void filterMsgInfo(final Context pContext, final String pCountry, final List<PackageInfo> packsList, final boolean pIsDeleteMsg){
    	// Today is formatted as yyyyMMdd and parsed as a long, so later days compare as larger
    	// numbers in chkF2FInfoEanble.
    	if(mMsgInfo.mMsgInfoList.size() > 0){
    		long currentDate = Long.parseLong(dateformat.format(new Date(System.currentTimeMillis())));
    		// The loop runs from the end so that removing index i does not shift entries not yet
    		// visited.
    		for(int i=mMsgInfo.mMsgInfoList.size() - 1; i >= 0; i--){
    			if(!mMsgInfo.mMsgInfoList.get(i).chkF2FInfoEanble(pContext, packsList, currentDate, pCountry)){
    				mMsgInfo.mMsgInfoList.remove(i);
    			}
    		}
    	}
    }
    
    /**
     * 取得任意显示(任意提示)（任意日期判定并且时间外推送）消息信息列表
     * @param pContext
     * @param pCountry
     * @param packsList
     */
    public void filterWebMsgInfo(final Context pContext, final String pCountry, final List<PackageInfo> packsList){
    	if(mMsgInfo.mMsgInfoList.size() > 0){
    		long currentDate = Long.parseLong(dateformat.format(new Date(System.currentTimeMillis())));
    		for(int i=mMsgInfo.mMsgInfoList.size() - 1; i >= 0; i--){
    			// Non-immediate messages are dropped without checking them. Immediate ones go
    			// through the same enable check as in filterMsgInfo.
    			if(mMsgInfo.mMsgInfoList.get(i).mMsgType != MSG_PUSH_TYPE.IMMEDIATELY_MSG){
    				mMsgInfo.mMsgInfoList.remove(i);
    			}else{
    				if(!mMsgInfo.mMsgInfoList.get(i).chkF2FInfoEanble(pContext, packsList, currentDate, pCountry)){
    					mMsgInfo.mMsgInfoList.remove(i);
    				}
    			}
    		}
    	}
    }
    
    /**
	 * 根据1.游戏ID.2品牌ID.判定是否读取内部XML文件
	 * 规则
	 * 游戏id  品牌id    ->     读取
	 * null	 null	  ->	读取服务器版本
	 * null	有	  ->	若品牌id相同,读取服务器版本
	 * 有	  null	  ->	游戏已安装(通过id搜索)，读取服务器版本
	 * 有	  有	  ->	游戏已安装且品牌id相同，读取服务器版本
	 * @param pContext
	 * @param pAppStorePackageName AppStore使用id
	 * @param pServerXmlBrand 服务器xml品牌ID
	 * @param pPacksList packs列表
	 * @param pLocalBrand 
	 * @return
	 */
	public boolean chkReadF2FXml(final Context pContext, final String pAppStorePackageName, final String pServerXmlBrand, final List<PackageInfo> pPacksList, final String pLocalBrand){
		// The method returns false (use the server data) in these cases. Both values are present,
		// the game is installed and the brands are equal. Only the brand is present and it equals
		// pLocalBrand. Only the package is present and the game is installed. Both are blank.
		// Otherwise it returns true.
		if(!chkNull(pAppStorePackageName) && !chkNull(pServerXmlBrand)){
			//F2F游戏已安装
			if(Utils.checkGameInstall(pContext, pAppStorePackageName, pPacksList)){
				// pLocalBrand must be non-null whenever the server brand is non-blank, because
				// equals is called on it.
				if(pLocalBrand.equals(pServerXmlBrand)){
					return false;
				}
			}
		}else if(chkNull(pAppStorePackageName) && !chkNull(pServerXmlBrand)){
			if(pLocalBrand.equals(pServerXmlBrand)){
				return false;
			}
		}else if(!chkNull(pAppStorePackageName) && chkNull(pServerXmlBrand)){
			if(Utils.checkGameInstall(pContext, pAppStorePackageName, pPacksList)){
				return false;
			}
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * String null 判定
	 * @param pChkContext
	 * @return
	 */
	public boolean chkNull(String pChkContext){
		// Whitespace counts as empty: "  " is treated the same as null.
		if(pChkContext == null || pChkContext.trim().equals("")){
			return true;
		}
		return false;
	}
	
	/**
	 * 下载处理放在这里略作封装
	 * @param pContext
	 * @param pUrlPath
	 * @param pChanelId
	 * @param pGameName
	 * @throws Exception 
	 */
	public void downFile(final Context pContext, String pUrlPath, String pChanelId, String pGameName, boolean pIsFirstTime) throws Exception{
		// The placeholders are replaced as plain text, not formatted: "%d" becomes the channel id
		// and "%s" the game name.
		String fileName = TablePath.T_SERVICE_XML.replace("%d", pChanelId).replace("%s", pGameName);
		// The file is downloaded to the temp path first and moved to the use path only on success.
		// When downLoadFile returns false, neither the move nor the analytics call happens.
		boolean downLoadFlg = DownLoadFile.downLoadFile(pUrlPath, TablePath.T_SERVICE_TEMP_PATH + fileName);
		if(downLoadFlg){
			//剪切
			F2FFile.cutFile(TablePath.T_SERVICE_TEMP_PATH + fileName, TablePath.T_SERVICE_USE_PATH + fileName);
			ANALYTICS_TYPE anaType = ANALYTICS_TYPE.UPDATE_XML;
			// A first download is reported as DOWNLOAD_XML, and any later one as UPDATE_XML.
			if(pIsFirstTime){
				anaType = ANALYTICS_TYPE.DOWNLOAD_XML;
			}
			ServiceAnalyticsUtils.setOperateXmlAnalytics(pContext, anaType, pUrlPath);
		}
	}
}
