/*
 * Pairs an extra's name and value; the no-argument constructor starts both as empty strings.
 */
package com.nordelio.games.common.base;

public class ExtraInfo {
	public String mExtraName;
	public String mExtraValue;
	
	public ExtraInfo(){
		mExtraName = "";	
		mExtraValue = "";
	}
	
	public ExtraInfo(String pExtraName, String pExtraValue){
		mExtraName = pExtraName;	
		mExtraValue = pExtraValue;
	}
}
