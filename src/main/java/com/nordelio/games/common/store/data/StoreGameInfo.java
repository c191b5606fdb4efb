/*
 * Loads and saves game progress as one GameInformation line followed by one LevelEntity line per
 * level. When PortConst.enableSDCard is set and CommonPortConst.isNoSDCard is not, the lines go to
 * the file at TablePath.INFO_GAME_PATH. Otherwise they are packed into one string by
 * OriginalDataProcess and kept under the "GameInfo" key of the private preferences named
 * Const.F2F_GAME_NAME. load and write test the same condition, so both use the same store.
 */
package com.nordelio.games.common.store.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

public class StoreGameInfo {
    private GameInformation mGameInfo = new GameInformation();
    private ArrayList<LevelEntity> mLevelEntity = new ArrayList<LevelEntity>();
    /**
     * Entries are appended to mLevelEntity without clearing it, so calling load twice adds each
     * level again. With no data, mGameInfo keeps its earlier value.
     */
    public void load(Context mContext) throws Exception{
        //从SD卡文件或SharedPreferences取得
        String[] data = null;
        try{
	        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
	        	data = Utils.readFile(TablePath.INFO_GAME_PATH);
	        }else{
	        	String gameInfo = checkPreferences(mContext);
	        	if (gameInfo!=null&&!gameInfo.equals("")) {
		        	data = OriginalDataProcess.AES1282Strings(gameInfo);
	        	}
	        }
	        if (data!=null&&data.length>0) {
		        for(int i = 0; i < data.length; i++)
		        {
		        	String[] item = null;
		        	if( i == 0 ){
						// The first line carries 12 values for GameInformation; each later line
						// carries 6 for a LevelEntity.
						item = Utils.getSplitData(data[i], 12);
		        	}else{
						item = Utils.getSplitData(data[i], 6);
		        	}

		        	try{

						if( i == 0 ){
							mGameInfo = new GameInformation(item);
						}else{
						    LevelEntity mLevel = new LevelEntity(item);
						    mLevelEntity.add(mLevel);
						}
		        	}catch(Exception e){
		        		throw e;
		        	}
		        }
	        }
        }catch(Exception e){
        	throw e;
        }
    }
    
    public String checkPreferences(Context mContext){
    	int Local_MODE = Context.MODE_PRIVATE;
    	SharedPreferences settings = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Local_MODE);
    	// Returns "" when the key is absent, which load treats as no saved data.
    	String gameData =  settings.getString("GameInfo", "");
    	return gameData;
    }
    
    public String checkVersionPreferences(Context mContext){
    	int Local_MODE = Context.MODE_PRIVATE;
    	SharedPreferences settings = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Local_MODE);
    	String gameData =  settings.getString("Version", "");
    	return gameData;
    }
    
    public void write(Context mContext) throws Exception{
		
		// One extra slot at the front holds the game info. Three levels therefore give a
		// four-element array, with the levels at indices 1 to 3.
		String[] data = new String[mLevelEntity.size()+1];
		data[0] = mGameInfo.toString();
		for(int i=0;i<mLevelEntity.size();i++)
		{
			data[i+1] = mLevelEntity.get(i).toString();
		}
		try{
			if( data != null && data.length > 0 ){
		        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
		        	Utils.writeFile(TablePath.INFO_GAME_PATH, data);
		        }else{
		        	int Local_MODE = Context.MODE_PRIVATE;
		        	SharedPreferences settings = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Local_MODE);
		        	SharedPreferences.Editor editor = settings.edit();
		        	editor.putString("GameInfo", OriginalDataProcess.Strings2AES128(data));
		        	// The version stored beside the data is what checkVersionPreferences reads
		        	// back.
		        	editor.putString("Version", Const.F2F_Version);
		        	editor.commit();
		        }
			}	
		}catch(Exception e){
			throw e;
		}
    }

	public GameInformation getMGameInfo() {
		return mGameInfo;
	}

	public void setMGameInfo(GameInformation mGameInfo) {
		this.mGameInfo = mGameInfo;
	}

	public ArrayList<LevelEntity> getMLevelEntity() {
		return mLevelEntity;
	}

	public void setMLevelEntity(ArrayList<LevelEntity> mLevelEntity) {
		this.mLevelEntity = mLevelEntity;
	}
}
