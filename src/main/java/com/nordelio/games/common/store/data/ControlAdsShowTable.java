/*
 * Stores whether ads are shown, either in a file or in one SharedPreferences string under
 * GameAdsShare, chosen by the same SD card flags as the other tables. The first load/write pair
 * builds the file path by replacing %d in ADS_PATH with the channel id, and load saves the
 * caller's default flag when nothing is stored yet. The second pair takes explicit folder and file
 * paths, and its load never writes a default. Both pairs encode the flag as 0 for shown and 1 for
 * hidden, followed by a fixed 0.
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

public class ControlAdsShowTable {

	public static String ADS_PATH = TablePath.ADS_PATH + TablePath.SEPARATOR_PATH + TablePath.ADS_FILE_NAME;
	public static String PROP_PERFERENCES = "GameAdsShare";

	// 広告を表示する
	public boolean adsShowFlg = true;
	// チャンネルID
	String chanelID = "";

	public ControlAdsShowTable() {
		if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
			try {
				Utils.createDir(TablePath.ADS_PATH);
			} catch (Exception e) {
				Log.e("Create share folder error!", e.toString());
			}
		}
	}


    public String checkPreferences(Context pContext) {
        SharedPreferences settings = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
        String stream = settings.getString(PROP_PERFERENCES, "");
        return stream;
    }

    // ---------ファイル読み込み・書き出し スタート-----------
	public void load(Context pContext, boolean pAdsShowFlg, final String pChanelID) throws Exception {
    	// A missing file or an empty preference leaves data null, which leads to the default
    	// branch below.
    	String[] data = null;
        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            try {
                // Example: channel id "01" turns each %d in ADS_PATH into 01, giving every channel
                // its own file.
                data = Utils.readFile(ADS_PATH.replace("%d", pChanelID));
            } catch (Exception e) {
            }
        } else {
            String stream = this.checkPreferences(pContext);
            if (stream != null && !stream.equals("")) {
                data = OriginalDataProcess.AES1282Strings(stream);
            }
        }

        if (data != null && data.length > 0) {
            try {
                this.getAdsShowFlg(data[0]);
            } catch (Exception e) {
                throw e;
            }
        } else {
        	// First run: take the caller's default and save it so that later loads find a record.
        	adsShowFlg = pAdsShowFlg;
        	this.write(pContext, pChanelID);
        }
	}

	/**
	 * On the preferences path the channel id isn't part of the key, so every channel reads and
	 * writes the one GameAdsShare entry.
	 */
	public void write(Context pContext, final String pChanelID) throws Exception {
    	String[] data = {this.toString()};
    	if (data == null || data.length <= 0) {
    		return;
        }

        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            Utils.writeFile(ADS_PATH.replace("%d", pChanelID), data);
        } else {
            SharedPreferences settings = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
            edit.commit();
        }
	}

    /**
     * Only the first field counts: "0" sets adsShowFlg true and "1" sets it false; a non-numeric
     * field throws NumberFormatException out to load's caller.
     */
    public void getAdsShowFlg(String data) {
        String datas[] = data.split(TablePath.SEPARATOR_ITEM);
        this.adsShowFlg = (Integer.parseInt(datas[0]) == 0);
    }

    /**
     * Example: shown gives "0", the separator, "0"; hidden gives "1", the separator, "0".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.adsShowFlg? 0 : 1).append(TablePath.SEPARATOR_ITEM)
        	.append("0");

        return sb.toString();
    }
    // ---------ファイル読み込み・書き出し エンド-----------

    
    // ---------パス指定ファイル読み込み・書き出し スタート-----------
	public void load(Context mContext, String pAdsFolder, String pFilePath) throws Exception {
    	String[] data = null;
        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            try {
				// createDir shares the try block with the read, so a failure to create the folder
				// leaves data null, the same as a missing file.
				Utils.createDir(pAdsFolder);
                data = Utils.readFile(pFilePath);
            } catch (Exception e) {
            }
        } else {
            String stream = this.checkPreferences(mContext);
            if (stream != null && !stream.equals("")) {
                data = OriginalDataProcess.AES1282Strings(stream);
            }
        }

        // When no record exists nothing is written, and adsShowFlg keeps its current value (true
        // for a new table).
        if (data != null && data.length > 0) {
            try {
                this.getAdsShowFlg(data[0]);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public void write(Context pContext, final String pGameName, final String pFilePath, final String pChanelID) throws Exception {
    	String[] data = {this.toString()};
    	if (data == null || data.length <= 0) {
    		return;
        }

        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            // Writes to pFilePath as given, with no %d substitution.
            Utils.writeFile(pFilePath, data);
        } else {
            SharedPreferences settings = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
            edit.commit();
        }
    }
    // ---------パス指定ファイル読み込み・書き出し エンド-----------
}
