/*
 * Keeps GameInstallInfo rows for the file at TablePath.T_GAME_GAME_INSTALL_PATH: readFile returns
 * its lines, serlize parses them into the list, and write saves the list back as lines. The list
 * accessors hand out and replace the same list object that write reads from.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

public class GameInstallTable {
	private ArrayList<GameInstallInfo> installGameList = new ArrayList<GameInstallInfo>();
	
	public ArrayList<GameInstallInfo> getPersonalAccountList() {
		return installGameList;
	}
	
	public void setPersonalAccountList(ArrayList<GameInstallInfo> pInstallGameList) {
		this.installGameList = pInstallGameList;
	}
	
	/**
	 * Create a new File
	 * @throws Exception
	 */
	public void createFile() throws Exception{
		Utils.createFile(TablePath.T_GAME_GAME_INSTALL_PATH);
	}
	
	public String[] readFile() throws Exception {
		String data[] = Utils.readFile(TablePath.T_GAME_GAME_INSTALL_PATH);
		return data;
	}
	
	/**
	 * Splits with String.split, which reads the separator as a regular expression. Rows are
	 * appended without clearing, so parsing twice duplicates them, and a bad row throws after
	 * earlier rows were already added.
	 */
	public void serlize(String[] data) throws Exception {
		if (data == null || data.length <= 0) {
			return;
		}
		
		try {
			for (int i = 0; i < data.length; i++) {
				String[] item = data[i].split(TablePath.SEPARATOR_ITEM);
				GameInstallInfo installInfo = new GameInstallInfo(item);
				this.installGameList.add(installInfo);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void write() throws Exception {
		String data[] = new String[installGameList.size()]; 
		for (int i = 0; i < installGameList.size(); i++) {
			data[i] = installGameList.get(i).toString();
		}
		
		if (data == null) {
			return;
		}
		
		Utils.writeFile(TablePath.T_GAME_GAME_INSTALL_PATH, data);
	}

}
