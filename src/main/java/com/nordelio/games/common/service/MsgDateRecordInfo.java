/*
 * Holds one record made of a key, a last-update time, a last-show time and a show flag, joined
 * with TablePath.SEPARATOR_ITEM by toString. The array constructor reads the columns back in the
 * same order.
 */
package com.nordelio.games.common.service;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class MsgDateRecordInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Matches the four columns read by the array constructor.
	 */
	public static final int LIST_ITEM_COUNT = 4;
	
	public String lastUpdateDate = "";
	
	public String lastShowMsgTime = "";
	
	public String keyValue = "";
	
	public String isShowMsg = "0";
	
	public MsgDateRecordInfo() {
		super();
	}

	
	public MsgDateRecordInfo(String keyValue, String lastUpdateDate, String lastShowMsgTime,
			String isShowMsg) {
		
		this.keyValue = keyValue;
		this.lastUpdateDate = lastUpdateDate;
		this.lastShowMsgTime = lastShowMsgTime;
		this.isShowMsg = isShowMsg;

	}	
	
	/**
	 * Only null or empty arrays are rejected here; fewer than four elements fails with an index
	 * exception.
	 */
	public MsgDateRecordInfo(String[] data) throws Exception {
		if(data == null || data.length == 0){
			throw new IllegalArgumentException();
		}
		
		keyValue = data[0];
		lastUpdateDate = data[1];
		lastShowMsgTime = data[2];
		isShowMsg = data[3];
		
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(keyValue).append(TablePath.SEPARATOR_ITEM)
		.append(lastUpdateDate).append(TablePath.SEPARATOR_ITEM)
		.append(lastShowMsgTime).append(TablePath.SEPARATOR_ITEM)
		.append(isShowMsg);
		
		return sb.toString();
		
	}
	
}
