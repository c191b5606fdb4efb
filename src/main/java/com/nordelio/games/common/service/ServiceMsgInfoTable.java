/*
 * Keeps ServiceInfo records in a map keyed by msgId and persists the whole map either as lines in
 * a text file or, when external storage is off or marked missing, as one AES-encoded string in
 * shared preferences. The constructor creates the file and seeds it with a "-1" record when
 * Utils.createFile reports success. load reads the stored lines, keeps records stamped "0" or
 * younger than 72 hours, and writes the survivors back. Each method rechecks
 * PortConst.enableSDCard and the static CommonPortConst.isNoSDCard, which a constructor failure
 * sets to true, so one error moves this and the other tables to preferences.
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

public class ServiceMsgInfoTable {

	public String SERVICEMSG_PATH = TablePath.T_LOG_PATH + "ServiceMsgInfo.txt";
	public String PROP_PERFERENCES = "ServiceMsgInfo";

	/**
	 * Keyed by msgId (item[0] on load); a later line with the same msgId replaces the earlier one,
	 * and HashMap order decides the line order that write produces.
	 */
	public HashMap<String, ServiceInfo> serviceInfo = new HashMap<String, ServiceInfo>();

	public ServiceMsgInfoTable(Context pContext) {

		if (PortConst.enableSDCard && CommonPortConst.isNoSDCard == false) {
			try {
				Utils.createDir(TablePath.T_LOG_PATH);
				if (Utils.createFile(SERVICEMSG_PATH)) {
					this.initialize();
					this.write(pContext);
				}
			} catch (Exception e) {
				// The flag is static and shared, so after this every later load and write here and
				// in the other tables uses shared preferences instead of the file.
				CommonPortConst.isNoSDCard = true;
				Log.e("create ServiceMsgInfo folder error!", e.toString());
			}
		}
	}

	public void initialize() {
		this.serviceInfo.clear();

		// The seed record's insertTime comes from the clock, not from the "0" argument, so a later
		// load drops it once it is older than 72 hours.
		this.serviceInfo.put("-1", new ServiceInfo("msgId", "chanelId", "gameKey",
				"versionId", "msgType", "actionName", "storeClass", "dataValue",
				"extraKey", "extraValue", "userId", "0"));
	}

	/**
	 * Returns "" when the key has never been written, which load treats as nothing stored.
	 */
	public String checkPreferences(Context pContext) {
		SharedPreferences gamePreferences = pContext.getSharedPreferences(
				Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		String stream = gamePreferences.getString(this.PROP_PERFERENCES, "");
		return stream;
	}

	/**
	 * Adds to the current map without clearing it; if reading or decoding fails, data stays null
	 * and the map and storage are left untouched.
	 */
	public void load(Context pContext) {
		String[] data = null;
		if (PortConst.enableSDCard && CommonPortConst.isNoSDCard == false) {
			try {
				data = Utils.readFile(this.SERVICEMSG_PATH);
			} catch (Exception e) {
				Log.e("load ServiceMsgInfo from file error!", e.toString());
			}
		} else {
			String stream = this.checkPreferences(pContext);
			if (stream != null && stream.equals("") == false) {
				try {
					data = OriginalDataProcess.AES1282Strings(stream);
				} catch (Exception e) {
					Log.e("load ServiceMsgInfo from preferences error!", e
							.toString());
				}
			}
		}

		long sysTime = System.currentTimeMillis();
		if (data != null && data.length > 0) {
			try {
				ServiceInfo selfSingleRecord;

				for (int i = 0; i < data.length; i++) {
					// String.split drops trailing empty strings, so a line whose last fields are
					// empty gives fewer than twelve items and item[11] throws; that exception and
					// a non-numeric time both end the loop in the outer catch, keeping records
					// already added and skipping the write.
					String[] item = data[i].split(TablePath.SEPARATOR_ITEM);

					// keep records marked "0" or inserted within the last 72 hours
					if (item[11] != null
							&& (item[11].equals("0") || (sysTime - Long.parseLong(item[11])) < CommonConst
									.getMillisSencod(72))) {
						// Example: a record stamped 100 hours ago fails the test and is skipped,
						// while one stamped 10 hours ago or stamped "0" is kept.
						selfSingleRecord = new ServiceInfo(item);
						this.serviceInfo.put(item[0], selfSingleRecord);
					}
				}

				// Writing back the filtered map removes expired records from storage as well as
				// from memory.
				this.write(pContext);

			} catch (Exception e) {

				Log.e("write ServiceMsgInfo error!", e.toString());
			}
		}
	}

    /**
     * Serialises every map value with toString into an array sized to the map. The array is never
     * null and there is no length check, so an empty map still calls the writer with a zero-length
     * array.
     */
    public void write(Context pContext) throws Exception
    {
    	Iterator<Map.Entry<String, ServiceInfo>> iter;
    	Map.Entry<String, ServiceInfo> gameChanelInfo;
    	String[] data = new String[this.serviceInfo.size()];
    	
    	int count = 0;
    	iter = this.serviceInfo.entrySet().iterator();
    	while (iter.hasNext()) {
    		gameChanelInfo = iter.next();
    		data[count] = gameChanelInfo.getValue().toString();
    		count ++;
    	}

		if (data != null) {
			if (PortConst.enableSDCard && CommonPortConst.isNoSDCard == false){
			    Utils.writeFile(this.SERVICEMSG_PATH, data);
			
			} else {
				SharedPreferences gamePreferences = pContext.getSharedPreferences(
						Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = gamePreferences.edit();
				editor.putString(this.PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));

				// commit writes synchronously; its boolean result is not checked.
				editor.commit();
			}
		}
    }
}
