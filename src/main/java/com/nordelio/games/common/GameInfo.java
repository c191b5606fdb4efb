/*
 * Holds the player's progress (music and invite flags, the invite count, and per-level best score,
 * stars and enabled state) in one StoreGameInfo. Call initialize first, so a missing data file or
 * empty preferences are reset to defaults, then call loadGameInfo. The update methods change only
 * memory until saveGameInfo writes it. The music and invite flags move between CommonConst and the
 * stored record on each load and save. Each level entity is found by mode, sub-level and inside
 * index.
 */
package com.nordelio.games.common;

import android.content.Context;
import android.util.Log;

import com.nordelio.games.common.store.data.GameInformation;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.common.store.data.StoreGameInfo;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

/*game progress: current level, best scores, stars and unlocked levels (saved through StoreGameInfo)*/
public class GameInfo {

	private StoreGameInfo mGameInfo = new StoreGameInfo();

	/**
	 * This field and the two below only track the level being played, and saveGameInfo does not
	 * write them.
	 */
	private int mLevelIndex = 0;		//game mode

	private int mSubLevelIndex = 0;

	private int mInsideIndex = 0;		//level inside the mode

	//create the data file; a new file gets the default game info
	public void initialize(Context pContext) {
		boolean isRectGameInfo = false;

		// Storage is tried on the SD card first; if creating the folders fails, isNoSDCard is set
		// and preferences are used from then on.
		if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
			try {
				Utils.createDir(TablePath.ROOT_PATH);
				Utils.createDir(TablePath.GAME_PATH);
				isRectGameInfo = Utils.createFile(TablePath.INFO_GAME_PATH);
			} catch (Exception e) {
				Log.e("f2f_GameInfo_initialize_error", e.toString());
				CommonPortConst.isNoSDCard = true;
				// An empty result from checkPreferences also leads to the default game info being
				// written.
				isRectGameInfo = mGameInfo.checkPreferences(pContext).equals("");
			}
		} else {
			isRectGameInfo = mGameInfo.checkPreferences(pContext).equals("");
		}

		if (isRectGameInfo) {
			rectGameInfo(pContext);
		}
	}

	public void loadGameInfo(Context pContext) {
		try {
			// Loads into a new object and replaces mGameInfo only on success, so a failed load
			// keeps the previous data and records GAMEINFO_REPAIR.
			StoreGameInfo gameInfo = new StoreGameInfo();
			gameInfo.load(pContext);
			mGameInfo = gameInfo;
		} catch (Exception e) {
			Log.e("f2f_GameInfo_loadGameInfo_error", e.toString());
			CommonConst.errorList.add(CommonConst.ERROR_LEVEL.GAMEINFO_REPAIR);
		}
		// Levels added to PortConst.LevelInfo since the last save are appended here.
		checkLevelInfo();

		GameInformation info = mGameInfo.getMGameInfo();
		// The flags are stored inverted: a stored 0 means on. For example, get_gameMusicOn() == 0
		// sets GAME_MUSIC_ON to true, and saveGameInfo writes 0 back.
		CommonConst.GAME_MUSIC_ON = info.get_gameMusicOn() == 0;
		CommonConst.ENABLE_INVITE_FRIEND = info.get_enableInviteFriend() == 0;
	}

	public void saveGameInfo(Context pContext) {
		GameInformation info = mGameInfo.getMGameInfo();
		// The global flags are copied back before writing, so toggles made elsewhere are saved. A
		// write failure is only logged.
		info.set_gameMusicOn(CommonConst.GAME_MUSIC_ON ? 0 : 1);
		info.set_enableInviteFriend(CommonConst.ENABLE_INVITE_FRIEND ? 0 : 1);
		try {
			mGameInfo.write(pContext);
		} catch (Exception e) {
			Log.e("f2f_GameInfo_saveGameInfo_error", e.toString());
		}
	}

	//start again from the default game info
	public void rectGameInfo(Context pContext) {
		mGameInfo = new StoreGameInfo();
		try {
			mGameInfo.setMGameInfo(new GameInformation(null));
		} catch (Exception e) {
			Log.e("f2f_GameInfo_rectGameInfo_error", e.toString());
		}
		// The defaults hold no levels, so they are filled in before the first save.
		checkLevelInfo();
		saveGameInfo(pContext);
	}

	//record one invitation sent to a friend
	public void inviteFriend(Context pContext) {
		GameInformation info = mGameInfo.getMGameInfo();
		info.set_InviteFriendNum(info.get_InviteFriendNum() + 1);
		// Saves at once, so the count survives even if the game is never saved again.
		saveGameInfo(pContext);
	}

	//add the levels of every mode of PortConst.LevelInfo not saved yet, the first one of each mode unlocked
	private void checkLevelInfo() {
		if (PortConst.LevelInfo == null) {
			return;
		}
		for (int mode = 0; mode < PortConst.LevelInfo.length; mode++) {
			if (PortConst.LevelInfo[mode] == null || PortConst.LevelInfo[mode].length == 0) {
				continue;
			}
			// LevelInfo[mode][0] is the number of levels in the mode. For example, a value of 3
			// with only (mode,0,0) saved adds (mode,0,1) and (mode,0,2), each passed false for i
			// == 0. The sub-level is always 0.
			for (int i = 0; i < PortConst.LevelInfo[mode][0]; i++) {
				if (getLevelEntity(mode, 0, i) == null) {
					mGameInfo.getMLevelEntity().add(new LevelEntity(mode, 0, i, 0, i == 0, 0));
				}
			}
		}
	}

	/**
	 * Linear search that returns the first matching entity, or null when none matches.
	 */
	private LevelEntity getLevelEntity(int pLevel, int pSubLevel, int pInside) {
		ArrayList<LevelEntity> list = mGameInfo.getMLevelEntity();
		for (int i = 0; i < list.size(); i++) {
			LevelEntity level = list.get(i);
			if (level.getLevelIndex() == pLevel && level.getSubLevelIndex() == pSubLevel && level.getIndex() == pInside) {
				return level;
			}
		}
		return null;
	}

	/**
	 * The returned list is new, but its entities are the stored ones, so changing them changes
	 * what saveGameInfo writes.
	 */
	public ArrayList<LevelEntity> getLevelInfoByModeID(int pMode) {
		ArrayList<LevelEntity> levels = new ArrayList<LevelEntity>();
		ArrayList<LevelEntity> list = mGameInfo.getMLevelEntity();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getLevelIndex() == pMode) {
				levels.add(list.get(i));
			}
		}
		return levels;
	}

	public int getMaxLevelScoreByIndex(int pLevel, int pSubLevel, int pInside) {
		LevelEntity level = getLevelEntity(pLevel, pSubLevel, pInside);
		// A level that is not stored counts as a score of 0.
		return level == null ? 0 : level.getLevelScoreMax();
	}

	//keeps the best score
	public void updateScoreByIndex(int pLevel, int pSubLevel, int pInside, int pScore) {
		// An unknown level is ignored. The change stays in memory until saveGameInfo.
		LevelEntity level = getLevelEntity(pLevel, pSubLevel, pInside);
		if (level != null && pScore > level.getLevelScoreMax()) {
			level.setLevelScoreMax(pScore);
		}
	}

	//keeps the most stars
	public void updateStarByIndex(int pLevel, int pSubLevel, int pInside, int pStar) {
		LevelEntity level = getLevelEntity(pLevel, pSubLevel, pInside);
		if (level != null && pStar > level.getStar()) {
			level.setStar(pStar);
		}
	}

	public void updateEnableByIndex(int pLevel, int pSubLevel, int pInside, boolean pIsEnable) {
		LevelEntity level = getLevelEntity(pLevel, pSubLevel, pInside);
		if (level != null) {
			level.setIsEnable(pIsEnable);
		}
	}

	//number of star thresholds (ascending) reached by the score
	public int getStarClassification(int[] pStarLevel, int pScore) {
		// With thresholds {100, 200, 300}, a score of 250 passes i = 0 and i = 1 and returns 2. A
		// score under 100 returns 0.
		int star = 0;
		for (int i = 0; i < pStarLevel.length; i++) {
			if (pScore >= pStarLevel[i]) {
				star = i + 1;
			}
		}
		return star;
	}

	public StoreGameInfo getMGameInfo() {
		return mGameInfo;
	}

	public int getMLevelIndex() {
		return mLevelIndex;
	}

	public void setMLevelIndex(int pLevelIndex) {
		this.mLevelIndex = pLevelIndex;
	}

	public int getMSubLevelIndex() {
		return mSubLevelIndex;
	}

	public void setMSubLevelIndex(int pSubLevelIndex) {
		this.mSubLevelIndex = pSubLevelIndex;
	}

	public int getMInsideIndex() {
		return mInsideIndex;
	}

	public void setMInsideIndex(int pInsideIndex) {
		this.mInsideIndex = pInsideIndex;
	}
}
