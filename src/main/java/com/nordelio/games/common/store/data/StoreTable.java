/*
 * Store rows loaded from T_STORE_PATH; getStoreList hands out the live list itself, which
 * ShopActivity walks to pair rows with products.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

public class StoreTable {

	private ArrayList<Store> storeList;

	public StoreTable()
	{
		storeList = new ArrayList<Store>();
	}

	public ArrayList<Store> getStoreList() {
		return storeList;
	}

	/**
	 * Creates the file only when absent, so existing rows are kept.
	 */
	public void createFile() throws Exception{

		Utils.createFile( TablePath.T_STORE_PATH );
	}

	public String[] readFile() throws Exception{
		String[] data = null;

		data = Utils.readFile( TablePath.T_STORE_PATH );

		return data;
	}

	public void serlize(String[] data) throws Exception{

		if( data != null && data.length > 0)
		{
			for(int i = 0; i < data.length; i++)
			{
				// A line with fewer separators gives fewer fields, which the Store constructor
				// receives as they are.
				String[] item = Utils.getSplitData(data[i], Store.LIST_ITEM_COUNT);

				storeList.add(new Store(item));
			}
		}
	}

	public void write() throws Exception{

		String[] data = new String[storeList.size()];
		for(int i=0;i<storeList.size();i++)
		{
			data[i] = storeList.get(i).toString();
		}

		if( data != null && data.length > 0 ){
			Utils.writeFile(TablePath.T_STORE_PATH, data);
		}
	}
}
