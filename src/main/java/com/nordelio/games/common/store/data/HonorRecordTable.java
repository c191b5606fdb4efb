/*
 * Holds two integer counts and converts them to and from a two-item row. The String[] constructor
 * throws IllegalArgumentException for null or another length, and NumberFormatException for
 * non-numeric items.
 */
package com.nordelio.games.common.store.data;

public class HonorRecordTable {

	public static final int LIST_ITEM_COUNT = 2;
	
	public int hardWorkDay = 0;

	public int inviteFriendsNum = 0;	
	
	public HonorRecordTable(int pHardWorkDay, int pInviteFriendsNum){
		this.hardWorkDay = pHardWorkDay;
		this.inviteFriendsNum = pInviteFriendsNum;
	}
		
	public HonorRecordTable(String[] data)throws Exception{
		if (data == null || data.length != LIST_ITEM_COUNT) {
			throw new IllegalArgumentException();
		}

		this.hardWorkDay = Integer.parseInt(data[0]);
		this.inviteFriendsNum = Integer.parseInt(data[1]);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(hardWorkDay).append(TablePath.SEPARATOR_ITEM);
		sb.append(inviteFriendsNum);
		return sb.toString();
	}
}
