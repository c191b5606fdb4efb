/*
 * Keeps a game name and channel and derives two XML file names from TablePath templates;
 * updateInfo repeats the constructor's work so both names follow the current pair.
 */
package com.nordelio.games.common.base;

import com.nordelio.games.common.store.data.TablePath;

public class GameChanelInfo {
	private static final long serialVersionUID = 1L;
	public String mGameName = "";
	public String mChanel = "";
	public String serviceXmlName = "";
	public String promotionXmlName = "";

	public GameChanelInfo(String pGameName,String pChanel){
		mGameName = pGameName;
		mChanel = pChanel;
		// Literal "%d" and "%s" tokens are replaced as text, so the channel goes where "%d"
		// stands; the promotion name instead uses String.format with channel first.
		serviceXmlName = TablePath.T_SERVICE_XML.replace("%d", mChanel).replace("%s", mGameName);
		promotionXmlName = String.format(TablePath.T_PROMOTION_XML, pChanel,pGameName);
	}
	
	public void updateInfo(String pGameName,String pChanel){
		mGameName = pGameName;
		mChanel = pChanel;
		serviceXmlName = TablePath.T_SERVICE_XML.replace("%d", mChanel).replace("%s", mGameName);
		promotionXmlName = String.format(TablePath.T_PROMOTION_XML, pChanel,pGameName);
	}

}
