/*
 * Holds one download record as nine string fields and turns it into a single separator-joined line
 * and back. toString writes the fields in the same order that the array constructor reads them, so
 * a line split on TablePath.SEPARATOR_ITEM rebuilds the same record.
 */
package com.nordelio.games.common.service;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class DownloadInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Matches the nine columns read by the array constructor and written by toString.
	 */
	public static final int LIST_ITEM_COUNT = 9;
	
	public String msgId = "";
	
	public String chanelId = "";
	
	public String gameKey = "";
	
	public String fromApk = "";
	
	public String status = "";
	
	public String isShowMsg = "0";
	
	public String versionId = "";
	
	public String downloadUrl = "";
	
	public String inertTime = "";
	
	public String pushFormService = "";
	
	public DownloadInfo() {
		super();
	}

	
	/**
	 * inertTime is set to the current time in milliseconds when the record is built.
	 */
	public DownloadInfo(String msgId, String chaneID,
			String gameKey, String fromApk, String status, String isShowMsg, String pVersionId, String pDownloadUrl, String pInertTime) {
		this.msgId = msgId;
		this.chanelId = chaneID;
		this.gameKey = gameKey;
		this.fromApk = fromApk;
		this.status = status;
		this.isShowMsg = isShowMsg;
		versionId = pVersionId;
		downloadUrl = pDownloadUrl;
		this.inertTime = String.valueOf(System.currentTimeMillis());
		
	}	
	
	/**
	 * Only null or empty arrays are rejected with IllegalArgumentException; an array with fewer
	 * than nine elements fails with an index exception.
	 */
	public DownloadInfo(String[] data) throws Exception {
		if(data == null || data.length == 0){
			throw new IllegalArgumentException();
		}
		
		msgId = data[0];
		chanelId = data[1];
		gameKey = data[2];
		fromApk = data[3];
		status = data[4];
		isShowMsg = data[5];
		versionId = data[6];
		downloadUrl = data[7];
		inertTime = data[8];
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(msgId).append(TablePath.SEPARATOR_ITEM)
		.append(chanelId).append(TablePath.SEPARATOR_ITEM)
		.append(gameKey).append(TablePath.SEPARATOR_ITEM)
		.append(fromApk).append(TablePath.SEPARATOR_ITEM)
		.append(status).append(TablePath.SEPARATOR_ITEM)
		.append(isShowMsg).append(TablePath.SEPARATOR_ITEM)
		.append(versionId).append(TablePath.SEPARATOR_ITEM)
		.append(downloadUrl).append(TablePath.SEPARATOR_ITEM)
		.append(inertTime);
		
		return sb.toString();
		
	}
	
}
