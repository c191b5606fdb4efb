/*
 * Keeps an in-memory list of PersonalAccount records and moves it to and from the file at
 * TablePath.T_PER_ACC_PATH. readFile returns the raw lines, and serlize turns them into records
 * appended to the list. write turns each record back into a line with toString and saves them all.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.store.io.Utils;

import java.util.ArrayList;

public class PersonalAccountTable {
	
	private ArrayList<PersonalAccount> personalAccountList;
	
	public PersonalAccountTable()
	{
		personalAccountList = new ArrayList<PersonalAccount>();
	}
				
	public ArrayList<PersonalAccount> getPersonalAccountList() {
		return personalAccountList;
	}

	public void setPersonalAccountList(ArrayList<PersonalAccount> personalAccountList) {
		this.personalAccountList = personalAccountList;
	}
	
	public void createFile() throws Exception{

		Utils.createFile( TablePath.T_PER_ACC_PATH );	
	}

	public String[] readFile() throws Exception{
		String[] data = null;
		
		data = Utils.readFile( TablePath.T_PER_ACC_PATH );
		
		return data;
	}
	
	/**
	 * Appends to the existing list without clearing it. If one line fails to parse, records from
	 * earlier lines stay in the list and the exception goes to the caller.
	 */
	public void serlize(String[] data) throws Exception{
		
		if( data != null && data.length > 0)	
		{
			try
			{
			for(int i = 0; i < data.length; i++)
			{	
				String[] item = Utils.getSplitData(data[i], PersonalAccount.LIST_ITEM_COUNT);
				
				PersonalAccount personalAccount = new PersonalAccount(item);
				
				personalAccountList.add(personalAccount);
			}
			}
			catch( Exception e )
			{
				throw e;
			}
		}
	}
	
	public void write() throws Exception{
		
		String[] data = new String[personalAccountList.size()];
		for(int i=0;i<personalAccountList.size();i++)
		{
			data[i] = personalAccountList.get(i).toString();
		}
		
		if( data != null && data.length > 0 ){
			Utils.writeFile(TablePath.T_PER_ACC_PATH, data);
		}	
	}
}
