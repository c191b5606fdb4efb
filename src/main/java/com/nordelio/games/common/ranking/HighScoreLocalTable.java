package com.nordelio.games.common.ranking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

public class HighScoreLocalTable {
	
	public String RANKING_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "HighScoreLocal.txt";
	public String PROP_PERFERENCES = "HighScoreLocal";

	/**
	 * Ordered from the highest score at index 0 to the lowest at index 9; the ranking methods read
	 * exactly indexes 0 to 9, so initialize must have run first.
	 */
	public ArrayList<HighScore> localHighScore = new ArrayList<HighScore>(10);
	public HighScore mLastRecord;
	private Context mContext;
	private String mNameAnonymous = "Anonymous";
	
	public HighScoreLocalTable(Context pContext){
		RANKING_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "HighScoreLocal.txt";
		mContext = pContext;
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try{
				//创建游戏文件夹
				Utils.createDir(TablePath.GAME_PATH);
				//创建本地排行数据文件
				Utils.createFile(RANKING_PATH);
			}catch(Exception e){
				Log.e("create game folder error!", e.toString());
			}
		}
		this.initialize();
	}
	
	public HighScoreLocalTable(Context pContext, int pId){
		// The id suffixes both the file name and the preferences key, so pId 3 uses
		// HighScoreLocal_3.txt and key HighScoreLocal_3, letting several tables live side by side.
		RANKING_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "HighScoreLocal_" + String.valueOf(pId) + ".txt";
		PROP_PERFERENCES = PROP_PERFERENCES + "_" + String.valueOf(pId);
		mContext = pContext;
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
			try{
				//创建游戏文件夹
				Utils.createDir(TablePath.GAME_PATH);
				//创建本地排行数据文件
				Utils.createFile(RANKING_PATH);
			}catch(Exception e){
				Log.e("create game folder error!", e.toString());
			}
		}
		this.initialize();
	}
	
	
	public void initialize(){
		mNameAnonymous = mContext.getString(R.string.rankinglist_unknown);
		// Placeholders are needed because load and addTopValue replace entries with set, which
		// throws on an index that does not exist yet.
		for(int i = 0; i < 10; i++){
			try{
				localHighScore.add(new HighScore());
			}catch(Exception e){
				Log.e("initialize global data error!", e.toString());
			}
		}
		try{
			mLastRecord = new HighScore();
		}catch(Exception e){
			Log.e("initialize global data error!", e.toString());
		}
	}
	
	public String checkPreferences(){
		int mode = Context.MODE_PRIVATE;
		SharedPreferences gamePreferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME, mode);
		String stream = gamePreferences.getString(PROP_PERFERENCES, "");
		return stream;
	}
	
	public void load(){
		String[] data = null;
		// Reads from preferences under exactly the condition in which write stores there, so both
		// sides use the same medium.
		if(!PortConst.enableSDCard || CommonPortConst.isNoSDCard){
			String stream = this.checkPreferences();
			// An empty string means nothing has been saved yet, and the placeholders stay as they
			// are.
			if(stream != null && !stream.equals("")){
				try{
					data = OriginalDataProcess.AES1282Strings(stream);
				}catch(Exception e){
					Log.e("load high score local from preferences error!", e.toString());
				}
			}
		}else{
			try{
				data = Utils.readFile(this.RANKING_PATH);
			}catch(Exception e){
				Log.e("load high score local from file error!", e.toString());
			}
		}
		if(data != null && data.length > 0){
			try{
				String[] item = data[0].split(TablePath.SEPARATOR_ITEM);
				mLastRecord = new HighScore(item);
				// Line i goes to table slot i - 1; a file with more than eleven lines makes set
				// throw, and the catch logs it after the earlier rows have already been replaced.
				for(int i = 1; i < data.length; i++){
					item = data[i].split(TablePath.SEPARATOR_ITEM);
					localHighScore.set(i - 1, new HighScore(item));
				}
			}catch(Exception e){
				Log.e("load high score local error!", e.toString());
			}
		}
	}

	public void write(){
		try{
			String[] data = new String[localHighScore.size() + 1];
			data[0] = mLastRecord.toString();
			for(int i = 1; i < localHighScore.size() + 1; i++){
				data[i] = localHighScore.get(i - 1).toString();
			}
			if(data != null && data.length > 0){
				if(data != null && data.length > 0){
					if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard){
						Utils.writeFile(this.RANKING_PATH, data);
					}else{
						int mode = Context.MODE_PRIVATE;
						SharedPreferences gamePreferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME, mode);
						SharedPreferences.Editor editor = gamePreferences.edit();
						editor.putString(this.PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
						editor.commit();
					}
				}
			}
		}catch(Exception e){
			Log.e("write local high score error!", String.valueOf(e.getMessage()));
		}
		
	}

	/**
	 * Only a score strictly above the tenth entry qualifies, so equalling the lowest score is not
	 * enough.
	 */
	public boolean checkIsTopScore(int pScore){
		if(pScore > localHighScore.get(9).getScore())
			return true;
		return false;
	}

	/**
	 * Returns the first slot whose score is strictly lower, or -1; with scores 100, 80, 50, a
	 * score of 80 returns 2, so ties rank below existing entries.
	 */
	public int checkTopValue(int score){
		int index = -1;
		for(int i = 0; i < 10; i++){
			if(score <= localHighScore.get(i).getScore())
				continue;
			else{
				index = i;
				break;
			}
		}
		return index;
	}
	
	//把数值在排行榜的对应位置
	public int addTopValue(String pName, int pScore, String pContry, long pTime, String id, String no){
		return this.addTopValue(pName, pScore, pContry, "", pTime, id, no);
	}
	
	public int addTopValue(String pName, int pScore, String pContry, String pCity, long pTime, String id, String no){
		// Only a null name or a single space is replaced by the localized anonymous label.
		if(pName == null || pName.equals(" ")) pName = mNameAnonymous;
		int index = -1;
		for(int i = 0; i < 10; i++){
			if(pScore <= localHighScore.get(i).getScore())
				continue;
			else{
				index = i;
				break;
			}
		}
		if(index < 0) return index;
		
		//把对应位置后的数值移动一格
		for(int i = 9; i >= index; i--){
			if(index == i){
				try{
					// Field order here is score, name, country, time, id, no, city.
					localHighScore.set(i, new HighScore(new String[]{String.valueOf(pScore),pName,pContry,String.valueOf(pTime),id,no,pCity}));
				}catch(Exception e){
					Log.e("add local high score to top error", e.toString());
				}
				this.write();
				return index;
			}else{
				if(i-1 >= 0) localHighScore.set(i, localHighScore.get(i - 1));
			}
		}
		return -1;
	}
	
	
}
