/*
 * Stores MsgDateRecordInfo rows keyed by keyValue, using the same file-or-preferences scheme and
 * line format as DownloadInfoTable. The seed data is a header row "-1" plus row "1", whose two
 * timestamps are the current time and whose show flag is "0". Unlike DownloadInfoTable, load keeps
 * every row without any age check and does not rewrite storage afterwards. When the preferences
 * hold nothing, load seeds the table, writes it, and reads it back.
 */
package com.nordelio.games.common.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * just for show msg date update
 *
 */
public class MsgDateRecordInfoTable {
	
	public String SERVICEMSG_PATH = TablePath.T_LOG_PATH + "MsgDateInfo.txt";
	public String PROP_PERFERENCES = "MsgDateInfo";

	/**
	 * A row whose key matches an existing entry replaces it.
	 */
	public HashMap<String, MsgDateRecordInfo> serviceInfo = new HashMap<String, MsgDateRecordInfo>();

	public MsgDateRecordInfoTable(Context pContext) {
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try {
				Utils.createDir(TablePath.T_LOG_PATH);
				
				 if (Utils.createFile(SERVICEMSG_PATH)){
				  
				 	initialize();
					write(pContext);
				}
			} catch (Exception e) {
				Log.e("create MsgDateInfo folder error!", e.toString());
				// A failure while creating the folder or file switches the shared flag, so from
				// then on this table and DownloadInfoTable read and write through preferences
				// instead of the file.
				CommonPortConst.isNoSDCard = true;
			}
		}
		
	}
	
	public void initialize(){
		serviceInfo.clear();
		serviceInfo.put("-1", new MsgDateRecordInfo("-1", "lastUpdateDate", "lastShowMsgTime", "isShowMsg"));
		
		// Both timestamps come from separate calls, so they may differ by a few milliseconds.
		serviceInfo.put("1", new MsgDateRecordInfo("1", String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()), "0"));
		
	}
	
	public String checkPreferences(Context pContext){
		SharedPreferences preferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		String stream = preferences.getString(PROP_PERFERENCES, "");
		
		return stream;
	}

	public void load(Context pContext) {
		String[] data = null;
		
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try {
				data = Utils.readFile(SERVICEMSG_PATH);
			} catch (Exception e) {
				Log.e("load MsgDateInfo from file error!", e.toString());
			}
		}else{
				
			String stream = checkPreferences(pContext);
			if(stream != null && !stream.equals("")){
					try {
						data = OriginalDataProcess.AES1282Strings(stream);
					} catch (Exception e) {
						
						Log.e("load MsgDateInfo from preferences error!", e.toString());
					}
				
			}else{
				try {
					initialize();
					
					write(pContext);
					data = OriginalDataProcess.AES1282Strings(checkPreferences(pContext));
				} catch (Exception e) {
					Log.e("load MsgDateInfo from preferences error!", e.toString());
				}
			}
		}
		
		if(data != null && data.length > 0){
			try {
				for (int i = 0; i < data.length; i++) {
					String[] item = data[i].split(TablePath.SEPARATOR_ITEM);
					// A row with fewer than four columns throws, which stops the loop; rows
					// already put into the map stay there.
					serviceInfo.put(item[0], new MsgDateRecordInfo(item));
				}
				
			} catch (Exception e) {
				Log.e("load MsgDateInfo error!", e.toString());
			}
		}
		
	}
	
	/**
	 * An empty map writes nothing, and HashMap order makes the row order in storage unspecified.
	 */
	public void write(Context pContext) throws Exception{
		String[] data = new String[serviceInfo.size()];
		
		Iterator<Map.Entry<String, MsgDateRecordInfo>> iter = serviceInfo.entrySet().iterator();
		int count = 0;
		while (iter.hasNext()) {
			Map.Entry<String, MsgDateRecordInfo> gameChanelInfo = iter.next();
			data[count] = gameChanelInfo.getValue().toString();
			
			count ++;
		}
		
		if(data != null && data.length > 0){
			if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
				Utils.writeFile(SERVICEMSG_PATH, data);
			}else{
				SharedPreferences preferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
				editor.commit();
			}
		}
		
	}
	
}
