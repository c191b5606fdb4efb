/*
 * Holds a game name and channel together with a CPA XML name made by formatting
 * TablePath.T_CPA_XML with the channel first and the game name second.
 */
package com.nordelio.games.common.cpa;

import com.nordelio.games.common.store.data.TablePath;

public class GameCPAInfo {
	private static final long serialVersionUID = 1L;
	public String mGameName = "";
	public String mChanel = "";
	public String cpaXmlName = "";
	
	public GameCPAInfo(String pGameName, String pChanel)
	{
		mGameName = pGameName;
		mChanel = pChanel;
		cpaXmlName = String.format(TablePath.T_CPA_XML, pChanel, pGameName);
	}
	
	/**
	 * Rebuilds cpaXmlName too, so it always matches the new name and channel.
	 */
	public void updateInfo(String pGameName, String pChanel)
	{
		mGameName = pGameName;
		mChanel = pChanel;
		cpaXmlName = String.format(TablePath.T_CPA_XML, pChanel, pGameName);
	}
}
