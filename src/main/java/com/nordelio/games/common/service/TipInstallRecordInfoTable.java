/*
 * Tracks how often an install tip has been shown per message, as TipRecordInfo entries keyed by
 * msgId, stored in a text file or as an AES-encoded string in shared preferences. The constructor
 * creates the file and seeds a "-1" entry; load keeps entries whose lastUpdateDate is "0" or
 * younger than 720 hours and writes them back. Unlike the two message tables, a constructor
 * failure here only logs and does not set CommonPortConst.isNoSDCard, though every method still
 * reads that flag to choose storage.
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

public class TipInstallRecordInfoTable {

	public String RECORD_PATH = TablePath.T_LOG_PATH + "TipInstallRecord.txt";
	public String PROP_PERFERENCES = "TipInstallRecord";

	/**
	 * The key is msgId from item[0]; a duplicate msgId keeps the last line read.
	 */
	public HashMap<String, TipRecordInfo> recordInfo = new HashMap<String, TipRecordInfo>();

	public TipInstallRecordInfoTable(Context pContext) {

		if (PortConst.enableSDCard && CommonPortConst.isNoSDCard == false) {
			try {
				Utils.createDir(TablePath.T_LOG_PATH);
				if (Utils.createFile(RECORD_PATH)) {
					this.initialize();
					this.write(pContext);
				}
			} catch (Exception e) {
				Log.e("create DownLoadInfo folder error!", e.toString());
			}
		}
	}

	public void initialize() {
		this.recordInfo.clear();

		// The seed's lastUpdateDate is "0", so load keeps it whatever its age.
		this.recordInfo.put("-1", new TipRecordInfo("msgId", "0", 0));
	}

	public String checkPreferences(Context pContext) {
		SharedPreferences gamePreferences = pContext.getSharedPreferences(
				Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		String stream = gamePreferences.getString(this.PROP_PERFERENCES, "");
		return stream;
	}

	public void load(Context pContext) {
		String[] data = null;
		if (PortConst.enableSDCard && CommonPortConst.isNoSDCard == false) {
			try {
				data = Utils.readFile(this.RECORD_PATH);
			} catch (Exception e) {
				Log.e("load DownLoadInfo from file error!", e.toString());
			}
		} else {
			String stream = this.checkPreferences(pContext);
			if (stream != null && stream.equals("") == false) {
				try {
					data = OriginalDataProcess.AES1282Strings(stream);
				} catch (Exception e) {
					Log.e("load high score global from preferences error!", e
							.toString());
				}
			}
		}

		// With no data, nothing is written and the map keeps its current contents.
		if (data != null && data.length > 0) {
			try {
				long sysTime = System.currentTimeMillis();
				// Example: an entry updated 800 hours ago is dropped, and one updated 500 hours
				// ago is kept.
				long offsetTime = CommonConst.getMillisSencod(720);
				TipRecordInfo selfSingleRecord;

				for (int i = 0; i < data.length; i++) {
					// A missing item, a non-numeric item[1], or a non-integer item[2] (parsed in
					// TipRecordInfo) throws; the catch below ends the loop and skips the
					// write-back.
					String[] item = data[i].split(TablePath.SEPARATOR_ITEM);

					if (item[1] != null
							&& (item[1].equals("0") || (sysTime - Long.parseLong(item[1])) < offsetTime)) {
						selfSingleRecord = new TipRecordInfo(item);
						this.recordInfo.put(item[0], selfSingleRecord);
					}
				}

				this.write(pContext);

			} catch (Exception e) {

				Log.e("write DownLoadInfo error!", e.toString());
			}
		}
	}

    public void write(Context pContext) throws Exception
    {
    	Iterator<Map.Entry<String, TipRecordInfo>> iter;
    	Map.Entry<String, TipRecordInfo> gameChanelInfo;
    	String[] data = new String[this.recordInfo.size()];
    	
    	int count = 0;
    	iter = this.recordInfo.entrySet().iterator();
    	while (iter.hasNext()) {
    		gameChanelInfo = iter.next();
    		data[count] = gameChanelInfo.getValue().toString();
    		count ++;
    	}

		// An empty map writes nothing, leaving earlier stored data as it was.
		if (data != null && data.length > 0) {
			if (PortConst.enableSDCard && CommonPortConst.isNoSDCard == false){
				Utils.writeFile(this.RECORD_PATH, data);
			
			}else {
				SharedPreferences gamePreferences = pContext.getSharedPreferences(
						Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = gamePreferences.edit();
				editor.putString(this.PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));

				editor.commit();
			}
		}
    }
}
