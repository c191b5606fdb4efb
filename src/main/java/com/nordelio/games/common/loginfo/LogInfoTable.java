package com.nordelio.games.common.loginfo;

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

public class LogInfoTable{
	public String LogMSGINFO_PATH = TablePath.T_LOG_PATH + "LogMsgInfo.txt";
	public String PROP_PERFERENCES = "LogMsgInfo";
	
	public HashMap<String, LogInfo> LogInfoList;
	
	/**
	 * With SD-card storage, the map is seeded only when Utils.createFile returns true. Nothing is
	 * written here, so the seed is stored only by a later write.
	 */
	public LogInfoTable(){

		LogInfoList = new HashMap<String, LogInfo>();
		
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try{

				Utils.createDir(TablePath.T_LOG_PATH);
				if(Utils.createFile(LogMSGINFO_PATH)){
					this.initialize();
				}

			}catch(Exception ex){
				Log.e("create LogMsgInfo folder error!", ex.toString());	
			}
		}
	}
	
	public void initialize(){
		LogInfoList.clear();
		// Placeholder keyed "-1". Loaded rows are instead keyed by chanelId+gameKey.
		LogInfoList.put("-1", new LogInfo("-1", "chanelId", "gameKey", "fromChanelName", "0000000", "createTime", "updateTime"));

	}
	
	/**
	 * Returns "" when nothing is stored under PROP_PERFERENCES.
	 */
	public String checkPreferences(Context pContext){
		SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		String stream = gamePreferences.getString(PROP_PERFERENCES, "");	
		
		return stream;
	}
	
	
	public void load(Context mContext){
		String[] data = null;
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try{
				data = Utils.readFile(LogMSGINFO_PATH);
			}catch(Exception ex){
				Log.e("load LogMsgInfo from file error!", ex.toString());			
			}		
		}else{
			String stream = checkPreferences(mContext);
			if(stream != null && !stream.equals("")){
				try{
					data = OriginalDataProcess.AES1282Strings(stream);
				}catch(Exception ex){
					Log.e("load LogMsgInfo from preferences error!", ex.toString());	
				}
				
			}
		}
		// The map is cleared only when data was read. A line that fails to parse stops the loop,
		// so only the rows before it remain.
		if(data != null && data.length > 0 ){
			try{
					LogInfoList.clear();
					for(int i = 0; i < data.length;i++){
						// String.split drops trailing empty strings, so a row whose last fields
						// are empty gives fewer than seven items and throws.
						String[] item = data[i].split(TablePath.SEPARATOR_ITEM);
						LogInfo LogInfoE = new LogInfo(item);
						// Keys are joined without a separator: "a"+"bc" and "ab"+"c" collide, and
						// the later line wins.
						LogInfoList.put(item[1] + item[2],LogInfoE);						
					}

			}catch (Exception ex) {
				Log.e("load LogMsgInfo error!", ex.toString());
			}		
		}		
	}
	
	public void write(Context mContext) throws Exception {
		String[] data;
		data = new String[LogInfoList.size()];
		Iterator<Map.Entry<String, LogInfo>> iter = LogInfoList.entrySet().iterator();
		
		int count = 0;
		while (iter.hasNext()) {
			Map.Entry<String, LogInfo> gameChanelInfo = iter.next();
			data[count] = gameChanelInfo.getValue().toString();
			count++;
		}
		
		// An empty map writes nothing, so previously stored rows stay. Rows follow HashMap
		// iteration order, not load order.
		if(data != null && data.length > 0 ){
			if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
				Utils.writeFile(LogMSGINFO_PATH, data);
			}else{
				SharedPreferences gamePreferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = gamePreferences.edit();
				editor.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
				editor.commit();
			}
		}
	}
	

}
