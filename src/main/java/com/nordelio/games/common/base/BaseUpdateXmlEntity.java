/*
 * Downloads an XML version list over HTTP and turns each F2FVersionInfo element into a
 * BaseUpdateVersionEntity in versionInfo. checkWebInfo runs only when Utils.checkNetWork reports a
 * connection, and it reports any failure through the Utils analytics call instead of throwing.
 * After parsing, updateVersionInfo matches entries to installed packages, keeps only those whose
 * channel has the delay flag set, and sets enableChk. versionInfo is shared state that each load
 * clears and then mutates in place.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.nordelio.games.common.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class BaseUpdateXmlEntity {
	/**
	 * The root and entry element names; each entry element must carry every attribute tag below.
	 */
	public static final String TAG_F2FService = "F2FVersion";
	public static final String TAG_F2FServiceInfo = "F2FVersionInfo";
	
	public static final String TAG_VersionID = "VersionID";
	public static final String TAG_UpdateUrl = "MarketUrl";
	public static final String TAG_PackageName = "PackageName";
	public static final String TAG_F2FUpdateUrl = "F2FUpdateUrl";
	public static final String TAG_TipType = "TipType";
	public static final String TAG_TipCount = "TipVar";
	public static final String TAG_GameName = "GameName";
	public static final String TAG_AllDownloadDefaut = "AllDownloadDefaut";
	public static final String TAG_TipDelay = "TipDelay";
	public static final String TAG_DefaultUrl = "DefaultUrl";
	
	public ArrayList<BaseUpdateVersionEntity> versionInfo;
	/**
	 * Set once a load attempt finishes, even a failed one, because updateVersionInfo runs from a
	 * finally block; it is never set when there is no network.
	 */
	public boolean enableChk = false;
	public BaseUpdateXmlEntity(){
		versionInfo = new ArrayList<BaseUpdateVersionEntity>();
	}
	
	/**
	 * Being synchronized, concurrent calls on one instance run one at a time, so one load's clear
	 * cannot interleave with another load's parsing.
	 */
	public synchronized void checkWebInfo(Context pContext,List<PackageInfo> pPackInfo, String pXmlPath){
		if(Utils.checkNetWork(pContext)){
			try {
				loadServiceInfo(pContext, pXmlPath, pPackInfo);
			}  catch (Exception e) {
				Utils.writeCommonGoogleAnalytics(pContext, "ERROR", "detail is:" + Utils.getErrorMsg(e.getStackTrace()));
			}
		}
		
	}
	
	public void loadServiceInfo(Context pContext, String pUrlPath, List<PackageInfo> pPackInfo) throws Exception {
		LevelLoader levelLoader = new LevelLoader();
		InputStream instream = null;
		
		// Cleared first, so a repeated load replaces the entries rather than appending to them.
		versionInfo.clear();
		
		// The root element is registered with an empty handler because it carries no data here.
		levelLoader.registerEntityLoader(TAG_F2FService, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
			}
		});
		levelLoader.registerEntityLoader(TAG_F2FServiceInfo,  new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				
				// getAttributeOrThrow throws when an attribute is absent, so an element missing
				// any of these ten attributes fails the load.
				String versionID = SAXUtils.getAttributeOrThrow(pAttributes, TAG_VersionID);//更新号
				String updateUrl = SAXUtils.getAttributeOrThrow(pAttributes, TAG_UpdateUrl);//更新路径
				String f2fUrl = SAXUtils.getAttributeOrThrow(pAttributes, TAG_F2FUpdateUrl);//f2f服务器地址
				String packageName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_PackageName);//包名
				String tipType = SAXUtils.getAttributeOrThrow(pAttributes, TAG_TipType);//提示类型
				String tipCount = SAXUtils.getAttributeOrThrow(pAttributes, TAG_TipCount);//N次提示的次数
				String gameName = SAXUtils.getAttributeOrThrow(pAttributes, TAG_GameName);//游戏名
				String allDownload = SAXUtils.getAttributeOrThrow(pAttributes, TAG_AllDownloadDefaut);
				String tipDelay = SAXUtils.getAttributeOrThrow(pAttributes, TAG_TipDelay);//是否需要延时提示
				String defaultUrl = SAXUtils.getAttributeOrThrow(pAttributes, TAG_DefaultUrl);//默认市场更新地址
				BaseUpdateVersionEntity versionEntity = new BaseUpdateVersionEntity(packageName, versionID, updateUrl, f2fUrl,
						gameName, tipType, tipCount, defaultUrl, allDownload, tipDelay);
				versionInfo.add(versionEntity);
			}
		});
		try{
			instream = getWebStream(pUrlPath);
			levelLoader.loadLevelFromStream(instream);
		} catch (IOException e) {
			throw e;
		} finally{
			if(instream != null){
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("PromotionHandler_loadInfo_instream_error", e.toString()) ;
				}
			}
			// Runs even after a failed download or parse, and then matches whatever entries were
			// added before the failure.
			updateVersionInfo(versionInfo, pPackInfo, pContext);
		}
	}
	
	public InputStream getWebStream(String pUrlPath) throws IOException{
		URL url = new URL(pUrlPath);
	    HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
	    // The caller owns the returned stream and closes it.
	    return httpConnection.getInputStream();
	}
	
	/**
	 * 更新本地版本为实际版本工具方法,需要和xml配置文件中的包名配合使用
	 * @param versionInfo
	 * @param pPackInfo
	 * @param pContext
	 */
	public void updateVersionInfo(ArrayList<BaseUpdateVersionEntity> versionInfo, List<PackageInfo> pPackInfo, Context pContext){
		for(int i = 0; i < versionInfo.size(); i++){
			BaseUpdateVersionEntity tempVersion = versionInfo.get(i);
			for(int j = 0; j < pPackInfo.size(); j++){
				// Matching is by substring: an installed package whose name contains the entry's
				// packageName counts, and only the first such package updates the entry. Entries
				// with no match keep delayValue false.
				if(pPackInfo.get(j).packageName.contains(tempVersion.packageName)){
					tempVersion.updateVersionInfo((String)pPackInfo.get(j).applicationInfo.loadLabel(pContext.getPackageManager()), 
							pPackInfo.get(j).versionName, 
							pPackInfo.get(j).applicationInfo.icon);
					break;
				}
			}
		}
		// Removes every entry whose delayValue is false. i is decremented after each removal so
		// the element shifted into slot i is checked too; for example, flags [false, false, true]
		// leave one entry.
		for(int i = 0; i < versionInfo.size(); i++){
			if(!versionInfo.get(i).delayValue){
				versionInfo.remove(i);
				i--;
			}
		}
		this.enableChk = true;
	}
}
