/*
 * Keeps MoreGameInstallInfo rows for the file at TablePath.T_INSTALL_MORE_GAME_PATH: readFile
 * returns its lines, serlize parses them into moreGameList, and write saves the list back as one
 * toString line per entry, in list order.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

public class MoreGameInstallTable {
	public ArrayList<MoreGameInstallInfo> moreGameList = new ArrayList<MoreGameInstallInfo>();
	
	public ArrayList<MoreGameInstallInfo> getMoreGameList() {
		return moreGameList;
	}

	public void setProductList(ArrayList<MoreGameInstallInfo> pMoreGameList) {
		this.moreGameList = pMoreGameList;
	}
	
	/**
	 * Create a new File
	 * @throws Exception
	 */
	public void createFile() throws Exception{
		Utils.createFile(TablePath.T_INSTALL_MORE_GAME_PATH);
	}
	
	public String[] readFile() throws Exception {
		String data[] = Utils.readFile(TablePath.T_INSTALL_MORE_GAME_PATH);
		return data;
	}
	
	public void serlize(String[] data) throws Exception {
		if (data == null || data.length <= 0) {
			return;
		}
		
		try {
			for (int i = 0; i < data.length; i++) {
				// Each line is split using the eight-item count via Utils.getSplitData. Results
				// are appended without clearing the list, so repeated calls duplicate entries, and
				// a failing row throws with earlier rows already added.
				String[] item = Utils.getSplitData(data[i], MoreGameInstallInfo.LIST_ITEM_COUNT);
				MoreGameInstallInfo commodity = new MoreGameInstallInfo(item);
				this.moreGameList.add(commodity);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	public void write() throws Exception {
		String data[] = new String[moreGameList.size()]; 
		for (int i = 0; i < moreGameList.size(); i++) {
			data[i] = moreGameList.get(i).toString();
		}
		
		if (data == null) {
			return;
		}
		
		Utils.writeFile(TablePath.T_INSTALL_MORE_GAME_PATH, data);
	}
}
