/*
 * Loads the catalog of other games for a more-games screen, from bundled assets or external
 * storage, and keeps it current from a web server. A local load runs loadMoregameXML, then
 * loadMarketInfoXML, which also reads each market's store-app file, then updateMoreGameInfo, which
 * attaches matching store entries to each game by package name. A background check reads the local
 * index and fetches the remote one. For a matching country with a different update time, it
 * downloads the remote game and market lists, compares them with moreGameInfo, and fetches the
 * changed files into a temp folder, setting enableCopy when all of them arrive; cutFile then
 * copies them into the use folder. The remaining methods set per-game status, load icons, start
 * APK downloads one at a time, and open stores or the installer.
 */
package com.nordelio.games.common.res;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonConst.GAME_DOWN_PLACE;
import com.nordelio.games.common.CommonConst.GAME_STATUS;
import com.nordelio.games.common.DownLoadFile;
import com.nordelio.games.common.MoreGameInfo;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseMarketInfoEntity;
import com.nordelio.games.common.base.BaseMoreGameEntity;
import com.nordelio.games.common.base.BaseStoreAppEntity;
import com.nordelio.games.common.store.data.MoreGameInstallInfo;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.level.LevelLoader.IEntityLoader;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

/**
 * All state lives in public fields shared by the UI thread and the threads started by checkWebInfo
 * and cutFile. The load methods clear moreGameInfo, marketInfo, storeAppInfo and webMoreGameInfo
 * before refilling them.
 */
public class MoreGameHandler {

	/**
	 * Asset-relative paths of the bundled XML files, used when no external-storage path is given.
	 */
	public static final String PROPERTY_MOREGAME_INDEX__PATH = "CommonResource/moregame/moregameindex.xml";
	public static final String PROPERTY_MOREGAMEINFO_PATH = "CommonResource/moregame/moregame.xml";
	public static final String PROPERTY_MARKETINFO_PATH = "CommonResource/moregame/marketinfo.xml";
	
	// ====================================================
	// CONSTANTS
	// ====================================================
	public final String TAG_MOREGAME_INDEX = "moregameindex";
	/**
	 * Element and attribute names the loaders match; the game tags serve both the local and the
	 * downloaded moregame.xml, and the market tags serve both marketinfo.xml files.
	 */
	public final String TAG_MOREGAME_INDEX_ENTITY = "moregameindexinfo";
	public final String TAG_MOREGAME_INDEX_UPDATETIME = "updatetime";
	public final String TAG_MOREGAME_INDEX_COUNTRY = "country";
	public final String TAG_MARKETINFO = "market";
	public final String TAG_MARKETINFO_ENTITY = "marketinfo";
	public final String TAG_MARKETINFO_MARKETNAME = "marketname";
	public final String TAG_MARKETINFO_ENABLELINK = "enablelink";
	public final String TAG_MARKETINFO_MARKETFILE = "marketfile";
	public final String TAG_MARKETINFO_ANDROID = "storeapp";
	public final String TAG_MARKETINFO_ANDROID_ENTITY = "storeappinfo";
	public final String TAG_MARKETINFO_ANDROID_PACKAGENAME = "packagename";
	public final String TAG_MARKETINFO_ANDROID_INTENTNAME = "intentstorename";
	public final String TAG_MARKETINFO_ANDROID_INENTEXTRANAME = "intentextraname";
	public final String TAG_MARKETINFO_ANDROID_INENTEXTRAVALUE = "intentextravalue";
	public final String TAG_MARKETINFO_ANDROID_DESCRIPTION = "description";
	public final String TAG_MOREGAME = "moregame";
	public final String TAG_MOREGAME_ENTITY = "moregameinfo";
	public final String TAG_MOREGAME_UPDATETIME = "updatetime";
	public final String TAG_MOREGAME_PACKAGENAME = "packagename";
	public final String TAG_MOREGAME_VERSIONID = "versionid";
	public final String TAG_MOREGAME_GAMENAME = "gamename";
	public final String TAG_MOREGAME_LINKPATH = "linkpath";
	public final String TAG_MOREGAME_DESCRIPTION_CN = "descriptioncn";
	public final String TAG_MOREGAME_DESCRIPTION_EN = "descriptionen";
	public final String TAG_MOREGAME_ICON_NAME = "iconname";
	
	/**
	 * Games read from the local moregame.xml or the bundled asset; this is the list the screen
	 * shows, and a position in it (as in downLoadApkFromMarket) matches the icon order built in
	 * setMoreGame.
	 */
	public ArrayList<BaseMoreGameEntity> moreGameInfo = new ArrayList<BaseMoreGameEntity>();
	/**
	 * Games parsed from the remote country moregame.xml by downLoadMoreGame, compared against
	 * moreGameInfo to choose what to fetch.
	 */
	public ArrayList<BaseMoreGameEntity> webMoreGameInfo = new ArrayList<BaseMoreGameEntity>();
	/**
	 * Markets from the local marketinfo.xml; each names a further XML file whose store-app entries
	 * go into storeAppInfo.
	 */
	public ArrayList<BaseMarketInfoEntity> marketInfo = new ArrayList<BaseMarketInfoEntity>();
	/**
	 * Store-app entries of every market flattened into one list, each tagged with its market name
	 * and link flag; updateMoreGameInfo groups them per game.
	 */
	public ArrayList<BaseStoreAppEntity> storeAppInfo = new ArrayList<BaseStoreAppEntity>();
	/**
	 * Markets from the remote marketinfo.xml, whose files downLoadMoreGameInfo fetches.
	 */
	public ArrayList<BaseMarketInfoEntity> webMarketInfo = new ArrayList<BaseMarketInfoEntity>();
	/**
	 * True when the last market list came from external storage; loadMoregameXML sets it and then
	 * loadMarketInfoXML sets it again from its own path, so the market path decides the final
	 * value.
	 */
	public boolean isSDStage = false;
	/**
	 * Set only when every file of an update reached the temp folder; cutFile clears it before
	 * copying.
	 */
	public boolean enableCopy = false;
	/**
	 * Install records; created in setMoreGame, and enableChangeStatus needs it non-null.
	 */
	public MoreGameInfo mMoreGameData = null;
	/**
	 * Activity kept from loadWebXmlInfo for the error report in cutFile.
	 */
	F2FGameActivity mContext = null;
	/**
	 * Cleared by checkInstalledApk the first time it meets a non-server game that can be
	 * downloaded, after which that early return is skipped while the flag stays false.
	 */
	public boolean enableShowTip = true;
	
	/**
	 * 该函数功能描述:从网络读取moregameXML信息
	 * @param urlPath
	 * @throws Exception 
	 */
	public void loadWebXmlInfo(final F2FGameActivity pContext, String urlPath, final String pUpdateTime, final String pCountry) throws Exception {
		// Each load builds its own LevelLoader, which hands every start tag to the IEntityLoader
		// registered for that name.
		final LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		mContext = pContext;
		// No-op handler so the root element has a loader; only its child entries carry data.
		levelLoader.registerEntityLoader(TAG_MOREGAME_INDEX, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
	
			}
		});
		levelLoader.registerEntityLoader(TAG_MOREGAME_INDEX_ENTITY, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
				// Both attributes are required; a missing one throws out of the parse and ends
				// loadWebXmlInfo.
				String country = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_INDEX_COUNTRY);
				String updateTime = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_INDEX_UPDATETIME);
				// Only the entry for the caller's country is acted on, and only when its update
				// time string differs from the local one: local value A with remote value B for
				// the same country starts a download, while equal strings do nothing.
				if (pCountry.equals(country) && !pUpdateTime.equals(updateTime)) {
					// Failures are logged per entry so the rest of the remote index is still
					// parsed.
					try {						
						downLoadMoreGame(pContext, country, CommonConst.MOREGAME_PATH + country + 
								TablePath.SEPARATOR_PATH + "moregame.xml");
					} catch (Exception e) {						
						Log.e("MoreGameHandler_loadWebXmlInfo_downLoadMoreGame_error", e.toString());
					}
				}
			}
		});
		
		try {			
			// The stream is closed in finally whether parsing succeeds or not; I/O errors are
			// logged and rethrown to the handler in loadMoregameIndexXML, which logs them.
			instream = getWebStream(urlPath);
			levelLoader.loadLevelFromStream(instream);
		} catch (IOException e) {			
			Log.e("MoreGameHandler_loadWebXmlInfo_getWebStream_error", e.toString());
			throw e;
		} finally {
			if(instream != null) {
				try {
					instream.close();
				} catch (IOException e) {					
					Log.e("MoreGameHandler_loadWebXmlInfo_instream_error", e.toString());
				}
			}	
		}
	}
	
	/**
	 * 该函数功能描述:得到网络输入流
	 * @param urlPath
	 * @throws IOException 
	 */
	public InputStream getWebStream(String urlPath) throws IOException {
		//创建一个URL对象
		URL url = new URL(urlPath);
		//得到Http连接句柄
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		//得到输入流
		InputStream resultStream = conn.getInputStream();
		// getInputStream throws IOException for unreachable hosts and error responses; the caller
		// owns and must close the returned stream.
		return resultStream;
	}
		
	/**
	 * 该函数功能描述:copy更新的文件到SD卡
	 */
	public void cutFile() {
		// Cleared at once, before the copy thread runs, so the pending update counts as consumed
		// even if the copy later fails.
		enableCopy = false;
		Runnable r = new Runnable() {
			@Override
			public void run() {	
				try {
					// Runs on its own thread; copy failures are logged and sent to analytics, not
					// rethrown.
					F2FFile.copyFileFromTemp(TablePath.T_MORE_GAME_TEMP_PATH, TablePath.T_MORE_GAME_USE_PATH);
				} catch (IOException e) {
					Log.e("MoreGameHandler_cutFile_copyFileFromTemp_error", e.toString());	
					Utils.writeCommonGoogleAnalytics(mContext, "ERROR", "MoreGameHandler_cutFile_copyFileFromTemp_error,detail is " + e.toString());
				}
			}
		};
		new Thread(r).start();
	}
	/**
	 * 该函数功能描述:得到两个时间差天数
	 * 计算方法:date1日期-date2日期=XX天(精确到天)
	 * 时间格式:date1和date2都以yyyyMMdd格式
	 */
	public long getQuot(String time1,String time2) {
		long quot = 0;    
		// Parses with the default time zone; the millisecond difference is divided down to whole
		// days and truncated toward zero, so strings three days apart with time1 later give 3,
		// reversed give -3, and a span short of a full day gives 0.
		SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");     
        try {
			Date date1 = ft.parse(time1);
			Date date2 = ft.parse(time2);
			quot = date1.getTime() - date2.getTime();     
			quot = quot / 1000 / 60 / 60 / 24;
		} catch (ParseException e) {
			e.printStackTrace();
		}		      
		return quot; 
	}
	
	/**
	 * 该函数功能描述:读取moregameindexXML信息
	 * @param pFilePath
	 * @throws IOException 
	 */
	public void loadMoregameIndexXML(final F2FGameActivity pContext, final String pFilePath, boolean pIsSDStage) throws IOException {
		final LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		levelLoader.registerEntityLoader(TAG_MOREGAME_INDEX, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
	
			}
		});
		// For each local index entry, fetch the remote index and compare it against this entry's
		// country and update time; with several local entries the remote index is fetched once per
		// entry.
		levelLoader.registerEntityLoader(TAG_MOREGAME_INDEX_ENTITY, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
				String country = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_INDEX_COUNTRY);
				String updatetime = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_INDEX_UPDATETIME);
				try {
					// Errors are logged so one failed country does not stop the rest of the local
					// index.
					loadWebXmlInfo(pContext, CommonConst.MOREGAME_PATH + "moregameindex.xml", updatetime, country);
				} catch (Exception e) {					
					Log.e("MoreGameHandler_loadWebXmlInfo_error", e.toString());
				}
			}
		});
		
		try {
			// pIsSDStage picks the source: the bundled asset folder, or the use folder under the
			// external storage root.
			if (!pIsSDStage) {
				levelLoader.loadLevelFromAsset(pContext,"CommonResource/moregame/" + pFilePath);
			} else {	
				File book = new File(Environment.getExternalStorageDirectory(),TablePath.T_MORE_GAME_USE_PATH + pFilePath);				
				instream = new FileInputStream(book);
				levelLoader.loadLevelFromStream(instream);
			}									
		} catch (IOException e) {
			Log.e("MoreGameHandler_loadMoregameIndexXML_error", e.toString());
			throw e;
		} finally {
			if(instream != null) {
				try {
					instream.close();
				} catch (IOException e) {					
					Log.e("MoreGameHandler_loadMoregameIndexXML_error", e.toString());
				}
			}
		}
	}
	
	
	/**
	 * 该函数功能描述:读取moregameXML信息
	 */
	public void loadMoregameXML(final F2FGameActivity pContext, final String pMoreGamePath, final String pMarketPath) throws IOException {
		final LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		// Cleared first so repeated loads replace the list instead of appending to it.
		moreGameInfo.clear();
		levelLoader.registerEntityLoader(TAG_MOREGAME, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
	
			}
		});
		levelLoader.registerEntityLoader(TAG_MOREGAME_ENTITY, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
				String packageName = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_PACKAGENAME);
				String updateTime = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_UPDATETIME);
				String versionid = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_VERSIONID);
				String gamename = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_GAMENAME);
				String linkpath = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_LINKPATH);
				String descriptioncn = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_DESCRIPTION_CN);
				String descriptionen = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_DESCRIPTION_EN);
				String iconname = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_ICON_NAME);
				// Entries are kept in file order, which fixes each game's icon index in
				// setMoreGame.
				moreGameInfo.add(new BaseMoreGameEntity(packageName, versionid, gamename, linkpath, descriptioncn, descriptionen,
						iconname, updateTime, pContext));
			}
		});
		
		try {
			// A null or empty path means the bundled asset; any other path is relative to the
			// external storage root.
			if (pMoreGamePath == null || pMoreGamePath.equals("")) {	
				isSDStage = false;
				levelLoader.loadLevelFromAsset(pContext, PROPERTY_MOREGAMEINFO_PATH);
			} else {
				isSDStage = true;
				File book = new File(Environment.getExternalStorageDirectory(),pMoreGamePath);				
				instream = new FileInputStream(book);
				levelLoader.loadLevelFromStream(instream);
			}									
		} catch (IOException e) {
			Log.e("MoreGameHandler_loadMoregameXML_error", e.toString());
			throw e;
		} finally {
			if(instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("MoreGameHandler_loadMoregameXML_instream_error", e.toString());
				}
			}
			// Runs in finally, so market data is read and merged even when the game file fails; if
			// loadMarketInfoXML throws here, that exception replaces the one from the game file.
			loadMarketInfoXML(pContext, pMarketPath);
			// Must follow loadMarketInfoXML because it reads the freshly built storeAppInfo.
			updateMoreGameInfo();
		}
	}
	
	/**
	 * 该函数功能描述:整合moreGameInfo和storeAppInfo信息，moreGameInfo中添加storeAppInfo
	 */
	public void updateMoreGameInfo() {
		// If either list is empty nothing changes, so games keep whatever market list they had.
		if (moreGameInfo.size() > 0 && storeAppInfo.size() > 0) {
			for (int i = 0; i < moreGameInfo.size(); i ++) {
				// A fresh list per game holding every store entry with the same package name,
				// possibly none; if two markets list package A, game A gets both entries in market
				// order.
				ArrayList<BaseStoreAppEntity> storeAppEntity = new ArrayList<BaseStoreAppEntity>();
				BaseMoreGameEntity tempMoreGame = moreGameInfo.get(i);
				for (int j = 0; j < storeAppInfo.size(); j ++) {
					if (tempMoreGame.packageName.equals(storeAppInfo.get(j).packageName)) {
						storeAppEntity.add(storeAppInfo.get(j));
					}
				}
				tempMoreGame.setMarketInfo(storeAppEntity);
			}
		}
	}
	
	/**
	 * 该函数功能描述:读取marketInfoXML信息
	 */
	public void loadMarketInfoXML(final F2FGameActivity pContext, final String pFilePath) throws IOException {
		final LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		// marketInfo is cleared here; storeAppInfo is cleared later, just before the per-market
		// files are read.
		marketInfo.clear();
		levelLoader.registerEntityLoader(TAG_MARKETINFO, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
	
			}
		});
		levelLoader.registerEntityLoader(TAG_MARKETINFO_ENTITY, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
				String marketname = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_MARKETNAME);
				String enablelink = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_ENABLELINK);
				String marketfile = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_MARKETFILE);
				marketInfo.add(new BaseMarketInfoEntity(marketname, enablelink, marketfile));
			}
		});
		
		try {
			// Sets isSDStage from this path, which decides where the per-market files are read
			// below.
			if (pFilePath == null || pFilePath.equals("")) {	
				isSDStage = false;
				levelLoader.loadLevelFromAsset(pContext, PROPERTY_MARKETINFO_PATH);
			} else {
				isSDStage = true;
				File book = new File(Environment.getExternalStorageDirectory(),pFilePath);				
				instream = new FileInputStream(book);
				levelLoader.loadLevelFromStream(instream);
			}									
		} catch (IOException e) {
			Log.e("MoreGameHandler_loadMarketInfoXML_error", e.toString());
			throw e;
		} finally {
			if(instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("MoreGameHandler_loadMarketInfoXML_instream_error", e.toString());
				}
			}		
			// In finally, so store entries are rebuilt from whichever markets parsed; an exception
			// from one market file stops the loop and leaves later markets unread.
			storeAppInfo.clear();
			for (int i = 0; i < marketInfo.size(); i ++) {
				BaseMarketInfoEntity tempEntity = marketInfo.get(i);
				loadMarketInfoAndroidXML(pContext, tempEntity.marketFile, tempEntity.marketName, tempEntity.enablelink, isSDStage);
			}
		}
	}
	
	/**
	 * 该函数功能描述:读取market Android XML信息
	 */
	public void loadMarketInfoAndroidXML(final F2FGameActivity pContext, final String pFilePath, final String pMarketName, final boolean pEnablelink, final boolean pIsSDStage) throws IOException {
		final LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		levelLoader.registerEntityLoader(TAG_MARKETINFO_ANDROID, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
	
			}
		});
		levelLoader.registerEntityLoader(TAG_MARKETINFO_ANDROID_ENTITY, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
				String packagename = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_ANDROID_PACKAGENAME);
				String intentstorename = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_ANDROID_INTENTNAME);
				String intentextraname = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_ANDROID_INENTEXTRANAME);
				String intentextravalue = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_ANDROID_INENTEXTRAVALUE);
				String description = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_ANDROID_DESCRIPTION);
				// Appends without clearing; the caller clears storeAppInfo once before reading all
				// markets, so entries from each market accumulate in market order.
				storeAppInfo.add(new BaseStoreAppEntity(packagename, intentstorename, intentextraname, intentextravalue, description, pMarketName, pEnablelink));
			}
		});
		
		try {
			if (!pIsSDStage) {				
				// Market file names are relative to the bundled asset folder or the use folder,
				// matching where marketinfo.xml was read.
				levelLoader.loadLevelFromAsset(pContext, "CommonResource/moregame/" + pFilePath);
			} else {
				File book = new File(Environment.getExternalStorageDirectory(),TablePath.T_MORE_GAME_USE_PATH + pFilePath);				
				instream = new FileInputStream(book);
				levelLoader.loadLevelFromStream(instream);
			}									
		} catch (IOException e) {
			Log.e("MoreGameHandler_loadMarketInfoAndroidXML_error", e.toString());
			throw e;
		} finally {
			if(instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("MoreGameHandler_loadMarketInfoAndroidXML_error", e.toString());
				}
			}
		}
	}
	
	/**
	 * 
	 * 该函数功能描述:加载asset中xml
	 * @param pContext
	 */
	public void loadAssetXml(final F2FGameActivity pContext) {
		try {
			// Empty paths force both files to come from assets; failures are logged and reported
			// instead of rethrown.
			loadMoregameXML(pContext, "", "");
		} catch (Exception e) {
			Log.e("MoreGameHandler_loadAssetXml_loadInfo_error", e.toString());
			Utils.writeCommonGoogleAnalytics(pContext, "ERROR", "MoreGameHandler_loadAssetXml_loadInfo_error,detail is " + e.toString());
		}
	}
	
	/**
	 * 
	 * 该函数功能描述:加载SD卡上的XML文件
	 * @param pContext
	 * @param pMoreGamePath
	 * @param pMarketPath
	 */
	public void loadSDXml(final F2FGameActivity pContext, final String pMoreGamePath, final String pMarketPath) {
		try {
			loadMoregameXML(pContext, pMoreGamePath, pMarketPath);
		} catch (Exception e) {
			// On any failure the lists are rebuilt from assets, so the screen falls back to the
			// bundled catalog.
			loadAssetXml(pContext);
			Log.e("MoreGameHandler_loadSDXml_loadMoregameXML_error", e.toString());
			Utils.writeCommonGoogleAnalytics(pContext, "ERROR", "MoreGameHandler_loadSDXml_loadAssetXml_error,detail is " + e.toString());
		}
	}
	
	/**
	 * 该函数功能描述:检测更新
	 */
	public void checkWebInfo(final F2FGameActivity pContext, long pUpdateTime){
		
		// The check runs only with external storage enabled and a network connection available.
		if (Const.enableSDCard && Utils.checkNetWork(pContext)) {
			Runnable r = new Runnable() {
	    		 
	    		public void run() {
					try {
						// A new thread is started on each call; from it the chain reads
						// moreGameInfo and writes webMoreGameInfo, webMarketInfo and enableCopy.
						F2FFile.inizillieMoreGame();
						// isSDStage, set by the preceding local load, selects whether the local
						// index comes from assets or external storage.
						loadMoregameIndexXML(pContext, "moregameindex.xml", isSDStage);
					} catch (Exception e) {
						Log.e("MoreGameHandler_checkWebInfo_loadMoregameIndexXML_error", e.toString());
						Utils.writeCommonGoogleAnalytics(pContext, "ERROR", "MoreGameHandler_checkWebInfo_loadMoregameIndexXML_error,detail is " + e.toString());
					}	    								    		
				}
			};	
			new Thread(r).start();
		}			
	}
	
	/**
	 * 
	 * 该函数功能描述:下载moregame
	 * @param pContext
	 * @param pCountryName
	 * @param pUrlPath
	 * @throws Exception
	 */
	public void downLoadMoreGame(final F2FGameActivity pContext, final String pCountryName, String pUrlPath) throws Exception {
		LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		// Cleared so the comparison sees only this download.
		webMoreGameInfo.clear();
		levelLoader.registerEntityLoader(TAG_MOREGAME, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
	
			}
		});
		levelLoader.registerEntityLoader(TAG_MOREGAME_ENTITY, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
				String packageName = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_PACKAGENAME);
				String updateTime = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_UPDATETIME);
				String versionid = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_VERSIONID);
				String gamename = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_GAMENAME);
				String linkpath = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_LINKPATH);
				String descriptioncn = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_DESCRIPTION_CN);
				String descriptionen = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_DESCRIPTION_EN);
				String iconname = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MOREGAME_ICON_NAME);
				webMoreGameInfo.add(new BaseMoreGameEntity(packageName, versionid, gamename, linkpath, descriptioncn, descriptionen,
						iconname, updateTime, pContext));
			}
		});
		
		try {			
			instream = getWebStream(pUrlPath);
			levelLoader.loadLevelFromStream(instream);
		} catch (IOException e) {			
			Log.e("MoreGameHandler_downLoadMoreGame_error", e.toString());
			throw e;
		} finally {
			if(instream != null) {
				try {
					instream.close();
				} catch (IOException e) {					
					Log.e("MoreGameHandler_downLoadMoreGame_instream_error", e.toString());
				}
			}	
			// Runs in finally: the market step, and through it the file download, happens only
			// when both the remote and local game lists have entries, so entries parsed before a
			// failure are still used.
			if (webMoreGameInfo.size() > 0 && moreGameInfo.size() > 0) {
				loadWebMarketInfo(pContext, pCountryName, CommonConst.MOREGAME_PATH + pCountryName + TablePath.SEPARATOR_PATH + "marketinfo.xml");
			}
		}
	}
	
	/**
	 * 
	 * 该函数功能描述:读取market的XML信息
	 * @param pContext
	 * @param pCountryName
	 * @param pUrlPath
	 * @throws Exception
	 */
	public void loadWebMarketInfo(final F2FGameActivity pContext, final String pCountryName, final String pUrlPath) throws Exception {
		LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		levelLoader.registerEntityLoader(TAG_MARKETINFO, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
	
			}
		});
		levelLoader.registerEntityLoader(TAG_MARKETINFO_ENTITY, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName,Attributes pAttributes) {
				String marketname = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_MARKETNAME);
				String enablelink = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_ENABLELINK);
				String marketfile = SAXUtils.getAttributeOrThrow(pAttributes,TAG_MARKETINFO_MARKETFILE);
				webMarketInfo.add(new BaseMarketInfoEntity(marketname, enablelink, marketfile));
			}
		});
		
		try {			
			instream = getWebStream(pUrlPath);
			levelLoader.loadLevelFromStream(instream);
		} catch (IOException e) {
			Log.e("MoreGameHandler_loadWebMarketInfo_error", e.toString());
			throw e;
		} finally {
			if(instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("MoreGameHandler_loadWebMarketInfo_instream_error", e.toString());
				}
			}
			// Repeats the non-empty check, then passes the remote market list so its per-market
			// files are fetched along with the games.
			if (webMoreGameInfo.size() > 0 && moreGameInfo.size() > 0) {
				downLoadMoreGameInfo(webMoreGameInfo, moreGameInfo, pCountryName, webMarketInfo);
			}
		}
	}
	
	/**
	 * 
	 * 该函数功能描述:从后台下载必要的更新文件
	 * @param pWebMoreGameInfo
	 * @param pMoreGameInfo
	 * @param pCountryName
	 * @param pMarketInfo
	 * @throws Exception
	 */
	public void downLoadMoreGameInfo(ArrayList<BaseMoreGameEntity> pWebMoreGameInfo, ArrayList<BaseMoreGameEntity> pMoreGameInfo, String pCountryName, ArrayList<BaseMarketInfoEntity> pMarketInfo) throws Exception {
		// Collects remote games that are new or changed: for local A(time 1), B(2) and remote
		// A(1), B(3), C(5), the list is B and C.
		ArrayList<BaseMoreGameEntity> tempMoreGame = new ArrayList<BaseMoreGameEntity>();
		for (int i = 0; i < pWebMoreGameInfo.size(); i ++) {
			boolean isNewEntity = true;
			for (int j = 0; j < pMoreGameInfo.size(); j ++) {
				if (pWebMoreGameInfo.get(i).packageName.equals(pMoreGameInfo.get(j).packageName)) {
					isNewEntity = false;
					// Any inequality of update time, older or newer, counts as changed.
					if (pWebMoreGameInfo.get(i).updatetime != pMoreGameInfo.get(j).updatetime) {
						tempMoreGame.add(pWebMoreGameInfo.get(i));
					}
					break;
				}
			}
			if (isNewEntity) {
				tempMoreGame.add(pWebMoreGameInfo.get(i));
			}
		}
		// Nothing is downloaded when no game is new or changed.
		if (tempMoreGame.size() > 0) {
			// Files go to the temp folder in a fixed order: index, country game list, country
			// market list, each market file, then icons of changed games; each step runs only if
			// all earlier ones succeeded.
			boolean downLoadFlg = DownLoadFile.downLoadFile(CommonConst.MOREGAME_PATH + "moregameindex.xml", TablePath.T_MORE_GAME_TEMP_PATH + "moregameindex.xml");
			if (downLoadFlg) {
				downLoadFlg = DownLoadFile.downLoadFile(CommonConst.MOREGAME_PATH + pCountryName + 
						TablePath.SEPARATOR_PATH + "moregame.xml", TablePath.T_MORE_GAME_TEMP_PATH + "moregame.xml");				
			}
			if (downLoadFlg) {
				downLoadFlg = DownLoadFile.downLoadFile(CommonConst.MOREGAME_PATH + pCountryName + 
						TablePath.SEPARATOR_PATH + "marketinfo.xml", TablePath.T_MORE_GAME_TEMP_PATH + "marketinfo.xml");					
			}
			if (downLoadFlg) {
				for (int i = 0; i < pMarketInfo.size(); i ++) {
					downLoadFlg = DownLoadFile.downLoadFile(CommonConst.MOREGAME_PATH + pCountryName + 
							TablePath.SEPARATOR_PATH + pMarketInfo.get(i).marketFile, 
							TablePath.T_MORE_GAME_TEMP_PATH + pMarketInfo.get(i).marketFile);
					if (!downLoadFlg) {
						break;
					}
				}
			}
			if (downLoadFlg) {
				// Only icons of new or changed games are fetched.
				for (int i = 0; i < tempMoreGame.size(); i ++) {
					downLoadFlg = DownLoadFile.downLoadFile(CommonConst.MOREGAME_PATH + 
							pCountryName + "/icon/" + tempMoreGame.get(i).iconName,
								TablePath.T_MORE_GAME_TEMP_PATH + tempMoreGame.get(i).iconName);
					if (!downLoadFlg) {
						break;
					}
				}
			}
			// enableCopy is set only after every download succeeded; a partial set in the temp
			// folder leaves it false.
			if (downLoadFlg) {
				enableCopy = true;
			}
		} 
	}
	
	/**
	 * 
	 * 该函数功能描述:显示更多游戏
	 * @param pContext
	 * @throws Exception
	 */
	public void showMoreGame(final F2FGameActivity pContext) throws Exception {
		if (PortConst.enableMoreGame) {
			// Paths relative to external storage; all three files must exist before the stored
			// copy is used instead of the assets.
			String moreGameIndexXmlPath = TablePath.T_MORE_GAME_USE_PATH + "moregameindex.xml";		
			String moreGameXmlPath = TablePath.T_MORE_GAME_USE_PATH + "moregame.xml";
			String moreGameMarketInfoXmlPath = TablePath.T_MORE_GAME_USE_PATH + "marketinfo.xml";
			
			boolean fileExist = false;
			if (com.nordelio.games.common.store.io.Utils.isFileExist(moreGameIndexXmlPath) && 
					com.nordelio.games.common.store.io.Utils.isFileExist(moreGameXmlPath) && 
					com.nordelio.games.common.store.io.Utils.isFileExist(moreGameMarketInfoXmlPath)) {
				fileExist = true;
			}
					
			if (Const.enableSDCard && fileExist) {
				loadSDXml(pContext, moreGameXmlPath, moreGameMarketInfoXmlPath);
			} else {
				loadAssetXml(pContext);
			}
			
			// The update check runs in both branches; an empty catalog also hides the more-games
			// icon.
			if (moreGameInfo != null && moreGameInfo.size() > 0) {
				checkWebInfo(pContext, moreGameInfo.get(0).updatetime);
			} else {
				checkWebInfo(pContext, 0);
				PortConst.enableShowMoreGameIcon = false;
			}
			
			// Uses the isSDStage left by the load above, so icons come from the same place as the
			// lists.
			setMoreGame(pContext, isSDStage);
		} else {
			PortConst.enableShowMoreGameIcon = false;
		}
	}
	
	/**
	 * 
	 * 该函数功能描述:设置更多游戏的状态和图标路径
	 * @param pContext
	 * @param isSDStage
	 * @throws Exception
	 */
	public void setMoreGame(final F2FGameActivity pContext, boolean isSDStage) throws Exception {			
		if (moreGameInfo != null && moreGameInfo.size() > 0) {
			int nCount = moreGameInfo.size();
			// A new MoreGameInfo is built on each call and initialized from the activity before
			// enableChangeStatus reads its install list.
			mMoreGameData = new MoreGameInfo();			
			mMoreGameData.initialize(pContext);					
			// iconPath[i] matches moreGameInfo[i], so list positions and icon positions agree.
			String[] iconPath = new String[nCount];
			for (int i = 0; i < nCount; i ++) {
				// Only games that enableChangeStatus reports as not installed are set to
				// ENABLE_DOWNLOAD; others keep their status.
				if (enableChangeStatus(moreGameInfo.get(i))) {
					moreGameInfo.get(i).setStatus(CommonConst.GAME_STATUS.ENABLE_DOWNLOAD);
				}
				if (isSDStage) {
					iconPath[i] = TablePath.T_MORE_GAME_USE_PATH + moreGameInfo.get(i).iconName;
				} else {
					iconPath[i] = "CommonResource/moregame/" + moreGameInfo.get(i).iconName;
				}
			}
			// Written after the loop because enableChangeStatus may have marked records installed.
			mMoreGameData.write(pContext);	
			pContext.commonResource.loadMoreGameSource(isSDStage, nCount, iconPath);	
		}
	}
	
	/**
	 * 该函数功能描述:游戏未安装时返回true，已安装时更新安装记录
	 */
	public boolean enableChangeStatus(BaseMoreGameEntity pMoreGameEntity) {
		boolean retValue = false;
		ArrayList<MoreGameInstallInfo> tempGameInfo = mMoreGameData.mGameInstallInfo.moreGameList;
		// Looks only at records not yet marked installed; the first one with the same package
		// decides: if the game is now installed the record is marked and false returned, otherwise
		// true. With no matching record the result is false, so the game keeps its status.
		for (int i = 0; i < tempGameInfo.size(); i ++) {
			if (!tempGameInfo.get(i).isInstall) {
				if (pMoreGameEntity.packageName.equals(tempGameInfo.get(i).packageName)) {
					if (pMoreGameEntity.isInstalled) {
						tempGameInfo.get(i).isInstall = true;
					} else {
						retValue = true;
					}
					break;
				}
			}
		}		
		return retValue;
	}
	
	/**
	 * 
	 * 该函数功能描述:安装apk包
	 * @param pContext
	 * @param pApkName
	 */
	public void installApk(final F2FGameActivity pContext, String pApkName) { 
		// The path is the external storage root followed by the APK use folder and the file name;
		// a missing file does nothing.
		String apkPath = Environment.getExternalStorageDirectory().getPath() + TablePath.T_MORE_GAME_APK_USE_PATH + pApkName;		
		File file = new File(apkPath);
		if (file.exists()) { 
		        Intent intent = new Intent();       
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        // A view intent with the package-archive MIME type on the file URI asks the system
		        // to open the APK in the package installer.
		        intent.setAction(Intent.ACTION_VIEW);
		        String type = "application/vnd.android.package-archive";    
		        intent.setDataAndType(Uri.fromFile(file), type);
		        pContext.startActivity(intent);
		} 
	}
	
	/**
	 * 
	 * 该函数功能描述:显示更多游戏提示信息
	 * @param pContext
	 * @param pApkName
	 */
	public void showMoreGameTip(F2FGameActivity pContext, String pApkName) {
		pContext.showMoreGameTip(pContext, pApkName);
	}
	
	/**
	 * 
	 * 该函数功能描述:下载应用包
	 * @param pApkUrl
	 * @param pPackAgeName
	 */
	public void downLoadApk(String pApkUrl, String pPackAgeName) {
		try {
			F2FFile.inizillieMoreGameApk();
			// Temp and final paths are named after the package, the same names checkInstalledApk
			// looks for; errors are only logged, so the caller's DOWNLOADING status stays until
			// checkInstalledApk finds no active download and no finished APK and marks it failed.
			String apkTempPath = TablePath.T_MORE_GAME_APK_TEMP_PATH + pPackAgeName + ".apk";
			String apkUsePath = TablePath.T_MORE_GAME_APK_USE_PATH + pPackAgeName + ".apk";
			DownLoadFile.downloadBreakpoint(pApkUrl, apkTempPath, apkUsePath);
		} catch (Exception e) {
			Log.e("MoreGameHandler_downLoadApk_error", e.toString());
		}	
	}		
	
	/**
	 * 
	 * 该函数功能描述:根据MoreGame的信息跳转到相对应的market
	 * @param pContext
	 * @param pIndexValue
	 */
	public void downLoadApkFromMarket(F2FGameActivity pContext, int pIndexValue) {
		// pIndexValue is a position in moreGameInfo, the same order as the icons; an out-of-range
		// index throws IndexOutOfBoundsException.
		BaseMoreGameEntity moreGameEntity = moreGameInfo.get(pIndexValue);
		// Store-brand games open a store through the intent names of their market entry, and
		// Android-channel games open their page; both are first set to NO_INSTALL, while games
		// from any other channel are left unchanged.
		if (moreGameEntity.gameChannel == GAME_DOWN_PLACE.OTHER_BRAND) {
			moreGameEntity.setStatus(GAME_STATUS.NO_INSTALL);
			Utils.goToStore(pContext, moreGameEntity.getMarketInfo().intentStorename, moreGameEntity.getMarketInfo().insentExtraName, moreGameEntity.getMarketInfo().insentExtraValue);
		} else if (moreGameEntity.gameChannel == GAME_DOWN_PLACE.ANDROID){
			moreGameEntity.setStatus(GAME_STATUS.NO_INSTALL);
			Utils.goPage(pContext, moreGameEntity.androidPath);
		}
	}
	
	/**
	 * 
	 * 该函数功能描述:检测是否是已经安装过
	 * @param pContext
	 */
	public void checkInstalledApk(F2FGameActivity pContext) throws Exception {
		// Walks the catalog in order and may return early, so entries after a shown tip or after
		// the first downloadable non-server game are not checked on this call.
		for (int i = 0; i < moreGameInfo.size(); i ++) {
			BaseMoreGameEntity tempEntity = moreGameInfo.get(i);
			String apkUsePath = TablePath.T_MORE_GAME_APK_USE_PATH + tempEntity.packageName + ".apk";			
			// Games already marked installed are skipped entirely.
			if (tempEntity.status != GAME_STATUS.INSTALL) {
				if (Const.enableSDCard) {
					// Installation is checked by the game's name, while the APK file is named by
					// its package.
					boolean isInstall = Utils.checkF2FGameInstall(pContext, tempEntity.gameName);
					boolean isFileExist = com.nordelio.games.common.store.io.Utils.isFileExist(apkUsePath);
					if (isInstall) {
						tempEntity.setStatus(GAME_STATUS.INSTALL);
						// A leftover server APK is deleted once the game is installed.
						if (tempEntity.gameChannel == GAME_DOWN_PLACE.F2FSERVER) {
							if (isFileExist) {
								com.nordelio.games.common.store.io.Utils.deleteFile(apkUsePath);
							}
						}
					} else {
						if (isFileExist && tempEntity.gameChannel == GAME_DOWN_PLACE.F2FSERVER) {
							// The install tip is shown once per game and not while the more-games
							// screen is open, and showing it ends this call; otherwise the
							// downloaded but uninstalled game goes to NO_INSTALL.
							if (!tempEntity.isShowTip && pContext.mState != F2FGameActivity.Status.MORE_GAME) {
								tempEntity.isShowTip = true;
								showMoreGameTip(pContext, tempEntity.packageName + ".apk");
								return;
							} else {
								tempEntity.setStatus(GAME_STATUS.NO_INSTALL);
							}
						} else if (tempEntity.status == GAME_STATUS.DOWNLOADING && !DownLoadFile.isDownloading(TablePath.T_MORE_GAME_APK_TEMP_PATH + tempEntity.packageName + ".apk")) {
							tempEntity.setStatus(GAME_STATUS.DOWNLOAD_FAIL);
						}
						// Queued server games start downloading only when no other entry is
						// DOWNLOADING; because the started one is marked first, later queued games
						// in the same pass stay queued.
						if (tempEntity.status == GAME_STATUS.QUEUE) {
							if (tempEntity.gameChannel == GAME_DOWN_PLACE.F2FSERVER) {
								if (checkDownloading()) {
									tempEntity.setStatus(GAME_STATUS.DOWNLOADING);
									downLoadApk(tempEntity.f2fLinkPath, tempEntity.packageName);
								}
							}
						}											
					}
				}
				
				// Runs even without external storage; the first non-server game ready to download
				// clears enableShowTip and ends this call.
				if (enableShowTip) {
					if (tempEntity.gameChannel != GAME_DOWN_PLACE.F2FSERVER && tempEntity.status == GAME_STATUS.ENABLE_DOWNLOAD) {
						enableShowTip = false;
						return;
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * 该函数功能描述:检测当前下载游戏包个数
	 */
	public boolean checkDownloading() {
		int downloadCount = 0;
		boolean retValue = true;
		for (int i = 0; i < moreGameInfo.size(); i ++) {
			BaseMoreGameEntity moreGameEntity = moreGameInfo.get(i);
			// Returns false as soon as one entry is DOWNLOADING, which limits APK downloads to one
			// at a time; an empty catalog returns true.
			if (moreGameEntity.status == GAME_STATUS.DOWNLOADING) {
				downloadCount ++;
				if (downloadCount >= 1) {
					retValue = false;
					break;
				}
			}
		}
		return retValue;
	}
}
