/*
 * Keeps DownloadInfo records in a map keyed by the first column and persists them one line each,
 * either to a text file under the log path or, when the SD card is disabled or marked absent, as
 * an AES-encoded string in SharedPreferences. The constructor creates the file and, when
 * Utils.createFile returns true, seeds it with a header row keyed "-1". load merges the stored
 * rows into the map, keeping only those stamped "0" or younger than
 * CommonConst.getMillisSencod(360), and then rewrites storage so rows that were dropped disappear.
 * write serialises the whole map.
 */
package com.nordelio.games.common.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * download info table
 *
 */
public class DownloadInfoTable {
	
	public String DOWNLOAD_PATH = TablePath.T_LOG_PATH + "DownLoadInfo.txt";
	/**
	 * Key under which the encoded table is stored in the shared preferences file.
	 */
	public String PROP_PERFERENCES = "DownLoadInfo";

	/**
	 * A later row with the same first column replaces an earlier one.
	 */
	public HashMap<String, DownloadInfo> serviceInfo = new HashMap<String, DownloadInfo>();

	public DownloadInfoTable(Context pContext) {
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try {
				Utils.createDir(TablePath.T_LOG_PATH);
				
				 if (Utils.createFile(DOWNLOAD_PATH)){
					initialize();
					write(pContext);
				}
			} catch (Exception e) {
				Log.e("create DownLoadInfo folder error!", e.toString());
			}
		}	
	}
	
	public void initialize(){
		serviceInfo.clear();
		// The header row is stamped "0", so the age filter in load never discards it.
		serviceInfo.put("-1", new DownloadInfo("msgId", "chanelId", "gameKey", "fromApk", "status", "isShowMsg", "versionId","downloadurl", "0"));
		
	}
	
	public String checkPreferences(Context pContext){
		// Both tables use the same preferences file and differ only by key.
		SharedPreferences preferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		String stream = preferences.getString(PROP_PERFERENCES, "");
		
		return stream;
	}

	/**
	 * The map is not cleared first, so entries already held are kept and written back along with
	 * those that were loaded.
	 */
	public void load(Context pContext) {
		String[] data = null;
		
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try {
				data = Utils.readFile(DOWNLOAD_PATH);
			} catch (Exception e) {
				Log.e("load DownLoadInfo from file error!", e.toString());
			}
		}else{
			String stream = checkPreferences(pContext);
			if(stream != null && !stream.equals("")){
				try {
					data = OriginalDataProcess.AES1282Strings(stream);
				} catch (Exception e) {
					Log.e("load high score global from preferences error!", e.toString());
				}
			}
		}
		
		long sysTime = System.currentTimeMillis();
		long offsetTime = CommonConst.getMillisSencod(360);
		
		if(data != null && data.length > 0){
			try {
				for (int i = 0; i < data.length; i++) {
					String[] item = data[i].split(TablePath.SEPARATOR_ITEM);
					// keep entries stamped "0" or younger than the offset
					if(item[8] != null &&( item[8].equals("0") || sysTime - Long.parseLong(item[8]) < offsetTime)){
						serviceInfo.put(item[0], new DownloadInfo(item));
						
					}
					
				}
				
				write(pContext);
				
			} catch (Exception e) {
				Log.e("write DownLoadInfo error!", e.toString());
			}
		}
		
	}
	
	/**
	 * HashMap iteration order is unspecified, so the order of rows in storage can change from one
	 * write to the next.
	 */
	public void write(Context pContext) throws Exception{
		String[] data = new String[serviceInfo.size()];
		
		Iterator<Map.Entry<String, DownloadInfo>> iter = serviceInfo.entrySet().iterator();
		int count = 0;
		while (iter.hasNext()) {
			Map.Entry<String, DownloadInfo> gameChanelInfo = iter.next();
			data[count] = gameChanelInfo.getValue().toString();
			
			count ++;
		}
		
		// An empty map writes nothing, so the previously stored content stays in place.
		if(data != null && data.length > 0){
			if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
				Utils.writeFile(DOWNLOAD_PATH, data);
			}else{
				SharedPreferences preferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
				editor.commit();
			}
		}
	}
	
}
