/*
 * Holds the static font settings used to draw text on each screen: a font file name, a size and a
 * colour for titles, menus, HUD, dialogs, hints and score screens. Every font name is picked by
 * index from FontNameArray, so the array order decides which typeface each constant gets. Colours
 * are packed ARGB ints, either Android Color constants or an RGB value plus 0xFF000000 for full
 * opacity, and sizes are mostly int with a few float.
 */
package com.nordelio.games.common.res;

import android.graphics.Color;

public class CommonFont {
	/**
	 * Indices 0 to 3 are fixed positions read by the font constants below, so reordering entries
	 * changes their typefaces and removing one makes the class fail to initialise with an index
	 * error.
	 */
	public static final String[] FontNameArray = new String[]{"AhnbergHand.ttf","CHOCDN.TTF","04B_03B.TTF","ARIAL.TTF"};
	/**
	 * 关卡首页上用于显示游戏名称的字体文件的引用名称
	 * 别名：全屏字体
	 */
	public static final String SUBLEVEL_FONT_LEVEL = FontNameArray[0];
	
	/**
	 * 关卡首页上用于显示“关卡”字样的字体大小
	 */
	public static final int SUBLEVEL_SIZE_LEVEL = 20;
	/**
	 * 关卡首页上用于显示“关卡”字样的字体颜色
	 */
	public static final int SUBLEVEL_COLOR_LEVEL = Color.RED;
	
	/**
	 * 关卡首页上相关最高分字体文件的引用名称
	 */
	public static final String SUBLEVEL_HIGHEST_SCORE_FONT_LEVEL = FontNameArray[0];
	/**
	 * 关卡首页上相关最高分底色的R、G、B值，G、B取值0.0-1.0，A固定取值1.0
	 */
	public static final float SUPER_SUBLEVEL_COLOR_RED = 1.0f;
	/**
	 * The colour components are stored as floats, each being a 0-255 value divided by 255:
	 * 0.7372549 is 188/255 and 0.18431373 is 47/255, so with red 1.0 the colour is RGB 255, 188,
	 * 47.
	 */
	public static final float SUPER_SUBLEVEL_COLOR_GREEN = 0.7372549f;
	public static final float SUPER_SUBLEVEL_COLOR_BLUE = 0.18431373f;
	/**
	 * 关卡首页上用于显示一般关卡最高分的字体大小
	 */
	public static final int SUBLEVEL_HIGHEST_SCORE_SIZE_LEVEL = 30;
	/**
	 * 关卡首页上用于显示一般关卡最高分的字体颜色
	 */
	public static final int SUBLEVEL_HIGHEST_SCORE_COLOR_LEVEL = Color.RED;

	
	/**
	 * 用于显示系统提示信息的字体标识
	 */
	public static final String LEVEL1_FONT_MENU = FontNameArray[0];
	/**
	 * 用于显示系统提示信息的字体大小
	 */
	public static final int LEVEL1_SIZE_MENU = 30;
	/**
	 * 用于显示系统提示信息的字体颜色
	 */
	public static final int LEVEL1_COLOR_MENU =Color.WHITE;
	
	
	/**
	 * Caption text uses the same font, size 25 and white as the HUD constants below.
	 */
	public static final String LEVEL1_FONT_CAPTION = FontNameArray[0];
	public static final int LEVEL1_SIZE_CAPTION = 25;	
	public static final int LEVEL1_COLOR_CAPTION = Color.WHITE;
	/**
	 * 关卡内游戏文字提示信息的字体标识
	 */
	public static final String LEVEL1_FONT_HUD = FontNameArray[0];
	/**
	 * 关卡内游戏文字提示信息的字体大小
	 */
	public static final int LEVEL1_SIZE_HUD = 25;
	/**
	 * 关卡内游戏文字提示信息的字体颜色
	 */
	public static final int LEVEL1_COLOR_HUD = Color.WHITE;
	
	/**对话框中字体的定义，主要包括对话框标题和对话框中文字的定义**/
	/**关卡中，对话框标题字体的大小**/
	public static final int LEVEL1_SIZE_DIALOG_TITLE = 35;
	/**关卡中，对话框标题字体的颜色**/
	public static final int LEVEL1_COLOR_DIALOG_TITLE = Color.WHITE;
	
	/**关卡中，对话框中文字的定义**/
	public static final String LEVEL1_FONT_DIALOG = FontNameArray[1];
	/**关卡中，对话框中文字的大小**/
	public static final int LEVEL1_SIZE_DIALOG = 25;
	/**关卡中，对话框中文字的颜色**/
	public static final int LEVEL1_COLOR_DIALOG = Color.WHITE;
	
	
	
	/**
	 * 游戏首页上用于显示游戏名称的字体文件的引用名称
	 */
	public static final String START_FONT_TITLE = FontNameArray[0];
	/**
	 * 游戏首页上用于显示游戏名称的字体大小
	 */
	public static final int START_SIZE_TITLE = 48;
	/**
	 * 游戏首页上用于显示游戏名称的字体颜色
	 */
	public static final int START_COLOR_TITLE = Color.WHITE;	
	/**
	 * 本游戏游戏首页上用于显示“开始游戏”字样的字体大小
	 */
	public static final float START_SIZE_PLAY = 40;
	/**
	 * 本游戏游戏首页上用于显示“开始游戏”字样的字体颜色
	 */
	public static final int START_COLOR_PLAY = Color.BLACK;
	
	public static final String START_FONT_PLAY = FontNameArray[0];
	
	/**
	 * 游戏首页上用于显示“关于”字样的字体大小
	 */
	public static final float START_SIZE_ABOUT = 18f;
	/**
	 * 游戏首页上用于显示“关于”字样的字体颜色
	 */
	public static final int START_COLOR_ABOUT = Color.WHITE;	

	public static final String START_FONT_ABOUT = FontNameArray[0];
	public static final int START_COLOR_ABOUT_TITLE = Color.WHITE;
	public static final float START_SIZE_ABOUT_TITLE = 30f;
	public static final String START_FONT_ABOUT_TITLE = FontNameArray[0];
	/**
	 * The RGB part fits in the low 24 bits, so adding 0xFF000000 only sets alpha: 0xFF00FF +
	 * 0xFF000000 = 0xFFFF00FF, opaque magenta, held as the negative int -65281.
	 */
	public static final int START_COLOR_OUT_TITLE = 0xFF00FF + 0xFF000000;
	
	/**对话框中。标题***/
	public static final int DIALOG_TITLE_SIZE = 40;
	/**
	 * Title, tip and content text in the dialog all use index 2 of FontNameArray.
	 */
	public static final String DIALOG_TITLE_FONT = FontNameArray[2];
	/**
	 * The OUT and IN colours come in pairs; here opaque black goes with opaque yellow 0xFFFFFF00.
	 */
	public static final int DIALOG_TITLE_OUT_COLOR = 0x000000 + 0xFF000000;
	public static final int DIALOG_TITLE_IN_COLOR = 0xFFFF00 +  0xFF000000;
	/**提示信息***/
	public static final int DIALOG_TIP_SIZE = 35;
	/**
	 * The tip pair is inverted, with white OUT and black IN.
	 */
	public static final int DIALOG_TIP_OUT_COLOR = 0xFFFFFF + 0xFF000000;
	public static final int DIALOG_TIP_IN_COLOR = 0x000000 + 0xFF000000;
	public static final String DIALOG_TIP_FONT = FontNameArray[2];
	/**提示信息***/
	public static final int DIALOG_CONTENT_SIZE = 45;
	/**
	 * The content pair is black OUT and white IN, at the largest dialog size, 45.
	 */
	public static final int DIALOG_CONTENT_OUT_COLOR = 0x000000 + 0xFF000000;
	public static final int DIALOG_CONTENT_IN_COLOR = 0xFFFFFF +  0xFF000000;
	public static final String DIALOG_CONTENT_FONT = FontNameArray[2];
	
	/**
	 * 等级描述字体
	 */
	public static final int LEVEL_DESCRIB_SIZE = 48;
	public static final int LEVEL_DESCRIB_COLOR = Color.RED;
	public static final String LEVEL_DESCRIB_FONT = FontNameArray[0];
	
	
	/**
	 * 全图数据加载显示的字体
	 */
    public static final int DEFAULT__FONT_SIZE = 30;
    /**
     * Default text is black, with white as the second choice, and the default font name is
     * DEFAULT__FONT_TYPE below.
     */
    public static final int DEFAULT__FONT_COLOR = Color.BLACK;
    public static final int DEFAULT__FONT_COLOR2 = Color.WHITE;
    
    
    /**
     * 说明界面使用的字体
     */
    public static final int CONTEXT__FONT_SIZE = 26;
    /**
     * This is a format pattern for numbered help images: String.format with 3 gives
     * help/help3.png.
     */
    public static final String  HELP_FORMART_PICPATH = "help/help%d.png";
    
    /**
     * 必杀特效出现时 X-4 的提示字样字体
     */
    public static final String TIMES_FONT = FontNameArray[0];
    /**
     * This is the small red size for the X-4 hint, and the larger rising version uses
     * SIZE_X_SCORE_HINT.
     */
    public static final int TIMES_SIZE = 20;
    public static final int TIMES_COLOR = Color.RED;
    /**
     * 显示游戏名称和公司名称时的字体
     */
    public static final String GAMETITLE_FONT_TYPE = FontNameArray[1];
    /**
     * Color.argb(255, 255, 255, 0) is 0xFFFFFF00, opaque yellow, which is the same value as
     * DIALOG_TITLE_IN_COLOR.
     */
    public static final int GAMETITLE_FONT_COLOR =  Color.argb(255, 255, 255, 0);
    public static final int GAMETITLE_FONT_SIZE = 90;
    
    /**
     * 游戏中自下而上的大号X-4字样
     * 别名：连击数
     */
    public static final int SIZE_X_SCORE_HINT = 40;
    /**
     * 0xFFFF0000 is opaque red, equal to Color.RED as used by COLOR_COLLISION_HINT.
     */
    public static final int COLOR_X_SCORE_HINT = 0xFFFF0000;
    /**
     * 游戏中 COLLISION 字样
     * 别名：碰撞
     */
    public static final int SIZE_COLLISION_HINT = 20;
    public static final int COLOR_COLLISION_HINT = Color.RED;
    /**
     * 本游戏游戏的默认字体文件名（或者引用标识）
     */
    public static final String DEFAULT__FONT_TYPE = FontNameArray[2];
    
    public static final int MOREGMAE_GAMENAME_SIZE = 35;
    /**
     * This is the only constant that uses index 3 of FontNameArray.
     */
    public static final String MOREGMAE_GAMENAME_FONT = FontNameArray[3];
    public static final int MOREGMAE_GAMENAME_COLOR = Color.BLACK; 
    
    public static final int MOREGMAE_DETAIL_SIZE = 25;
    public static final int MOREGMAE_DETAIL_COLOR = Color.BLACK; 
    
    /**
     * COLOR2 is black and COLOR is white, the same pairing as DOWNLOAD_COLOR2 and DOWNLOAD_COLOR.
     */
    public static final int GAMEOVER_POINT_COLOR2 = 0xff000000;
    public static final int GAMEOVER_POINT_COLOR = 0xffffffff;
    public static final int GAMEOVER_POINT_SIZE = 55;
    public static final String GAMEOVER_POINT_FONT = FontNameArray[0];
    /**
     * 下载字体
     */
    public static final int DOWNLOAD_COLOR2 = 0xff000000;
    public static final int DOWNLOAD_COLOR = 0xffffffff;
    public static final int DOWNLOAD_SIZE = 25;
    
    /**
     * 退出对话框字体
     */
    public static final int EXITGAME_SIZE_DIALOG = 20;
    /**
     * The exit dialog body uses index 2, while the title below has only a size and a colour.
     */
    public static final String EXITGAME_FONT_DIALOG = FontNameArray[2];
    public static final int EXITGAME_COLOR_DIALOG = 0xffffffff;
    
    public static final int EXIT_GAME_SIZE_DIALOG_TITLE = 25;
    public static final int EXIT_GAME_COLOR_DIALOG_TITLE = 0xffffffff;
    
}
