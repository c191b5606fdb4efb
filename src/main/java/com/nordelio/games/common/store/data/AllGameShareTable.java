/*
 * Holds one shared total score and keeps it either in the file at SHARE_PATH or, when SD card use
 * is off or no card is present, as a Strings2AES128 string under GameShare in the game's
 * SharedPreferences. The stored record is one line: the score, SEPARATOR_ITEM, then a fixed 0.
 * load parses only the first field of the first line, and write stores what toString builds.
 * Callers construct the table, load before reading mTotalScore, and write after changing it.
 */
package com.nordelio.games.common.store.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

public class AllGameShareTable {

    /**
     * Static, and reassigned by the path constructor, so the last such call sets the path for
     * every instance.
     */
    public static String SHARE_PATH = TablePath.SHARE_PATH + TablePath.SEPARATOR_PATH + Const.FILE_NAME_SHARE_GOLD;
    public static String PROP_PERFERENCES = "GameShare";
    public int mTotalScore = 0;

    public AllGameShare allGameShare = new AllGameShare(0);


    public AllGameShareTable() {
        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            try {
                Utils.createDir(TablePath.SHARE_PATH);
            } catch (Exception e) {
                Log.e("Create share folder error!", e.toString());
            }
        }
    }

    public AllGameShareTable(String pFilePath) {
    	// A null or empty path falls back to the score file in the game folder rather than in the
    	// share folder.
    	if (pFilePath == null || pFilePath.equals("")) {
            SHARE_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + Const.FILE_NAME_SHARE_GOLD;
    	} else {
            SHARE_PATH = pFilePath;
    	}

        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            try {
                Utils.createDir(TablePath.SHARE_PATH);
            } catch (Exception e) {
                Log.e("Create share folder error!", e.toString());
            }
        }

    }

    public AllGameShare getAllGameShare() {
        return this.allGameShare;
    }

    public void setAllGameShare(AllGameShare allGameShare) {
        this.allGameShare = allGameShare;
    }

    public String checkPreferences(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
        String stream = settings.getString(PROP_PERFERENCES, "");
        return stream;
    }
    
    /**
     * A read error on the file path is swallowed and leaves mTotalScore unchanged; only a failure
     * to parse the first line reaches the caller.
     */
    public void load(Context mContext) throws Exception {
    	String[] data = null;
        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            try {
                data = Utils.readFile(SHARE_PATH);
            } catch (Exception e) {
            }
        } else {
            String stream = this.checkPreferences(mContext);
            if (stream != null && !stream.equals("")) {
                data = OriginalDataProcess.AES1282Strings(stream);
            }
        }

        if (data != null && data.length > 0) {
            try {
                this.getTotalScore(data[0]);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Replaces the whole stored record; on the preferences path commit() writes synchronously.
     */
    public void write(Context mContext) throws Exception {
    	String[] data = {this.toString()};
    	if (data == null || data.length <= 0) {
    		return;
        }

        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            Utils.writeFile(SHARE_PATH, data);
        } else {
            SharedPreferences settings = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
            edit.commit();
        }
    }

    /**
     * Example: "250", then the separator, then "0" sets mTotalScore to 250; a non-numeric first
     * field throws NumberFormatException.
     */
    public void getTotalScore(String data) {
        String datas[] = data.split(TablePath.SEPARATOR_ITEM);
        this.mTotalScore = Integer.parseInt(datas[0]);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.mTotalScore).append(TablePath.SEPARATOR_ITEM).append(0);

        return sb.toString();
    }
}
