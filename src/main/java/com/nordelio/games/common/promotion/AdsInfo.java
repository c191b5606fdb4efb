/*
 * Stores whether ads are shown for a channel and game key, serialized as three separator-joined
 * fields that the array constructor parses back in the same order.
 */
package com.nordelio.games.common.promotion;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class AdsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final int LIST_ITEM_COUNT = 3;
	public String chanelId = "";
	public String gameKey = "";
	public String showAdsFlag = "0";
	
	public AdsInfo(){
		
	}
	
	public AdsInfo(String chanelId, String gameKey, String showAdsFlag){

		this.chanelId = chanelId;
		this.gameKey = gameKey;
		this.showAdsFlag = showAdsFlag;
	}
	
	/**
	 * Needs at least three items; a shorter non-empty array fails with
	 * ArrayIndexOutOfBoundsException.
	 */
	public AdsInfo(String[] data) throws Exception{
		if(data == null || data.length == 0){
			throw new IllegalArgumentException();
		}

		this.chanelId = data[0];
		this.gameKey = data[1];
		this.showAdsFlag = data[2];
	}
	/**
	 * Field order here must match the indices read in the array constructor.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(chanelId).append(TablePath.SEPARATOR_ITEM);
		sb.append(gameKey).append(TablePath.SEPARATOR_ITEM);
		sb.append(showAdsFlag);
		
		return sb.toString();
	}
}
