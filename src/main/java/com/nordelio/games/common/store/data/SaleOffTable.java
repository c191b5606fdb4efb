/*
 * Holds the sale-off rows read from T_SALEOFF_PATH and writes them back: serlize splits each line
 * into SaleOff.LIST_ITEM_COUNT fields and builds a SaleOff, and write stores each row's toString
 * as one line.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

public class SaleOffTable {

	private ArrayList<SaleOff> saleOffList;

	public SaleOffTable()
	{
		saleOffList = new ArrayList<SaleOff>();
	}

	public void createFile() throws Exception{

		Utils.createFile( TablePath.T_SALEOFF_PATH );
	}

	public String[] readFile() throws Exception{
		String[] data = null;

		data = Utils.readFile( TablePath.T_SALEOFF_PATH );

		return data;
	}

	public void serlize(String[] data) throws Exception{

		if( data != null && data.length > 0)
		{
			for(int i = 0; i < data.length; i++)
			{
				String[] item = Utils.getSplitData(data[i], SaleOff.LIST_ITEM_COUNT);

				saleOffList.add(new SaleOff(item));
			}
		}
	}

	public void write() throws Exception{

		String[] data = new String[saleOffList.size()];
		for(int i=0;i<saleOffList.size();i++)
		{
			data[i] = saleOffList.get(i).toString();
		}

		// An empty list writes nothing, so the file keeps its previous contents.
		if( data != null && data.length > 0 ){
			Utils.writeFile(TablePath.T_SALEOFF_PATH, data);
		}
	}
}
