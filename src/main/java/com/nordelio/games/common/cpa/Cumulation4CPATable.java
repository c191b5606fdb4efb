/*
 * Keeps a total CPA score plus a list of Cumulation4CPARecord entries and persists them. When
 * PortConst.enableSDCard is set and an SD card is present, they go to the file at SHARE_PATH;
 * otherwise they go to a SharedPreferences string encoded by OriginalDataProcess. The constructor,
 * load and write all choose the store with that same test. write emits a first line holding the
 * total followed by 0, then one line per record. load reads the total from the first field of the
 * first line and puts line j into record slot j-1.
 */
package com.nordelio.games.common.cpa;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

public class Cumulation4CPATable {
	
	public static String SHARE_PATH	= TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "share_cpa.txt";
	public static String PROP_PERFERENCES = "Cumualtion4CPA";
	
	public int mTotalScore4CPA = 0;															//累积CPA金币
	public ArrayList<Cumulation4CPARecord> mCumuationRecords = new ArrayList<Cumulation4CPARecord>();
	
	public Cumulation4CPATable(){
		this.SHARE_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "share_cpa.txt";
		
		if(PortConst.enableSDCard && CommonPortConst.isNoSDCard == false){
			try{
			    Utils.createDir(TablePath.GAME_PATH);
			}
			catch(Exception e){
				Log.e("create share folder error!", e.toString());
			}
		}
			
		// Fills the list with empty records so that load can set() slots by index; each call
		// appends Const.CPA_INTERFACE_COUNT more.
		this.initialize();
	}
	
	public void initialize(){
		for(int i = 0; i < Const.CPA_INTERFACE_COUNT; i++){
			try {
				this.mCumuationRecords.add(new Cumulation4CPARecord());
			} catch (Exception e) {
				Log.e("initialize cpa data error!", e.toString());
			}
		}
	}
	
	public String checkPreferences(Context mContext){
		SharedPreferences shopPerferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME,Activity.MODE_PRIVATE);
		String stream = shopPerferences.getString(PROP_PERFERENCES, "");
		
		return stream;	
	}
	
	public void load(Context mContext) throws Exception {
		String[] rawDatas = null;
		if(PortConst.enableSDCard && CommonPortConst.isNoSDCard == false){
			try{
				// A read failure here leaves rawDatas null, so the table keeps its current values.
				rawDatas = Utils.readFile(SHARE_PATH);
			}
			catch(Exception e){
			}
		}
		else {
			String stream = this.checkPreferences(mContext);
			if(stream != null && stream.equals("") == false)
				rawDatas = OriginalDataProcess.AES1282Strings(stream);
		}
		
		if (rawDatas != null && rawDatas.length > 0) {
			try{		
				String[] oneDayData1 = rawDatas[0].split(TablePath.SEPARATOR_ITEM);
				this.mTotalScore4CPA = Integer.parseInt(oneDayData1[0]);
				
				// A line that fails to parse, or a slot past the list's end, throws and is logged;
				// records set before it keep their new values, and that record and the later ones
				// stay unchanged.
				for (int j = 1; j < rawDatas.length; j++) {
					String[] oneDayData2 = rawDatas[j].split(TablePath.SEPARATOR_ITEM);
					this.mCumuationRecords.set(j-1, new Cumulation4CPARecord(oneDayData2));
				}
			}
			catch(Exception e){
				Log.e("load cpa data error!", e.toString());
			}
		}
	}
	
	public String tostring() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.mTotalScore4CPA);
		sb.append(TablePath.SEPARATOR_ITEM);
		// For example, a total of 150 gives the first line "150", separator, "0"; a record (3, 20)
		// then gives "3", separator, "20".
		sb.append(0);
		return sb.toString();
	}
	
	public void write(Context mContext) throws Exception {
		String[] rawData = new String[this.mCumuationRecords.size() + 1];       
		
		rawData[0] = this.tostring();										//第一行数据
		
		for (int i = 1; i < this.mCumuationRecords.size()+1; i++) {
			rawData[i] = this.mCumuationRecords.get(i-1).toString();
		}
		
		if (rawData != null && rawData.length > 0) {
			if(PortConst.enableSDCard && CommonPortConst.isNoSDCard == false){
				Utils.writeFile(SHARE_PATH, rawData);
			}
		    else{
		    	SharedPreferences shopPerferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME,Activity.MODE_PRIVATE);
		    	SharedPreferences.Editor editor = shopPerferences.edit();
		    	editor.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(rawData));
	        	// commit() writes the preferences before returning, so the data is stored once
	        	// write ends.
	        	editor.commit();
		    }
		}
	}
}
