/*
 * Keeps sub-level lock records in a map and stores them as lines, either in a file under
 * TablePath.GAME_PATH or, when SD card use is off or absent, as one string encoded by
 * OriginalDataProcess in the game's SharedPreferences. One flag check picks the source in load and
 * the target in write. The constructor seeds and writes the table only when Utils.createFile
 * returns true. load merges stored lines into the map and writes the result back.
 */
package com.nordelio.games.common.cpa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SubLevelLockInfoTable {

	public String INFO_PATH 		= TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "SubLevelLockInfo.txt";
	public String PROP_PERFERENCES 	= "SubLevelLockInfo";
	

	/**
	 * Keyed by the level and sub-level id text joined with no separator, as built in load.
	 */
	public HashMap<String, SubLevelLockInfo> serviceInfo = new HashMap<String, SubLevelLockInfo>();


	public SubLevelLockInfoTable(Context pContext)
	{
		INFO_PATH 		= TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "SubLevelLockInfo.txt";
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard)
		{
			try
			{
				Utils.createDir(TablePath.GAME_PATH);
				if(Utils.createFile(INFO_PATH))
				{
					initialize();
					write(pContext);
				}
			}
			catch(Exception e)
			{
				Log.e("create DownLoadInfo folder error!", e.toString());
			}
		}
	}

	public void initialize()
	{
		serviceInfo.clear();
		// Placeholder under key "-1", so the first write has a line to store; write stores nothing
		// for an empty map.
		serviceInfo.put("-1", new SubLevelLockInfo(0, 0, 0));
	}


	public String checkPreferences(Context pContext)
	{
		SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
		// An empty string means nothing was saved, and load then leaves the map as it is.
		String stream = gamePreferences.getString(PROP_PERFERENCES, "");
		return stream;
	}

	public void load(Context pContext)
	{
		String[] data = null;
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard)
		{
			try
			{
				data = Utils.readFile(INFO_PATH);
			}
			catch(Exception e)
			{
				Log.e("load LevelLockInfoTable from file error!", e.toString());
			}
		}
		else
		{
			String stream = checkPreferences(pContext);
			if(stream != null && !stream.equals(""))
			{
				try
				{
					data = OriginalDataProcess.AES1282Strings(stream);
				}
				catch(Exception e)
				{
					Log.e("load LevelLockInfoTable from preferences error!", e.toString());
				}
			}
		}

		// Parsed entries are merged into the current map rather than replacing it, so entries
		// absent from storage survive.
		if(data != null && data.length > 0)
		{
			String[] item = null;
			try
			{
				for(int i=0; i < data.length; i++)
				{
					item = data[i].split(TablePath.SEPARATOR_ITEM);
					// A line of level 2, sub-level 5 and flag 1 gives key "25".
					serviceInfo.put(""+item[0]+item[1], new SubLevelLockInfo(item));
				}
				// A bad line throws out of the loop, so the lines after it and this write-back are
				// skipped, while entries already parsed stay in memory.
				write(pContext);
			}
			catch(Exception e)
			{
				Log.e("write LevelLockInfoTable error!", e.toString());
			}
		}
	}

	public void write(Context pContext) throws Exception
	{
		// Lines follow HashMap iteration order, so the stored order is not by level.
		String[] data = new String[serviceInfo.size()];
		Iterator<Map.Entry<String, SubLevelLockInfo>> iter = serviceInfo.entrySet().iterator();
		int count = 0;
		while(iter.hasNext())
		{
			Map.Entry<String, SubLevelLockInfo> gameChanelInfo = iter.next();
			data[count] = gameChanelInfo.getValue().toString();
			count ++;
		}

		if(data != null && data.length > 0)
		{
			if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard)
				Utils.writeFile(INFO_PATH, data);
			else
			{
				SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = gamePreferences.edit();
				editor.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
				editor.commit();
			}
		}
	}
}
