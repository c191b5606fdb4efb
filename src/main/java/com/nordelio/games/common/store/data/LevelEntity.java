/*
 * Describes one level's indexes, best score, enable flag and star count, stored as a six-item row.
 * The display name is never stored: each constructor builds it from levelIndex, so a name set
 * through setLevelName is lost after a write and read, and setLevelIndex leaves the old name in
 * place.
 */
package com.nordelio.games.common.store.data;

public class LevelEntity{

	private String levelName = "";

	private int levelScoreMax = 0;

	private int levelIndex = -1;

	private int subLevelIndex = -1;

	private int  index = -1;

	private boolean isEnable = false;
	
	private int star = 0;

	public static final int LIST_ITEM_COUNT = 6;
	
	/**
	 * Parameter order differs from row order: here levelIndex comes first, while a row starts with
	 * index.
	 */
	public LevelEntity(int levelIndex, int subLevelIndex, int index, int levelScoreMax, boolean isEnable, int star) {
		this.levelIndex = levelIndex;
		this.subLevelIndex = subLevelIndex;
		this.index = index;
		this.levelScoreMax = levelScoreMax;
		this.isEnable = isEnable;
		// Pads to two digits: levelIndex 3 gives SubLevel03, 12 gives SubLevel12, and -1 gives
		// SubLevel-1.
		this.levelName = String.format("SubLevel%02d", levelIndex);
		this.star = star;
	}

	public LevelEntity(String[] data) throws Exception {
		if (data == null || data.length != LIST_ITEM_COUNT) {
			throw new IllegalArgumentException();
		}
		this.index = Integer.parseInt(data[0]);
		this.levelIndex = Integer.parseInt(data[1]);
		this.subLevelIndex = Integer.parseInt(data[2]);		
		this.levelScoreMax = Integer.parseInt(data[3]);
		// Only 0 means enabled; any other number, such as the 1 that toString writes for false,
		// reads as disabled.
		this.isEnable = Integer.parseInt(data[4]) == 0;
		this.star = Integer.parseInt(data[5]);
		
		this.levelName = String.format("SubLevel%02d", levelIndex);
	}
	
	@Override
	public String toString() {
		// Writes index, levelIndex, subLevelIndex, score, the enable flag as 0 or 1, then star,
		// matching the String[] constructor's positions.
		StringBuffer sb = new StringBuffer();
		sb.append(index).append(TablePath.SEPARATOR_ITEM);
		sb.append(levelIndex).append(TablePath.SEPARATOR_ITEM);
		sb.append(subLevelIndex).append(TablePath.SEPARATOR_ITEM);
		sb.append(levelScoreMax).append(TablePath.SEPARATOR_ITEM);
		sb.append(isEnable ? 0 : 1).append(TablePath.SEPARATOR_ITEM);
		sb.append(star);
		
		return sb.toString();
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getLevelScoreMax() {
		return levelScoreMax;
	}

	public void setLevelScoreMax(int levelScoreMax) {
		this.levelScoreMax = levelScoreMax;
	}

	public int getSubLevelIndex() {
		return subLevelIndex;
	}

	public void setSubLevelIndex(int subLevelIndex) {
		this.subLevelIndex = subLevelIndex;
	}
	
	public void setIsEnable(boolean isEnable){
		this.isEnable = isEnable;
	}
	
	public boolean getIsEnable(){
		return this.isEnable;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
