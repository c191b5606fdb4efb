/*
 * Holds a market's name, link flag and file name; the flag is true only when the passed string
 * equals "T" exactly.
 */
package com.nordelio.games.common.base;

public class BaseMarketInfoEntity {
	public String marketName;
	public boolean enablelink;
	public String marketFile;
	
	public BaseMarketInfoEntity(String pMarketName, String pEnablelink, String pMarketFile){
		marketName = "";
		enablelink = false;
		marketFile = "";
		
		marketName = pMarketName;
		// A null pEnablelink throws NullPointerException, and "t" or "true" give false.
		enablelink = pEnablelink.equals("T");
		marketFile = pMarketFile;
	}
}
