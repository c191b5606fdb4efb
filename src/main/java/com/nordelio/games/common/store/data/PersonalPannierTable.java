/*
 * Loads and saves a list of PersonalPannier records at TablePath.T_PER_PAN_PATH. readFile gives
 * the raw lines, and serlize parses each one into a record and appends it. write converts each
 * record back with toString before handing the array to Utils.writeFile.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

public class PersonalPannierTable {
	private ArrayList<PersonalPannier> personalPannierList;

	public PersonalPannierTable()
	{
		personalPannierList = new ArrayList<PersonalPannier>();
	}

	public ArrayList<PersonalPannier> getPersonalPannierList() {
		return personalPannierList;
	}

	public void setPersonalPannierList(ArrayList<PersonalPannier> personalPannierList) {
		this.personalPannierList = personalPannierList;
	}

	public void createFile() throws Exception{

		Utils.createFile( TablePath.T_PER_PAN_PATH );
	}

	public String[] readFile() throws Exception{
		String[] data = null;

		data = Utils.readFile( TablePath.T_PER_PAN_PATH );

		return data;
	}

	/**
	 * Existing entries are kept. A failing line leaves the earlier parsed lines in the list and
	 * rethrows.
	 */
	public void serlize(String[] data) throws Exception{

		if( data != null && data.length > 0)
		{
			try
			{
			for(int i = 0; i < data.length; i++)
			{
				String[] item = Utils.getSplitData(data[i], PersonalPannier.LIST_ITEM_COUNT);

				PersonalPannier personalStore = new PersonalPannier(item);

				personalPannierList.add(personalStore);
			}
			}
			catch( Exception e )
			{
				throw e;
			}
		}
	}

	public void write() throws Exception{

		String[] data = new String[personalPannierList.size()];
		for(int i=0;i<personalPannierList.size();i++)
		{
			data[i] = personalPannierList.get(i).toString();
		}

		// data was just created, so it is never null and the file is written even when the list is
		// empty.
		if( data != null ){
			Utils.writeFile(TablePath.T_PER_PAN_PATH, data);
		}
	}
}
