/*
 * Keeps ServiceMsgReadInfo records keyed by msgId and stores them in a text file, or as an
 * AES-encoded string in shared preferences when external storage is off or flagged missing. The
 * flow matches ServiceMsgInfoTable: the constructor seeds a new file with a "-1" record, load
 * filters stored lines by insertTime and writes the survivors back, and write serialises the whole
 * map. Retention here is 240 hours. A failed file read resets the map to just the seed record, and
 * write skips storage entirely when the map is empty.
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

public class ServiceMsgReadInfoTable {

	public String SERVICEMSG_READ_PATH = TablePath.T_LOG_PATH + "MsgReadInfo.txt";
	public String PROP_PERFERENCES = "MsgReadInfo";

	/**
	 * The key is item[0], the msgId, so duplicate msgIds keep only the last line read.
	 */
	public HashMap<String, ServiceMsgReadInfo> serviceInfo = new HashMap<String, ServiceMsgReadInfo>();

	public ServiceMsgReadInfoTable(Context pContext) {

		if (PortConst.enableSDCard && CommonPortConst.isNoSDCard == false) {
			try {
				Utils.createDir(TablePath.T_LOG_PATH);
				if (Utils.createFile(SERVICEMSG_READ_PATH)) {
					this.initialize();
					this.write(pContext);
				}
			} catch (Exception e) {
				Log.e("create MsgReadInfo folder error!", e.toString());
				// Setting the shared static flag sends all later storage calls, here and in the
				// other tables, to shared preferences.
				CommonPortConst.isNoSDCard = true;
			}
		}
	}

	public void initialize() {
		this.serviceInfo.clear();

		this.serviceInfo.put("-1", new ServiceMsgReadInfo("msgId", "chanelId", "gameKey",
				"status", "msgType", "0"));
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
				data = Utils.readFile(this.SERVICEMSG_READ_PATH);
			} catch (Exception e) {
				Log.e("load MsgReadInfo from file error!", e.toString());
				// Resets the map to only the "-1" seed; because data stays null, nothing is
				// written back, so the file is left as it was.
				this.initialize();
			}
		} else {
			String stream = this.checkPreferences(pContext);
			if (stream != null && stream.equals("") == false) {
				try {
					data = OriginalDataProcess.AES1282Strings(stream);
				} catch (Exception e) {
					Log.e("load MsgReadInfo from preferences error!", e
							.toString());
				}
			}
		}

		long sysTime = System.currentTimeMillis();
		// Example: a record stamped 300 hours ago fails the check and is dropped, and one stamped
		// 100 hours ago is kept.
		long offsetTime = CommonConst.getMillisSencod(240);
		if (data != null && data.length > 0) {
			try {
				ServiceMsgReadInfo selfSingleRecord;

				for (int i = 0; i < data.length; i++) {
					// Trailing empty fields vanish in String.split, so a line ending in empty
					// values may lack item[5] and throw; that exception and a non-numeric time are
					// caught below, ending the loop and skipping the write.
					String[] item = data[i].split(TablePath.SEPARATOR_ITEM);

					if (item[5] != null
							&& (item[5].equals("0") || (sysTime - Long.parseLong(item[5])) < offsetTime)) {
						selfSingleRecord = new ServiceMsgReadInfo(item);
						this.serviceInfo.put(item[0], selfSingleRecord);
					}
				}

				this.write(pContext);

			} catch (Exception e) {

				Log.e("write MsgReadInfo error!", e.toString());
			}
		}
	}

    public void write(Context pContext) throws Exception
    {
    	Iterator<Map.Entry<String, ServiceMsgReadInfo>> iter;
    	Map.Entry<String, ServiceMsgReadInfo> gameChanelInfo;
    	String[] data = new String[this.serviceInfo.size()];
    	
    	int count = 0;
    	iter = this.serviceInfo.entrySet().iterator();
    	while (iter.hasNext()) {
    		gameChanelInfo = iter.next();
    		data[count] = gameChanelInfo.getValue().toString();
    		count ++;
    	}

		// Unlike ServiceMsgInfoTable, an empty map writes nothing, so previously stored lines stay
		// in place.
		if (data != null && data.length > 0) {
			if (PortConst.enableSDCard && CommonPortConst.isNoSDCard == false){
			    Utils.writeFile(this.SERVICEMSG_READ_PATH, data);
			
			} else {
				SharedPreferences gamePreferences = pContext.getSharedPreferences(
						Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = gamePreferences.edit();
				editor.putString(this.PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));

				editor.commit();
			}
		}
    }
}
