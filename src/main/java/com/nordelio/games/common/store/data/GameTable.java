/*
 * Keeps the game rows in memory and moves them to and from the file at T_GAME_PATH: readFile
 * returns the raw lines, serlize parses them into Game objects, and write turns each back into one
 * line.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

public class GameTable {

	private ArrayList<Game> gameList;

	public GameTable()
	{
		gameList = new ArrayList<Game>();
	}

	public void createFile() throws Exception{

		Utils.createFile( TablePath.T_GAME_PATH );
	}

	public String[] readFile() throws Exception{
		String[] data = null;

		data = Utils.readFile( TablePath.T_GAME_PATH );

		return data;
	}

	public void serlize(String[] data) throws Exception{

		// Rows are appended to the list, so a second call adds them again.
		if( data != null && data.length > 0)
		{
			for(int i = 0; i < data.length; i++)
			{
				String[] item = Utils.getSplitData(data[i], Game.LIST_ITEM_COUNT);

				gameList.add(new Game(item));
			}
		}
	}

	public void write() throws Exception{

		String[] data = new String[gameList.size()];
		for(int i=0;i<gameList.size();i++)
		{
			data[i] = gameList.get(i).toString();
		}

		if( data != null && data.length > 0 ){
			Utils.writeFile(TablePath.T_GAME_PATH, data);
		}
	}
}
