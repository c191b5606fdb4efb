/*
 * Keeps a global top-10 list and the player's best record for one table id, stored either in a
 * text file or as one SharedPreferences string. The constructor derives the per-id file path and
 * preference key, creates the folder and file when the SD card is in use, and fills ten empty
 * HighScore slots; load fills them and write saves mMyBest plus the ten slots in the same line
 * order. The storage place is chosen again on every call from PortConst.enableSDCard and
 * CommonPortConst.isNoSDCard.
 */
package com.nordelio.games.common.ranking;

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

/*global top 10 and the player's best record, kept like HighScoreLocalTable*/
public class HighScoreGlobalTable {

	public String RANKING_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "HighScoreGlobal.txt";
	public String PROP_PERFERENCES = "HighScoreGlobal";

	public ArrayList<HighScore> globalHighScore = new ArrayList<HighScore>(10);
	public HighScore mMyBest = new HighScore();
	private Context mContext;

	public HighScoreGlobalTable(Context pContext, int pId){
		// For id 3 this gives "HighScoreGlobal_3.txt" under GAME_PATH and the key
		// "HighScoreGlobal_3"; the field initializers set the id-less defaults first, and the key
		// is built by appending to that default.
		RANKING_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "HighScoreGlobal_" + String.valueOf(pId) + ".txt";
		PROP_PERFERENCES = PROP_PERFERENCES + "_" + String.valueOf(pId);
		mContext = pContext;
		// Folder or file creation failures are only logged, so the constructor still completes.
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try{
				Utils.createDir(TablePath.GAME_PATH);
				Utils.createFile(RANKING_PATH);
			}catch(Exception e){
				Log.e("create game folder error!", e.toString());
			}
		}
		// Ten placeholders exist before load, so load can set slots by index and unread slots keep
		// an empty HighScore.
		for(int i = 0; i < 10; i++){
			globalHighScore.add(new HighScore());
		}
	}

	public String checkPreferences(){
		SharedPreferences gamePreferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		return gamePreferences.getString(PROP_PERFERENCES, "");
	}

	//line 0 is the player's best record, then the top 10
	public void load() throws Exception{
		String[] data = null;
		if(!PortConst.enableSDCard || CommonPortConst.isNoSDCard){
			String stream = this.checkPreferences();
			if(stream != null && !stream.equals("")){
				data = OriginalDataProcess.AES1282Strings(stream);
			}
		}else{
			data = Utils.readFile(this.RANKING_PATH);
		}
		if(data != null && data.length > 0){
			mMyBest = new HighScore(data[0].split(TablePath.SEPARATOR_ITEM));
			for(int i = 1; i < data.length && i <= 10; i++){
				globalHighScore.set(i - 1, new HighScore(data[i].split(TablePath.SEPARATOR_ITEM)));
			}
		}
	}

	public void write(Context pContext) throws Exception{
		String[] data = new String[globalHighScore.size() + 1];
		data[0] = mMyBest.toString();
		for(int i = 0; i < globalHighScore.size(); i++){
			data[i + 1] = globalHighScore.get(i).toString();
		}
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			Utils.writeFile(this.RANKING_PATH, data);
		}else{
			SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = gamePreferences.edit();
			editor.putString(this.PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
			editor.commit();
		}
	}
}
