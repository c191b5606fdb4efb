/*
 * Keeps AdsInfo entries in a map and persists them either as lines in a text file under the log
 * path, when SD card use is enabled and no missing card is flagged, or as one string encoded by
 * OriginalDataProcess in shared preferences. The constructor seeds a placeholder when createFile
 * reports success, load merges stored lines into the map and writes them back, and write
 * serializes the whole map to whichever store the same check selects.
 */
package com.nordelio.games.common.promotion;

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

public class AdsInfoTable {
	public String DOWNLOAD_PATH = TablePath.T_LOG_PATH + "AdsInfo.txt";
	public String PROP_PERFERENCES = "AdsInfo";
	
	public HashMap<String, AdsInfo> serviceInfo;
	
	public AdsInfoTable(Context pContext){
		
		serviceInfo = new HashMap<String, AdsInfo>();
		
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
						
			try{
				
				Utils.createDir(TablePath.T_LOG_PATH);
				if(Utils.createFile(DOWNLOAD_PATH)){
					this.initialize();
					this.write(pContext);
				}
			
			}catch(Exception ex){

			Log.e("create DownLoadInfo folder error!", ex.toString());	
			}
		}
	}
	
	public void initialize(){
		serviceInfo.clear();
		// Placeholder stored under key "-1" with the literal column names as values, unlike the
		// channel-plus-game keys that load uses.
		serviceInfo.put("-1", new AdsInfo("chanelId", "gameKey", "showAdsFlag"));

	}
	
	/**
	 * Returns an empty string when nothing is stored, which load treats as no data.
	 */
	public String checkPreferences(Context pContext){
		
		SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		String stream = gamePreferences.getString(PROP_PERFERENCES, "");	
		
		return stream;
	}

	public void load(Context pContext){
		String[] data = null;
		
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try{
				data = Utils.readFile(DOWNLOAD_PATH);
			}catch(Exception ex){
				Log.e("load DownLoadInfo from file error!", ex.toString());		
			}	
		}else{
			String stream = checkPreferences(pContext);
			if(stream != null && !stream.equals("")){
				try{
					data = OriginalDataProcess.AES1282Strings(stream);
				}catch(Exception ex){
					Log.e("load high score global from preferences error!", ex.toString());	
				}
				
			}
		}
		if(data != null && data.length > 0 ){
			try{
					// A malformed line throws out of the loop, leaving earlier lines in the map
					// and skipping the write-back.
					for(int i = 0; i < data.length; i++){
						String[] item = data[i].split(TablePath.SEPARATOR_ITEM);
						AdsInfo downloadE = new AdsInfo(item);
						// The key joins channel and game with no separator: "12"+"3" and "1"+"23"
						// both give "123", so the later line overwrites the earlier.
						serviceInfo.put(item[0] + item[1], downloadE);
					}
					this.write(pContext);
					
			}catch (Exception ex) {
				Log.e("write DownLoadInfo error!", ex.toString());
			}
		}
	}
	
	public void write(Context pContext) throws Exception {
		String[] data;
		data = new String[serviceInfo.size()];
		Iterator<Map.Entry<String, AdsInfo>> iter = serviceInfo.entrySet().iterator();

		int count = 0;
		while (iter.hasNext()) {
			Map.Entry<String, AdsInfo> gameChanelInfo = iter.next();
			data[count] = gameChanelInfo.getValue().toString();
			count++;
		}
		
		// An empty map writes nothing, so the file or preference keeps its previous contents.
		if(data != null && data.length > 0 ){
			if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
				Utils.writeFile(DOWNLOAD_PATH, data);	
			}else{
				SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = gamePreferences.edit();
				editor.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
				editor.commit();
			}
		}
	}
}
