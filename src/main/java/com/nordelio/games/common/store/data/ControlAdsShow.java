/*
 * Record that pairs an ad-display flag with a channel id, stored as two separator-joined fields,
 * where 0 means ads are shown and any other number means they are not. The String[] constructor
 * requires exactly two fields and reads back what toString writes.
 */
package com.nordelio.games.common.store.data;

public class ControlAdsShow {

	public static final int LIST_ITEM_COUNT = 2;

	// 広告を表示する
	public boolean adsShowFlg = false;
	// チャンネルID
	public String mChanelID = "01";

	public ControlAdsShow(boolean pAdsFlg, String pChanelID){
		this.adsShowFlg = pAdsFlg;
		this.mChanelID = pChanelID;
	}

	public ControlAdsShow(String[] data) throws Exception {
		if (data == null || data.length != ControlAdsShow.LIST_ITEM_COUNT) {
			throw new IllegalArgumentException();
		}

		this.adsShowFlg = Integer.parseInt(data[0]) == 0;
		this.mChanelID = data[1];
	}

	public static int getListItemCount() {
		return ControlAdsShow.LIST_ITEM_COUNT;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.adsShowFlg? 0 : 1).append(TablePath.SEPARATOR_ITEM)
				.append(this.mChanelID);

		return sb.toString();
	}
}
