/*
 * Pairs a game name with an install flag and converts them to and from a two-item row, writing 0
 * for installed and 1 otherwise. When reading, only 0 counts as installed, so 1 or 7 both give
 * false.
 */
package com.nordelio.games.common.store.data;

public class GameInstallation {
	public String gameName;
	public boolean isInstall = false; 
	
	public static final int LIST_ITEM_COUNT = 2;
	
	public GameInstallation(String pGameName, boolean pIsInstall) {
		this.gameName = pGameName;
		this.isInstall = pIsInstall;
	}
	
	public GameInstallation(String[] data) throws Exception {
		if (data == null || data.length != LIST_ITEM_COUNT) {
			throw new IllegalArgumentException();
		}
		this.gameName = data[0];
		this.isInstall = (Integer.parseInt(data[1]) == 0);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(gameName).append(TablePath.SEPARATOR_ITEM);
		sb.append(isInstall ? 0 : 1);
		return sb.toString();
	}
}
