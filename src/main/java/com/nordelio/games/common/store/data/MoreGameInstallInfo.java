/*
 * Carries another game's name, package, market, link and four more string fields plus an install
 * flag, converting them to and from an eight-item row. The field constructor takes values in row
 * order, the String[] constructor reads them by the same positions, and toString joins them with
 * TablePath.SEPARATOR_ITEM.
 */
package com.nordelio.games.common.store.data;

public class MoreGameInstallInfo {
	public String gameName;
	public String packageName;
	public String marketName;
	public String linkUrl;
	public String intentStorename;
	public String insentExtraName;
	public String insentExtraValue;	
	public boolean isInstall = false; 
	
	public static final int LIST_ITEM_COUNT = 8;
	
	public MoreGameInstallInfo(String pGameName, String pPackageName, String pMarketName, String pLinkUrl, String pInsentStorename, String pInsentExtraName,String pIntentExtraValue, boolean pIsInstall) {
		this.gameName = pGameName;
		this.packageName = pPackageName;
		this.marketName = pMarketName;
		this.linkUrl = pLinkUrl;
		this.intentStorename = pInsentStorename;
		this.insentExtraName = pInsentExtraName;
		this.insentExtraValue = pIntentExtraValue;		
		this.isInstall = pIsInstall;
	}
	
	public MoreGameInstallInfo(String[] data) throws Exception {
		if (data == null || data.length != LIST_ITEM_COUNT) {
			throw new IllegalArgumentException();
		}
		this.gameName = data[0];
		this.packageName = data[1];
		this.marketName = data[2];
		this.linkUrl = data[3];
		this.intentStorename = data[4];
		this.insentExtraName = data[5];
		this.insentExtraValue = data[6];
		// Only 0 reads as installed; toString writes 0 for true and 1 for false.
		this.isInstall = (Integer.parseInt(data[7]) == 0);
	}
	
	public String toString() {
		// A null string field is appended as the text null and reads back as that text, not as
		// null.
		StringBuffer sb = new StringBuffer();
		sb.append(gameName).append(TablePath.SEPARATOR_ITEM);
		sb.append(packageName).append(TablePath.SEPARATOR_ITEM);
		sb.append(marketName).append(TablePath.SEPARATOR_ITEM);
		sb.append(linkUrl).append(TablePath.SEPARATOR_ITEM);
		sb.append(intentStorename).append(TablePath.SEPARATOR_ITEM);
		sb.append(insentExtraName).append(TablePath.SEPARATOR_ITEM);
		sb.append(insentExtraValue).append(TablePath.SEPARATOR_ITEM);
		sb.append(isInstall ? 0 : 1);
		return sb.toString();
	}
}
