/*
 * Keeps a list of game install records and stores it either as a file of lines on external storage
 * or as one encrypted string in the app's shared preferences. initialize picks the store, seeds
 * one default record for this game when there is nothing to read, and otherwise loads the stored
 * records. write serializes the list back to the same store. A storage failure switches to
 * preferences by setting CommonPortConst.isNoSDCard, which load and write also check.
 */
package com.nordelio.games.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.store.data.MoreGameInstallInfo;
import com.nordelio.games.common.store.data.MoreGameInstallTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

public class MoreGameInfo {

	public MoreGameInstallTable mGameInstallInfo = new MoreGameInstallTable();
	/****************	Create start		****************/
	// check and create file in each scene
	public void initialize(Context pContext) {
		boolean isRectGameInfo = false;
		
		// When createFile returns true, the file is seeded with the default record instead of
		// being read.
		if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
			try {
				com.nordelio.games.common.store.io.Utils.createDir(TablePath.ROOT_PATH);
				com.nordelio.games.common.store.io.Utils.createDir(TablePath.GAME_PATH);
				com.nordelio.games.common.store.io.Utils.createDir(TablePath.PERSONAL_PATH);
				isRectGameInfo = com.nordelio.games.common.store.io.Utils.createFile(TablePath.T_INSTALL_MORE_GAME_PATH);
			} catch (Exception e) {
				logError("createDir", e);
				// After a directory or file failure, the choice to seed or load is made from the
				// preferences string instead.
				CommonPortConst.isNoSDCard = true;
				String stream = checkPreferences(pContext);
				if (stream == null || stream.equals("")) {
					isRectGameInfo = true;
				}
			}
		} else {
			String stream = checkPreferences(pContext);
			if (stream == null || stream.equals("")) {
				isRectGameInfo = true;
			}
		}
		
		if (isRectGameInfo) { // 创建文件，同时写入默认数据
			try {
				rectGameInfo(pContext);
			} catch (Exception e) {
				logError("setGameInfo", e);
			}
		} else { 
			try {
				load(pContext); // 读取并加载游戏信息
			} catch (Exception e) {
				// Outside SD-card mode, a failed load is answered by reseeding; if that also
				// fails, GAME_INSTALL_REPAIR is recorded.
				if (!PortConst.enableSDCard) {
					try {
						rectGameInfo(pContext);
					} catch (Exception e1) {
						logError("rectGameInfo", e);
						CommonConst.errorList.add(CommonConst.ERROR_LEVEL.GAME_INSTALL_REPAIR);
					}
				} else {
					logError("load", e);
				}
			}
		}
	}
	
	public void rectGameInfo(Context pContext) throws Exception {
		// Appends to the current list rather than replacing it, then saves the whole list.
		mGameInstallInfo.moreGameList.add(new MoreGameInstallInfo(
				Const.F2F_GAME_NAME, Const.packageName, "f2fmarket", "", "", "", "", true));
		write(pContext);
	}
	
	public void load(Context mContext) throws Exception {
		try {
			String[] data = null;
			if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
				data = com.nordelio.games.common.store.io.Utils.readFile(TablePath.T_INSTALL_MORE_GAME_PATH);
			} else {
				String stream = checkPreferences(mContext);
				if (stream != null && !stream.equals("")) {
					data = OriginalDataProcess.AES1282Strings(stream);
				}
			}
			if (data != null && data.length > 0) {
				for (int i = 0; i < data.length; i++) {
					// Each stored line is split into 8 fields; records are appended, so calling
					// load twice duplicates them.
					String[] item = com.nordelio.games.common.store.io.Utils.getSplitData(data[i],
							8);
					this.mGameInstallInfo.moreGameList
							.add(new MoreGameInstallInfo(item));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	public String checkPreferences(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		// A missing key yields the empty string, which initialize treats as no stored data.
		String stream = preferences.getString("GAME_MORE_GAME_RECORD_DATA", "");
		return stream;
	}

	/****************	Create end		****************/
	
	public void write(Context pContext) throws Exception {
		String[] data = new String[mGameInstallInfo.getMoreGameList().size()];
		for (int i = 0; i < mGameInstallInfo.getMoreGameList().size(); i++) {
			data[i] = ((MoreGameInstallInfo) mGameInstallInfo.getMoreGameList().get(i)).toString();
		}
		// An empty list writes nothing, leaving any earlier stored data in place.
		if (data != null && data.length > 0) {
			if ((PortConst.enableSDCard && !CommonPortConst.isNoSDCard)) {
				com.nordelio.games.common.store.io.Utils.writeFile(TablePath.T_INSTALL_MORE_GAME_PATH, data);
			} else {
				SharedPreferences preferences = pContext.getSharedPreferences(
						Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("GAME_MORE_GAME_RECORD_DATA",
						OriginalDataProcess.Strings2AES128(data));
				// commit writes synchronously and returns once the preferences are saved.
				editor.commit();
			}
		}
	}

	/****************	Log start 		****************/

	private static void logError(String pFlag, Exception pE) {
		Log.e("f2f_MoreGameInfo_" + pFlag + "_error", pE.toString());
	}

	/****************	Log end 		****************/
}
