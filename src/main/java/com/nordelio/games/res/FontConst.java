package com.nordelio.games.res;

/**
 * Font files (under assets/fonts/) of the game's texts; same choice as common.res.CommonFont.
 */
public class FontConst {

	public static final String START_FONT_ABOUT_TITLE = "AhnbergHand.ttf";
	public static final String START_FONT_ABOUT = "AhnbergHand.ttf";
	public static final String LEVEL_DESCRIB_FONT = "AhnbergHand.ttf";
	public static final String START_FONT_PLAY = "AhnbergHand.ttf";

	public static final String DIALOG_TITLE_FONT = "04B_03B.TTF";
	public static final String DIALOG_TIP_FONT = "04B_03B.TTF";
	public static final String DIALOG_CONTENT_FONT = "04B_03B.TTF";
}
