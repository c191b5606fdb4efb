/*
 * Loads and caches the game's assets for an AndEngine engine: textures and tiled animation frames,
 * fonts and stroke fonts, music, sounds, one bitmap and a TMX level map. Each kind is kept in its
 * own HashMap, keyed by the mKey of a nested enum whose mValue holds the asset path. The common,
 * main menu and game load groups each run once, guarded by ready flags, and the startLoad methods
 * run them on a new thread. Getters return the stored objects or clones of texture regions, play
 * and pause helpers wrap audio with null checks, and releaseResource drops every map.
 */
package com.nordelio.games.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseFontFactory;
import com.nordelio.games.common.base.BaseStrokeFont;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileSet;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Resource
{
	public Resource _instance;
	/**
	 * Engine whose texture, font, music and sound managers receive nearly every asset loaded here.
	 * The TMX tile sets are the exception: they go through the activity's engine.
	 */
	public Engine _engine;
	/**
	 * Activity used to open assets and, in loadTmxTiledMap, to reach the engine and the current
	 * level indices.
	 */
	public F2FGameActivity _context;
	
	/**
	 * Plain texture regions keyed by TEXTURE.mKey, filled by loadMenuTextures and
	 * loadGameTextures. Keys only need to be unique within one map, so TEXTURE and TILEDTURE may
	 * reuse a number such as 5.
	 */
	private HashMap<Integer, TextureRegion> msTextureRegions = new HashMap<Integer, TextureRegion>();
	private HashMap<Integer, TextureRegion[]> msArrayTextureRegions = new HashMap<Integer, TextureRegion[]>();
	
	/**
	 * Animated regions keyed by TILEDTURE.mKey. Each is cut into a grid of frames when it is
	 * created in loadGameTextures.
	 */
	private HashMap<Integer, TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	private HashMap<Integer, TiledTextureRegion[]> msArrayTiledTextureRegions = new HashMap<Integer, TiledTextureRegion[]>();
	
	/**
	 * Music keyed by MUSICTURE.mKey and sounds keyed by SOUNDTURE.mKey. Both are filled during
	 * loadCommonResource and read by the play, pause and release helpers.
	 */
	private HashMap<Integer, Music> msMusic = new HashMap<Integer, Music>();
	private HashMap<Integer, Sound> msSound = new HashMap<Integer, Sound>();
	
	/**
	 * Regular fonts keyed by FONT.mKey and stroke fonts keyed by STROKEFONT.mKey. Two FONT keys,
	 * DEFOUT_FONT and DIALOG_CONTEXT, point at one shared BaseFont object.
	 */
	private HashMap<Integer, BaseFont> msFont = new HashMap<Integer, BaseFont>();
	private HashMap<Integer, BaseStrokeFont> msStrokeFont = new HashMap<Integer, BaseStrokeFont>();
	
	/**
	 * Bitmaps decoded by loadBitMap, keyed by BITMAP.mKey.
	 */
	private HashMap<Integer, Bitmap> msBitmap = new HashMap<Integer, Bitmap>();
	private HashMap<Integer, Drawable> msDrawable = new HashMap<Integer, Drawable>();
	
	/**
	 * Holds a single TMX map under TILEDMAP.TILEDMAP.mKey. Each successful loadTmxTiledMap call
	 * replaces it with the map for the level that is current at that moment.
	 */
	private HashMap<Integer, TMXTiledMap> msTmxTiledMap = new HashMap<Integer, TMXTiledMap>();
	
	
	/**
	 * *******************************************************************
	 * 描述 ：资源加载完成指示
	 * 
	 */
    public boolean loadLogoResourceReady = false;
    /**
     * Set after loadMenuTextures returns inside loadMainMenuResource. While it is true, that
     * method does nothing.
     */
    public boolean loadMainMenuResourceReady = false;
    /**
     * Set by loadGameResource once loadGameTextures returns. While it is true, the game textures
     * and the TMX map are not loaded again.
     */
    public boolean loadGameResourceReady = false;
    public boolean loadLoadingResourceReady = false;
    public boolean loadLevelOptionResourceReady = false;
    public boolean loadSubLevelOptionResourceReady = false;
    
    /**
     * Set only after all five common loaders return. If loadFont or loadStrokeFont throws, the
     * flag stays false and the next call reruns every loader, including the ones that already
     * succeeded.
     */
    public boolean loadCommonResourceReady = false;
    
    /**
     * Gate for startLoadCommonResource, startLoadMainMenuResource and startLoadGameResource. While
     * it is false, which is the default, those calls start no thread and load nothing. startLoad
     * ignores this flag.
     */
    public boolean enableReleaseResource = false;
    /**
     * Only stores the engine and the activity; nothing is loaded until a load or startLoad method
     * runs. Both references must be set before then, because every loader dereferences them.
     */
    public Resource(Engine engine, F2FGameActivity context)
    {
    	_engine = engine;
    	_context = context;
    }
	/**
	 * *********************************************************************
	 * 描述 ：加载主菜单资源
	 * 参数 ：无
	 * 返回 ：void
	 */
    public void loadMainMenuResource()
    {
        // The flag is set only after loading, so a throw inside loadMenuTextures leaves it false
        // and a later call retries the whole menu load.
        if(!this.loadMainMenuResourceReady)
        {
            loadMenuTextures();
            this.loadMainMenuResourceReady = true;
        }
    }
	/**
	 * *********************************************************************
	 * 描述 ：释放主菜单资源
	 * 参数 ：无
	 * 返回 ：void
	 */
    public void unloadMenuTextures()
    {
    	//清除
    	BufferObjectManager.getActiveInstance().clear();
    	
        // Each get assumes loadMenuTextures already ran: an absent key returns null, and the
        // chained getTexture then throws NullPointerException. The ready flag is not cleared here,
        // so loadMainMenuResource will not reload these textures afterwards.
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_BACKGROUND.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_MAINMENU_TITLE.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.BUTTON_STARTGAME.mKey).getTexture());
    }
    
    /**
     * *********************************************************************
     * 描述 ：加载游戏主场景资源
     * 参数 ：无
     * 返回 ：void
     */
    public void loadGameResource()
    {
    	// loadGameTextures calls loadTmxTiledMap first. The level and inside indices in the
    	// activity's game info must therefore be set before this runs, since they choose which map
    	// file is read.
    	if(!this.loadGameResourceReady)
    	{
    	    this.loadGameTextures();
    	    this.loadGameResourceReady = true;
    	}
    }
    
    /**
     * *********************************************************************
     * 描述 ： 加载通用资源（字体，图片，声音）
     * 参数 ：void
     * 返回 ：void
     */
    public void loadCommonResource()
    {
    	if(!loadCommonResourceReady)
    	{
    	    // loadMusic, loadSound and loadBitMap catch and log their own failures. Exceptions
    	    // from loadFont and loadStrokeFont propagate out of this method before the ready flag
    	    // is set.
    	    loadFont();
    	    loadMusic();
    	    loadSound();
    	    loadStrokeFont();
    	    loadBitMap();
    	    loadCommonResourceReady = true;
    	}
    }
    
    /**
     * Loads the common, main menu and game groups in that order on one new thread and returns at
     * once; callers learn of completion only through the ready flags. It is not gated by
     * enableReleaseResource. An exception ends the thread and leaves the later groups unloaded.
     */
    public void startLoad()
    {
    	new Thread(new Runnable(){
    		public void run()
    		{
    			loadCommonResource();
    			loadMainMenuResource();
    			loadGameResource();
    		}
    	}).start();
    }
    
    /**
     * Background version of loadCommonResource. Exceptions are printed and swallowed, so a failure
     * shows only as loadCommonResourceReady staying false.
     */
    public void startLoadCommonResource()
    {
    	if(enableReleaseResource)
    	{
    	    new Thread(new Runnable(){
    	    	public void run()
    	    	{
    	    		try
    	    		{
    	    	       loadCommonResource();
    	    		}
    	    		catch(Exception ex)
    	    		{
    	    			ex.printStackTrace();
    	    		}
    	    	}
    	    }).start();
    	}
    }
    
    /**
     * Calls releaseGameResource and then loadMainMenuResource, in that order, on a new thread, and
     * returns without waiting for either.
     */
    public void startLoadMainMenuResource()
    {
    	if(enableReleaseResource)
    	{
    	    new Thread(new Runnable(){
    	    	public void run()
    	    	{
    	    		releaseGameResource();
    	    		loadMainMenuResource();
    	    	}
    	    }).start();
    	}
    }
    
    /**
     * Releases the menu and game resources and then loads the game resources, all on a new thread.
     * loadGameResource still checks loadGameResourceReady, so game assets already loaded are not
     * loaded again by this call.
     */
    public void startLoadGameResource()
    {
    	if(enableReleaseResource)
    	{
    	    new Thread(new Runnable(){
    	    	public void run()
    	    	{
    	    		releaseMainMenuResource();
    	    		releaseGameResource();
    	    		loadGameResource();
    	    	}
    	    }).start();
    	}
    }
    
    public void releaseLogoResource()
    {
    	
    }
    
    public void releaseMainMenuResource()
    {
    }
    
    public void releaseGameResource()
    {
    }
    
    /**
     * *********************************************************************
     * 描述 ： 总的资源释放
     * 参数 ：void
     * 返回 ：void
     */
    public void releaseResource()
    {
    	// Drops every asset map and the instance reference but unloads nothing from the engine;
    	// engine-side freeing is done only by unloadMenuTextures, unloadGameTextures, realseMusic
    	// and realseSound. After this, any getter, play, pause or load call dereferences a null
    	// map and throws NullPointerException.
    	msTextureRegions = null;
    	msArrayTextureRegions = null;
    	msTiledTextureRegions = null;
    	msArrayTiledTextureRegions = null;
    	msMusic = null;
    	msSound = null;
    	msFont = null;
    	msStrokeFont = null;
    	msBitmap = null;
    	msDrawable = null;
    	msTmxTiledMap = null;
    	_instance = null;
    }
    
    /**
     * *********************************************************************
     * 描述 ：通过key获得字体对象
     * 参数 ：key 资源标识
     * 返回 ：BaseFont
     */
    public BaseFont getBaseFontByKey(int key)
    {
    	// Returns the stored font itself, not a copy, or null for a key that was never loaded.
    	return msFont.get(key);
    }
    
    /**
     * *********************************************************************
     * 描述 ：通过key获得描边字体对象
     * 参数 ：key 资源标识
     * 返回 ：BaseStrokeFont
     */
    public BaseStrokeFont getStrokeFontByKey(int key)
    {
    	// Same lookup for stroke fonts. It returns null when loadStrokeFont has not put that key.
    	return msStrokeFont.get(key);
    }
	/**
	 * *********************************************************************
	 * 描述 ：通过键得到纹理区域资源
	 * 参数 ：key 资源标识
	 * 返回 ：TextureRegion
	 */
    public TextureRegion getTextureRegionByKey(int key)
    {
    	// Clones the stored region so each caller works on its own copy while the cached original
    	// stays as loaded; the clone shares the same texture. A key with no entry makes get return
    	// null, and clone then throws NullPointerException.
    	return msTextureRegions.get(key).clone();
    }
    
    public TiledTextureRegion getTiledTextureRegionByKey(int key)
    {
    	// Same for tiled regions: each caller gets a separate region over the same texture, so
    	// changing the clone's current tile leaves the cached region alone.
    	return msTiledTextureRegions.get(key).clone();
    }
    
    public TiledTextureRegion[] getArrayTiledTextureRegionByKey(int key)
    {
    	// Cloning an array is shallow: the returned array is new, but its elements are the same
    	// cached region objects, unlike the single-region getters.
    	return msArrayTiledTextureRegions.get(key).clone();
    }
    
    public TextureRegion[] getArrayTextureRegionByKey(int key)
    {
    	// Same shallow array copy: the elements are shared with the cache. An absent key throws
    	// NullPointerException.
    	return msArrayTextureRegions.get(key).clone();
    }
    
    public Bitmap getBitmapByKey(int key)
    {
    	// The bitmap, drawable, sound, music and map getters return the cached object itself, or
    	// null when the key is absent. Any change a caller makes is seen by every other user.
    	return msBitmap.get(key);
    }
    
    public Drawable getDrawableByKey(int key)
    {
    	return msDrawable.get(key);
    }
    
    public Sound getSoundByKey(int key)
    {
    	return msSound.get(key);
    }
    
    public Music getMusicByKey(int key)
    {
    	return msMusic.get(key);
    }
    
    public TMXTiledMap getTmxTiledMapByKey(int key)
    {
    	// Only TILEDMAP.TILEDMAP.mKey is stored. It holds the map of the level that was current
    	// when loadTmxTiledMap last succeeded, or null if it never did.
    	return msTmxTiledMap.get(key);
    }
    

    /**
	 * *********************************************************************
	 * 描述 ：加载主菜单画面相关纹理资源
	 * 参数 ：无
	 * 返回 ：void
	 */
    public void loadMenuTextures()
    {
    	//游戏背景
    	final Texture texture = new Texture(1024, 1024, TextureOptions.DEFAULT);
    	// Each image is placed at offset 0,0 of its own texture, so the image must fit within that
    	// texture's size, 1024x1024 here. The region is cached first, and then the texture is
    	// queued with the engine's texture manager.
    	msTextureRegions.put(TEXTURE.GAME_BACKGROUND.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_BACKGROUND.mValue, 0, 0));
        _engine.getTextureManager().loadTextures(texture);
        //游戏标题
        final Texture gameTitleTexture = new Texture(1024, 512, TextureOptions.DEFAULT);
        msTextureRegions.put(TEXTURE.GAME_MAINMENU_TITLE.mKey, TextureRegionFactory.createFromAsset(gameTitleTexture, _context, TEXTURE.GAME_MAINMENU_TITLE.mValue, 0, 0));
        _engine.getTextureManager().loadTextures(gameTitleTexture);
        //开始游戏按钮
        final Texture gamePlayTexture = new Texture(512, 512, TextureOptions.DEFAULT);
        msTextureRegions.put(TEXTURE.BUTTON_STARTGAME.mKey, TextureRegionFactory.createFromAsset(gamePlayTexture, _context, TEXTURE.BUTTON_STARTGAME.mValue, 0, 0));
        _engine.getTextureManager().loadTextures(gamePlayTexture);
    }

	/**
	 * *********************************************************************
	 * 描述 ：加载主场景资源
	 * 参数 ：无
	 * 返回 ：void
	 */
    public void loadGameTextures()
    {
    	//方块爆炸资源
    	this.loadTmxTiledMap();
    	//小黄球
    	final Texture mBomb1Texture = new Texture(1024, 128,TextureOptions.DEFAULT);
    	// createTiledFromAsset splits the image into a grid of columns by rows. Here 8 by 1 gives
    	// 8 frames, indexed 0 to 7. The three stone bombs share this layout, each on its own
    	// 1024x128 texture.
    	msTiledTextureRegions.put(TILEDTURE.GAME_STONE_BOMB1.mKey, 
    			TextureRegionFactory.createTiledFromAsset(mBomb1Texture, _context, TILEDTURE.GAME_STONE_BOMB1.mValue, 0, 0, 8, 1));
    	//小红球
    	final Texture mBomb2Texture = new Texture(1024, 128,TextureOptions.DEFAULT);
    	msTiledTextureRegions.put(TILEDTURE.GAME_STONE_BOMB2.mKey, 
    			TextureRegionFactory.createTiledFromAsset(mBomb2Texture, _context, TILEDTURE.GAME_STONE_BOMB2.mValue, 0, 0, 8, 1));
    	//小粉球
    	final Texture mBomb3Texture = new Texture(1024, 128,TextureOptions.DEFAULT);
    	msTiledTextureRegions.put(TILEDTURE.GAME_STONE_BOMB3.mKey, 
    			TextureRegionFactory.createTiledFromAsset(mBomb3Texture, _context, TILEDTURE.GAME_STONE_BOMB3.mValue, 0, 0, 8, 1));
    	//大炸弹爆炸效果动画
    	final Texture mBigBombTexture = new Texture(1024, 512,TextureOptions.DEFAULT);
    	// 4 columns by 2 rows gives 8 frames on a 1024x512 texture, numbered across each row
    	// before moving down, so frame 4 is the first frame of the second row.
    	msTiledTextureRegions.put(TILEDTURE.GAME_BIG_BOMB.mKey, 
    			TextureRegionFactory.createTiledFromAsset(mBigBombTexture, _context, TILEDTURE.GAME_BIG_BOMB.mValue, 0, 0, 4, 2));
    	//大炸弹引信动画
    	final Texture mBombGoTexture = new Texture(1024, 128,TextureOptions.DEFAULT);
    	msTiledTextureRegions.put(TILEDTURE.GAME_BOMB_Go.mKey, 
    			TextureRegionFactory.createTiledFromAsset(mBombGoTexture, _context, TILEDTURE.GAME_BOMB_Go.mValue, 0, 0, 8, 1));
    	//炸弹爆炸烟尘动画	
    	final Texture mBoxBreakTexture = new Texture(512, 128,TextureOptions.DEFAULT);
    	msTiledTextureRegions.put(TILEDTURE.BOX_BREAK.mKey,
    			TextureRegionFactory.createTiledFromAsset(mBoxBreakTexture, _context, TILEDTURE.BOX_BREAK.mValue, 0, 0, 5, 1));
    	
    	//红宝石
    	final Texture mRedGemTexture = new Texture(512, 128,TextureOptions.DEFAULT);
    	msTiledTextureRegions.put(TILEDTURE.REDGEM_MOVE.mKey,
    			TextureRegionFactory.createTiledFromAsset(mRedGemTexture, _context, TILEDTURE.REDGEM_MOVE.mValue, 0, 0, 4, 1));
    	//紫宝石
    	final Texture mPurPleGemTexture = new Texture(512, 128,TextureOptions.DEFAULT);
    	msTiledTextureRegions.put(TILEDTURE.PURPLEGEM_MOVE.mKey,
    			TextureRegionFactory.createTiledFromAsset(mPurPleGemTexture, _context, TILEDTURE.PURPLEGEM_MOVE.mValue, 0, 0, 4, 1));
    	
    	//GameOver
    	final Texture mGameDieTexture = new Texture(256, 64,TextureOptions.DEFAULT);
    	msTiledTextureRegions.put(TILEDTURE.GAME_DIE.mKey,
    			TextureRegionFactory.createTiledFromAsset(mGameDieTexture, _context, TILEDTURE.GAME_DIE.mValue, 0, 0, 4, 1));
    	
    	//旋转锯
    	final Texture mSawTexture = new Texture(1024, 1024,TextureOptions.DEFAULT);
    	// 1 column by 2 rows gives two frames stacked vertically in the saw image.
    	msTiledTextureRegions.put(TILEDTURE.GAME_SAW.mKey,
    			TextureRegionFactory.createTiledFromAsset(mSawTexture, _context, TILEDTURE.GAME_SAW.mValue, 0, 0, 1, 2));
    	
    	//鼹鼠死亡
      final Texture mMoledieTexture = new Texture(512, 64,TextureOptions.DEFAULT);
    	// 10 by 1 gives 10 frames on a 512x64 texture.
    	msTiledTextureRegions.put(TILEDTURE.MOLE_DIE.mKey,
    			TextureRegionFactory.createTiledFromAsset(mMoledieTexture, _context, TILEDTURE.MOLE_DIE.mValue, 0, 0, 10, 1));
    	
    	//过关
    	final Texture mPassLevelTexture = new Texture(512, 128,TextureOptions.DEFAULT);
    	msTiledTextureRegions.put(TILEDTURE.PASS_LEVEL.mKey,
    			TextureRegionFactory.createTiledFromAsset(mPassLevelTexture, _context, TILEDTURE.PASS_LEVEL.mValue, 0, 0, 5, 1));

    	//加载炸弹爆炸动画资源
    	_engine.getTextureManager().loadTextures(mBomb1Texture);
    	_engine.getTextureManager().loadTextures(mBomb2Texture);
    	_engine.getTextureManager().loadTextures(mBomb3Texture);
    	_engine.getTextureManager().loadTextures(mBigBombTexture);
    	_engine.getTextureManager().loadTextures(mBombGoTexture);
    	_engine.getTextureManager().loadTextures(mBoxBreakTexture);
    	
    	_engine.getTextureManager().loadTextures(mRedGemTexture);
    	_engine.getTextureManager().loadTextures(mPurPleGemTexture);
    	_engine.getTextureManager().loadTextures(mGameDieTexture);
    	_engine.getTextureManager().loadTextures(mSawTexture);
    	_engine.getTextureManager().loadTextures(mMoledieTexture);

    	_engine.getTextureManager().loadTextures(mPassLevelTexture);

    	//MAN
    	//小黄人
    	final Texture mRoleTexture = new Texture(1024, 256, TextureOptions.DEFAULT);
    	// 10 by 3 gives 30 frames. The index is row times 10 plus column, so the first frame of
    	// the second row is 10.
    	msTiledTextureRegions.put(TILEDTURE.GAME_ROLE.mKey,
        TextureRegionFactory.createTiledFromAsset(mRoleTexture, _context, TILEDTURE.GAME_ROLE.mValue, 0, 0, 10, 3));
    	_engine.getTextureManager().loadTextures(mRoleTexture);

    	//梯子资源
    	final Texture mLadderTexture = new Texture(128, 128, TextureOptions.DEFAULT);
    	// The ladder and the two button images each get their own 128x128 texture and are stored
    	// as single, untiled regions in msTextureRegions.
    	msTextureRegions.put(TEXTURE.GAME_LADDER.mKey, TextureRegionFactory.createFromAsset(mLadderTexture, _context, TEXTURE.GAME_LADDER.mValue, 0, 0));
    	_engine.getTextureManager().loadTextures(mLadderTexture);
    	
    	//铲子按钮资源
    	final Texture mShovelTexture = new Texture(128, 128, TextureOptions.DEFAULT);
    	msTextureRegions.put(TEXTURE.GAME_SHOVELBUTTON.mKey, TextureRegionFactory.createFromAsset(mShovelTexture, _context, TEXTURE.GAME_SHOVELBUTTON.mValue, 0, 0));
    	_engine.getTextureManager().loadTextures(mShovelTexture);
    	
    	//梯子按钮资源
    	final Texture mLadderButtonTexture = new Texture(128, 128, TextureOptions.DEFAULT);
    	msTextureRegions.put(TEXTURE.GAME_LADDERBUTTON.mKey, TextureRegionFactory.createFromAsset(mLadderButtonTexture, _context, TEXTURE.GAME_LADDERBUTTON.mValue, 0, 0));
    	_engine.getTextureManager().loadTextures(mLadderButtonTexture);
    }
    
    /**
     * Clears the active buffer object manager and then frees the textures that loadTmxTiledMap and
     * loadGameTextures created. Both must have run: a missing map or region makes get return null
     * and throws NullPointerException. Fonts, audio and menu textures stay loaded, and
     * loadGameResourceReady is not reset.
     */
    public void unloadGameTextures()
    {
    	//清除
    	BufferObjectManager.getActiveInstance().clear();
    	
        ArrayList<TMXTileSet> tmxTileSet = msTmxTiledMap.get(TILEDMAP.TILEDMAP.mKey).getTMXTileSets();
        for (int i = 0; i < tmxTileSet.size(); i++) 
        {
        	// Each tile set of the TMX map has its own texture, created by the TMX loader, so each
        	// one is unloaded separately.
        	_engine.getTextureManager().unloadTexture(tmxTileSet.get(i).getTexture());
		} 
    	
        // Unloads every region texture that loadGameTextures created, thirteen tiled and three
        // plain. A texture added there must be added here too, or it stays loaded.
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_BIG_BOMB.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_BOMB_Go.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_ROLE.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_STONE_BOMB1.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_STONE_BOMB2.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_STONE_BOMB3.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.BOX_BREAK.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_DIE.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.PURPLEGEM_MOVE.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.REDGEM_MOVE.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_LADDERBUTTON.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_SHOVELBUTTON.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_SAW.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.MOLE_DIE.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.PASS_LEVEL.mKey).getTexture());
        _engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_LADDER.mKey).getTexture());
    }
    
    public void loadTmxTiledMap()
    {
    	try
    	{
    		// The tile set textures are made through the activity's engine texture manager.
    		// unloadGameTextures later frees them through _engine's manager.
    		final TMXLoader tmxLoader = new TMXLoader(_context,_context.getEngine().getTextureManager(), TextureOptions.DEFAULT);
    		// Builds the asset path from the level index and the inside index of the activity's
    		// game info, adding 1 to the inside index. For example, level 2 with inside index 0
    		// gives config/tmx/tmxlevel2_1.tmx.
    		final TMXTiledMap mTMXTiledMap = tmxLoader.loadFromAsset(_context,String.format(TILEDMAP.TILEDMAP.mValue,_context.getMGameInfo().getMLevelIndex(),_context.getMGameInfo().getMInsideIndex() + 1));
    		this.msTmxTiledMap.put(TILEDMAP.TILEDMAP.mKey, mTMXTiledMap);
    		
    	}
    	catch(TMXLoadException tmxle)
    	{
    		// A load failure is only logged. The map entry keeps its previous value, or stays
    		// absent on the first load, so getTmxTiledMapByKey returns the old map or null.
    		Log.e("Resource", String.valueOf(tmxle.getMessage()));
    	}
    }

    public void loadMusic()
    {
    	try
    	{
        	//背景音乐
            this.msMusic.put(MUSICTURE.BACKGROUD_MUSIC.mKey,
            	     MusicFactory.createMusicFromAsset(_engine.getMusicManager(), _context, MUSICTURE.BACKGROUD_MUSIC.mValue));
        	    // Looping is set right after creation. playMusic sets it again, because pauseMusic
        	    // turns it off.
        	    msMusic.get(MUSICTURE.BACKGROUD_MUSIC.mKey).setLooping(true);
    	}
    	catch(Exception ex)
    	{
    		Log.e("Resource", ex.toString());
    	}
    }
    
    public void loadSound()
    {
    	// All sounds load in one try block, so the first failing asset stops every later put. That
    	// includes the looping flag below when the failure comes earlier. playSound and pauseSound
    	// skip any key left absent.
    	try
    	{
    		//石头（box）爆炸音效
    	    this.msSound.put(SOUNDTURE.BOMB_SOUND.mKey,
    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.BOMB_SOUND.mValue));
    	    //大炸弹爆炸时的音效
    	    this.msSound.put(SOUNDTURE.NUCLEAR_SOUND.mKey,
    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.NUCLEAR_SOUND.mValue));
    	    //炸弹的滴滴响
    	    this.msSound.put(SOUNDTURE.SORE_SOUND.mKey,
    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context,SOUNDTURE.SORE_SOUND.mValue));
    	    //游戏角色音效
    	    //人死亡的音效
    	    this.msSound.put(SOUNDTURE.SOUND_DIE.mKey,
    	    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context,SOUNDTURE.SOUND_DIE.mValue));
    	    //人重新再游戏界面中复活音效
    	    this.msSound.put(SOUNDTURE.SOUND_LIFE.mKey,
    	    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context,SOUNDTURE.SOUND_LIFE.mValue));
    	    //人提醒限定时间时的音效
    	    this.msSound.put(SOUNDTURE.SOUND_LIMITED_TIME.mKey,
    	    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context,SOUNDTURE.SOUND_LIMITED_TIME.mValue));
    	    //撞砖头音效
    	    this.msSound.put(SOUNDTURE.SOUND_BOXHIT.mKey,
    	    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context,SOUNDTURE.SOUND_BOXHIT.mValue));
    	    //开门音效
    	    this.msSound.put(SOUNDTURE.SOUND_OPENDOOR.mKey,
    	    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context,SOUNDTURE.SOUND_OPENDOOR.mValue));
    	    // Only the time-limit sound loops, so once played it repeats until pauseSound or
    	    // realseSound stops it. This line runs after that sound's put, and a failure earlier
    	    // in the block skips it.
    	    this.msSound.get(SOUNDTURE.SOUND_LIMITED_TIME.mKey).setLooping(true);
    	    //过关音效
    	    this.msSound.put(SOUNDTURE.SOUND_PASSLEVEL.mKey,
    	    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context,SOUNDTURE.SOUND_PASSLEVEL.mValue));
    	    //未过关音效
    	    this.msSound.put(SOUNDTURE.SOUND_NOPASS.mKey,
	    	    		SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context,SOUNDTURE.SOUND_NOPASS.mValue));
    	}
    	catch(Exception ex)
    	{
    	    Log.e("Resource", ex.toString());	
    	}
    }
    
    public void loadBitMap()
    {
    	try
    	{
    		// decodeStream returns null for data it cannot decode, and that null is stored, so
    		// getBitmapByKey can return null even when the asset opened. An IOException from
    		// opening the asset is logged, and nothing is stored.
    		msBitmap.put(BITMAP.FACEBOOK.mKey, BitmapFactory.decodeStream(_context.getAssets().open(BITMAP.FACEBOOK.mValue)));
    	}
    	catch(IOException ioex)
    	{
    		Log.e("Resource", ioex.toString());	
    	}
    }
    
    /**
	 * *********************************************************************
	 * 描述 ：加载游戏中的字体
	 * 参数 ：无
	 * 返回 ：void
	 */
    public void loadFont()
    {
    	//关卡等级分数
    	BaseFontFactory.setAssetBasePath("fonts/");
    	// The base path set above applies to the createFromAsset fonts further down. The first
    	// fonts are built from the default bold typeface and read no font file.
    	final Texture texture = new Texture(512, 512, TextureOptions.DEFAULT);
		 final BaseFont bf = new BaseFont(texture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		 this.msFont.put(FONT.SUBLEVEL_SCORE.mKey, bf);
		 //Dialog标题字体
	    final Texture mFontTextureDialogTitle = new Texture(512, 512, TextureOptions.DEFAULT);
	    final BaseFont mFontTextDialogTitle = new BaseFont(mFontTextureDialogTitle, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 35, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		this.msFont.put(FONT.DIALOG_TITLE.mKey, mFontTextDialogTitle);
	    //Dialog提示文字字体
	    final Texture mDefaultFontTexture = new Texture(512, 512, TextureOptions.DEFAULT);
	    final BaseFont mDefaultFont = new BaseFont(mDefaultFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		this.msFont.put(FONT.DEFOUT_FONT.mKey, mDefaultFont);
		// The same BaseFont object is stored under both DEFOUT_FONT and DIALOG_CONTEXT, so one
		// texture serves both keys.
		this.msFont.put(FONT.DIALOG_CONTEXT.mKey, mDefaultFont);
		//加载资源
		this._engine.getTextureManager().loadTextures(texture,mDefaultFontTexture,mFontTextureDialogTitle);
		// A font needs its texture queued with the texture manager and itself registered with the
		// font manager. This pair covers the three fonts above, and each later font repeats the
		// pair.
		this._engine.getFontManager().loadFonts(bf,mDefaultFont,mFontTextDialogTitle);
		 //HUD字体
	    final Texture mHudFontTexture = new Texture(512, 512,TextureOptions.DEFAULT);
	    final BaseFont mHudFont = new BaseFont(mHudFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		this.msFont.put(FONT.HUD_CONTEXT.mKey, mHudFont);
		//加载资源
		this._engine.getTextureManager().loadTextures(mHudFontTexture);
		this._engine.getFontManager().loadFonts(mHudFont);
		
//		 关于页面关于上
		 final Texture mFontTextureAboutTitle = new Texture(512, 512, TextureOptions.DEFAULT);
		 final BaseFont mFontAbout_Title = BaseFontFactory.createFromAsset(mFontTextureAboutTitle, _context, FontConst.START_FONT_ABOUT_TITLE,30,true,Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		 this.msFont.put(FONT.MAINMENU_ABOUTTITLE.mKey, mFontAbout_Title);
//		 关于内容
	    final Texture mFontTextureAbout = new Texture(512, 512, TextureOptions.DEFAULT);
	    final BaseFont mFontAbout = BaseFontFactory.createFromAsset(mFontTextureAbout, _context, FontConst.START_FONT_ABOUT,18,true,Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		this.msFont.put(FONT.MAINMENU_ABOUTCONTENT.mKey, mFontAbout);
		//加载资源
		this._engine.getTextureManager().loadTextures(mFontTextureAbout,mFontTextureAboutTitle);
		// The two about fonts read font files under fonts/, named by FontConst, at sizes 30 and
		// 18.
		this._engine.getFontManager().loadFonts(mFontAbout,mFontAbout_Title);
		
		 //游戏关数
	    final Texture mTextureLevelDescrib = new Texture(512, 512, TextureOptions.DEFAULT);
	    final BaseFont mFontLevelDescrib = BaseFontFactory.createFromAsset(mTextureLevelDescrib, _context, FontConst.LEVEL_DESCRIB_FONT,40,true,Color.RED, CommonConst.RALE_SAMALL_VALUE);
		this.msFont.put(FONT.LEVELDESCRIB.mKey, mFontLevelDescrib);
		// Here the font is registered before its texture is queued, the reverse of the fonts
		// above; both orders occur in this class.
		this._engine.getFontManager().loadFonts(mFontLevelDescrib);
		this._engine.getTextureManager().loadTextures(mTextureLevelDescrib);
    }
    
    public void loadStrokeFont()
    {
    	//标题描边字体
    	BaseFontFactory.setAssetBasePath("fonts/");
    	//dialog标题
    	final Texture dialogTitleTexture = new Texture(512, 512, TextureOptions.DEFAULT);
    	// Stroke fonts take a fill colour, a stroke width of 2 and a stroke colour. This dialog
    	// title is yellow with a black outline at size 40.
    	final BaseStrokeFont dialogTitle = BaseFontFactory.createStrokeFromAsset(
    			dialogTitleTexture, _context,FontConst.DIALOG_TITLE_FONT,40,true,Color.YELLOW,2,Color.BLACK,false, CommonConst.RALE_SAMALL_VALUE);
		 this.msStrokeFont.put(STROKEFONT.DIALOG_TITLE.mKey, dialogTitle);
		 // Each stroke font uses the singular loadTexture and loadFont calls right after its put,
		 // one texture and one font at a time.
		 _engine.getTextureManager().loadTexture(dialogTitleTexture);
		 _engine.getFontManager().loadFont(dialogTitle);

		 //dialog提示
		 final Texture dialogTipTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		 // The tip font reverses the colours: a black fill with a white outline, at size 35.
		 final BaseStrokeFont dialogTip = BaseFontFactory.createStrokeFromAsset(
				 dialogTipTexture, _context,FontConst.DIALOG_TIP_FONT,35,true,Color.BLACK,2,Color.WHITE,false, CommonConst.RALE_SAMALL_VALUE);
		 this.msStrokeFont.put(STROKEFONT.DIALOG_TIP.mKey, dialogTip);
		 _engine.getTextureManager().loadTexture(dialogTipTexture);
		 _engine.getFontManager().loadFont(dialogTip);
		 
		 //dialog内容字体
	    final Texture dialogContentTexture = new Texture(512, 512, TextureOptions.DEFAULT);
	    final BaseStrokeFont dialogContent = BaseFontFactory.createStrokeFromAsset(
	    		dialogContentTexture, _context,FontConst.DIALOG_CONTENT_FONT,40,true,Color.WHITE,2,Color.BLACK,false, CommonConst.RALE_SAMALL_VALUE);
	    this.msStrokeFont.put(STROKEFONT.DIALOG_CONTENT.mKey, dialogContent);
	    _engine.getTextureManager().loadTexture(dialogContentTexture);
		 _engine.getFontManager().loadFont(dialogContent);
		
//		在开始点击开始后页面	《开始游戏》
	    final Texture mFontTextureplay = new Texture(512, 512, TextureOptions.DEFAULT);
	    // This last font is a plain BaseFont stored in msFont under MAINMENU_PLAY. It only exists
	    // after loadStrokeFont runs, not after loadFont.
	    final BaseFont mFontplay = BaseFontFactory.createFromAsset(mFontTextureplay,_context, FontConst.START_FONT_PLAY,40,true,Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		this.msFont.put(FONT.MAINMENU_PLAY.mKey, mFontplay);
		//加载资源
		 this._engine.getFontManager().loadFonts(mFontplay);
		this._engine.getTextureManager().loadTextures(mFontTextureplay);
    }
    
    /**
     * *********************************************************************
     * 描述 ：播放音乐
     * 参数 ：MUSICTURE 音乐文件类型
     * 返回 ：void
     */
    public void  playMusic(MUSICTURE pMusicType)
    {
    	// A missing key, for example after loadMusic failed, makes this a no-op. Play is skipped
    	// when the track is already playing, so repeated calls do not restart it.
    	if(msMusic.get(pMusicType.mKey) != null)
    	{
    		if(!msMusic.get(pMusicType.mKey).isPlaying())
    		{
    			// Looping is restored here because pauseMusic clears it.
    			msMusic.get(pMusicType.mKey).setLooping(true);
    	        msMusic.get(pMusicType.mKey).play();
    		}
    	}
    }
    
    /**
     * *********************************************************************
     * 描述 ：暂停播放音乐
     * 参数 ：MUSICTURE 音乐文件类型
     * 返回 ：void
     */
    public void  pauseMusic(MUSICTURE pMusicType)
    {
    	if(msMusic.get(pMusicType.mKey) != null)
    	{
    		// Pausing and then seeking to 0 makes the next playMusic start from the beginning
    		// instead of resuming. A track that is not playing is left as it is.
    		if(msMusic.get(pMusicType.mKey).isPlaying())
    		{
    			msMusic.get(pMusicType.mKey).setLooping(false);
    			msMusic.get(pMusicType.mKey).pause();
    			msMusic.get(pMusicType.mKey).seekTo(0);
    		}
    	}
    }
    
    /**
     * *********************************************************************
     * 描述 ：关闭播放音乐
     * 参数 ：无
     * 返回 ：void
     */
    public void  realseMusic()
    {
       // Stops and releases every loaded track but leaves the entries in msMusic, so getMusicByKey
       // and playMusic still find the released objects afterwards.
       final Iterator<Map.Entry<Integer, Music>> iter = msMusic.entrySet().iterator();
       while(iter.hasNext())
       {
    	  final Map.Entry<Integer, Music> entry = iter.next();
    	  entry.getValue().stop();
    	  entry.getValue().release();
       }
    }
    /**
     * *********************************************************************
     * 描述 ：关闭播放音效
     * 参数 ：无
     * 返回 ：void
     */
    public void realseSound()
    {
  	   // Same for sounds: each is stopped and released, and the map keeps its entries.
  	   final Iterator<Map.Entry<Integer, Sound>> iter = msSound.entrySet().iterator(); 
  	   while(iter.hasNext())
       { 
       	 final Map.Entry<Integer, Sound> entry = iter.next(); 
       	 entry.getValue().stop();
       	 entry.getValue().release();
       } 
    }
    
    /**
     * *********************************************************************
     * 描述 ：播放声效
     * 参数 ：SOUNDTURE 声效文件类型
     * 返回 ：void
     */
    public void playSound(SOUNDTURE pSoundType)
    {
    	 if(msSound.get(pSoundType.mKey) != null)
    	 {
    	         // Unlike playMusic, there is no isPlaying check, so each call plays the sound
    	         // again. SOUND_LIMITED_TIME loops because loadSound set it to.
    	         msSound.get(pSoundType.mKey).play();
    	 }
    }
    
    /**
     * *********************************************************************
     * 描述 ：暂停播放声效
     * 参数 ：SOUNDTURE 声效文件类型
     * 返回 ：void
     */
    public void pauseSound(SOUNDTURE pSoundType)
    {
    	// A missing key makes this a no-op.
    	if(msSound.get(pSoundType.mKey) != null)
        {
    	     msSound.get(pSoundType.mKey).pause();
        }
    }
    
    /**
     * ***************************************************
     * 描述 ：纹理地图id常量定义
     *
     */
    public enum TEXTURE
    {
    	/**
    	 * mKey indexes msTextureRegions, and mValue is the asset path passed to
    	 * TextureRegionFactory. Keys must stay unique within this enum, because a duplicate would
    	 * overwrite another region in the map.
    	 */
    	GAME_BACKGROUND(1, "textures/background/game_bg.png"),
    	GAME_MAINMENU_TITLE(2, "textures/titles/title.png"),
    	BUTTON_STARTGAME(3, "textures/buttons/startgame.png"),
    	GAME_LADDER(5, "textures/gameentity/ladder.png"),
    	GAME_SHOVELBUTTON(6, "textures/gameentity/shovelbutton.png"),
    	GAME_LADDERBUTTON(7, "textures/gameentity/ladderButton.png");
    	
        public final int mKey;
        public final String mValue;

        TEXTURE(final int pKey, final String pValue) {
            this.mKey = pKey;
            this.mValue = pValue;
        }

    }
    
    /**
     * ************************************************************************
     * 描述 ： 动态纹理地图id常量定义
     *
     */
    public enum TILEDTURE
    {
    	/**
    	 * Keys are not in declaration order but are unique, 1 to 13. They index
    	 * msTiledTextureRegions and may repeat numbers used by TEXTURE.
    	 */
    	GAME_STONE_BOMB1(1, "textures/gameentity/stonebomb1.png"),
    	GAME_STONE_BOMB2(4, "textures/gameentity/stonebomb2.png"),
    	GAME_STONE_BOMB3(5, "textures/gameentity/stonebomb3.png"),
    	GAME_BIG_BOMB(2, "textures/gameentity/big_bomb.png"),
    	GAME_BOMB_Go(6,  "textures/gameentity/bombTimeGo.png"),
    	GAME_ROLE(3,  "textures/gameentity/game_role.png"),
    	BOX_BREAK(7,  "textures/gameentity/boxbreak.png"),
    	REDGEM_MOVE(8,"textures/gameentity/redGemMove.png"),
    	PURPLEGEM_MOVE(9,"textures/gameentity/purpleGemMove.png"),
    	GAME_DIE(10,"textures/gameentity/game_die.png"),
    	GAME_SAW(11,"textures/gameentity/saw.png"),
    	MOLE_DIE(12,"textures/gameentity/moledie.png"),
    	PASS_LEVEL(13,"textures/gameentity/passlevel.png");
    	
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
     * 描述 ：描边字体id常量定义
     */
    public enum STROKEFONT
    {
		 /**
		  * Keys index msStrokeFont. Only DIALOG_TITLE, DIALOG_TIP and DIALOG_CONTENT are put by
		  * loadStrokeFont, so getStrokeFontByKey returns null for the other two.
		  */
		 MAINMENU_TITLE(0),DIALOG_TITLE(1),DIALOG_TIP(2),DIALOG_CONTENT(3),GAME_POINT_FONT(4);
		public final int mKey;
		STROKEFONT(final int pMKey)
		{
			mKey = pMKey;
		}
    }
    
    /**
     * ************************************************************************
     * 描述 ：字体id常量定义
     *
     */
    public enum FONT
    {
	     /**
	      * Keys 0 to 8 index msFont. MAINMENU_PLAY is filled by loadStrokeFont and the rest by
	      * loadFont. FONT.DIALOG_TITLE and STROKEFONT.DIALOG_TITLE both use 1 without clashing,
	      * because they live in separate maps.
	      */
	     SUBLEVEL_SCORE(0),DIALOG_TITLE(1),DIALOG_CONTEXT(2),HUD_CONTEXT(3),
	     MAINMENU_ABOUTTITLE(4),MAINMENU_ABOUTCONTENT(5),LEVELDESCRIB(6),DEFOUT_FONT(7),
	     MAINMENU_PLAY(8);
		public final int mKey;
		FONT(final int pMKey)
		{
			mKey = pMKey;
		}
    }
    
    /**
     * ************************************************************************
     * 描述 ：声音id常量定义
     *
     */
    public enum SOUNDTURE
    {
        /**
         * Keys index msSound. SOUND_OPENDOOR is 9 and SOUND_NOPASS is 8, so the numbers do not
         * follow declaration order, but each is unique.
         */
        BOMB_SOUND(0 , "audio/sound/stone.mp3"),
        NUCLEAR_SOUND(1 , "audio/sound/nuclear.mp3"),
        SORE_SOUND(2 , "audio/sound/sore.mp3"),
        SOUND_DIE(3 , "audio/sound/die.mp3"),
        SOUND_LIFE(4 , "audio/sound/life.mp3"),
        SOUND_LIMITED_TIME(5 , "audio/sound/time.mp3"),
        SOUND_PASSLEVEL(6 ,"audio/sound/passlevel.mp3"),
        SOUND_BOXHIT(7 ,"audio/sound/boxhit.mp3"),
        SOUND_OPENDOOR(9,"audio/sound/opendoor.mp3"),
        SOUND_NOPASS(8,"audio/sound/nopass.mp3");

        public final int mKey;
        public final String mValue;

        SOUNDTURE(final int pKey, final String pValue)
        {
            this.mKey = pKey;
            this.mValue = pValue;
        }
    }
    /**
     * ************************************************************************
     * 描述 ：音乐id常量定义
     *
     */
    public enum MUSICTURE
    {
      /**
       * The single track, key 0. loadMusic sets it looping right after loading.
       */
      BACKGROUD_MUSIC(0 ,"audio/music/backmusic.mp3");
    
      public final int mKey;
      public final String mValue;

      MUSICTURE(final int pKey,final String pValue)
      {
          this.mKey = pKey;
          this.mValue = pValue;
      }
    }
    
    /**
     * **************************************************************************
     * 描述  ：TiledMap地图id常量定义
     *
     */
    public enum TILEDMAP 
    {
       /**
        * mValue is a format string with two %d slots. loadTmxTiledMap fills them with the level
        * index and the inside index plus 1.
        */
       TILEDMAP(0,"config/tmx/tmxlevel%d_%d.tmx");
       
       public final int mKey;
       public final String mValue;
       
       TILEDMAP(final int pKey,final String pValue)
       {
    	  mKey = pKey; 
    	  mValue = pValue;
       }
    }
    /**
     * **************************************************************************
     * 描述 ：图片id常量定义
     */
    public enum BITMAP
    {
    	/**
    	 * Asset path opened through the activity's AssetManager in loadBitMap. Unlike the texture
    	 * paths, it is not under textures/.
    	 */
    	FACEBOOK(0,"CommonResource/buttons/facebook.png");
    
    	public final int mKey;
        public final String mValue;

        BITMAP(final int pKey, final String pValue) {
            this.mKey = pKey;
            this.mValue = pValue;
        }
    }
}
