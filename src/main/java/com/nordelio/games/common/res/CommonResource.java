/*
 * Loads, hands out and releases the shared textures and fonts of the game screens through
 * AndEngine's texture and font managers. Each resource is kept in a concurrent map under the
 * integer mKey of its enum entry (TEXTURE, TILEDTURE, FONT, STROKEFONT). The getters return clones
 * of texture regions and the shared font objects, or null when nothing is loaded under the key.
 * Fonts and the common buttons and dialogs are loaded once on a background thread by startLoad,
 * which sets loadCommonResourceReady at the end; each screen has a load and unload pair to call
 * around its use. Most images get their own texture sized up to powers of two, and unloading
 * removes the map entry and unloads that texture.
 */
package com.nordelio.games.common.res;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseFontFactory;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.common.base.ResourceTextureBitMapSource;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.StreamUtils;

/**
 * 框架通用资源（按钮、对话框、HUD、关卡选择、更多游戏、推广、字体）
 * 与 res.Resource 相同的结构：按枚举的 mKey 存放，取出时返回克隆
 */
public class CommonResource
{
	/**
	 * Engine whose texture manager and font manager receive every texture and font loaded here.
	 */
	public Engine _engine;
	/**
	 * Activity used as the Context for opening assets and for building fonts and SD-card bitmap
	 * sources.
	 */
	public F2FGameActivity _context;

	// 后台加载线程和下载线程同时写入，所以用并发的Map
	private Map<Integer, TextureRegion> msTextureRegions = new ConcurrentHashMap<Integer, TextureRegion>();
	/**
	 * Regions grouped under one key, such as the mode pictures, the ten digits or the icon lists;
	 * unloadArrayTexture unloads the texture of each element.
	 */
	private Map<Integer, TextureRegion[]> msArrayTextureRegions = new ConcurrentHashMap<Integer, TextureRegion[]>();
	/**
	 * Holds tiled regions from TILEDTURE (keys 201-210) and the tiled ranking entries of TEXTURE
	 * (keys 113-116), so the two key ranges must not overlap.
	 */
	private Map<Integer, TiledTextureRegion> msTiledTextureRegions = new ConcurrentHashMap<Integer, TiledTextureRegion>();
	/**
	 * FONT and STROKEFONT both use keys from 0, which works only because each enum has its own
	 * map.
	 */
	private Map<Integer, BaseFont> msFont = new ConcurrentHashMap<Integer, BaseFont>();
	private Map<Integer, BaseStrokeFont> msStrokeFont = new ConcurrentHashMap<Integer, BaseStrokeFont>();

	/**
	 * 描述 ：通用资源（字体、公共按钮和对话框）加载完成指示
	 */
	public volatile boolean loadCommonResourceReady = false;

	/**
	 * 推广资源信息（由PromotionHandler / NewPromotionHandler设置）
	 */
	public boolean pIsSDCard = false;
	/**
	 * Read by loadPromotionSource as the menu promotion icon path, so it must be set before that
	 * call.
	 */
	public String pIconPath = "";
	public String[] iconPath;

	/**
	 * 按钮动画帧：TILEDTURE.BUTTON_ARROW（6x3），返回/箭头
	 */
	public int mNormal_Left_Start_Index = 0;
	/**
	 * BUTTON_ARROW is 6 columns by 3 rows, giving tiles 0..17 numbered row by row; all ranges are
	 * inclusive: normal left 0-3, normal right 4-7, pressed left 8-12, pressed right 13-17.
	 */
	public int mNormal_Left_End_Index = 3;
	public int mNormal_Right_Start_Index = 4;
	public int mNormal_Right_End_Index = 7;
	public int mClick_Left_Start_Index = 8;
	public int mClick_Left_End_Index = 12;
	public int mClick_Right_Start_Index = 13;
	public int mClick_Right_End_Index = 17;

	/**
	 * 按钮动画帧：TILEDTURE.BUTTON_MUSIC（6x3）
	 */
	public int mNormal_MusicOff_Start_Index = 0;
	/**
	 * Same 18-tile layout for BUTTON_MUSIC: off frames 0-3, on frames 4-7, pressed off 8-12,
	 * pressed on 13-17.
	 */
	public int mNormal_MusicOff_End_Index = 3;
	public int mNormal_MusicOn_Start_Index = 4;
	public int mNormal_MusicOn_End_Index = 7;
	public int mClick_MusicOff_Start_Index = 8;
	public int mClick_MusicOff_End_Index = 12;
	public int mClick_MusicOn_Start_Index = 13;
	public int mClick_MusicOn_End_Index = 17;

	/**
	 * 按钮动画帧：TILEDTURE.BUTTON_NORMAL（4x7），每行一个按钮：前两帧普通，后两帧点击
	 */
	public int mNormal_About_Start_Index = 0;
	/**
	 * BUTTON_NORMAL is 4 columns by 7 rows, giving 28 tiles; row r holds one button, with normal
	 * frames 4r and 4r+1 and pressed frames 4r+2 and 4r+3; About is row 0.
	 */
	public int mNormal_About_End_Index = 1;
	public int mClick_About_Start_Index = 2;
	public int mClick_About_End_Index = 3;

	public int mNormal_Help_Start_Index = 4;
	public int mNormal_Help_End_Index = 5;
	public int mClick_Help_Start_Index = 6;
	public int mClick_Help_End_Index = 7;

	public int mNormal_Menu_Start_Index = 8;
	public int mNormal_Menu_End_Index = 9;
	public int mClick_Menu_Start_Index = 10;
	public int mClick_Menu_End_Index = 11;

	/**
	 * Play is row 3, so its normal frames are 12 and 13 and its pressed frames 14 and 15.
	 */
	public int mNormal_Play_Start_Index = 12;
	public int mNormal_Play_End_Index = 13;
	public int mClick_Play_Start_Index = 14;
	public int mClick_Play_End_Index = 15;

	public int mNormal_Replay_Start_Index = 16;
	public int mNormal_Replay_End_Index = 17;
	public int mClick_Replay_Start_Index = 18;
	public int mClick_Replay_End_Index = 19;

	public int mNormal_Stop_Start_Index = 20;
	public int mNormal_Stop_End_Index = 21;
	public int mClick_Stop_Start_Index = 22;
	public int mClick_Stop_End_Index = 23;

	/**
	 * NextLevel is the last row, row 6, so tile 27 is the last of the 28.
	 */
	public int mNormal_NextLevel_Start_Index = 24;
	public int mNormal_NextLevel_End_Index = 25;
	public int mClick_NextLevel_Start_Index = 26;
	public int mClick_NextLevel_End_Index = 27;

	public CommonResource(Engine engine, F2FGameActivity context)
	{
		// Only stores references; nothing is loaded until startLoad or loadCommonResource and the
		// per-screen load methods run.
		_engine = engine;
		_context = context;
	}

	/**
	 * *********************************************************************
	 * 描述 ：后台线程加载通用资源
	 * 参数 ：无
	 * 返回 ：void
	 */
	public void startLoad()
	{
		// Each call starts a new thread; callers learn of completion by polling
		// loadCommonResourceReady, because there is no callback.
		new Thread(new Runnable(){
			public void run()
			{
				loadCommonResource();
			}
		}).start();
	}

	public void loadCommonResource()
	{
		// After one full run the flag makes later calls return without loading anything.
		if(!loadCommonResourceReady)
		{
			loadFont();
			loadStrokeFont();
			loadCommonTextures();
			// Set only after fonts, stroke fonts and common textures are all in the maps, so a
			// reader that sees true finds them there.
			loadCommonResourceReady = true;
		}
	}

	/**
	 * *********************************************************************
	 * 描述 ：通过key获得资源（纹理区域返回克隆，没有加载时返回null）
	 */
	public TextureRegion getTextureRegionByKey(int key)
	{
		final TextureRegion region = msTextureRegions.get(key);
		// The clone is a separate region over the same texture, so a caller can change its copy
		// without affecting the stored one.
		return region == null ? null : region.clone();
	}

	public TiledTextureRegion getTiledTextureRegionByKey(int key)
	{
		final TiledTextureRegion region = msTiledTextureRegions.get(key);
		return region == null ? null : region.clone();
	}

	public TextureRegion[] getArrayTextureRegionByKey(int key)
	{
		final TextureRegion[] regions = msArrayTextureRegions.get(key);
		// Array clone is shallow: the caller gets a new array, but it holds the same region
		// objects as the stored array.
		return regions == null ? null : regions.clone();
	}

	public BaseFont getBaseFontByKey(int key)
	{
		// Returns the shared font itself rather than a copy, or null if loadFont has not run.
		return msFont.get(key);
	}

	public BaseStrokeFont getStrokeFontByKey(int key)
	{
		return msStrokeFont.get(key);
	}

	/**
	 * *********************************************************************
	 * 描述 ：Logo画面：自己的Logo，以及一直保留的Loading画面
	 */
	public void loadLogoTextures()
	{
		loadTexture(TEXTURE.LOGO_SELF);
		// unloadLogoTextures does not release LOADING_BG and LOADING_TEXT, so they stay loaded for
		// later loading screens.
		loadTexture(TEXTURE.LOADING_BG);
		loadTexture(TEXTURE.LOADING_TEXT);
	}

	/**
	 * 合作伙伴Logo：之后的Logo也加载到同一个纹理的(0,0)
	 */
	public void loadPartnerLogoTextures(String pAssetPath)
	{
		// Fixed 1024x1024 texture with the image placed at (0,0), so the asset must fit inside it;
		// each call makes a new texture and replaces the map entry, and unloadLogoTextures
		// releases only the texture of the latest entry.
		final Texture texture = new Texture(1024, 1024, CommonConst.mTextureOptions);
		msTextureRegions.put(TEXTURE.PARTERLOGO.mKey, TextureRegionFactory.createFromAsset(texture, _context, pAssetPath, 0, 0));
		_engine.getTextureManager().loadTexture(texture);
	}

	public void unloadLogoTextures()
	{
		// Every unload method clears the active BufferObjectManager before unloading the screen's
		// textures.
		BufferObjectManager.getActiveInstance().clear();
		unloadTexture(TEXTURE.LOGO_SELF.mKey);
		unloadTexture(TEXTURE.PARTERLOGO.mKey);
	}

	/**
	 * *********************************************************************
	 * 描述 ：主菜单
	 */
	public void loadMenuResource()
	{
		loadTexture(TEXTURE.LOGOUT_GAME);
	}

	public void unLoadMenuResource()
	{
		BufferObjectManager.getActiveInstance().clear();
		unloadTexture(TEXTURE.LOGOUT_GAME.mKey);
	}

	/**
	 * *********************************************************************
	 * 描述 ：模式选择，每个模式（PortConst.LevelInfo）一张图片
	 */
	public void loadLevelResource()
	{
		loadTexture(TEXTURE.LEVEL_BG);
		final TextureRegion[] modes = new TextureRegion[PortConst.LevelInfo.length];
		for(int i = 0; i < modes.length; i++)
		{
			// Fills "mode%d.png" with 1-based numbers: three LevelInfo entries load mode1.png,
			// mode2.png and mode3.png, each into its own texture.
			modes[i] = loadAssetRegion(String.format(TEXTURE.LEVEL_MODE.mValue, i + 1));
		}
		msArrayTextureRegions.put(TEXTURE.LEVEL_MODE.mKey, modes);
	}

	public void unloadLevelResource()
	{
		BufferObjectManager.getActiveInstance().clear();
		unloadTexture(TEXTURE.LEVEL_BG.mKey);
		unloadArrayTexture(TEXTURE.LEVEL_MODE.mKey);
	}

	/**
	 * *********************************************************************
	 * 描述 ：关卡选择，关卡序号是一张10个数字的横条
	 */
	public void loadSubLevelResource()
	{
		loadTexture(TEXTURE.SUBLEVEL_BG);
		loadTexture(TEXTURE.SUBLEVEL_ENABLE);
		loadTexture(TEXTURE.SUBLEVEL_DISABLE);
		loadTexture(TEXTURE.SUPER_SUBLEVEL_ENABLE);
		loadTexture(TEXTURE.SUPER_SUBLEVEL_DISABLE);

		// The whole digit strip is loaded into one texture, and the ten regions below all point
		// into it.
		final TextureRegion strip = loadAssetRegion(TEXTURE.NUMBER.mValue);
		final TextureRegion[] numbers = new TextureRegion[10];
		// Integer division: a 250-pixel strip gives 25-pixel digits with digit i starting at x =
		// i*25, and a 255-pixel strip also gives 25, leaving the last 5 pixels unused.
		final int width = strip.getWidth() / numbers.length;
		for(int i = 0; i < numbers.length; i++)
		{
			numbers[i] = new TextureRegion(strip.getTexture(), i * width, 0, width, strip.getHeight());
		}
		msArrayTextureRegions.put(TEXTURE.NUMBER.mKey, numbers);
	}

	public void unLoadSubLevelResource()
	{
		BufferObjectManager.getActiveInstance().clear();
		unloadTexture(TEXTURE.SUBLEVEL_BG.mKey);
		unloadTexture(TEXTURE.SUBLEVEL_ENABLE.mKey);
		unloadTexture(TEXTURE.SUBLEVEL_DISABLE.mKey);
		unloadTexture(TEXTURE.SUPER_SUBLEVEL_ENABLE.mKey);
		unloadTexture(TEXTURE.SUPER_SUBLEVEL_DISABLE.mKey);
		unloadArrayTexture(TEXTURE.NUMBER.mKey);
	}

	/**
	 * *********************************************************************
	 * 描述 ：游戏场景：HUD和帮助图片（ImageDialog把其余的帮助页加载到同一纹理）
	 */
	public void loadGameResource()
	{
		loadTexture(TEXTURE.HUD_TIME_LEVEL);
		loadTexture(TEXTURE.HUD_SCORE);
		loadTexture(TEXTURE.HUD_LIFE);
		// GAME_HELP is only the first help page, help1.png.
		loadTexture(TEXTURE.GAME_HELP);
	}

	public void unloadGameResource()
	{
		BufferObjectManager.getActiveInstance().clear();
		unloadTexture(TEXTURE.HUD_TIME_LEVEL.mKey);
		unloadTexture(TEXTURE.HUD_SCORE.mKey);
		unloadTexture(TEXTURE.HUD_LIFE.mKey);
		unloadTexture(TEXTURE.GAME_HELP.mKey);
	}

	/**
	 * *********************************************************************
	 * 描述 ：更多游戏画面（游戏图标由loadMoreGameSource加载，不在这里释放）
	 */
	public void loadMoreGameResource()
	{
		loadTexture(TEXTURE.MOREGAME_BG);
		loadTexture(TEXTURE.MOREGAME_BACKGOURND);
		loadTexture(TEXTURE.MOREGAME_MASKLAYER);
		loadTexture(TEXTURE.MOREGAME_TITLE);
		loadTexture(TEXTURE.MOREGAME_CELL);
		// The download and select-status buttons are 2x1 strips, so each has two frames.
		loadTiledTexture(TILEDTURE.MOREGAME_DOWNLOAD.mKey, TILEDTURE.MOREGAME_DOWNLOAD.mValue, 2, 1);
		loadTiledTexture(TILEDTURE.MOREGAME_SELECT_STATUS_BTN.mKey, TILEDTURE.MOREGAME_SELECT_STATUS_BTN.mValue, 2, 1);
	}

	public void unloadMoreGameResource()
	{
		BufferObjectManager.getActiveInstance().clear();
		unloadTexture(TEXTURE.MOREGAME_BG.mKey);
		unloadTexture(TEXTURE.MOREGAME_BACKGOURND.mKey);
		unloadTexture(TEXTURE.MOREGAME_MASKLAYER.mKey);
		unloadTexture(TEXTURE.MOREGAME_TITLE.mKey);
		unloadTexture(TEXTURE.MOREGAME_CELL.mKey);
		unloadTiledTexture(TILEDTURE.MOREGAME_DOWNLOAD.mKey);
		unloadTiledTexture(TILEDTURE.MOREGAME_SELECT_STATUS_BTN.mKey);
	}

	/**
	 * *********************************************************************
	 * 描述 ：更多游戏的图标
	 * 参数 ：pFromSD 图标在SD卡上（相对外部存储的路径）还是在assets中
	 *       pCount 图标个数，pIconPath 图标路径
	 */
	public void loadMoreGameSource(boolean pFromSD, int pCount, String[] pIconPath)
	{
		// pCount must not exceed pIconPath.length.
		final TextureRegion[] icons = new TextureRegion[pCount];
		for(int i = 0; i < pCount; i++)
		{
			// a web refresh downloads only the icons of the games that changed: the others keep the bundled one
			if(pFromSD && !com.nordelio.games.common.store.io.Utils.isFileExist(pIconPath[i]))
			{
				// Falls back to the asset with the same file name: a missing
				// "x/moregame/game4.png" is loaded from "CommonResource/moregame/game4.png".
				icons[i] = loadRegion(false, "CommonResource/moregame/" + pIconPath[i].substring(pIconPath[i].lastIndexOf('/') + 1));
			}
			else
			{
				icons[i] = loadRegion(pFromSD, pIconPath[i]);
			}
		}
		// The new icons are loaded first and the previous set's textures are released after; with
		// no previous set this does nothing.
		unloadArrayTexture(TEXTURE.WEB_MORE_GAME.mKey);
		msArrayTextureRegions.put(TEXTURE.WEB_MORE_GAME.mKey, icons);
	}

	/**
	 * *********************************************************************
	 * 描述 ：旧推广：Loading画面的背景和推广图片，以及菜单上的推广图标（路径pIconPath）
	 * 参数 ：pFromSD 图片在SD卡上还是在assets中；pIsPortrait 竖屏（未使用）
	 */
	public void loadPromotionSource(boolean pFromSD, boolean pIsPortrait, String pBgPath, String pActionPath)
	{
		// Each picture goes into its own texture; the icon uses the field pIconPath with the same
		// pFromSD flag as the other two pictures.
		msTextureRegions.put(TEXTURE.PROMOTION_BG.mKey, loadRegion(pFromSD, pBgPath));
		msTextureRegions.put(TEXTURE.PROMOTION_LINKPIC.mKey, loadRegion(pFromSD, pActionPath));
		msTextureRegions.put(TEXTURE.PROMOTION_ICON.mKey, loadRegion(pFromSD, pIconPath));
	}

	/**
	 * 推广图标留给菜单使用
	 */
	public void unLoadPromotionSource()
	{
		BufferObjectManager.getActiveInstance().clear();
		unloadTexture(TEXTURE.PROMOTION_BG.mKey);
		unloadTexture(TEXTURE.PROMOTION_LINKPIC.mKey);
	}

	/**
	 * *********************************************************************
	 * 描述 ：新推广：推广画面的图片，以及每个推广游戏的图标
	 * 参数 ：pFromSD 图标在SD卡上还是在assets中；pIconName 图标文件名
	 */
	public void loadNewPromotionSource(boolean pFromSD, String[] pIconName)
	{
		loadTexture(TEXTURE.PROMOTION_BACKGROUND);
		loadTexture(TEXTURE.PROMOTION_F2FTITLE);
		loadTexture(TEXTURE.PROMOTION_FRIDAY_TITLE);
		loadTexture(TEXTURE.PROMOTION_LEFT_BTN);
		loadTexture(TEXTURE.PROMOTION_RIGHT_BTN);
		loadTexture(TEXTURE.PROMOTION_DOWNLOAD);
		loadTexture(TEXTURE.PROMOTION_RIGHT_SKIP);
		loadTexture(TEXTURE.PROMOTION_NEW_GAME);
		loadTexture(TEXTURE.PROMOTION_BUTTON_BACKGROUND);
		loadTexture(TEXTURE.PROMOTION_BUTTON_FACEBOOK);
		loadTexture(TEXTURE.PROMOTION_BUTTON_TWITTER);
		loadTexture(TEXTURE.PROMOTION_BUTTON_SINA);
		loadTexture(TEXTURE.PROMOTION_BUTTON_RENREN);
		loadTexture(TEXTURE.PROMOTION_BUTTON_INVITE);

		// SD paths are taken relative to external storage and asset paths relative to assets; each
		// pIconName entry is appended to the chosen path unchanged.
		final String path = pFromSD ? TablePath.T_PROMOTION_ICON_PATH : Const.PROMOTION_ICON_FILE_PATH;
		final TextureRegion[] icons = new TextureRegion[pIconName.length];
		for(int i = 0; i < icons.length; i++)
		{
			icons[i] = loadRegion(pFromSD, path + pIconName[i]);
		}
		unloadArrayTexture(TEXTURE.PROMOTION_RESOURCE.mKey);
		msArrayTextureRegions.put(TEXTURE.PROMOTION_RESOURCE.mKey, icons);

		// 菜单和退出对话框上显示的推广游戏图标
		if(icons.length > 0)
		{
			// These entries reuse regions from the icons array rather than clones, so they share
			// textures with PROMOTION_RESOURCE; with zero icons nothing is put and earlier entries
			// stay.
			msTextureRegions.put(TEXTURE.PROMOTION_ICON.mKey, icons[getIconIndex(Const.newPromotionIndex, icons.length)]);
			msTextureRegions.put(TEXTURE.PROMOTION_ICON_1.mKey, icons[getIconIndex(Const.gameOverIcon0, icons.length)]);
			msTextureRegions.put(TEXTURE.PROMOTION_ICON_2.mKey, icons[getIconIndex(Const.gameOverIcon1, icons.length)]);
		}
	}

	/**
	 * 推广画面的图片；图标留给菜单和退出对话框
	 */
	public void unLoadNewPromotionSource()
	{
		BufferObjectManager.getActiveInstance().clear();
		unloadTexture(TEXTURE.PROMOTION_BACKGROUND.mKey);
		unloadTexture(TEXTURE.PROMOTION_F2FTITLE.mKey);
		unloadTexture(TEXTURE.PROMOTION_FRIDAY_TITLE.mKey);
		unloadTexture(TEXTURE.PROMOTION_LEFT_BTN.mKey);
		unloadTexture(TEXTURE.PROMOTION_RIGHT_BTN.mKey);
		unloadTexture(TEXTURE.PROMOTION_DOWNLOAD.mKey);
		unloadTexture(TEXTURE.PROMOTION_RIGHT_SKIP.mKey);
		unloadTexture(TEXTURE.PROMOTION_NEW_GAME.mKey);
		unloadTexture(TEXTURE.PROMOTION_BUTTON_BACKGROUND.mKey);
		unloadTexture(TEXTURE.PROMOTION_BUTTON_FACEBOOK.mKey);
		unloadTexture(TEXTURE.PROMOTION_BUTTON_TWITTER.mKey);
		unloadTexture(TEXTURE.PROMOTION_BUTTON_SINA.mKey);
		unloadTexture(TEXTURE.PROMOTION_BUTTON_RENREN.mKey);
		unloadTexture(TEXTURE.PROMOTION_BUTTON_INVITE.mKey);
	}

	/**
	 * Clamps an index into 0..pCount-1: with 3 icons, index 5 becomes 2, -1 becomes 0 and 1 stays
	 * 1.
	 */
	private static int getIconIndex(int pIndex, int pCount)
	{
		return Math.max(0, Math.min(pIndex, pCount - 1));
	}

	/**
	 * *********************************************************************
	 * 描述 ：各画面共用的按钮、对话框和排行榜图片
	 */
	private void loadCommonTextures()
	{
		// The column and row counts here decide the tile numbering that the frame index fields
		// rely on.
		loadTiledTexture(TILEDTURE.BUTTON_ARROW.mKey, TILEDTURE.BUTTON_ARROW.mValue, 6, 3);
		loadTiledTexture(TILEDTURE.BUTTON_MUSIC.mKey, TILEDTURE.BUTTON_MUSIC.mValue, 6, 3);
		loadTiledTexture(TILEDTURE.BUTTON_NORMAL.mKey, TILEDTURE.BUTTON_NORMAL.mValue, 4, 7);
		loadTiledTexture(TILEDTURE.BUTTON_UP_PAGE.mKey, TILEDTURE.BUTTON_UP_PAGE.mValue, 2, 1);
		loadTiledTexture(TILEDTURE.BUTTON_DOWN_PAGE.mKey, TILEDTURE.BUTTON_DOWN_PAGE.mValue, 2, 1);
		loadTiledTexture(TILEDTURE.TILED_POINT.mKey, TILEDTURE.TILED_POINT.mValue, 2, 1);
		loadTiledTexture(TILEDTURE.GAME_CUSTOM_BTN.mKey, TILEDTURE.GAME_CUSTOM_BTN.mValue, 2, 2);
		loadTiledTexture(TILEDTURE.MOREGAME_ICON.mKey, TILEDTURE.MOREGAME_ICON.mValue, 2, 1);

		loadTexture(TEXTURE.BUTTON_BLANK);
		loadTexture(TEXTURE.BUTTON_FACEBOOK);
		loadTexture(TEXTURE.BUTTON_TWITTER);
		loadTexture(TEXTURE.BUTTON_SINA);
		loadTexture(TEXTURE.BUTTON_RENREN);
		loadTexture(TEXTURE.BUTTON_QQ);
		loadTexture(TEXTURE.BUTTON_INVITE);
		loadTexture(TEXTURE.BUTTON_RANKINGLIST);
		loadTexture(TEXTURE.SHOP_ICON);
		loadTexture(TEXTURE.NEW_GAME);

		loadTexture(TEXTURE.GAME_DIALOG_BG);
		loadTexture(TEXTURE.GAME_CUSTOM_BTN1);
		loadTexture(TEXTURE.GAME_CUSTOM_BTN2);
		loadTexture(TEXTURE.GAME_NEW_RECORD);
		loadTexture(TEXTURE.STAR_LINGHT);
		loadTexture(TEXTURE.STAR_UNLINGHT);

		loadTexture(TEXTURE.EXITGAME_DIALOG);
		loadTexture(TEXTURE.EXITGAME_DIALOG_CONTEXT);
		loadTexture(TEXTURE.EXITGAME_DIALOG_YES);
		loadTexture(TEXTURE.EXITGAME_DIALOG_NO);

		// 排行榜（按钮是动态纹理）
		loadTexture(TEXTURE.HIGH_SCORE_BAR);
		loadTexture(TEXTURE.HIGH_SCORE_BG);
		loadTexture(TEXTURE.HIGH_SCORE_FRAME);
		// The tiled ranking images use TEXTURE keys but are stored in msTiledTextureRegions, so
		// they must be read with getTiledTextureRegionByKey.
		loadTiledTexture(TEXTURE.HIGH_SCORE_BUTTON.mKey, TEXTURE.HIGH_SCORE_BUTTON.mValue, 2, 1);
		loadTiledTexture(TEXTURE.HIGH_SCORE_CHANGENAME.mKey, TEXTURE.HIGH_SCORE_CHANGENAME.mValue, 2, 1);
		loadTiledTexture(TEXTURE.HIGH_SCORE_MOVE_BAR.mKey, TEXTURE.HIGH_SCORE_MOVE_BAR.mValue, 4, 1);
		loadTiledTexture(TEXTURE.HIGH_SCORE_UPDATE.mKey, TEXTURE.HIGH_SCORE_UPDATE.mValue, 2, 1);
	}

	/**
	 * *********************************************************************
	 * 描述 ：字体（名称、字号和颜色见CommonFont）
	 */
	public void loadFont()
	{
		// The font names passed below are given relative to this base path.
		BaseFontFactory.setAssetBasePath("fonts/");
		loadFont(FONT.SUBLEVEL_SCORE, CommonFont.SUBLEVEL_HIGHEST_SCORE_FONT_LEVEL, CommonFont.SUBLEVEL_SIZE_LEVEL, CommonFont.SUBLEVEL_COLOR_LEVEL);
		// A null font name selects the bold system default typeface instead of an asset.
		loadFont(FONT.DIALOG_TITLE, null, CommonFont.LEVEL1_SIZE_DIALOG_TITLE, CommonFont.LEVEL1_COLOR_DIALOG_TITLE);
		loadFont(FONT.DIALOG_CONTEXT, CommonFont.LEVEL1_FONT_DIALOG, CommonFont.LEVEL1_SIZE_DIALOG, CommonFont.LEVEL1_COLOR_DIALOG);
		loadFont(FONT.DIALOG_EXIT_TITLE, CommonFont.EXITGAME_FONT_DIALOG, CommonFont.EXIT_GAME_SIZE_DIALOG_TITLE, CommonFont.EXIT_GAME_COLOR_DIALOG_TITLE);
		loadFont(FONT.DIALOG_EXIT_CONTEXT, CommonFont.EXITGAME_FONT_DIALOG, CommonFont.EXITGAME_SIZE_DIALOG, CommonFont.EXITGAME_COLOR_DIALOG);
		loadFont(FONT.DOWNLOAD_CONTEXT, null, CommonFont.DOWNLOAD_SIZE, CommonFont.DOWNLOAD_COLOR);
		loadFont(FONT.LEVELDESCRIB, CommonFont.LEVEL_DESCRIB_FONT, CommonFont.LEVEL_DESCRIB_SIZE, CommonFont.LEVEL_DESCRIB_COLOR);
		loadFont(FONT.MAINMENU_ABOUTTITLE, CommonFont.START_FONT_ABOUT_TITLE, CommonFont.START_SIZE_ABOUT_TITLE, CommonFont.START_COLOR_ABOUT_TITLE);
		loadFont(FONT.MAINMENU_ABOUTCONTENT, CommonFont.START_FONT_ABOUT, CommonFont.START_SIZE_ABOUT, CommonFont.START_COLOR_ABOUT);
		loadFont(FONT.MOREGAME_GAMENAME, CommonFont.MOREGMAE_GAMENAME_FONT, CommonFont.MOREGMAE_GAMENAME_SIZE, CommonFont.MOREGMAE_GAMENAME_COLOR);
		loadFont(FONT.MOREGAME_DETAIL, CommonFont.MOREGMAE_GAMENAME_FONT, CommonFont.MOREGMAE_DETAIL_SIZE, CommonFont.MOREGMAE_DETAIL_COLOR);
	}

	public void loadStrokeFont()
	{
		BaseFontFactory.setAssetBasePath("fonts/");
		loadStrokeFont(STROKEFONT.DIALOG_TITLE, CommonFont.DIALOG_TITLE_FONT, CommonFont.DIALOG_TITLE_SIZE,
				CommonFont.DIALOG_TITLE_IN_COLOR, CommonFont.DIALOG_TITLE_OUT_COLOR);
		loadStrokeFont(STROKEFONT.DIALOG_TIP, CommonFont.DIALOG_TIP_FONT, CommonFont.DIALOG_TIP_SIZE,
				CommonFont.DIALOG_TIP_IN_COLOR, CommonFont.DIALOG_TIP_OUT_COLOR);
		loadStrokeFont(STROKEFONT.DIALOG_CONTENT, CommonFont.DIALOG_CONTENT_FONT, CommonFont.DIALOG_CONTENT_SIZE,
				CommonFont.DIALOG_CONTENT_IN_COLOR, CommonFont.DIALOG_CONTENT_OUT_COLOR);
		loadStrokeFont(STROKEFONT.GAME_POINT_FONT, CommonFont.GAMEOVER_POINT_FONT, CommonFont.GAMEOVER_POINT_SIZE,
				CommonFont.GAMEOVER_POINT_COLOR, CommonFont.GAMEOVER_POINT_COLOR2);
	}

	/**
	 * pFontName为null时使用系统粗体
	 */
	private void loadFont(FONT pFont, String pFontName, float pSize, int pColor)
	{
		// Each font gets its own 512x512 texture, so its glyphs must fit there; the font is stored
		// in the map, then its texture and the font itself are loaded into the engine.
		final Texture texture = new Texture(512, 512, TextureOptions.DEFAULT);
		final BaseFont font;
		if(pFontName == null)
		{
			font = new BaseFont(texture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), pSize, true, pColor, CommonConst.RALE_SAMALL_VALUE);
		}
		else
		{
			font = BaseFontFactory.createFromAsset(texture, _context, pFontName, pSize, true, pColor, CommonConst.RALE_SAMALL_VALUE);
		}
		msFont.put(pFont.mKey, font);
		_engine.getTextureManager().loadTexture(texture);
		_engine.getFontManager().loadFont(font);
	}

	private void loadStrokeFont(STROKEFONT pFont, String pFontName, float pSize, int pColor, int pStrokeColor)
	{
		final Texture texture = new Texture(512, 512, TextureOptions.DEFAULT);
		// Stroke width 2 and strokeOnly false give filled glyphs with an outline;
		// CommonConst.RALE_SAMALL_VALUE is passed as the scale argument.
		final BaseStrokeFont font = BaseFontFactory.createStrokeFromAsset(
				texture, _context, pFontName, pSize, true, pColor, 2, pStrokeColor, false, CommonConst.RALE_SAMALL_VALUE);
		msStrokeFont.put(pFont.mKey, font);
		_engine.getTextureManager().loadTexture(texture);
		_engine.getFontManager().loadFont(font);
	}

	/**
	 * *********************************************************************
	 * 描述 ：加载和释放纹理；每张图片一张纹理，纹理大小取不小于图片的2的幂
	 */
	private void loadTexture(TEXTURE pTexture)
	{
		msTextureRegions.put(pTexture.mKey, loadAssetRegion(pTexture.mValue));
	}

	private void loadTiledTexture(int pKey, String pAssetPath, int pColumns, int pRows)
	{
		// Reads only the image bounds, so the texture can be sized before the image is loaded.
		final int[] size = getAssetImageSize(pAssetPath);
		final Texture texture = newTexture(size[0], size[1]);
		// The whole image, placed at (0,0), is split into pColumns by pRows equal tiles.
		msTiledTextureRegions.put(pKey, TextureRegionFactory.createTiledFromAsset(texture, _context, pAssetPath, 0, 0, pColumns, pRows));
		_engine.getTextureManager().loadTexture(texture);
	}

	private TextureRegion loadAssetRegion(String pAssetPath)
	{
		final int[] size = getAssetImageSize(pAssetPath);
		final Texture texture = newTexture(size[0], size[1]);
		final TextureRegion region = TextureRegionFactory.createFromAsset(texture, _context, pAssetPath, 0, 0);
		_engine.getTextureManager().loadTexture(texture);
		return region;
	}

	/**
	 * pFromSD为true时pPath是相对外部存储的文件路径（TablePath），否则是assets路径
	 */
	private TextureRegion loadRegion(boolean pFromSD, String pPath)
	{
		if(!pFromSD)
		{
			return loadAssetRegion(pPath);
		}
		// For SD files the size comes from the bitmap source, because getAssetImageSize can only
		// read assets.
		final ResourceTextureBitMapSource source = new ResourceTextureBitMapSource(_context, pPath);
		final Texture texture = newTexture(source.getWidth(), source.getHeight());
		final TextureRegion region = TextureRegionFactory.createFromSource(texture, source, 0, 0);
		_engine.getTextureManager().loadTexture(texture);
		return region;
	}

	private void unloadTexture(int pKey)
	{
		// Removing first frees the key; a missing key does nothing, so unloading twice or
		// unloading what was never loaded has no effect.
		final TextureRegion region = msTextureRegions.remove(pKey);
		if(region != null)
		{
			_engine.getTextureManager().unloadTexture(region.getTexture());
		}
	}

	private void unloadTiledTexture(int pKey)
	{
		final TiledTextureRegion region = msTiledTextureRegions.remove(pKey);
		if(region != null)
		{
			_engine.getTextureManager().unloadTexture(region.getTexture());
		}
	}

	private void unloadArrayTexture(int pKey)
	{
		final TextureRegion[] regions = msArrayTextureRegions.remove(pKey);
		if(regions != null)
		{
			// Unloads the texture of each element in turn.
			for(int i = 0; i < regions.length; i++)
			{
				_engine.getTextureManager().unloadTexture(regions[i].getTexture());
			}
		}
	}

	private Texture newTexture(int pWidth, int pHeight)
	{
		// A 300x90 image gets a 512x128 texture, and its region covers the top-left 300x90 of it.
		return new Texture(getPowerOfTwo(pWidth), getPowerOfTwo(pHeight), CommonConst.mTextureOptions);
	}

	private static int getPowerOfTwo(int pValue)
	{
		// Doubles from 1 until the value is reached: 0 or 1 give 1, 100 gives 128, 128 stays 128,
		// and negative input gives 1.
		int value = 1;
		while(value < pValue)
		{
			value <<= 1;
		}
		return value;
	}

	/**
	 * assets中图片的宽和高（读不到时为0）
	 */
	private int[] getAssetImageSize(String pAssetPath)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds no bitmap is allocated; only outWidth and outHeight are filled
		// in.
		options.inJustDecodeBounds = true;
		InputStream in = null;
		try
		{
			in = _context.getAssets().open(pAssetPath);
			BitmapFactory.decodeStream(in, null, options);
		}
		catch(IOException ioex)
		{
			Log.e("CommonResource", ioex.toString());
		}
		finally
		{
			StreamUtils.closeStream(in);
		}
		// A failed decode leaves the sizes at -1, which are clamped to 0, so newTexture then makes
		// a 1x1 texture.
		return new int[] { Math.max(options.outWidth, 0), Math.max(options.outHeight, 0) };
	}

	/**
	 * ***************************************************
	 * 描述 ：纹理id常量定义（路径在assets中；动态加载的项目给出所在目录）
	 * HIGH_SCORE_BUTTON、HIGH_SCORE_CHANGENAME、HIGH_SCORE_MOVE_BAR、HIGH_SCORE_UPDATE 是动态纹理
	 * LEVEL_MODE、NUMBER、WEB_MORE_GAME、PROMOTION_RESOURCE 是纹理数组
	 */
	public enum TEXTURE
	{
		// Logo和Loading
		LOGO_SELF(1, "CommonResource/logo/logo.png"),
		/**
		 * Only a directory; the actual partner logo path is passed to loadPartnerLogoTextures.
		 */
		PARTERLOGO(2, "CommonResource/logo/partner"),
		LOADING_BG(3, "CommonResource/loading/loading_bg.png"),
		LOADING_TEXT(4, "CommonResource/loading/loading_text.png"),
		// 按钮
		BUTTON_BLANK(10, "CommonResource/buttons/blank.png"),
		BUTTON_FACEBOOK(11, "CommonResource/buttons/facebook.png"),
		BUTTON_TWITTER(12, "CommonResource/buttons/twitter.png"),
		BUTTON_SINA(13, "CommonResource/buttons/sina.png"),
		BUTTON_RENREN(14, "CommonResource/buttons/renren.png"),
		BUTTON_QQ(15, "CommonResource/buttons/qq.png"),
		BUTTON_INVITE(16, "CommonResource/buttons/invite.png"),
		BUTTON_RANKINGLIST(17, "CommonResource/buttons/rankinglist.png"),
		SHOP_ICON(18, "CommonResource/buttons/shop.png"),
		NEW_GAME(19, "CommonResource/buttons/new_game.png"),
		LOGOUT_GAME(20, "CommonResource/buttons/logout.png"),
		// 对话框
		GAME_DIALOG_BG(30, "CommonResource/dialog/dialog_bg.png"),
		GAME_CUSTOM_BTN1(31, "CommonResource/dialog/custom_btn1.png"),
		GAME_CUSTOM_BTN2(32, "CommonResource/dialog/custom_btn2.png"),
		GAME_NEW_RECORD(33, "CommonResource/dialog/new_record.png"),
		STAR_LINGHT(34, "CommonResource/dialog/star_light.png"),
		STAR_UNLINGHT(35, "CommonResource/dialog/star_unlight.png"),
		GAME_HELP(36, "CommonResource/help/help1.png"),
		EXITGAME_DIALOG(40, "CommonResource/exitgame/exit_bg.png"),
		EXITGAME_DIALOG_CONTEXT(41, "CommonResource/exitgame/exit_context.png"),
		EXITGAME_DIALOG_YES(42, "CommonResource/exitgame/exit_yes.png"),
		EXITGAME_DIALOG_NO(43, "CommonResource/exitgame/exit_no.png"),
		// HUD
		HUD_TIME_LEVEL(50, "CommonResource/hud/hud_time_level.png"),
		HUD_SCORE(51, "CommonResource/hud/hud_score.png"),
		HUD_LIFE(52, "CommonResource/hud/hud_life.png"),
		// 模式和关卡选择
		LEVEL_BG(60, "CommonResource/level/level_bg.png"),
		/**
		 * The %d is filled by loadLevelResource with the 1-based mode number.
		 */
		LEVEL_MODE(61, "CommonResource/level/mode%d.png"),
		SUBLEVEL_BG(62, "CommonResource/sublevel/sublevel_bg.png"),
		SUBLEVEL_ENABLE(63, "CommonResource/sublevel/sublevel_enable.png"),
		SUBLEVEL_DISABLE(64, "CommonResource/sublevel/sublevel_disable.png"),
		SUPER_SUBLEVEL_ENABLE(65, "CommonResource/sublevel/super_sublevel_enable.png"),
		SUPER_SUBLEVEL_DISABLE(66, "CommonResource/sublevel/super_sublevel_disable.png"),
		NUMBER(67, "CommonResource/sublevel/number.png"),
		// 更多游戏
		MOREGAME_BG(70, "CommonResource/moregame/ui/moregame_bg.png"),
		MOREGAME_BACKGOURND(71, "CommonResource/moregame/ui/background.png"),
		MOREGAME_MASKLAYER(72, "CommonResource/moregame/ui/masklayer.png"),
		MOREGAME_TITLE(73, "CommonResource/moregame/ui/title.png"),
		MOREGAME_CELL(74, "CommonResource/moregame/ui/cell.png"),
		/**
		 * Directory only; icon paths come from loadMoreGameSource, whose asset fallback builds its
		 * paths under this same directory.
		 */
		WEB_MORE_GAME(75, "CommonResource/moregame/"),
		// 旧推广（路径来自PromotionHandler）
		PROMOTION_BG(80, "CommonResource/promotiongame/"),
		PROMOTION_LINKPIC(81, "CommonResource/promotiongame/"),
		PROMOTION_ICON(82, "CommonResource/promotiongame/"),
		// 新推广（图标来自NewPromotionHandler）
		PROMOTION_RESOURCE(83, "CommonResource/promotiongame/"),
		PROMOTION_ICON_1(84, "CommonResource/promotiongame/"),
		PROMOTION_ICON_2(85, "CommonResource/promotiongame/"),
		PROMOTION_BACKGROUND(86, "CommonResource/promotion/background.png"),
		PROMOTION_F2FTITLE(87, "CommonResource/promotion/f2f_title.png"),
		PROMOTION_FRIDAY_TITLE(88, "CommonResource/promotion/friday_title.png"),
		PROMOTION_LEFT_BTN(89, "CommonResource/promotion/left_btn.png"),
		PROMOTION_RIGHT_BTN(90, "CommonResource/promotion/right_btn.png"),
		PROMOTION_DOWNLOAD(91, "CommonResource/promotion/download.png"),
		PROMOTION_RIGHT_SKIP(92, "CommonResource/promotion/skip.png"),
		PROMOTION_NEW_GAME(93, "CommonResource/promotion/new_game.png"),
		PROMOTION_BUTTON_BACKGROUND(94, "CommonResource/promotion/button_bg.png"),
		PROMOTION_BUTTON_FACEBOOK(95, "CommonResource/promotion/button_facebook.png"),
		PROMOTION_BUTTON_TWITTER(96, "CommonResource/promotion/button_twitter.png"),
		PROMOTION_BUTTON_SINA(97, "CommonResource/promotion/button_sina.png"),
		PROMOTION_BUTTON_RENREN(98, "CommonResource/promotion/button_renren.png"),
		PROMOTION_BUTTON_INVITE(99, "CommonResource/promotion/button_invite.png"),
		// 排行榜
		HIGH_SCORE_BAR(110, "CommonResource/ranking/bar.png"),
		HIGH_SCORE_BG(111, "CommonResource/ranking/bg.png"),
		HIGH_SCORE_FRAME(112, "CommonResource/ranking/frame.png"),
		/**
		 * Loaded as a 2x1 tiled texture, so it lives in the tiled map, not msTextureRegions.
		 */
		HIGH_SCORE_BUTTON(113, "CommonResource/ranking/button.png"),
		HIGH_SCORE_CHANGENAME(114, "CommonResource/ranking/changename.png"),
		HIGH_SCORE_MOVE_BAR(115, "CommonResource/ranking/move_bar.png"),
		HIGH_SCORE_UPDATE(116, "CommonResource/ranking/update.png");

		/**
		 * Map key; it must be unique among TEXTURE entries, and among the tiled keys for the four
		 * tiled ranking entries.
		 */
		public final int mKey;
		public final String mValue;

		TEXTURE(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}

	/**
	 * ************************************************************************
	 * 描述 ： 动态纹理id常量定义（与TEXTURE的动态纹理共用一个Map，key不重复）
	 */
	public enum TILEDTURE
	{
		/**
		 * Keys start at 201 so they don't collide with the tiled TEXTURE keys 113-116 in the
		 * shared tiled map.
		 */
		BUTTON_ARROW(201, "CommonResource/buttons/arrow.png"),
		BUTTON_MUSIC(202, "CommonResource/buttons/music.png"),
		BUTTON_NORMAL(203, "CommonResource/buttons/normal.png"),
		BUTTON_UP_PAGE(204, "CommonResource/buttons/up_page.png"),
		BUTTON_DOWN_PAGE(205, "CommonResource/buttons/down_page.png"),
		TILED_POINT(206, "CommonResource/buttons/point.png"),
		GAME_CUSTOM_BTN(207, "CommonResource/dialog/custom_btn.png"),
		MOREGAME_ICON(208, "CommonResource/buttons/moregame.png"),
		MOREGAME_DOWNLOAD(209, "CommonResource/moregame/ui/download.png"),
		MOREGAME_SELECT_STATUS_BTN(210, "CommonResource/moregame/ui/select_status.png");

		public final int mKey;
		public final String mValue;

		TILEDTURE(final int pKey, final String pValue)
		{
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}

	/**
	 * ************************************************************************
	 * 描述 ：字体id常量定义
	 */
	public enum FONT
	{
		/**
		 * Eleven keys, 0 to 10, and loadFont loads a font for each of them.
		 */
		SUBLEVEL_SCORE(0), DIALOG_TITLE(1), DIALOG_CONTEXT(2), DIALOG_EXIT_TITLE(3), DIALOG_EXIT_CONTEXT(4),
		DOWNLOAD_CONTEXT(5), LEVELDESCRIB(6), MAINMENU_ABOUTTITLE(7), MAINMENU_ABOUTCONTENT(8),
		MOREGAME_GAMENAME(9), MOREGAME_DETAIL(10);
		public final int mKey;
		FONT(final int pMKey)
		{
			mKey = pMKey;
		}
	}

	/**
	 * ************************************************************************
	 * 描述 ：描边字体id常量定义
	 */
	public enum STROKEFONT
	{
		/**
		 * Four keys, 0 to 3, and loadStrokeFont loads a stroke font for each of them.
		 */
		DIALOG_TITLE(0), DIALOG_TIP(1), DIALOG_CONTENT(2), GAME_POINT_FONT(3);
		public final int mKey;
		STROKEFONT(final int pMKey)
		{
			mKey = pMKey;
		}
	}
}
