/*
 * Holds one log record of seven string fields and converts it to and from a single
 * separator-joined line, with toString writing the fields in the same order the array constructor
 * reads them back.
 */
package com.nordelio.games.common.loginfo;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class LogInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Number of fields in a serialized line, matching the seven indices read by the array
	 * constructor.
	 */
	public static final int LIST_ITEM_COUNT = 7;
	public String id = "";
	public String chanelId = "";
	public String gameKey = "";
	public String fromChanelName = "";
	public String createTime = "";
	public String updateTime = "";
	public String status = "0000000";
	
	public LogInfo(){
		
	}
	
	// createTime and updateTime are always set to the current time; the passed values are ignored
	public LogInfo(String id, String chanelId, String gameKey, String fromChanelName, String status, String createTime, String updateTime){
		this.id = id;
		this.chanelId = chanelId;
		this.gameKey = gameKey;
		this.status = status;
		this.fromChanelName = fromChanelName;
		this.createTime = String.valueOf(System.currentTimeMillis());
		this.updateTime = String.valueOf(System.currentTimeMillis());
	}
	/**
	 * Reads indices 0 through 6, so a non-empty array with fewer than seven items throws
	 * ArrayIndexOutOfBoundsException rather than IllegalArgumentException.
	 */
	public LogInfo(String[] data) throws Exception{
		if(data == null || data.length == 0){
			throw new IllegalArgumentException();
		}

		this.id = data[0];
		this.chanelId = data[1];
		this.gameKey = data[2];
		this.fromChanelName = data[3];
		this.status = data[4];
		this.createTime = data[5];
		this.updateTime = data[6];
	}
	/**
	 * Splitting this output on the separator restores the record only when no field itself
	 * contains the separator.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(id).append(TablePath.SEPARATOR_ITEM);
		sb.append(chanelId).append(TablePath.SEPARATOR_ITEM);
		sb.append(gameKey).append(TablePath.SEPARATOR_ITEM);
		sb.append(fromChanelName).append(TablePath.SEPARATOR_ITEM);
		sb.append(status).append(TablePath.SEPARATOR_ITEM);
		sb.append(createTime).append(TablePath.SEPARATOR_ITEM);
		sb.append(updateTime);
		
		return sb.toString();
	}
}
