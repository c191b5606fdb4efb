/*
 * Holds one app store's package, the intent store name and the extra name and value used with it,
 * a description, the market name used for matching, and a link flag, all copied from the arguments
 * without checks.
 */
package com.nordelio.games.common.base;

public class BaseStoreAppEntity {
	public String packageName;
	public String intentStorename;
	public String insentExtraName;
	public String insentExtraValue;
	public String description;
	public String marketName;
	public boolean enablelink;
	
	public BaseStoreAppEntity(String pPackageName, String pIntentStorename, 
			String pInsentExtraName, String pInsentExtraValue,
			String pDescription,
			String pMarketName,
			boolean pEnablelink
			){
		packageName = "";
		intentStorename = "";
		insentExtraName = "";
		insentExtraValue = "";
		description = "";
		// These empty defaults are overwritten by the arguments, so null arguments leave null
		// fields.
		marketName = "";
		
		packageName = pPackageName;
		intentStorename = pIntentStorename;
		insentExtraName = pInsentExtraName;
		insentExtraValue = pInsentExtraValue;
		description = pDescription;
		marketName = pMarketName;
		enablelink = pEnablelink;
	}
}
