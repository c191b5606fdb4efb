/*
 * Loads, picks and refreshes the promotion entries that advertise other games, shown in a game's
 * loading screen. showPromtion fills promationInfo through loadInfo, from the SD card xml when the
 * bundled asset xml is not newer and otherwise from the asset. It then starts a background thread
 * in checkWebInfo that reads an index xml from the web, downloads each country's promotion xml and
 * images into a temp folder, and moves them into the use folder. setPromotionGame takes the entry
 * chosen by getGameIndex and hands its image paths to commonResource. State is shared through the
 * instance lists and flags, static fields in Const and PortConst, and rotation data kept in
 * SharedPreferences. promationInfo must be loaded before loadDownPicInfo runs, because
 * downLoadAllPromotionInfo and isPicUpdate compare the downloaded entries against it.
 */
package com.nordelio.games.common.res;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.DownLoadFile;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BasePromationEntity;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.Utils;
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
 * One instance holds the loaded entries and the flags that tie loading, downloading and choosing
 * together; other code reaches it through pContext.promotionHandler.
 */
public class PromotionHandler {
	/**
	 * Entries from the xml now in use, kept only if enablePromation accepts them. getGameIndex,
	 * setPromotionGame and downLoadGameApk index into this list, and loadInfo clears it before
	 * each parse.
	 */
	public ArrayList<BasePromationEntity> promationInfo = new ArrayList<BasePromationEntity>();
	/**
	 * Entries from the freshly downloaded xml that pass enableDownLoad; loadDownPicInfo clears it
	 * on each call.
	 */
	public ArrayList<BasePromationEntity> downPromationInfo = new ArrayList<BasePromationEntity>();

	/**
	 * Set by loadInfo: true when the last parse read external storage. It selects the path prefix
	 * in setPromotionGame and whether enablePromation checks for image files.
	 */
	public boolean isSDStage = false;
	/**
	 * Set from the download outcome in downLoadAllPromotionInfo, forced false when that method
	 * throws, and cleared by cutFile.
	 */
	public boolean enableCopy = false;

	/**
	 * Both hold "0" until checkApkXmlUpdate stores the first updatetime it reads. Nothing here
	 * resets them, so a later call keeps the earlier values.
	 */
	public String updateTimeInSDXml = "0";
	public String updateTimeInApkXml = "0";


	/**
	 * One-shot gate: getGameIndex recomputes the index only while this is true and clears it.
	 * loadSDXml sets it again before falling back to the asset list.
	 */
	public boolean enableGetIndex = true;
	/**
	 * Index last computed by getGameIndex; setPromotionGame uses it when the gate is closed.
	 */
	public int mGamePromotionIndex = 0;

	public boolean enableCutXmlFile = false;
	
	/**
	 * Lets downLoadApk start at most one successful download per instance.
	 */
	public boolean isDownLoadApk = false;
	/**
	 * checkInstalledApk scans only while this is false and sets it true after showing one tip.
	 */
	boolean isShowTips = true;
	/**
	 * Asset path of the bundled xml, read when loadInfo gets an empty path and by
	 * checkApkXmlUpdate.
	 */
	public static final String PROPERTY_FILE_PATH = "CommonResource/promotiongame/promotion.xml";

	/**
	 * Element and attribute names in the promotion xml files. Each promotioninfo element becomes
	 * one entry; the root promotion element carries nothing the loaders read.
	 */
	public static final String TAG_PROMOTION = "promotion";
	public static final String TAG_PROMOTION_UPTATEDATE = "promotionUpdateDate";
	public static final String TAG_PROMOTION_UPTATETYPE = "promotionUpdateType";
	public static final String TAG_PROMOTION_SERVER = "serverurl";


	public static final String TAG_PROMOTION_ENTITY = "promotioninfo";
	public static final String TAG_PROMOTION_PACKAGE = "package";
	public static final String TAG_PROMOTION_UPTATETIME = "updatetime";
	public static final String TAG_PROMOTION_GROUPNAME = "groupName";
	public static final String TAG_PROMOTION_LENOVOAPPID = "lenovoAppId";
	public static final String TAG_PROMOTION_PROMOTIONBG = "promotionbg";
	public static final String TAG_PROMOTION_PROMOTIONBGSIZE = "promotionbgsize";
	public static final String TAG_PROMOTION_PROMOTIONACTIONPIC = "promotionactionpic";
	public static final String TAG_PROMOTION_PROMOTIONACTIONPICSIZE = "promotionactionpicsize";
	public static final String TAG_PROMOTION_PROMTIONACTIONPICPOSION = "promtionactionpicposion";
	public static final String TAG_PROMOTION_PROMATIONACTION = "promationaction";
	public static final String TAG_PROMOTION_COUNTRY = "country";
	public static final String TAG_PROMOTION_APKURL0 = "apkurl0";
	public static final String TAG_PROMOTION_APKURL1 = "apkurl1";
	public static final String TAG_PROMOTION_APKURL2 = "apkurl2";
	public static final String TAG_PROMOTION_PROMOTIONPORTBGSIZE = "promotionportbgsize";
	public static final String TAG_PROMOTION_PORT_PROMOTIONBG = "promotionportbg";
	public static final String TAG_PROMOTION_PROMTIONACTIONPORTPICPOSION = "promtionactionportpicposion";
	public static final String TAG_PROMOTION_PROMTIONICON = "promotionicon";
	public static final String TAG_PROMOTION_PROMTIONICON_SIZE = "promotioniconcsize";
	public static final String TAG_PROMOTION_DURATION = "duration";
	public static final String TAG_PROMOTION_GAMENAME = "gamename";

	/**
	 * Rotation modes read by getGameIndex. "M" advances on every computation and "D" after
	 * promotionUpdateDate days. loadWebXmlInfo defaults to "D" when the attribute is missing, and
	 * readPromotionData defaults to "M" when nothing is stored.
	 */
	public static final String UPDATE_M_TYPE = "M";
	public static final String UPDATE_TYPE = "D";


	/**
	 * Parses a promotion xml into promationInfo: from the bundled asset when pFilePath is null or
	 * empty, otherwise from that path relative to external storage. Parse and IO errors are logged
	 * and rethrown, so loadAssetXml and loadSDXml can react.
	 */
	public void loadInfo(final F2FGameActivity pContext, String pFilePath) throws IOException {
		LevelLoader levelLoader = new LevelLoader();

		InputStream instream = null;
		promationInfo.clear();

		// The root element has nothing to read; only promotioninfo elements build entries below.
		levelLoader.registerEntityLoader(TAG_PROMOTION, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
		
			}
		});
		levelLoader.registerEntityLoader(TAG_PROMOTION_ENTITY, new IEntityLoader() {
			public void onLoadEntity(String pEntityName, final Attributes pAttributes) {
				// Every attribute read with getAttributeOrThrow and no try block is mandatory. A
				// missing one throws and aborts the whole parse, not just this entry.
				String packageName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PACKAGE);
				String updateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_UPTATETIME);
				String duration = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_DURATION);
				String promotionBg = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONBG);
				String promotionPortBg = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PORT_PROMOTIONBG);
				String bgSize = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONBGSIZE);
				String bgPortSize = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONPORTBGSIZE);
				String actionPic = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONACTIONPIC);
				String actionSize = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONACTIONPICSIZE);
				String actionPostion = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMTIONACTIONPICPOSION);
				String actionPortPostion = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMTIONACTIONPORTPICPOSION);
				String actionInfo = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMATIONACTION);
				String apkUrl0 = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_APKURL0);
				String apkUrl1 = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_APKURL1);
				String apkUrl2 = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_APKURL2);
				String iconName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMTIONICON);
				String iconSize = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMTIONICON_SIZE);
				// groupName and lenovoAppId are optional: a missing attribute is logged and the
				// value stays "".
				String groupName = "";
				try {
					groupName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_GROUPNAME);
				} catch (Exception ex) {
					Log.e("PromotionHandler_groupName_error", ex.toString());
				}
				String lenovoAppId = "";
				// PHONE_BRAND is lowercased before an exact equals, so only a lowercase brand
				// constant can match.
				String phoneType = Const.PHONE_BRAND.toLowerCase();
				if (phoneType.equals(CommonConst.PHONE_BRAND_NAME.LENOVO)) {
					try {
						lenovoAppId = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_LENOVOAPPID);
					} catch (Exception ex) {
						Log.e("PromotionHandler_lenovoAppId_error", ex.toString());
					}
				}

				// The install check uses groupName when one is given and packageName otherwise.
				// With package a.b.c and group a.b, the check runs on a.b.
				String tempCheckName = packageName;
				if (groupName != null && !groupName.equals("")) {
					tempCheckName = groupName;
				}

				// For the brand branch, entries without lenovoAppId are dropped even when
				// enablePromation accepts them; on every other brand they are added as they are.
				if (enablePromation(pContext, promotionBg, actionPic, iconName, tempCheckName, isSDStage)) {
					if (!phoneType.equals(CommonConst.PHONE_BRAND_NAME.LENOVO)) {
						promationInfo.add(new BasePromationEntity(packageName, updateTime, duration, promotionBg, promotionPortBg, bgSize,
								bgPortSize, actionPic, actionSize, actionPostion, actionPortPostion, actionInfo, apkUrl0, apkUrl1,
								apkUrl2, iconName, iconSize, groupName, lenovoAppId));
					} else {
						if (lenovoAppId != null && !lenovoAppId.equals("")) {
							promationInfo.add(new BasePromationEntity(packageName, updateTime, duration, promotionBg, promotionPortBg, bgSize,
									bgPortSize, actionPic, actionSize, actionPostion, actionPortPostion, actionInfo, apkUrl0, apkUrl1,
									apkUrl2, iconName, iconSize, groupName, lenovoAppId));
						}
					}
				}

			}
		});
		// The asset branch returns early with instream still null, so the finally block has
		// nothing to close.
		try {
			if (pFilePath == null || pFilePath.equals("")) {
				isSDStage = false;
				levelLoader.loadLevelFromAsset(pContext, PROPERTY_FILE_PATH);
				return;
			} else {
				// isSDStage is set before parsing, so it stays true even when the file cannot be
				// opened.
				isSDStage = true;
				File file = new File(Environment.getExternalStorageDirectory(), pFilePath);
				instream = new FileInputStream(file);
				levelLoader.loadLevelFromStream(instream);
			}
		} catch (IOException e) {
			Log.e("PromotionHandler_loadInfo_error", e.toString());
			// Rethrown after logging so the caller can fall back to another source.
			throw e;
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException es) {
					Log.e("PromotionHandler_loadInfo_instream_error", es.toString());
				}
			}
		}

	}

	/**
	 * Parses a downloaded xml from external storage into downPromationInfo, keeping entries that
	 * enableDownLoad accepts. The finally block always hands the temp xml to the use path, even
	 * after a failed parse. The pictures are fetched only when the parse finished and pIsDownPic
	 * is set.
	 */
	public void loadDownPicInfo(final F2FGameActivity pContext, String pFilePath, boolean pIsDownPic, String pCountryName) throws IOException {
		LevelLoader levelLoader = new LevelLoader();

		InputStream instream = null;
		// Set only after loadLevelFromStream returns, so the finally block can tell a complete
		// parse from a failed one.
		boolean isEnableCopy = false;
		downPromationInfo.clear();

		levelLoader.registerEntityLoader(TAG_PROMOTION, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
		
			}
		});
		levelLoader.registerEntityLoader(TAG_PROMOTION_ENTITY, new IEntityLoader() {
			public void onLoadEntity(String pEntityName, final Attributes pAttributes) {
				String packageName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PACKAGE);
				String updateTime = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_UPTATETIME);
				String duration = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_DURATION);
				String promotionBg = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONBG);
				String promotionPortBg = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PORT_PROMOTIONBG);
				String bgSize = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONBGSIZE);
				String bgPortSize = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONPORTBGSIZE);
				String actionPic = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONACTIONPIC);
				String actionSize = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMOTIONACTIONPICSIZE);
				String actionPostion = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMTIONACTIONPICPOSION);
				String actionPortPostion = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMTIONACTIONPORTPICPOSION);
				String actionInfo = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMATIONACTION);
				String apkUrl0 = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_APKURL0);
				String apkUrl1 = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_APKURL1);
				String apkUrl2 = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_APKURL2);
				String iconName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMTIONICON);
				String iconSize = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_PROMTIONICON_SIZE);
				String groupName = "";
				try {
					groupName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_GROUPNAME);
				} catch (Exception ex) {
					Log.e("PromotionHandler_groupName_error", ex.toString());
				}
				String lenovoAppId = "";
				String phoneType = Const.PHONE_BRAND.toLowerCase();
				if (phoneType.equals(CommonConst.PHONE_BRAND_NAME.LENOVO)) {
					try {
						lenovoAppId = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_LENOVOAPPID);
					} catch (Exception ex) {
						Log.e("PromotionHandler_lenovoAppId_error", ex.toString());
					}
				}
				String tempCheckName = packageName;
				if (groupName != null && !groupName.equals("")) {
					tempCheckName = groupName;
				}

				// packageName and updateTime go to enableDownLoad, which uses isPicUpdate to
				// compare them with the entries in promationInfo.
				if (enableDownLoad(pContext, promotionBg, actionPic, iconName, tempCheckName, packageName, updateTime)) {
					if (!phoneType.equals(CommonConst.PHONE_BRAND_NAME.LENOVO)) {
						downPromationInfo.add(new BasePromationEntity(packageName, updateTime, duration, promotionBg, promotionPortBg, bgSize,
								bgPortSize, actionPic, actionSize, actionPostion, actionPortPostion, actionInfo, apkUrl0, apkUrl1,
								apkUrl2, iconName, iconSize, groupName, lenovoAppId));
					} else {
						if (lenovoAppId != null && !lenovoAppId.equals("")) {
							downPromationInfo.add(new BasePromationEntity(packageName, updateTime, duration, promotionBg, promotionPortBg, bgSize,
									bgPortSize, actionPic, actionSize, actionPostion, actionPortPostion, actionInfo, apkUrl0, apkUrl1,
									apkUrl2, iconName, iconSize, groupName, lenovoAppId));
						}
					}
				}

			}
		});
		try {
			File file = new File(Environment.getExternalStorageDirectory(), pFilePath);
			instream = new FileInputStream(file);
			levelLoader.loadLevelFromStream(instream);
			isEnableCopy = true;
		} catch (IOException e) {
			Log.e("PromotionHandler_loadInfo_error", e.toString());
			throw e;
		} finally {
			if (instream != null) {
				// This close is not wrapped in its own try block, so an IOException here skips the
				// rest of the finally block.
				instream.close();
			}
			// The xml is handed to the use path before the pictures are downloaded, so the next
			// start can read an xml whose images are not there yet. loadSDXml catches that case
			// through checkFileInfo.
			F2FFile.cutFile(TablePath.T_PROMOTION_TEMP_PATH + Const.PROMOTION_XML_NAME, TablePath.T_PROMOTION_USE_PATH + Const.PROMOTION_XML_NAME);
			if (isEnableCopy && pIsDownPic) {
				if (downPromationInfo != null && downPromationInfo.size() > 0) {
					// promationInfo, the list now in use, serves as the baseline, so only new or
					// changed entries are downloaded.
					downLoadAllPromotionInfo(pContext, downPromationInfo, promationInfo, pCountryName);
					// Today's yyyyMMdd is saved with index -1, so the next getGameIndex takes its
					// reset branch and restarts rotation at 0.
					Const.promotionTime = String.valueOf(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis())));
					savePromotionData(Const.promotionTime, -1, pContext);
				}
			}

		}

	}

	/**
	 * Downloads images for new or changed entries in two passes. The first pass keeps a downloaded
	 * entry when promationInfo has no entry with its package, or has one with a different
	 * updatetime. The second pass fetches each kept entry's three files into the temp folder. For
	 * local A(5) and downloaded A(5) and B(3), only B is fetched; with local A(4), both are.
	 */
	public void downLoadAllPromotionInfo(F2FGameActivity pContext, ArrayList<BasePromationEntity> pDownPromationInfo,
			ArrayList<BasePromationEntity> pLocalPromationInfo, String pCountryName) {

		boolean downLoadFlg = false;
		try {
			ArrayList<BasePromationEntity> tempPromationList = new ArrayList<BasePromationEntity>();

			String promotionBg = "";
			String actionPic = "";
			String actionPicIcon = "";

			boolean isNewEntity = false;

			// keep entries that are new or whose update time differs from the local copy
			for (int i = 0; i < pDownPromationInfo.size(); i++) {
				// Assumed new until an entry with the same package is found; a match with the same
				// updatetime is skipped.
				isNewEntity = true;
				for (int j = 0; j < pLocalPromationInfo.size(); j++) {
					if (pDownPromationInfo.get(i).packageName.equals(pLocalPromationInfo.get(j).packageName)) {
						isNewEntity = false;
						if (pDownPromationInfo.get(i).updatetime != pLocalPromationInfo.get(j).updatetime) {
							tempPromationList.add(pDownPromationInfo.get(i));
							break;
						}
						break;
					}
				}
				if (isNewEntity) {
					tempPromationList.add(pDownPromationInfo.get(i));
				}
			}
			// With an empty list downLoadFlg stays false and enableCopy is left as it was.
			int nCount = tempPromationList.size();
			for (int i = 0; i < nCount; i++) {
				promotionBg = tempPromationList.get(i).promotionbgPath;
				actionPic = tempPromationList.get(i).promotionactionpic;
				actionPicIcon = tempPromationList.get(i).promotionIcon;

				// The remote URL is PROMOTION_URL_DEFAULTS + country + separator + file name, and
				// the file keeps the same name under the temp path.
				downLoadFlg = DownLoadFile.downLoadFile(Const.PROMOTION_URL_DEFAULTS + pCountryName + TablePath.SEPARATOR_PATH + promotionBg,
						TablePath.T_PROMOTION_TEMP_PATH + promotionBg);

				// Each later download runs only if the earlier one succeeded, so a failed
				// background skips the other two files of that entry.
				if (downLoadFlg) {
					downLoadFlg = DownLoadFile.downLoadFile(Const.PROMOTION_URL_DEFAULTS + pCountryName + TablePath.SEPARATOR_PATH + actionPic,
							TablePath.T_PROMOTION_TEMP_PATH + actionPic);
				}
				if (downLoadFlg) {
					downLoadFlg = DownLoadFile.downLoadFile(Const.PROMOTION_URL_DEFAULTS + pCountryName + TablePath.SEPARATOR_PATH + actionPicIcon,
							TablePath.T_PROMOTION_TEMP_PATH + actionPicIcon);
				}
				// Only entries whose three downloads all succeeded are handed from temp to the use
				// folder.
				if (downLoadFlg) {
					F2FFile.cutFile(TablePath.T_PROMOTION_TEMP_PATH + promotionBg, TablePath.T_PROMOTION_USE_PATH + promotionBg);
					F2FFile.cutFile(TablePath.T_PROMOTION_TEMP_PATH + actionPic, TablePath.T_PROMOTION_USE_PATH + actionPic);
					F2FFile.cutFile(TablePath.T_PROMOTION_TEMP_PATH + actionPicIcon, TablePath.T_PROMOTION_USE_PATH + actionPicIcon);
				}

			}
			
			// downLoadFlg is overwritten for every entry, so this reflects only the last entry; an
			// earlier failure does not clear enableCopy.
			if (downLoadFlg) {
				enableCopy = true;
			}
		} catch (Exception ex) {
			enableCopy = false;
			Log.e("PromotionHandler_downLoadAllPromotionInfo_DownLoadFile_error", ex.toString());
		}

	}

	/**
	 * Reads the index xml at pUrlPath over HTTP. For each promotioninfo element it stores the
	 * update settings, may replace the server base URL, downloads that country's promotion xml to
	 * the temp path and runs loadDownPicInfo on it. checkWebInfo runs it on a background thread.
	 */
	public void loadWebXmlInfo(final F2FGameActivity mContext, String pUrlPath, final long pUpdateTime) throws Exception {
		LevelLoader levelLoader = new LevelLoader();

		InputStream instream = null;
		levelLoader.registerEntityLoader(TAG_PROMOTION, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {

			}
		});

		levelLoader.registerEntityLoader(TAG_PROMOTION_ENTITY, new IEntityLoader() {
			public void onLoadEntity(String pEntityName, final Attributes pAttributes) {

				String country = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_COUNTRY);
				// The value is discarded, but the attribute is still mandatory: if it is missing,
				// the parse is aborted.
				SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_UPTATETIME);
				// A missing or non-numeric promotionUpdateDate leaves 0, which getGameIndex's day
				// check treats as already due.
				int updateDate = 0; 
				try {
					String value = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_UPTATEDATE);
					updateDate = Integer.parseInt(value);
				} catch (Exception ex) {
					Log.e("PromotionHandler_loadWebXmlInfo_updateDate_error", ex.toString());
				}
				String updateType = UPDATE_TYPE;
				try {
					updateType = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_UPTATETYPE);
				} catch (Exception ex) {
					Log.e("PromotionHandler_loadWebXmlInfo_updateType_error", ex.toString());
				}

				String serverUrl = Const.PROMOTION_URL_DEFAULTS;
				try {
					serverUrl = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_SERVER);
				} catch (Exception ex) {
					Log.e("PromotionHandler_loadWebXmlInfo_serverUrl_error", ex.toString());
				}
				
				// This overwrites a static field, so the later URLs here and in
				// downLoadAllPromotionInfo use the new base. With several elements, the last one
				// wins.
				Const.PROMOTION_URL_DEFAULTS = serverUrl;

				// Persisted before any download, so the next readPromotionData sees it even if the
				// downloads fail.
				savePromotionDateValue(mContext, updateDate, updateType);

				try {
					// Errors are caught per element and only logged, so the remaining countries
					// are still processed.
					boolean flagFile = DownLoadFile.downLoadFile(Const.PROMOTION_URL_DEFAULTS + country + TablePath.SEPARATOR_PATH + Const.PROMOTION_XML_NAME, TablePath.T_PROMOTION_TEMP_PATH + Const.PROMOTION_XML_NAME);

					if (flagFile) {
						// pIsDownPic is true and the country is passed on to build the image URLs.
						loadDownPicInfo(mContext, TablePath.T_PROMOTION_TEMP_PATH + Const.PROMOTION_XML_NAME, true, country);

					} 
				} catch (Exception ex) {
					Log.e("PromotionHandler_loadWebXmlInfo_downLoadFile_error", ex.toString());

				}

			}
		});
		try {
			// getWebStream opens the connection; the stream is closed in the finally block below.
			instream = getWebStream(pUrlPath);
			levelLoader.loadLevelFromStream(instream);

		} catch (IOException e) {
			Log.e("PromotionHandler_loadInfo_error", e.toString());
			throw e;

		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException es) {
					Log.e("PromotionHandler_loadInfo_instream_error", es.toString());
				}
			}

		}

	}

	/**
	 * Loads the list, starts the web refresh and picks the entry to show. When promotion is
	 * disabled, only the icon flag is cleared.
	 */
	public void showPromtion(F2FGameActivity pContext) throws Exception {

		if (PortConst.enablePromotion) {
			
			String promtionXmlPath = TablePath.T_PROMOTION_USE_PATH + Const.PROMOTION_XML_NAME ;
			
			// The && chain means checkApkXmlUpdate runs only when the SD card is enabled and the
			// xml exists. The SD copy is used only when the bundled xml is not newer.
			boolean isFileExist = Utils.isFileExist(promtionXmlPath);
			if (Const.enableSDCard && isFileExist && !checkApkXmlUpdate(pContext, promtionXmlPath)) {
				loadSDXml(pContext, promtionXmlPath);
			} else {
				loadAssetXml(pContext);
			}

			if (promationInfo != null && promationInfo.size() > 0) {
				// The first entry's updatetime, or 0 for an empty list, becomes pUpdateTime for
				// the web check.
				checkWebInfo(pContext, promationInfo.get(0).updatetime);
			} else {
				checkWebInfo(pContext, 0);
			}
			// checkWebInfo returns before its thread finishes, so the game is chosen from the list
			// as loaded here.
			setPromotionGame(pContext);
		} else {
			PortConst.showPromtionIcon = false;

		}
	}

	/**
	 * Returns true when the bundled xml's first updatetime is greater than the SD copy's, and then
	 * also stamps today into Const.promotionTime. A file that cannot be read leaves its value at
	 * "0". Non-integer values make parseInt throw NumberFormatException to the caller. Apk "12"
	 * against SD "10" gives true, so showPromtion uses the asset.
	 */
	public boolean checkApkXmlUpdate(final F2FGameActivity pContext, String pSDFilePath) {
		LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		levelLoader.registerEntityLoader(TAG_PROMOTION, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {

			}
		});
		levelLoader.registerEntityLoader(TAG_PROMOTION_ENTITY, new IEntityLoader() {
			public void onLoadEntity(String pEntityName, final Attributes pAttributes) {
				// Only the first entry whose value replaces the "0" sentinel counts; later entries
				// see a non-"0" value and are ignored.
				if (updateTimeInSDXml.equals("0")) {
					updateTimeInSDXml = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_UPTATETIME);
				}
			}
		});
		try {
			// The path is relative to external storage, as in loadInfo.
			File file = new File(Environment.getExternalStorageDirectory(), pSDFilePath);
			instream = new FileInputStream(file);
			levelLoader.loadLevelFromStream(instream);

		} catch (IOException e) {
			Log.e("PromotionHandler_checkApkXmlUpdate_updateTimeInSDXml_error", e.toString());
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException es) {
					Log.e("PromotionHandler_checkApkXmlUpdate_instream_error", es.toString());
				}
			}

		}

		LevelLoader apklevelLoader = new LevelLoader();
		apklevelLoader.registerEntityLoader(TAG_PROMOTION, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {

			}
		});
		apklevelLoader.registerEntityLoader(TAG_PROMOTION_ENTITY, new IEntityLoader() {
			public void onLoadEntity(String pEntityName, final Attributes pAttributes) {
				if (updateTimeInApkXml.equals("0")) {
					updateTimeInApkXml = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PROMOTION_UPTATETIME);
				}
			}
		});
		try {
			apklevelLoader.loadLevelFromAsset(pContext, PROPERTY_FILE_PATH);
		} catch (IOException e) {
			Log.e("PromotionHandler_checkApkXmlUpdate_updateTimeInSDXml_error", e.toString());
		}

		boolean isUpdate = false;

		// the bundled xml wins when it is newer than the copy on the SD card
		if ((Integer.parseInt(updateTimeInApkXml)) > (Integer.parseInt(updateTimeInSDXml))) {
			Const.promotionTime = String.valueOf(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis())));
			isUpdate = true;
		}

		return isUpdate;
	}

	/**
	 * Runs the web check only when the SD card is enabled and a network is present. The work runs
	 * on a new thread because Android rejects network calls on the main thread. Failures are
	 * logged and reported through writeCommonGoogleAnalytics, and nothing is returned to the
	 * caller.
	 */
	public void checkWebInfo(final F2FGameActivity pContext, final long pUpdateTime) {
		if (Const.enableSDCard) {
			if (com.nordelio.games.common.Utils.checkNetWork(pContext)) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						try {
							// F2FFile.inizillie is called before the download.
							F2FFile.inizillie();
							// The index xml URL is PROMOTION_URL followed by
							// PROMOTION_INDEX_XML_NAME.
							loadWebXmlInfo(pContext, Const.PROMOTION_URL + Const.PROMOTION_INDEX_XML_NAME, pUpdateTime);
						} catch (Exception ex) {
							Log.e("PromotionHandler_checkWebInfo_loadWebXmlInfo_error", ex.toString());
							com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(pContext, "ERROR", "PromotionHandler_checkWebInfo_loadWebXmlInfo_error,detail is " +ex.toString());
						}

					}
				};
				new Thread(r).start();
			}

		}
	}

	/**
	 * Opens a default GET request and returns the body stream, which the caller must close.
	 * HttpURLConnection.getInputStream throws IOException for error status codes.
	 */
	public InputStream getWebStream(String pUrlPath) throws IOException {
		URL url = new URL(pUrlPath);
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		InputStream input = httpConnection.getInputStream();
		return input;

	}

	/**
	 * Clears enableCopy at once, then copies the temp folder to the use folder on a new thread.
	 * The method returns before the copy ends, and copy errors are only logged.
	 */
	public void cutFile() throws IOException {
		enableCopy = false;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					F2FFile.copyFileFromTemp(TablePath.T_PROMOTION_TEMP_PATH, TablePath.T_PROMOTION_USE_PATH);
				} catch (IOException e) {
					Log.e("PromotionHandler_cutFile_copyFileFromTemp_error", e.toString());
				}
			}
		};
		new Thread(r).start();
	}

	/**
	 * The bundled xml is the last fallback; if even it fails, promotion and its icon are switched
	 * off in PortConst.
	 */
	public void loadAssetXml(final F2FGameActivity pContext) {
		try {
			loadInfo(pContext, "");
		} catch (Exception ex) {
			PortConst.enablePromotion = false;
			PortConst.showPromtionIcon = false;
			Log.e("PromotionHandler_loadAssetXml_loadInfo_error", ex.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(pContext, "ERROR", "PromotionHandler_loadAssetXml_loadInfo_error,detail is " +ex.toString());

		}
	}

	/**
	 * Loads the SD xml and falls back to the asset when parsing fails. It then checks that the
	 * chosen entry's xml, backgrounds, action picture and icon match their recorded sizes, using
	 * checkFileInfo.
	 */
	public void loadSDXml(final F2FGameActivity pContext, String pFilePath) {
		try {
			loadInfo(pContext, pFilePath);
		} catch (Exception ex) {
			loadAssetXml(pContext);
			Log.e("PromotionHandler_loadSDXml_loadInfo_error", ex.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(pContext, "ERROR", "PromotionHandler_loadSDXml_loadInfo_error,detail is " + ex.toString());
			return;
		}

		if (promationInfo.size() > 0) {
			// This call closes the getGameIndex gate and stores the index into this SD list.
			int index = getGameIndex(promationInfo, pContext);

			// fall back to the bundled promotion when the SD card files are not usable
			if (F2FFile.checkFileInfo(TablePath.T_PROMOTION_USE_PATH + Const.PROMOTION_XML_NAME, TablePath.T_PROMOTION_USE_PATH
							+ promationInfo.get(index).promotionbgPath, promationInfo.get(index).promotionbgsize, TablePath.T_PROMOTION_USE_PATH
							+ promationInfo.get(index).promotionPortBg, promationInfo.get(index).promotionPortSize, TablePath.T_PROMOTION_USE_PATH
							+ promationInfo.get(index).promotionactionpic, promationInfo.get(index).promotionactionpicsize,
							TablePath.T_PROMOTION_USE_PATH + promationInfo.get(index).promotionIcon, promationInfo.get(index).promotioniconSize,
							false) != CommonConst.PROMATION_FILE_STATUS.ENABLE_USE) {
				// The gate is reopened so setPromotionGame recomputes the index for the asset list
				// instead of reusing one computed for the SD list.
				enableGetIndex = true;
				loadAssetXml(pContext);
			}

		}
	}

	/**
	 * Shows the chosen entry, or disables promotion when the list is empty or the chosen game is
	 * installed. SD-stage paths are all prefixed with T_PROMOTION_USE_PATH. Asset paths use
	 * PROMOTION_FILE_PATH.
	 */
	public void setPromotionGame(final F2FGameActivity pContext) {
		if (promationInfo != null && promationInfo.size() > 0) {
			int index = 0;
			String pBgPath = "";
			String pActionPath = "";
			String iconPath = "";
			if (enableGetIndex) {
				index = getGameIndex(promationInfo, pContext);
			} else {
				index = mGamePromotionIndex;
			}
			// This check uses packageName even when the entry has a groupName.
			boolean isInstall = com.nordelio.games.common.Utils.checkGameInstall(pContext, promationInfo.get(index).packageName);
			if (!isInstall) {
				pBgPath = promationInfo.get(index).promotionbgPath;
				pActionPath = Const.PROMOTION_FILE_PATH + promationInfo.get(index).promotionactionpic;
				iconPath = Const.PROMOTION_FILE_PATH + promationInfo.get(index).promotionIcon;

				if (isSDStage) {
					pActionPath = TablePath.T_PROMOTION_USE_PATH + promationInfo.get(index).promotionactionpic;
					pBgPath = TablePath.T_PROMOTION_USE_PATH + pBgPath;
					iconPath = TablePath.T_PROMOTION_USE_PATH + promationInfo.get(index).promotionIcon;
				} else {
					pBgPath = Const.PROMOTION_FILE_PATH + pBgPath;
				}

				pContext.commonResource.pIsSDCard = isSDStage;
				pContext.commonResource.pIconPath = iconPath;
				pContext.commonResource.loadPromotionSource(isSDStage, false, pBgPath, pActionPath);
				// loadingTime is duration plus 3, times 1000: a duration of 5 gives 8000.
				PortConst.loadingTime = (promationInfo.get(index).duration + 3) * 1000;
				PortConst.loadLinkUrl = pContext.promotionHandler.promationInfo.get(index).apkUrlPath0;

			} else {
				PortConst.enablePromotion = false;
				PortConst.showPromtionIcon = false;

			}

		} else {
			PortConst.enablePromotion = false;
			PortConst.showPromtionIcon = false;

		}

	}

	/**
	 * Returns the rotation index into promationInfo, recomputing it only while enableGetIndex is
	 * open. The stored index and the date of its last change are read from preferences, advanced
	 * by mode, saved, and then moved to an entry whose game is not installed. Later calls return
	 * Const.promotionIndex unchanged.
	 */
	public int getGameIndex(ArrayList<BasePromationEntity> pPromationInfo, F2FGameActivity pContext) {
		if (enableGetIndex) {
			enableGetIndex = false;
			int infoSize = pPromationInfo.size();
			readPromotionData(pContext);
			// Index -1, written by loadDownPicInfo after a content refresh or by default when
			// nothing is stored, restarts rotation at 0 with today's date.
			if (Const.promotionIndex == -1 || Const.promotionTime == null || Const.promotionTime.equals("")) {
				Const.promotionTime = String.valueOf(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis())));
				Const.promotionIndex = 0;
			} else {
				// An index past the end, for example after the list shrank from 5 to 3, also
				// restarts at 0.
				if (Const.promotionIndex >= infoSize) {
					Const.promotionIndex = 0;
					Const.promotionTime = String.valueOf(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis())));
				} else {
					// advance to the next game on every start ("M") or once the configured number of days has passed
					String nowTime = String.valueOf(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis())));
					if (Const.promotionUpdateType.equals(UPDATE_M_TYPE)) {
						Const.promotionIndex++;
						if (Const.promotionIndex >= infoSize) {
							Const.promotionIndex = 0;
						}
						Const.promotionTime = nowTime;
					} else {
						// In day mode the index advances once getQuot reaches promotionUpdateDate.
						// With a setting of 3 and the last change 4 days ago, index 1 of 3 becomes
						// 2 and today becomes the new date.
						if (getQuot(nowTime, Const.promotionTime) >= Const.promotionUpdateDate) {
							Const.promotionIndex++;
							if (Const.promotionIndex >= infoSize) {
								Const.promotionIndex = 0;
							}
							Const.promotionTime = nowTime;
						}
					}
				}
			}
			// The rotation position is saved before the installed-game skip below, so a skipped
			// position is not persisted.
			savePromotionData(Const.promotionTime, Const.promotionIndex, pContext);

			// pick the first game not yet installed from the current index on, then wrap around
			boolean isChoose = false;
			// These scans read the promationInfo field rather than pPromationInfo; both callers
			// pass that same field. The first pass searches from the current index to the end.
			for (int n = 0; n < infoSize; n++) {
				if (Const.promotionIndex <= n) {
					if (promationInfo.get(n).groupName != null && !promationInfo.get(n).groupName.trim().equals("")) {
						if (!com.nordelio.games.common.Utils.checkGameInstall(pContext, promationInfo.get(n).groupName)) {
							Const.promotionIndex = n;
							isChoose = true;
							break;
						}
					} else {
						if (!com.nordelio.games.common.Utils.checkGameInstall(pContext, promationInfo.get(n).packageName)) {
							Const.promotionIndex = n;
							isChoose = true;
							break;
						}
					}

				}
			}

			// The second pass wraps to the entries before the index. If every game is installed,
			// the index stays where rotation left it.
			if (!isChoose) {
				for (int j = 0; j < infoSize; j++) {
					if (Const.promotionIndex > j) {
						if (promationInfo.get(j).groupName != null && !promationInfo.get(j).groupName.trim().equals("")) {
							if (!com.nordelio.games.common.Utils.checkGameInstall(pContext, promationInfo.get(j).groupName)) {
								Const.promotionIndex = j;
								break;
							}
						} else {
							if (!com.nordelio.games.common.Utils.checkGameInstall(pContext, promationInfo.get(j).packageName)) {
								Const.promotionIndex = j;
								break;
							}
						}

					}
				}

			}

			// Cached for setPromotionGame when the gate is closed.
			mGamePromotionIndex = Const.promotionIndex;
		}
		return Const.promotionIndex;

	}

	/**
	 * commit writes synchronously; an index of -1 makes the next getGameIndex restart rotation.
	 */
	public void savePromotionData(String pTime, int pGameIndex, F2FGameActivity pContext) {
		SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = gamePreferences.edit();
		editor.putString(Const.PROMOTION_TIME, pTime);
		editor.putInt(Const.PROMOTION_INDEX, pGameIndex);
		editor.commit();
	}

	/**
	 * Stores the day count and update type from the index xml for readPromotionData.
	 */
	public void savePromotionDateValue(F2FGameActivity pContext, int pDateValue, String pUdateType) {
		SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = gamePreferences.edit();
		editor.putInt(Const.PROMOTION_DATE_VALUE, pDateValue);
		editor.putString(Const.PROMOTION_UPDATE_TYPE, pUdateType);
		editor.commit();
	}

	/**
	 * Copies persisted rotation data into Const. The defaults are today, index -1,
	 * promotionDefaultDate and type "M".
	 */
	public void readPromotionData(F2FGameActivity pContext) {
		SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Activity.MODE_PRIVATE);
		Const.promotionTime = gamePreferences.getString(Const.PROMOTION_TIME,
				String.valueOf(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis()))));
		Const.promotionIndex = gamePreferences.getInt(Const.PROMOTION_INDEX, -1);
		Const.promotionUpdateDate = gamePreferences.getInt(Const.PROMOTION_DATE_VALUE, Const.promotionDefaultDate);
		Const.promotionUpdateType = gamePreferences.getString(Const.PROMOTION_UPDATE_TYPE, UPDATE_M_TYPE);
	}

	/**
	 * Whole days from time2 to time1, both in yyyyMMdd, with the millisecond difference truncated
	 * by long division. time1 ten days after time2 gives 10, and an earlier time1 gives a negative
	 * result. A parse failure prints the trace and returns 0.
	 */
	public long getQuot(String time1, String time2) {
		long quot = 0;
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
	 * Accepts an entry whose game, checked by pPageName, is not installed. On the SD stage, its
	 * background, action picture and icon must also exist under the use path; the asset stage
	 * checks no files.
	 */
	public boolean enablePromation(F2FGameActivity pContext, String pPicPath, String pActPic, String pIconPic, String pPageName, boolean pIsSDStage) {
		boolean retValue = false;
		if (!com.nordelio.games.common.Utils.checkF2FGameInstall(pContext, pPageName)) {
			if (pIsSDStage) {
				if (Utils.isFileExist(TablePath.T_PROMOTION_USE_PATH + pPicPath)
						&& Utils.isFileExist(TablePath.T_PROMOTION_USE_PATH + pActPic) && Utils.isFileExist(TablePath.T_PROMOTION_USE_PATH + pIconPic)
						&& !com.nordelio.games.common.Utils.checkF2FGameInstall(pContext, pPageName)) {
					retValue = true;
				}
			} else {
				retValue = true;
			}
		}
		return retValue;
	}

	/**
	 * Accepts an entry whose game is not installed when isPicUpdate reports a changed updatetime,
	 * or when none of its three files exists locally. If any one file exists, an unchanged entry
	 * is rejected. enableCutXmlFile is set whenever the game is not installed.
	 */
	public boolean enableDownLoad(F2FGameActivity pContext, String pPicPath, String pActPic, String pIconPic, String pPageName, String pPackageName,
			String pUpdateDate) {
		boolean retValue = false;
		if (!com.nordelio.games.common.Utils.checkF2FGameInstall(pContext, pPageName)) {
			if (isPicUpdate(pPackageName, pUpdateDate)) {
				retValue = true;
				enableCutXmlFile = true;
			} else {
				if (Utils.isFileExist(TablePath.T_PROMOTION_USE_PATH + pPicPath) || Utils.isFileExist(TablePath.T_PROMOTION_USE_PATH + pActPic)
						|| Utils.isFileExist(TablePath.T_PROMOTION_USE_PATH + pIconPic)) {

				} else {
					retValue = true;
				}
				enableCutXmlFile = true;
			}

		}
		return retValue;
	}

	/**
	 * True when promationInfo holds an entry with this package and a different updatetime. A null
	 * or empty date, or a package not in the list, gives false. A non-numeric date makes parseLong
	 * throw inside the parse.
	 */
	public boolean isPicUpdate(String pPackageName, String pUpdateDate) {
		boolean isUpdate = false;
		if (pUpdateDate != null && !pUpdateDate.equals("")) {
			for (int i = 0; i < promationInfo.size(); i++) {
				if (promationInfo.get(i).packageName.equals(pPackageName) && promationInfo.get(i).updatetime != Long.parseLong(pUpdateDate)) {
					isUpdate = true;
					break;
				}
			}
		}

		return isUpdate;

	}
	
	/**
	 * pIndexValue must be a valid index into promationInfo. The store link apkUrlPath0 is used
	 * only when com.android.vending is installed and checkEmailEnable passes; otherwise the page
	 * link apkUrlPath1 is opened.
	 */
	public void downLoadGameApk(int pIndexValue, F2FGameActivity pContext) {
		BasePromationEntity tempPromation = promationInfo.get(pIndexValue);
		if (com.nordelio.games.common.Utils.checkGameInstall(pContext, "com.android.vending")
				&& com.nordelio.games.common.Utils.checkEmailEnable(pContext)) {
			com.nordelio.games.common.Utils.goToStore(pContext, tempPromation.apkUrlPath0,
					pContext.promotionHandler.promationInfo.get(pIndexValue).lenovoAppId);

		} else {
			com.nordelio.games.common.Utils.goPage(pContext, tempPromation.apkUrlPath1);
		}
		
	}

	/**
	 * The APK is named after the package under both the temp and use paths. The flag is set only
	 * after downloadBreakpoint returns, so a call that throws leaves it false and a later call
	 * tries again.
	 */
	public void downLoadApk(String pApkUrl, String pPackAgeName) {
		try {
			if (!isDownLoadApk) {
				F2FFile.inizillieMoreGameApk();
				String apkTempPath = TablePath.T_MORE_GAME_APK_TEMP_PATH + pPackAgeName + ".apk";
				String apkUsePath = TablePath.T_MORE_GAME_APK_USE_PATH + pPackAgeName + ".apk";
				DownLoadFile.downloadBreakpoint(pApkUrl, apkTempPath, apkUsePath);
				isDownLoadApk = true;
			}
		} catch(Exception ex) {
			Log.e("PromotionHandler_downLoadApk_error", ex.toString());
		}
		
	}
	
	/**
	 * Shows at most one tip for the first entry whose game, checked by groupName, is not installed
	 * but whose APK already sits in the use path. Setting isShowTips stops later calls from
	 * scanning.
	 */
	public void checkInstalledApk(F2FGameActivity pContext) throws Exception {
		if (!isShowTips) {
		for (int i = 0; i < promationInfo.size(); i++) {
			BasePromationEntity tempEntity = promationInfo.get(i);
			boolean isInstall = com.nordelio.games.common.Utils.checkF2FGameInstall(pContext, tempEntity.groupName);
			String apkUsePath = TablePath.T_MORE_GAME_APK_USE_PATH + tempEntity.packageName + ".apk";
			boolean isFileExist = Utils.isFileExist(apkUsePath);
			
			if (!isInstall && isFileExist) {
				isShowTips = true;
				pContext.showMoreGameTip(pContext, tempEntity.packageName + ".apk");
				break;
			}
		}
		}
	}

}
