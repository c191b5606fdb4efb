/*
 * Parses the offerwall promotion XML from an asset, an SD card file or a web URL with AndEngine's
 * LevelLoader. The root offerwalls element creates mMsgInfo with its updatetime, and each
 * offerwall element appends an ExtraInfo holding its id and enable attributes. Each load sets
 * mStatus to START_STATU, to FAIL_STATUS on an exception that is then rethrown, and to
 * COMPLETE_STATUS otherwise. isReadSDFile compares the root update times of an SD file and an
 * asset. checkXmlUpdate also flags the web file for download when its time differs from the local
 * one.
 */
package com.nordelio.games.common.cpa;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.base.ExtraInfo;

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

public class F2FCPAXMLEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/* Tags. */

	public static final String TAG_OFFERWALLS = "offerwalls";
	public static final String TAG_OFFERWALL = "offerwall";
	public static final String TAG_OFFERWALL_ID = "id";
	public static final String TAG_OFFERWALL_ENABLE = "enable";

	public static final String TAG_UpdateTime = "updatetime";


	public F2FCPAEntity mMsgInfo;
	public CommonConst.MSG_XML_STATU mStatus = CommonConst.MSG_XML_STATU.UNDIFNE;
	

	public SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");

	public HashMap<String, String> mErrorMsg = new HashMap<String, String>();
	
	/**
	 * Only checkXmlUpdate can set this to true, and every load method resets it to false first.
	 */
	boolean enbaleDownXml = false;

	/**
	 * Parsed from the root updatetime by isReadSDFile. Both keep their last values across calls,
	 * starting at 0.
	 */
	public long SDCardFileUpdateTime = 0;

	public long assentFileUpdateTime = 0;

	/**
	 * Unlike the other loaders, this does not clear mMsgInfo first; a file with an offerwalls root
	 * replaces it anyway.
	 */
	public void loadAssentMsgInfo(Context pContext, String pFilePath)
			throws Exception {
		final LevelLoader levelLoader = new LevelLoader();
		mStatus = CommonConst.MSG_XML_STATU.START_STATU;
		enbaleDownXml = false;
		try {

			setElement(pContext, levelLoader);

			levelLoader.loadLevelFromAsset(pContext, pFilePath);
		} catch (Exception pException) {
			this.mStatus = CommonConst.MSG_XML_STATU.FAIL_STATUS;
			Log.e("load assets xml load error!", pException.toString());
			throw pException;
		}

		// The status is promoted only if nothing moved it away from START_STATU during parsing.
		if (this.mStatus == CommonConst.MSG_XML_STATU.START_STATU) {
			this.mStatus = CommonConst.MSG_XML_STATU.COMPLETE_STATUS;
		}
	}

	public void checkXmlUpdate(final Context pContext, final String pUrlPath,
			final String pUpdateTime, final boolean pHaveSDCard) throws Exception {
		this.mStatus = CommonConst.MSG_XML_STATU.START_STATU;
		// Cleared so that a response without an offerwalls root leaves mMsgInfo null.
		this.mMsgInfo = null;
		InputStream instream = null;
		enbaleDownXml = false;
		HttpURLConnection httpConnection = null;
		final LevelLoader levelLoader = new LevelLoader();

		try {

			levelLoader.registerEntityLoader(TAG_OFFERWALLS,
					new LevelLoader.IEntityLoader() {
						@Override
						public void onLoadEntity(String pEntityName,
								Attributes pAttributes) {
							String updateTime = SAXUtils.getAttributeOrThrow(
									pAttributes, TAG_UpdateTime);
							
							mMsgInfo = new F2FCPAEntity();
							mMsgInfo.mUpdateTime = SAXUtils.getAttributeOrThrow(
									pAttributes, TAG_UpdateTime);
							
							// a changed update time marks the web file for download
							if (!updateTime.equals(pUpdateTime) && pHaveSDCard) {
								// Example: a local "20140101" against a web "20140215" marks a
								// download. Without an SD card no download is ever marked, and a
								// comparison time of "0" marks any web time other than "0".
								enbaleDownXml = true;
							}
						}
					});

			
			// Offerwall entries are parsed too, so after a successful check mMsgInfo holds the
			// full web content.
			setSencondElement(levelLoader);
			
			URL url = new URL(pUrlPath);
			httpConnection = (HttpURLConnection) url.openConnection();

			instream = httpConnection.getInputStream();

			// Parsing reads straight from the connection stream, so this call blocks until the
			// whole response has been read.
			levelLoader.loadLevelFromStream(instream);
		} catch (Exception e) {
			this.mStatus = CommonConst.MSG_XML_STATU.FAIL_STATUS;
			Log.e("F2FCPAXmlEntity_loadSDMSgInfo_error", e.toString());
			throw e;
		} finally {
			// The stream and the connection are released whether parsing succeeded or failed.
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException ioe) {
					Log.e("F2FCPAXmlEntity_loadInfo_instream_error",
							ioe.toString());
				}
			}
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		
		if (enbaleDownXml) {
		}
		
		
		
		
		if (this.mStatus == CommonConst.MSG_XML_STATU.START_STATU) {
			this.mStatus = CommonConst.MSG_XML_STATU.COMPLETE_STATUS;
		}
	}

	public void loadSDMsgInfo(Context pContext, String pMsgPath)
			throws Exception {
		enbaleDownXml = false;
		this.mStatus = CommonConst.MSG_XML_STATU.START_STATU;
		this.mMsgInfo = null;
		final LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		try {
			setElement(pContext, levelLoader);

			
			// pMsgPath is taken relative to the external storage root.
			File file = new File(Environment.getExternalStorageDirectory(),
					pMsgPath);

			instream = new FileInputStream(file);
			levelLoader.loadLevelFromStream(instream);
		} catch (Exception e) {
			Log.e("F2FCPAXmlEntity_loadSDMSgInfo_error", e.toString());
			this.mStatus = CommonConst.MSG_XML_STATU.FAIL_STATUS;
			throw e;
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("F2FCPAXmlEntity_loadSDMSgInfo_instream_error",
							e.toString());
				}
			}
		}

		if (this.mStatus == CommonConst.MSG_XML_STATU.START_STATU) {
			this.mStatus = CommonConst.MSG_XML_STATU.COMPLETE_STATUS;
		}
	}

	public boolean isReadSDFile(final Context pContext,
			final String pMsgPath, final String pAssentPath) {
		// Parses two files only for their root updatetime, read as a long; the entry elements get
		// no-op handlers.
		LevelLoader levelLoader = new LevelLoader();
		boolean reValue = true;
		InputStream instream = null;

		try {

			levelLoader.registerEntityLoader(TAG_OFFERWALLS,
					new LevelLoader.IEntityLoader() {
						@Override
						public void onLoadEntity(String pEntityName,
								Attributes pAttributes) {
							SDCardFileUpdateTime = Long.parseLong(SAXUtils
								.getAttributeOrThrow(pAttributes, "updatetime"));
						}
					});

			levelLoader.registerEntityLoader(TAG_OFFERWALL,
					new LevelLoader.IEntityLoader() {
						@Override
						public void onLoadEntity(String pEntityName,
								Attributes pAttributes) {
						}
					});

			File file = new File(Environment.getExternalStorageDirectory(),
					pMsgPath);

			instream = new FileInputStream(file);
			levelLoader.loadLevelFromStream(instream);
		} catch (Exception e) {
			// A missing or unparsable SD file is only logged, leaving SDCardFileUpdateTime at its
			// last value. The asset parse below behaves the same way.
			Log.e("F2FCPAXmlEntity_isReadSDFile_FileInputStream_error",
					e.toString());
		} finally {
			try {
				if (instream != null) {
					instream.close();
				}
			} catch (IOException e) {
				Log.e("F2FCPAXmlEntity_isReadSDFile_instream_error",
						e.toString());
			}
		}
		levelLoader = new LevelLoader();
		try {

			levelLoader.registerEntityLoader(TAG_OFFERWALLS,
					new LevelLoader.IEntityLoader() {
						@Override
						public void onLoadEntity(String pEntityName,
								Attributes pAttributes) {
							assentFileUpdateTime = Long
									.parseLong(SAXUtils
											.getAttributeOrThrow(pAttributes,
													"updatetime"));
						}
					});

			levelLoader.registerEntityLoader(TAG_OFFERWALL,
					new LevelLoader.IEntityLoader() {
						@Override
						public void onLoadEntity(String pEntityName,
								Attributes pAttributes) {
						}
					});

			levelLoader.loadLevelFromAsset(pContext, pAssentPath);
		} catch (Exception e) {
			Log.e("F2FCPAXmlEntity_isReadSDFile_loadLevelFromAsset_error", e.toString());
		}

		// the SD card file is used unless the asset copy is newer
		if (SDCardFileUpdateTime < assentFileUpdateTime) {
			// Example: SD 20140101 and asset 20140301 give false, while equal times keep the SD
			// file. If both parses fail on the first call, 0 < 0 is false and true is returned.
			reValue = false;
		}

		return reValue;
	}

	public void setElement(final Context pContext,
			final LevelLoader pLevelLoader) {
		// Root handler used for asset and SD loads; it creates a fresh entity for each offerwalls
		// element.
		pLevelLoader.registerEntityLoader(TAG_OFFERWALLS, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
				mMsgInfo = new F2FCPAEntity();
				mMsgInfo.mUpdateTime = SAXUtils.getAttributeOrThrow(
						pAttributes, "updatetime");

			}
		});

		setSencondElement(pLevelLoader);
	}
	
	public void setSencondElement(final LevelLoader pLevelLoader) {
		// Entries are appended to mMsgInfo, so an offerwalls root must already have created it;
		// otherwise this handler throws a NullPointerException.
		pLevelLoader.registerEntityLoader(TAG_OFFERWALL, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
				mMsgInfo.mExtraInfo.add(new ExtraInfo());
				mMsgInfo.mExtraInfo.get(mMsgInfo.mExtraInfo.size()-1).mExtraName = SAXUtils.getAttributeOrThrow(pAttributes,
						TAG_OFFERWALL_ID);

				mMsgInfo.mExtraInfo.get(mMsgInfo.mExtraInfo.size()-1).mExtraValue = SAXUtils.getAttributeOrThrow(pAttributes,
						TAG_OFFERWALL_ENABLE);
			}
		});
	}

	/**
	 * Checks the app store package and the brand against the server XML
	 * to decide whether the F2F XML has to be read.
	 * 
	 * */
	public boolean chkReadF2FXml(Context pContext,
			String pAppStorePackageName, String pServerXmlBrand, List<PackageInfo> pPacksList, String pLocalBrand) {
		// Starts at true and returns false only when every given condition holds. With both
		// package and server brand set, the package must be installed and the brands must match.
		// With only one set, only that one is checked. With neither set, false is returned.
		boolean reValue = true;

		if (!chkNull(pAppStorePackageName) && !chkNull(pServerXmlBrand)) {
			// pLocalBrand must be non-null whenever the server brand is set.
			if (Utils.checkGameInstall(pContext, pAppStorePackageName, pPacksList) && pLocalBrand.equals(pServerXmlBrand)) {
				reValue = false;
			}
		} else if (chkNull(pAppStorePackageName) && !chkNull(pServerXmlBrand)) {
			if (pLocalBrand.equals(pServerXmlBrand)) {
				reValue = false;
			}
		} else if (!chkNull(pAppStorePackageName) && chkNull(pServerXmlBrand)) {
			if (Utils.checkGameInstall(pContext, pAppStorePackageName, pPacksList)) {
				reValue = false;
			}
		} else {
			reValue = false;
		}
		return reValue;
	}

	public boolean chkNull(String pChkContext) {
		// A whitespace-only string counts as empty.
		if (pChkContext == null || pChkContext.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
}
