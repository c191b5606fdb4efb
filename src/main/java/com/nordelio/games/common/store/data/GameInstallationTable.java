/*
 * Keeps GameInstallation rows for the file at TablePath.T_INSTALL_GAME_PATH: readFile returns its
 * lines, serlize parses each one into the public list, and write saves the list back as one
 * toString line per entry, in list order.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

public class GameInstallationTable {
	public ArrayList<GameInstallation> gameInstallList = new ArrayList<GameInstallation>();
	
	public ArrayList<GameInstallation> getProductList() {
		return gameInstallList;
	}

	public void setProductList(ArrayList<GameInstallation> productList) {
		this.gameInstallList = productList;
	}
	
	/**
	 * Create a new File
	 * @throws Exception
	 */
	public void createFile() throws Exception{
		Utils.createFile(TablePath.T_INSTALL_GAME_PATH);
	}
	
	public String[] readFile() throws Exception {
		String data[] = Utils.readFile(TablePath.T_INSTALL_GAME_PATH);
		return data;
	}
	
	public void serlize(String[] data) throws Exception {
		if (data == null || data.length <= 0) {
			return;
		}
		
		try {
			for (int i = 0; i < data.length; i++) {
				// Passes the expected item count to Utils.getSplitData. Rows are appended to the
				// existing list, so a second call duplicates entries, and a row that fails to
				// parse throws after earlier rows were kept.
				String[] item = Utils.getSplitData(data[i], GameInstallation.LIST_ITEM_COUNT);
				GameInstallation commodity = new GameInstallation(item);
				this.gameInstallList.add(commodity);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void write() throws Exception {
		String data[] = new String[gameInstallList.size()]; 
		for (int i = 0; i < gameInstallList.size(); i++) {
			data[i] = gameInstallList.get(i).toString();
		}
		
		if (data == null) {
			return;
		}
		
		Utils.writeFile(TablePath.T_INSTALL_GAME_PATH, data);
	}

}
