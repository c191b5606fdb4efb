/*
 * Builds and drives a high-score screen inside an AndEngine scene. It places backgrounds, a title,
 * mode buttons, last-record lines and scrollable record lists on two scene layers, then shows one
 * of the local, global or statistics views at a time. mStatus holds the current view, and
 * setModeChange, resetVisible and setVisible derive entity visibility and touch registration from
 * it. Score tables live on the activity, indexed by mId; recordHighScore and getAlertDialog write
 * the latest score and player name into them. The global refresh runs on a worker thread whose
 * completion flags update() consumes on a later call. load() must run before the mode or
 * visibility methods, because those dereference the sprites and records it creates.
 */
package com.nordelio.games.common.scene;

import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonConst.ENUM_LANGUAGE_TYPE;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.ranking.HighScore;
import com.nordelio.games.common.ranking.HighScoreRecord;
import com.nordelio.games.common.ranking.HighScoreRecords;
import com.nordelio.games.common.ranking.IHighScoreRecord;
import com.nordelio.games.common.ranking.IHighScoreRecords;
import com.nordelio.games.common.res.CommonResource.FONT;
import com.nordelio.games.common.res.CommonResource.TEXTURE;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.ColorModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 通用的高分逻辑处理类
 * 游戏中包含高分界面的遵循此逻辑
 * 
 */
public class RankingScene {
    /* 所在的Activity */
    public F2FGameActivity mContext = null;
    /** 当前Scene */
    public Scene mScene = null;
    
    /**
     * While true, update() keeps polling checkUserEnter for a finished name entry. changeName sets
     * it and checkUserEnter clears it after handling one result. loadRankingList also branches on
     * it to decide whether to record the last score now or only build the lists.
     */
    public boolean isGetNameFromInput = true;
    
    /**
     * Buttons with ids 0, 1 and 2. A press on any of them ends in setModeChange with that id.
     */
    public  Button mLocalButton = null;
    public  Button mGlobalButton = null;
    public  Button mButtonUpdate = null;
    
    
    /**
     * Number of tiles in a button texture. setEnable shows tile mTiledCount-1 for one state and
     * tile 0 for the other. The two resource-loading constructors set it to 2, so that state shows
     * tile 1.
     */
    public  int mTiledCount = 1;
    
    // 相邻两条记录的Y间距
    public  float mDistance = 0f;
    // 每页显示记录的数目
    public  int mCount4PerPage = 6;
    
    // 是否使用统计功能
    private boolean enableStatistics = false;
    // 是否使用公共高分UI界面
    private boolean useCommon = false;
    
    //当前的id
    public int mId = 0;
    /**
     * Set by checkLanguage from the SIM country. It selects which gotoSns codes and analytics
     * labels the two share sprites use.
     */
    private boolean isCN =false;
    
    /**
     * Tracks whether mChangeNameButton is registered as a touch area, so setChangeNameVisible
     * registers or unregisters it only when the state actually changes.
     */
    private boolean isChangeNameRegiste =false;
    
    /**
     * Only ever set when useCommon is false. Once true, checkUserEnter ignores any further name
     * results.
     */
    public boolean hasEntered = false;
    
    /**
     * Copied from Const.HIGHSCORE_CITY by every constructor and stored with each record that
     * recordHighScore writes.
     */
    private String mCity ="";
    
    /**
     * Set on the calling side when a global refresh thread starts, and cleared by update() after
     * the thread reports completion. updateGlobalHighScore refuses to start another refresh while
     * it is true.
     */
    public boolean isUpdating = false;
    /**
     * Written true by the refresh thread when it finishes. The next update() clears it and
     * isUpdating, and stops the update button's busy effect.
     */
    public boolean isUpdate = false;
    /**
     * Also set by the refresh thread. It tells update() to reload the global list and best-record
     * row from the refreshed table and re-apply visibility.
     */
    public boolean isNeedUpdate = false;
    
    /**
     * Current view: 0 is the local list, 1 the global list, 2 is set when the update button starts
     * a refresh, and 3 is statistics. doMove scrolls the global list for both 1 and 2.
     */
    public int mStatus = 0;
    
    /**
     * Shared by all Button instances. The first press sets it and setModeChange clears it at its
     * end, so touches on every button are ignored while one press is still animating or being
     * handled.
     */
    public boolean isBottonClick = false;
    
	/**
	 * Remembered by setVisible and read by resetVisible to choose between restoring the current
	 * view and hiding everything.
	 */
	public boolean visible = true;
	
    /**
     * Anchor of the current drag. It is set on ACTION_DOWN and moved forward only after a vertical
     * scroll step.
     */
    public float mLastTouchX = 0;
    public float mLastTouchY = 0;
    /**
     * Minimum movement in scene units before doTouchMove classifies a drag as horizontal or
     * vertical; smaller moves are ignored and leave the anchor in place.
     */
    public float ERROR_VALUE_X = 20;
    public float ERROR_VALUE_Y = 20;
    

    
    /**
     * Layer index for the inner backgrounds and the scrolling record lists.
     */
    public int mLayerIn;
    /**
     * Layer index for the frame, titles, buttons, heading row, last-record lines and share
     * sprites.
     */
    public int mLayerOut;
    
    /*
    ------------------------------------------------------------------------
     * String资源 
     * ------------------------------------------------------------------------
     */
	public String mTextTitle;
    
	/*
    ------------------------------------------------------------------------
     * 底层图片资源 
     * ------------------------------------------------------------------------
     */
    public Font mFontTitle;
    /**
     * Font shared by button labels, hint texts and all record rows.
     */
    public Font mFontContent;
    public TextureRegion mTRLocalBg;
    public TiledTextureRegion mTRButton;
    public TextureRegion mTRGlobalBg;
    public TextureRegion mTRFrameOut;
    /**
     * Optional third list. Only the constructor taking pStatistics sets it, and that constructor
     * also turns on enableStatistics; clear() drops it.
     */
    public IHighScoreRecords mStatistics;
    /**
     * 当使用公共UI的情况下， 以下资源并未做资源初始化
     */
    public String mTextLocalTitle;
    /**
     * The global title string is only set by the two constructors that take explicit fonts and
     * textures.
     */
    public String mTextGlobalTitle;
    /**
     * Used by loadLocalButton only when mTRButton is null, which happens only with the last
     * constructor.
     */
    public TiledTextureRegion mTRButtonLocal;
    public TiledTextureRegion mTRButtonGlobal;
    /**
     * Fallback texture for loadUpdateButton in the non-common path when mTRButton is null.
     */
    public TiledTextureRegion mTRButtonUpdate;
    
    // -----------------------------------------------------------------------
    // -----------------------------Title-------------------------------------
    // -----------------------------------------------------------------------
    public ChangeableText mHighScoreTitle;
    /**
     * Created only by loadLocalTitle, so the visibility code checks it for null before use.
     */
    public  ChangeableText mLocalTitle = null;
    public  ChangeableText mGlobalTitle = null;
    // -----------------------------------------------------------------------
    // -----------------------------按钮--------------------------------------
    // -----------------------------------------------------------------------
	/**
	 * 高分榜按钮
	 */
	public class Button{
		/**
		 * The sprite that receives touches; its tile index shows the pressed or enabled state.
		 */
		public AnimatedSprite mButton;
		/**
		 * Optional label, created only by the constructor that takes a font; the label branches
		 * below skip it when it is null.
		 */
		public Text mText;
		/**
		 * Passed to setModeChange when pressed: 0 and 1 switch between the lists, 2 starts a
		 * global refresh, 3 shows statistics.
		 */
		public int id;
		/**
		 * Guards against registering the same sprite as a touch area twice.
		 */
		public boolean isRegist =false;
		
		public Scene mScene;
		/**
		 * Creates a sprite the size of one tile at (px, py), adds it to layer pLayer, and adds a
		 * white label centred on it. Touch registration is left to setVisible or
		 * registerTouchArea.
		 */
		public Button(final int pId, final Scene pScene,int pLayer,float px,float py,TiledTextureRegion pTR,Font pFont,String pTextString){
			this.id = pId;
			float width = pTR.getTileWidth();
			float height =pTR.getTileHeight();
			mScene = pScene;
			mButton = new AnimatedSprite(px,py,width,height,pTR){
				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent, 
						float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					// Any touch action on a visible button starts a press, as long as no other
					// press is pending. The shared flag stays set until setModeChange finishes.
					if (isVisible()&&  (!isBottonClick)){
						isBottonClick = true;
						if(mText!=null){
							// Greys the label as press feedback; setEnable or removeModifier
							// restore the colour later.
							mText.setColor(0.56078431f,0.56078431f,0.56078431f);
						}
						// Plays the tiles at 200 ms each without looping, and switches mode only
						// in the end listener, so the view changes after the press animation.
						animate(200, 0, new IAnimationListener() {			
							@Override
							public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
								setModeChange(id);
							}
						});
					}
					// The event is consumed whether or not the press was accepted.
					return true;
				}
			};
			pScene.getLayer(pLayer).addEntity(mButton);
			this.mText= new Text(0, 0, pFont,pTextString);
			// Centres the label on the button. For example, a 200-wide button at x 100 with an
			// 80-wide label puts the label at x 100 + (200 - 80) / 2 = 160.
			float x = mButton.getX()+(mButton.getWidth()-mText.getWidth())/2;
			float y = mButton.getY()+(mButton.getHeight()-mText.getHeight())/2;
			mText.setPosition(x, y);
			pScene.getLayer(pLayer).addEntity(mText);
			mText.setColor(1,1,1);
		}
		
		/**
		 * Label-less variant used for the common-UI update button. mText stays null, so every
		 * label branch is skipped.
		 */
		public Button(final int pId, final Scene pScene,int pLayer,float px,float py,TiledTextureRegion pTR){
			this.id = pId;
			float width = pTR.getTileWidth();
			float height =pTR.getTileHeight();
			mScene = pScene;
			mButton = new AnimatedSprite(px,py,width,height,pTR){
				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent, 
						float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (isVisible() &&  (!isBottonClick)){
						isBottonClick = true;
						if(mText!=null){
							mText.setColor(0.56078431f,0.56078431f,0.56078431f);
						}
						// Starts a continuous tile loop at 100 ms per frame as the busy indicator,
						// and switches mode at once rather than after an animation. removeModifier
						// stops this loop in common UI.
						animate(100, true);
						setModeChange(id);
					}
					return true;
				}
			};
			pScene.getLayer(pLayer).addEntity(mButton);
		}
			
		/**
		 * Loops a 0.2 s colour fade on the label from black to green. It does nothing for the
		 * label-less update button, whose looping tiles serve instead.
		 */
		public void setModifier(){
			if(mText!=null){
				mText.addShapeModifier(new LoopShapeModifier(
						new SequenceShapeModifier(
								new ColorModifier(
										0.2f, 0f, 0f, 
										0f, 1f, 
										0f, 0f))));
			}
		}
		
		/**
		 * Ends the busy effect by clearing the colour loop and restoring white text; in common UI
		 * it also stops the tile loop and returns to tile 0.
		 */
		public void removeModifier(){
			if(mText!=null){
				mText.clearShapeModifiers();
				mText.setColor(1,1,1);
			}
			if(useCommon){
				mButton.stopAnimation();
				mButton.setCurrentTileIndex(0);
			}
		}
		
		/**
		 * Common UI uses inverted styling. true gives tile 0 with a grey label, and false gives
		 * the last tile with a white label; the visibility methods pass false to mark the active
		 * view's button. Otherwise true gives tile 0 with white text and false the last tile with
		 * grey text.
		 */
		public void setEnable(boolean isEnable){
			if(useCommon){
				if(isEnable){
					mButton.setCurrentTileIndex(0);
					if(mText!=null){
						mText.setColor(0.56078431f,0.56078431f,0.56078431f);
					}
				}else{
					mButton.setCurrentTileIndex(mTiledCount-1);
					if(mText!=null){
						mText.setColor(1,1,1);
					}
				}
				return;
			}
			if(isEnable){
				mButton.setCurrentTileIndex(0);
				if(mText!=null){
					mText.setColor(1,1,1);
				}
			}else{
				mButton.setCurrentTileIndex(mTiledCount-1);
				if(mText!=null){
					mText.setColor(0.56078431f,0.56078431f,0.56078431f);
				}
			}
		}
		/**
		 * All registration goes through these two methods so that isRegist stays in step with the
		 * scene's touch areas.
		 */
		public void registerTouchArea(){
			if(!isRegist){
				isRegist =true;
				mScene.registerTouchArea(mButton);
			}
		}
		public void unregisterTouchArea(){
			if(isRegist){
				isRegist =false;
				mScene.unregisterTouchArea(mButton);
			}
		}
		
		/**
		 * Touchability follows visibility, so a hidden button cannot be pressed.
		 */
		public void setVisible(boolean isVisible){
			if(isVisible){
				registerTouchArea();
			}else{
				unregisterTouchArea();
			}
			mButton.setVisible(isVisible);
			if(mText!=null){
				mText.setVisible(isVisible);
			}
		}
		
	}
		
	private AnimatedSprite mChangeNameButton ;
	
    /**
     * Common-UI constructor. It takes the screen title, loads fonts and textures from
     * commonResource, and uses one tiled button texture for every button. Both inner backgrounds
     * use the same frame texture, and statistics stay disabled.
     */
    public RankingScene(final F2FGameActivity pContext,Scene pScene,int pLayerIn,int pLayerOut,int pId,final String pTitle) {
    	this.mContext = pContext;
    	this.mScene = pScene;
    	this.mLayerIn = pLayerIn;
    	this.mLayerOut = pLayerOut;
    	
    	this.mTextTitle = pTitle;
    	this.mTiledCount = 2;
    	this.useCommon = true;
    	this.mId = pId;
    	
    	mFontTitle =mContext.commonResource.getBaseFontByKey(FONT.DIALOG_TITLE.mKey);
    	mFontContent =mContext.commonResource.getBaseFontByKey(FONT.DIALOG_CONTEXT.mKey);
    	
    	
    	
    	
    	mTRLocalBg =mContext.commonResource.getTextureRegionByKey(TEXTURE.HIGH_SCORE_FRAME.mKey);
    	
    	
    	mTRButton =mContext.commonResource.getTiledTextureRegionByKey(TEXTURE.HIGH_SCORE_BUTTON.mKey);
    	
    	mTRGlobalBg =mContext.commonResource.getTextureRegionByKey(TEXTURE.HIGH_SCORE_FRAME.mKey);
    	mTRFrameOut =mContext.commonResource.getTextureRegionByKey(TEXTURE.HIGH_SCORE_BG.mKey);
    	
    	mCity = com.nordelio.games.res.Const.HIGHSCORE_CITY;
	}
    
    /**
     * Common-UI constructor with a statistics list, which enables the third view and its button.
     * The title starts empty until changeMode sets one.
     */
    public RankingScene(final F2FGameActivity pContext,Scene pScene,int pLayerIn,int pLayerOut,IHighScoreRecords pStatistics,int pId) {
    	this.mContext = pContext;
    	this.mScene = pScene;
    	this.mLayerIn = pLayerIn;
    	this.mLayerOut = pLayerOut;
    	
    	this.mTextTitle = "";
    	this.mTiledCount = 2;
    	this.useCommon = true;
    	this.mId = pId;
    	
    	mFontTitle =mContext.commonResource.getBaseFontByKey(FONT.DIALOG_TITLE.mKey);
    	mFontContent =mContext.commonResource.getBaseFontByKey(FONT.DIALOG_CONTEXT.mKey);
    	
    	
    	
    	mTRLocalBg =mContext.commonResource.getTextureRegionByKey(TEXTURE.HIGH_SCORE_FRAME.mKey);
    	
    	
    	mTRButton =mContext.commonResource.getTiledTextureRegionByKey(TEXTURE.HIGH_SCORE_BUTTON.mKey);
    	
    	mTRGlobalBg =mContext.commonResource.getTextureRegionByKey(TEXTURE.HIGH_SCORE_FRAME.mKey);
    	mTRFrameOut =mContext.commonResource.getTextureRegionByKey(TEXTURE.HIGH_SCORE_BG.mKey);
    	
    	mStatistics =pStatistics;
    	enableStatistics = true;
    	
    	mCity = com.nordelio.games.res.Const.HIGHSCORE_CITY;
	}
    
    
    /**
     * 构造函数
     * @param pContext 所在的Activity
     * @param pScene 所在的scene
     * @param pLayerIn 排行榜内容所在的层级Id
     * @param pLayerOut 排行榜外表所在的层级id
     * @param pFontTitle 标题所用的字体
     * @param pFontContent 内容所用的字体
     * @param pTextLocalTitle 当前榜标题的字符串
     * @param pTextGlobalTitle 全局榜标题的字符串
     * @param pTRLocalBg 当前榜背景图片
     * @param pTRGlobalBg 全局榜背景图片
     * @param pTRFrameOut 外框背景图片
     * @param pTRButton 按钮图片
     * @param pTiledCount 按钮图片的TileCount
     */
    public RankingScene(final F2FGameActivity pContext,Scene pScene,int pLayerIn,int pLayerOut,
    		Font pFontTitle,Font pFontContent,
    		String pTextLocalTitle,String pTextGlobalTitle,
    		TextureRegion pTRLocalBg,TextureRegion pTRGlobalBg,TextureRegion pTRFrameOut,TiledTextureRegion pTRButton,int pTiledCount) {
    	// Custom-UI constructor with a single button texture. useCommon stays false, so button ids
    	// 0 and 1 show the opposite lists from common UI (see setModeChange), and names go through
    	// the prompt path in loadRankingList.
    	this.mContext = pContext;
    	this.mScene = pScene;
    	this.mFontTitle = pFontTitle;
    	this.mFontContent = pFontContent;
    	this.mLayerIn = pLayerIn;
    	this.mLayerOut = pLayerOut;
    	this.mTextLocalTitle = pTextLocalTitle;
    	this.mTextGlobalTitle = pTextGlobalTitle;
    	this.mTRLocalBg = pTRLocalBg;
    	this.mTRButton = pTRButton;
    	this.mTiledCount = pTiledCount;
    	this.mTRGlobalBg = pTRGlobalBg;
    	this.mTRFrameOut = pTRFrameOut;
    	
    	mCity = com.nordelio.games.res.Const.HIGHSCORE_CITY;
    }
 
    /**
     * 构造函数
     * @param pContext 所在的Activity
     * @param pScene 所在的scene
     * @param pLayerIn 排行榜内容所在的层级Id
     * @param pLayerOut 排行榜外表所在的层级id
     * @param pFontTitle 标题所用的字体
     * @param pFontContent 内容所用的字体
     * @param pTextLocalTitle 当前榜标题的字符串
     * @param pTextGlobalTitle 全局榜标题的字符串
     * @param pTRLocalBg 当前榜背景图片
     * @param pTRGlobalBg 全局榜背景图片
     * @param pTRFrameOut 外框背景图片
     * @param pTRButtonLocal 当前榜按钮图片
     * @param pTRButtonGlobal 全局榜按钮图片
     * @param pTRButtonUpdate 刷新按钮图片
     * @param pTiledCount 按钮图片的TileCount
     */
    public RankingScene(final F2FGameActivity pContext,Scene pScene,int pLayerIn,int pLayerOut,
    		Font pFontTitle,Font pFontContent,
    		String pTextLocalTitle,String pTextGlobalTitle,
    		TextureRegion pTRLocalBg,TextureRegion pTRGlobalBg,TextureRegion pTRFrameOut,
    		TiledTextureRegion pTRButtonLocal,TiledTextureRegion pTRButtonGlobal,TiledTextureRegion pTRButtonUpdate,int pTiledCount) {
    	// Custom-UI constructor with one texture per button. mTRButton stays null, so the button
    	// loaders fall back to these three regions.
    	this.mContext = pContext;
    	this.mScene = pScene;
    	this.mFontTitle = pFontTitle;
    	this.mFontContent = pFontContent;
    	this.mLayerIn = pLayerIn;
    	this.mLayerOut = pLayerOut;
    	this.mTextLocalTitle = pTextLocalTitle;
    	this.mTextGlobalTitle = pTextGlobalTitle;
    	this.mTRLocalBg = pTRLocalBg;
    	this.mTRButtonLocal = pTRButtonLocal;
    	this.mTRButtonGlobal = pTRButtonGlobal;
    	this.mTRButtonUpdate = pTRButtonUpdate;
    	this.mTiledCount = pTiledCount;
    	this.mTRGlobalBg = pTRGlobalBg;
    	this.mTRFrameOut = pTRFrameOut;
    	
    	mCity = com.nordelio.games.res.Const.HIGHSCORE_CITY;
    }
    
    /**
     * Adds the id 3 statistics button only when statistics are enabled; otherwise
     * mStatisticsButton stays null and the callers check for that.
     */
    public void loadStaticButton(float px,float py){
    	if(enableStatistics){
    		String pTextString =mContext.getResources().getString(R.string.str_ranking_button_statistics);
    		// Like every button, it gets a clone of the shared region, because an AnimatedSprite
    		// stores its tile index in the region; sharing one region would change every button's
    		// tile together.
    		mStatisticsButton = new Button(3, mScene, mLayerOut, px, py, mTRButton.clone(), mFontContent, pTextString);
    	}
    }
    
    /**
     * Builds the statistics list with the global table rows for mId as its initial content.
     * changeMode can later reload it with other rows. In common UI it is scaled to 0.7 and drawn
     * white.
     */
    public void loadStatistics(float start_x, float start_y, float distance){
    	if(enableStatistics){
    		if(useCommon){
    			mStatistics.create(mContext,mScene,mLayerIn,mCount4PerPage,mFontContent, distance, mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.globalHighScore,start_x,start_y);
    	    	mStatistics.setScale(0.7f);
    	    	mStatistics.setColor(1,1,1);
    		}else{
    			mStatistics.create(mScene,mLayerIn,mCount4PerPage,mFontContent, distance, mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.globalHighScore,start_x,start_y);
    		}
    	}
    }
    
    
    /**
     * 加载高分榜界面的全部元素
     */
    public void load(){
    	// Lays out the whole screen using coordinates scaled by Utils.getWidth and getHeight. The
    	// order matters: hint texts, last-record rows and all buttons must exist before
    	// loadRankingList, because it calls setModeChange, which touches all of them.
    	float px = 0;
    	float py = 0;
    	// Vertical gap between list rows: a scaled 70, or a fixed 60 in common UI.
    	float distance =Utils.getHeight(70);
    	if(useCommon){
    		distance =60f;
    	}
    	// Inner backgrounds go on mLayerIn and the frame goes on mLayerOut.
    	loadBackGroundInside(px,py);
    	loadBackGroundOutSide(px,py);
    	loadHighScoreTitle();
    	
    	px =Utils.getWidth(757);
    	py =Utils.getHeight(135);
    	loadMoveBar(px, py);
    	px =Utils.getWidth(115);
    	py =Utils.getHeight(125);
    	loadLocalButton(px,py);
    	px =Utils.getWidth(115);
    	py =Utils.getHeight(185);
    	loadGlobalButton(px,py);
    	px =Utils.getWidth(115);
    	py =Utils.getHeight(245);
    	loadStaticButton(px,py);
    	px =Utils.getWidth(141);
    	py =Utils.getHeight(280);
    	loadUpdateButton(px,py);
    	
    	
    	// Both last-record rows get identical layout arrays so they line up when one replaces the
    	// other.
    	HighScoreRecord llr = new HighScoreRecord();
    	HighScoreRecord glr = new HighScoreRecord();
    	px =Utils.getWidth(300);
    	py =Utils.getHeight(395);
    	llr.setWidthAndHeight(new int[]{0,70,170,80,-25}, new int[]{0,0,0,0,20});
    	glr.setWidthAndHeight(new int[]{0,70,170,80,-25}, new int[]{0,0,0,0,20});
    	loadLocalLastRecord(px,py,llr);
    	loadGlobalLastRecord(px,py,glr);
    	
    	// Nudges both hints 20 units left after creation; in common UI this adds to the 15-unit
    	// upward shift applied inside the loaders.
    	mTextLocalLastHint.setPosition(mTextLocalLastHint.getX()-20, mTextLocalLastHint.getY());
    	mTextGlobalLastHint.setPosition(mTextGlobalLastHint.getX()-20, mTextGlobalLastHint.getY());
    	
    	px =Utils.getWidth(370);
    	py =Utils.getHeight(430);
    	loadChangeNameButton(mScene,mLayerOut, px, py);
    	px =Utils.getWidth(290);
    	py =Utils.getHeight(95);
    	loadRecordTitle(px,py,new HighScoreRecord());
    	
    	px =Utils.getWidth(300);
    	py =Utils.getHeight(140);
    	// Four rows per page, replacing the default of 6.
    	int recordperpage = 4;
    	// Besides building the lists, this may record the pending arena score, so the last-record
    	// rows must already exist.
    	loadRankingList(px, py,distance, recordperpage,new HighScoreRecords(),new HighScoreRecords());
    	
    	// Runs after the lists exist, so the change-name button reflects the last record's player
    	// name, which loadRankingList may have just written.
    	updateChangeNameButton();
    	checkLanguage();
    	px =Utils.getWidth(65);
    	py =Utils.getHeight(50);
    	// The share sprites are created hidden; resetVisible and setVisible show them.
    	initFacebookSprite(mScene,mLayerOut, px, py);
    	px =Utils.getWidth(145);
    	py =Utils.getHeight(50);
    	initTwitterSprite(mScene, mLayerOut, px, py);
    }
    
    /**
     * isCN is true only when getLanguageType maps the SIM country to CN; otherwise the non-CN
     * share targets are used.
     */
    private void checkLanguage(){
    	String simCountry = Utils.getSimCountry(mContext);
		ENUM_LANGUAGE_TYPE languageType = CommonConst.getLanguageType(simCountry);
		if(languageType == ENUM_LANGUAGE_TYPE.CN){
			isCN = true;
		}else{
			isCN = false;
		}
    }
    
    /**
     * Switches tables without reloading the statistics list.
     */
    public void changeMode(int pId ,final String pTitle){
    	changeMode(pId,pTitle,null);
    }
	/**
	 * Points the screen at table pId. It re-centres the title in a 510 by 68 band whose top-left
	 * is (270, 22); a 210-wide title lands at x = 270 + (510 - 210) / 2 = 420. It then reloads
	 * both last-record rows and all lists and returns to view 0.
	 */
	public void changeMode(int pId ,final String pTitle,ArrayList<HighScore> pStatistics) {
		mId = pId;
		mHighScoreTitle.setText(pTitle);
		float x= 270+(510-mHighScoreTitle.getWidth())/2;
		float y = 22+(68-mHighScoreTitle.getHeight())/2;
		mHighScoreTitle.setPosition(x, y);
		
		// Each row is refreshed with its record's own stored rank string.
		mLocalLastRecord.update(mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getNo(),mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord);
		mGlobalLastRecord.update(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getNo(),mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest);
		mGlobalHighScoreRecords.reloadGlobalHighScore(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.globalHighScore);
		mLocalHighScoreRecords.reloadGlobalHighScore(mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.localHighScore);
		// The statistics list is reloaded only when the list exists and rows are given.
		if(enableStatistics&&(pStatistics!=null)){
			mStatistics.reloadGlobalHighScore(pStatistics);
		}
		visible = true;
		mStatus = 0;
		// Applies view 0 through resetVisible, which also re-shows the buttons, title and share
		// sprites.
		resetVisible();
		
		updateChangeNameButton();
		
	}
	/**
	 * The change-name sprite starts hidden and unregistered. On ACTION_DOWN it plays its tiles
	 * once, then opens name entry via changeName and resets to tile 0.
	 */
	private void loadChangeNameButton(Scene pScene,int pLayer,float px,float py){
		TiledTextureRegion mChangeNameRegion =mContext.commonResource.getTiledTextureRegionByKey(TEXTURE.HIGH_SCORE_CHANGENAME.mKey);
		mChangeNameButton = new AnimatedSprite(px, py, mChangeNameRegion.getTileWidth(), mChangeNameRegion.getTileHeight(), mChangeNameRegion){
			@Override
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent, 
					float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					animate(200, 0, new IAnimationListener() {			
						@Override
						public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
							changeName();
							mChangeNameButton.setCurrentTileIndex(0);
						}
					});
				}
				return true;
			}
		};
		pScene.getLayer(pLayer).addEntity(mChangeNameButton);
		mChangeNameButton.setVisible(false);
		
	}
	
	/**
	 * Shows the change-name button only when the last record has a player name that is not blank,
	 * either an empty string or a single space.
	 */
	private void updateChangeNameButton(){
		if(mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals(" ")
				||mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals("")){
			setChangeNameVisible(false);
		}else{
			setChangeNameVisible(true);
		}	
	}
	/**
	 * Passing false forces the button hidden; setLocalHighScoreVisible uses this so the button
	 * appears only with the local view.
	 */
	private void updateChangeNameButton(boolean isEnable){
		if(isEnable){
			if(mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals(" ")
					||mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals("")){
				setChangeNameVisible(false);
			}else{
				setChangeNameVisible(true);
			}	
		}else{
			setChangeNameVisible(false);
		}
	}
	
	
	
	
	/**
	 * Does nothing until loadChangeNameButton has created the sprite.
	 */
	private void setChangeNameVisible(boolean isVisible){
		if(mChangeNameButton!=null){
			if(isVisible){
				if(!isChangeNameRegiste){
					mScene.registerTouchArea(mChangeNameButton);
					isChangeNameRegiste = true;
				}
			}else{
				if(isChangeNameRegiste){
					mScene.unregisterTouchArea(mChangeNameButton);
					isChangeNameRegiste = false;
				}
			}
			mChangeNameButton.setVisible(isVisible);
		}
	}
	/**
	 * Pre-fills the name dialog with the last record's player. It uses the default name resource
	 * instead when that player is blank or already the default. It then posts empty message 0 to
	 * the activity's rankingListHandler and sets isGetNameFromInput, so update() waits for the
	 * result.
	 */
	public void changeName(){
		if(!mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals(" ")
				&&!mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals("")
				&&!mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals(mContext.getString(R.string.str_rankinglist_defaultname))){
			Const.enterPlayerName =mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer();
		}else{
			Const.enterPlayerName =mContext.getString(R.string.str_rankinglist_defaultname);
		}
		mContext.rankingListHandler.sendEmptyMessage(0);
		isGetNameFromInput = true;
	}
	
	/**
	 * Shows or hides the share sprites together with their touch areas, skipping any sprite that
	 * was not created because its PortConst flag is off.
	 */
	private void setShareEnable(boolean isVisible){
		if(isVisible){
			if(mFaceBookSprite!=null){
				mScene.registerTouchArea(mFaceBookSprite);
				mFaceBookSprite.setVisible(true);
			}
			if(mTwitterSprite!=null){
				mScene.registerTouchArea(mTwitterSprite);
				mTwitterSprite.setVisible(true);
			}
		}else{
			if(mFaceBookSprite!=null){
				mScene.unregisterTouchArea(mFaceBookSprite);
				mFaceBookSprite.setVisible(false);
			}
			if(mTwitterSprite!=null){
				mScene.unregisterTouchArea(mTwitterSprite);
				mTwitterSprite.setVisible(false);
			}
		}
	}
	
	/**
	 * Created only when PortConst.enableFaceBook is set. On ACTION_DOWN it opens share target 2
	 * when isCN and 0 otherwise, and logs an analytics event whose path includes the package name.
	 * It starts hidden at 0.8 scale.
	 */
	private void initFacebookSprite(Scene pScene, int pLayer, float px, float py) {
		if(PortConst.enableFaceBook){
			TextureRegion mFaceBookRegion = mContext.commonResource.getTextureRegionByKey(TEXTURE.BUTTON_FACEBOOK.mKey);
			mFaceBookSprite = new Sprite(px, py, mFaceBookRegion.getWidth(), mFaceBookRegion.getHeight(), mFaceBookRegion){
				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent, 
						float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (PortConst.enableFaceBook &&(pSceneTouchEvent.getAction() ==  TouchEvent.ACTION_DOWN)){
						if(isCN){
							Utils.gotoSns(mContext,2);
							Utils.writeCommonGoogleAnalytics(mContext, "sina", "/sina/"+mContext.getApplication().getPackageName());
						}else{
							Utils.gotoSns(mContext,0);
							Utils.writeCommonGoogleAnalytics(mContext, "facebook", "/facebook/"+mContext.getApplication().getPackageName());
						}
					}
					return true;
				}
			};
			pScene.getLayer(pLayer).addEntity(mFaceBookSprite);
			mFaceBookSprite.setVisible(false);
			mFaceBookSprite.setScale(0.8f);
		}
	}

	/**
	 * Same pattern as the other share sprite, gated by PortConst.enableTwitter, using share target
	 * 3 when isCN and 1 otherwise.
	 */
	private void initTwitterSprite(Scene pScene, int pLayer, float px, float py) {
		if(PortConst.enableTwitter){
			TextureRegion mTwitterRegion = mContext.commonResource.getTextureRegionByKey(TEXTURE.BUTTON_TWITTER.mKey);
			mTwitterSprite = new Sprite(px, py, mTwitterRegion.getWidth(), mTwitterRegion.getHeight(), mTwitterRegion){
				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent, 
						float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (PortConst.enableTwitter &&(pSceneTouchEvent.getAction() ==  TouchEvent.ACTION_DOWN)){
						
						if(isCN){
							Utils.gotoSns(mContext,3);
							Utils.writeCommonGoogleAnalytics(mContext, "renren", "/renren/"+mContext.getApplication().getPackageName());
						}else{
							Utils.gotoSns(mContext,1);
							Utils.writeCommonGoogleAnalytics(mContext, "twitter", "/twitter/"+mContext.getApplication().getPackageName());
						}
					}
					return true;
				}
			};
			pScene.getLayer(pLayer).addEntity(mTwitterSprite);
			mTwitterSprite.setVisible(false);
			mTwitterSprite.setScale(0.8f);
		}
	}
	
	private Sprite mFaceBookSprite ;
	private Sprite mTwitterSprite;
	public Sprite mSpriteFrameOut;
    /**
     * The frame is stretched to the full camera size at (px, py).
     */
    public void loadBackGroundOutSide(float px,float py){
        mSpriteFrameOut = new Sprite(px,py,CommonConst.CAMERA_WIDTH,CommonConst.CAMERA_HEIGHT,mTRFrameOut);
        mScene.getLayer(mLayerOut).addEntity(mSpriteFrameOut);
    }
    
    
    public Sprite mSpriteLocalBg ;
    public Sprite mSpriteGlobalBg ;
    /**
     * Both inner backgrounds are stretched to the camera size at the same spot; the visibility
     * methods decide which one shows.
     */
    public void loadBackGroundInside(float px,float py){
        mSpriteLocalBg = new Sprite(px,py,CommonConst.CAMERA_WIDTH,CommonConst.CAMERA_HEIGHT,mTRLocalBg);
        mScene.getLayer(mLayerIn).addEntity(mSpriteLocalBg);
        mSpriteGlobalBg = new Sprite(px,py,CommonConst.CAMERA_WIDTH,CommonConst.CAMERA_HEIGHT,mTRGlobalBg);
        mScene.getLayer(mLayerIn).addEntity(mSpriteGlobalBg);
    }
    public AnimatedSprite mSpriteMoveBar;
    /**
     * A looping decoration at 300 ms per frame. It uses a cloned region for the same tile-state
     * reason as the buttons.
     */
    public void loadMoveBar(float px, float py) {
    	TiledTextureRegion ttr =mContext.commonResource.getTiledTextureRegionByKey(TEXTURE.HIGH_SCORE_MOVE_BAR.mKey);
    	mSpriteMoveBar = new AnimatedSprite(px, py, ttr.clone());
    	mSpriteMoveBar.animate(300);
    	mScene.getLayer(mLayerOut).addEntity(mSpriteMoveBar);
    }
    
    /**
     * 加载标题 
     */
    public void loadHighScoreTitle(){
    	// Capacity is 30 characters, which bounds the titles that changeMode can later set. It is
    	// centred in the same 510 by 68 band that changeMode uses.
    	mHighScoreTitle = new ChangeableText(0, 0, mFontTitle,mTextTitle,30);
		float x= 270+(510-mHighScoreTitle.getWidth())/2;
		float y = 22+(68-mHighScoreTitle.getHeight())/2;
		mHighScoreTitle.setPosition(x, y);
		mScene.getLayer(mLayerOut).addEntity(mHighScoreTitle);
		mHighScoreTitle.setColor(1,1,1);
    }
	/**
	 * 加载当前榜的标题
	 * 标题是可改变的
	 * @param start_x 弹框的左上角X
	 * @param start_y 弹框的左上角Y
	 * @param isCentreAlign 标题在弹框中是否居中显示
	 */
	public void loadLocalTitle(float start_x, float start_y,boolean isCentreAlign) {
		// With centring, x is (CAMERA_WIDTH - width) / 2; for example, a camera 800 wide and a
		// title 200 wide give x = 300. Otherwise x is start_x. The width used is measured before
		// the 0.8 scale is applied.
		mLocalTitle = new ChangeableText(0, 0, mFontTitle,mTextLocalTitle);
		float px = 0;
		if (isCentreAlign){
			px = (CommonConst.CAMERA_WIDTH-mLocalTitle.getWidth())/2;
		} else {
			px = start_x;
		}
		float py = start_y;
		mLocalTitle.setPosition(px, py);
		mScene.getLayer(mLayerOut).addEntity(mLocalTitle);
		mLocalTitle.setColor(0.2431f,0.3882f,0.1882f);
		mLocalTitle.setScale(0.8f);
	}
	
	/**
	 * 加载全局榜的标题
	 * 标题是可改变的
	 * @param start_x 弹框的左上角X
	 * @param start_y 弹框的左上角Y
	 * @param isCentreAlign 标题在弹框中是否居中显示
	 */
	public void loadGlobalTitle(float start_x, float start_y,boolean isCentreAlign){
		// Same placement rules as loadLocalTitle, but this title starts hidden.
		mGlobalTitle = new ChangeableText(0, 0, mFontTitle,mTextGlobalTitle);
		float px = 0;
		if (isCentreAlign){
			px = (CommonConst.CAMERA_WIDTH-mGlobalTitle.getWidth())/2;
		} else {
			px = start_x;
		}
		float py = start_y;
		mGlobalTitle.setPosition(px, py);
		mScene.getLayer(mLayerOut).addEntity(mGlobalTitle);
		mGlobalTitle.setColor(0.2431f,0.3882f,0.1882f);
		mGlobalTitle.setScale(0.8f);
		mGlobalTitle.setVisible(false);
		
	}

	
	/**
	 * 加载当前榜和全局榜切换按钮
	 */

	public void loadLocalButton(float px,float py) {
		// The label depends on the mode: in common UI this button reads the local string;
		// otherwise it reads the global string, matching the list that id 0 shows in that mode.
		String pTextString ="";
		if(useCommon){
			pTextString =mContext.getResources().getString(R.string.str_ranking_button_local);
		}else{
			pTextString =mContext.getResources().getString(R.string.str_ranking_button_global);
		}
		TiledTextureRegion pTR = null;
		if(mTRButton != null){
			pTR = mTRButton;
		}else{
			pTR = mTRButtonLocal;
		}
		// A single shared texture wins over the per-button one when both exist.
		mLocalButton = new Button(0, mScene, mLayerOut, px, py, pTR.clone(), mFontContent, pTextString);
	}
	
	public void loadGlobalButton(float px,float py) {
		String pTextString ="";	
		if(useCommon){
			pTextString =mContext.getResources().getString(R.string.str_ranking_button_global);
		}else{
			pTextString =mContext.getResources().getString(R.string.str_ranking_button_local);
		}
		TiledTextureRegion pTR = null;
		if(mTRButton != null){
			pTR = mTRButton;
		}else{
			pTR = mTRButtonGlobal;
		}
		// Created hidden, so its touch area starts unregistered until a visibility method shows
		// it.
		mGlobalButton = new Button(1, mScene, mLayerOut, px, py, pTR.clone(), mFontContent, pTextString);
		mGlobalButton.setVisible(false);
	}
	

	/**
	 * In common UI the update button is a label-less tile button from its own texture; otherwise
	 * it is a text button. It starts hidden either way.
	 */
	public void loadUpdateButton(float px,float py) {
		if(useCommon){
			TiledTextureRegion pTR =mContext.commonResource.getTiledTextureRegionByKey(TEXTURE.HIGH_SCORE_UPDATE.mKey);
			mButtonUpdate = new Button(2, mScene, mLayerOut, px, py, pTR.clone());
			mButtonUpdate.setVisible(false);
			return;
		}
		TiledTextureRegion pTR = null;
		if(mTRButton != null){
			pTR = mTRButton;
		}else{
			pTR = mTRButtonUpdate;
		}
		String pTextString = mContext.getResources().getString(R.string.str_ranking_button_update);
		mButtonUpdate = new Button(2, mScene, mLayerOut, px, py, pTR.clone(), mFontContent, pTextString);
		mButtonUpdate.setVisible(false);
	}

	public IHighScoreRecord mRecordTitle ;
	/**
	 * Builds the column heading row from resource strings on mLayerOut. Scaling depends on
	 * Const.USE_COMMON_HIGHSCORE_UI, a separate flag from useCommon.
	 */
	public void loadRecordTitle(float start_x, float start_y,IHighScoreRecord pRecordTitle) {
		String pName = mContext.getResources().getString(R.string.rankinglist_name);
		String pNo = mContext.getResources().getString(R.string.rankinglist_index);
		String pScore = mContext.getResources().getString(R.string.rankinglist_score);
		String pCountry = mContext.getResources().getString(R.string.rankinglist_contry);
		mRecordTitle = pRecordTitle;
		mRecordTitle.create(mScene, mLayerOut, start_x, start_y, mFontContent, pNo,pName,pCountry,pScore);
		if(Const.USE_COMMON_HIGHSCORE_UI){
			mRecordTitle.setColor(1,1,1);
			mRecordTitle.setScale(0.8f);
		}
	}
	
	public float mFirstRecordPositionX ;
	public float mFirstRecordPositionY ;
	public IHighScoreRecords mLocalHighScoreRecords ;
	public IHighScoreRecords mGlobalHighScoreRecords;
	/**
	 * 初始化RankingList
	 * @param start_x 本地高分榜第一条记录的左上角x
	 * @param start_y 本地高分榜第一条记录的左上角Y
	 * @param distance 记录集第N条起始位置与第N-1条起始位置的Y距离
	 * @param count4perpage 每页显示记录条数
	 * @param pLocalHighScores 本地高分榜集合
	 * @param pGlobalHighScores 网络高分榜集合
	 */
	public void loadRankingList(float start_x, 
			float start_y, 
			float distance, 
			int count4perpage,
			IHighScoreRecords pLocalHighScores,
			IHighScoreRecords pGlobalHighScores) {
		// Keeps layout values and list holders so later calls to recordHighScore and the loaders
		// can rebuild the lists in the same place.
		mFirstRecordPositionX = start_x;
		mFirstRecordPositionY = start_y;
		mDistance = distance;
		mCount4PerPage = count4perpage;
		mLocalHighScoreRecords = pLocalHighScores;
		mGlobalHighScoreRecords = pGlobalHighScores;
		// The statistics list is built first, independent of the name handling below.
		loadStatistics(mFirstRecordPositionX, mFirstRecordPositionY, mDistance);
		// Custom UI: when no name is pending, the lists are built at once. Otherwise a stored real
		// name is reused by marking entry as finished with result 1, so the next checkUserEnter
		// records it; with no such name, the prompt opens with the default name.
		if (!useCommon){
			if (!isGetNameFromInput){
				loadLocalHighScore(mFirstRecordPositionX, mFirstRecordPositionY, mDistance);
				loadGlobalHighScore(mFirstRecordPositionX, mFirstRecordPositionY, mDistance);
			} else {
				//上一条记录已有玩家名时直接沿用，否则弹出输入框
				if (!mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals(" ")
						&&!mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals("")
						&&!mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals(mContext.getString(R.string.str_rankinglist_defaultname))){
		    		Const.enterPlayerNameOver = true;
		    		Const.enterPlayerName = mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer();
		    		Const.enterPlayerDialogResult = 1;
				} else {
					Const.enterPlayerName = mContext.getString(R.string.str_rankinglist_defaultname);
					mContext.rankingListHandler.sendEmptyMessage(0);
				}
			}
		} else {
			// Common UI never prompts here. The pending score is recorded under the stored name,
			// or the default when that name is blank, and recordHighScore builds the lists.
			// Without a pending name, the lists are built directly.
			if(isGetNameFromInput){
				if(!mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals(" ")
						&&!mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer().equals("")){
		    		recordHighScore(mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getPlayer());
		    	}else{
		    		String name = mContext.getResources().getString(R.string.str_rankinglist_defaultname);
		    		recordHighScore(name);
		    	}
			}else{
				loadLocalHighScore(mFirstRecordPositionX, mFirstRecordPositionY, mDistance);
				loadGlobalHighScore(mFirstRecordPositionX, mFirstRecordPositionY, mDistance);
			}
			// Resets the pending arena score and rank so a later load does not record the same
			// score again.
			Const.LAST_ARENA_SCORE = 0;
    		Const.LAST_ARENA_HIGHSCORE_NO = -1;
		}
		// Both branches end on the local list: common id 0 shows local, and in custom UI id 1
		// shows local. In common UI this also overrides the setModeChange(1) that recordHighScore
		// just made.
		if(useCommon){
			setModeChange(0);
		}else{
			setModeChange(1);
		}
	}

	
	
	/**
	 * 更新全局榜
	 */
	public void update(){
		
		// Finishes a refresh the worker thread has reported. It resets the busy flags and button
		// effect, and reloads the global display only when the thread asked for it.
		if(isUpdate){
			isUpdating = false;
			isUpdate = false;
			mButtonUpdate.removeModifier();
			if(isNeedUpdate){
				isNeedUpdate = false;
				reloadGlobalHighScore();
				resetVisible();
			}
		}
		// Name entry finishes outside this class, so each call checks whether a result has
		// arrived.
		if(isGetNameFromInput){
			checkUserEnter();
		}
		
	}
	
	/**
	 * Refreshes the global list and the player's best row from the table for mId.
	 */
	public void reloadGlobalHighScore(){
    	mGlobalHighScoreRecords.reloadGlobalHighScore(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.globalHighScore);
    	String no = mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getNo();
    	mGlobalLastRecord.update(no,mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest);
	}
	/**
	 * Handles one finished name entry. Result 1 uses the entered name and result 0 the default;
	 * other results store nothing but still clear the shared Const fields, so the same result is
	 * never handled twice.
	 */
	public void checkUserEnter(){
		if (!hasEntered&&Const.enterPlayerNameOver){
			if (Const.enterPlayerDialogResult == 1){
				getAlertDialog(Const.enterPlayerName);
			} else if(Const.enterPlayerDialogResult == 0){
				getAlertDialog("");
			}
			Const.enterPlayerName = "";
			Const.enterPlayerNameOver =false;
			Const.LAST_ARENA_SCORE = 0;
    		Const.LAST_ARENA_HIGHSCORE_NO = -1;
			// Only custom UI latches hasEntered, so common UI can accept later name changes
			// through changeName.
			if (!useCommon){
				hasEntered =true;
			}
			isGetNameFromInput = false;
		}
	}


	
	/**
	 * 记录分数 分数存到local和global两个表中这个地方公用
	 */
	private void recordHighScore(String pName) {
		// The return value of checkAddToRankingList is treated as a zero-based rank, since no+1 is
		// stored as the rank string; a negative value stores nothing and only rebuilds the lists.
		String country = Utils.getSimCountry(mContext);
		int no = Utils.checkAddToRankingList(mContext, 
				mId, 
				pName, 
				Const.LAST_ARENA_SCORE, 
				country,
				mCity
				);
		Log.i("F2FRanking", String.valueOf(no));
		if(no >= 0){
			// Rank 0 also becomes the player's global best, with rank "?" and the current time in
			// milliseconds. It is saved and shown in the global row; a write failure is only
			// logged.
			if(no==0){
				mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.setHighScore(Const.CUSTOMER_ID, 
						"?", 
						pName, 
						Const.LAST_ARENA_SCORE, 
						country,
						String.valueOf(System.currentTimeMillis()),
						mCity);
				try{
					mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.write(mContext);
				}catch (Exception e){
					Log.e("write global high score error!", e.toString());
				}
				String strNo = mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getNo();
				mGlobalLastRecord.update(strNo,mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest);
			}
			// The last local record gets the 1-based rank; for example, no 2 is stored as "3".
			mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.setHighScore(Const.CUSTOMER_ID, 
					String.valueOf(no+1), 
					pName, 
					Const.LAST_ARENA_SCORE, 
					country,
					String.valueOf(System.currentTimeMillis()),
					mCity);
			mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.write();
			mLocalLastRecord.update(String.valueOf(no+1),mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord);
		}
		loadLocalHighScore(mFirstRecordPositionX, mFirstRecordPositionY, mDistance);
		loadGlobalHighScore(mFirstRecordPositionX, mFirstRecordPositionY, mDistance);
		// Ends on id 1, which shows the global list in common UI and the local list otherwise.
		setModeChange(1);
	}

	/**
	 * 保存玩家输入的名字，名字为空时使用默认名
	 * @param name
	 */
	public void getAlertDialog(String name) {
		// An empty name falls back to the default name resource.
		if (name.equals("")){
			name = mContext.getResources().getString(R.string.str_rankinglist_defaultname);
		}
		if(useCommon){
			// Renames the local row whose 1-based position matches the last record's rank string;
			// for example, rank "3" renames index 2. If nothing matches, only mLastRecord is
			// renamed.
			for (int i=0; i<mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.localHighScore.size(); i++){
				if (String.valueOf(i+1).equals(mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getNo())){
					mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.localHighScore.get(i).setPlayer(name);
					break;
				}
			}
			mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.setPlayer(name);
			try{
				mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.write();
			}catch (Exception e){
				Log.e("write local high score name error!", e.toString());
			}
			mLocalLastRecord.update(mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getNo(),mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord);
			
			// The global best is renamed only when it has a positive score, that is, when one was
			// ever recorded.
			if(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getScore() > 0){
				mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.setPlayer(name);
				try{
					mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.write(mContext);
				}catch (Exception e){
					Log.e("write global high score name error!", e.toString());
				}
				mGlobalLastRecord.update(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getNo(),mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest);
			}
			mLocalHighScoreRecords.reloadGlobalHighScore(mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.localHighScore);
			return;
		}
    	// Custom UI records the pending score under the chosen name instead of renaming rows.
    	recordHighScore(name);
	}
    
	/**
	 * 在最外层显示/隐藏标题栏
	 * @param isVisible
	 */
	public void setVisibleFrameOut(boolean isVisible) {
		// Toggles the outer frame together with the column heading row.
		mSpriteFrameOut.setVisible(isVisible);
		mRecordTitle.setVisible(isVisible);
	}
	
    public boolean isBottonClick() {
		return isBottonClick;
	}

	public void setBottonClick(boolean isBottonClick) {
		this.isBottonClick = isBottonClick;
	}

	/**
	 * Switches views by id and sets mStatus to the view that is actually shown. In common UI id 0
	 * shows local and id 1 global, and custom UI swaps them. Id 2 keeps the current lists and
	 * starts a refresh; unknown ids change nothing.
	 */
	public void setModeChange(int id) {
    	if (id == 0){
    		if(useCommon){
    			setStatisticsVisible(false);
        		setLocalHighScoreVisible(true);
        		setGlobalHighScoreVisible(false);
        		mStatus = 0;
    		}else{
    			setStatisticsVisible(false);
        		setLocalHighScoreVisible(false);
        		setGlobalHighScoreVisible(true);
        		mStatus = 1;
    		}
    	} else if (id == 1){
    		if(useCommon){
    			setStatisticsVisible(false);
        		setLocalHighScoreVisible(false);
        		setGlobalHighScoreVisible(true);
        		mStatus = 1;
    		}else{
    			setStatisticsVisible(false);
        		setLocalHighScoreVisible(true);
        		setGlobalHighScoreVisible(false);
        		mStatus = 0;
    		}
    	} else if (id == 2){
    		updateGlobalHighScore();
    		mStatus = 2;
    	} else if (id ==3){
    		setLocalHighScoreVisible(false);
    		setGlobalHighScoreVisible(false);
    		setStatisticsVisible(true);
    		mStatus = 3;
    	}
    	// Releases the press lock taken by Button.onAreaTouched, on every path including ignored
    	// ids.
    	isBottonClick = false;
    }
    
	/**
	 * Starts a refresh only with a network connection and none pending, and marks the update
	 * button busy. The worker thread changes only table data and flags; all display work waits for
	 * update().
	 */
	public void updateGlobalHighScore(){
		if(Utils.checkNetWork(mContext)&&!isUpdate&&!isUpdating ){
			mButtonUpdate.setModifier();
    		isUpdating = true;
    		new Thread( new Runnable(){ 
        		public void run(){
        			// With a positive best, the score is submitted, a rank is fetched for it, and
        			// the table is reloaded. That rank is stored 1-based and then replaced by the
        			// player's actual position if the reloaded list has a row with the same id;
        			// for example, no 4 gives "5", and a match at index 1 gives "2".
        			if(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getScore() > 0){
        				mContext.mHighScoreGlobalLists.get(mId).updateHighScores(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest);
        				
        				int no = mContext.mHighScoreGlobalLists.get(mId).getNubmer(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getScore());
        				if(no >= 0){
        					Log.i("F2FHighSocreUpdate", "get current no:"+String.valueOf(no+1));
        					if (mContext.mHighScoreGlobalLists.get(mId).initializeHighScore()){
        						mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.setNo(String.valueOf(no+1));
        						for (int i=0; i<mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.globalHighScore.size(); i++){
        							if (mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getId().equals(mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.globalHighScore.get(i).getId())){
        								mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.setNo(String.valueOf(i+1));
                						break;
        							}
        						}
        						try{
        							mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.write(mContext);
        						}catch (Exception e){
        							Log.e("write global table error!", e.toString());
        						}
        					}
        				}
        			}else{
        				// Without a best score, the table is only reloaded.
        				mContext.mHighScoreGlobalLists.get(mId).initializeHighScore();
        			}
    				// Set for both outcomes, even when submitting or reloading failed, so update()
    				// always ends the busy state.
    				isNeedUpdate = true;
        			isUpdate = true;
        			Log.i("update over","true");
            	}
        	}).start(); 
       	}
	}
	
    public Text mTextLocalLastHint;
    public Text mTextGlobalLastHint;
    public IHighScoreRecord mLocalLastRecord ;
    public IHighScoreRecord mGlobalLastRecord ;
    
    public Button mStatisticsButton ;
    
	/**
	 * Creates the best-record hint and row. The row sits below the hint by the hint height minus a
	 * scaled 10, so the two overlap slightly. Both start hidden because the global view is not the
	 * initial one.
	 */
	public void loadGlobalLastRecord(float px,float py,IHighScoreRecord pGlobalLastRecord) {
		String pHintString ="";
		pHintString =mContext.getResources().getString(R.string.str_ranking_best_record);
    	mTextGlobalLastHint = new Text(px, py, mFontContent, pHintString);
    	mScene.getLayer(mLayerOut).addEntity(mTextGlobalLastHint);
    	mTextGlobalLastHint.setColor(0.46274510f,0.18823529f,0.06666667f);
    	py = py+(mTextGlobalLastHint.getHeight()-Utils.getHeight(10));
    	String no = mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest.getNo();
    	mGlobalLastRecord = pGlobalLastRecord;
    	mGlobalLastRecord.create(mScene, mLayerOut, no,px, py, mFontContent, mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.mMyBest);
    	mGlobalLastRecord.setColor(0.46274510f,0.18823529f,0.06666667f);
		mTextGlobalLastHint.setVisible(false);
    	mGlobalLastRecord.setVisible(false);
    	
    	if(Const.USE_COMMON_HIGHSCORE_UI){
    		mTextGlobalLastHint.setPosition(mTextGlobalLastHint.getX(), mTextGlobalLastHint.getY()-15);
    		mTextGlobalLastHint.setColor(1,1,1);
        	mGlobalLastRecord.setColor(1,1,1);
        	mTextGlobalLastHint.setScale(0.8f);
        	mGlobalLastRecord.setScale(0.8f);
    	}
    	
	}
	/**
	 * Builds the global list from table mId at the stored position and spacing; common UI scales
	 * it 0.7 by 0.65 and draws it white.
	 */
	public void loadGlobalHighScore(float start_x, float start_y, float distance) {
		if(useCommon){
			mGlobalHighScoreRecords.create(mContext,mScene,mLayerIn,mCount4PerPage,mFontContent, distance, mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.globalHighScore,start_x,start_y);
			mGlobalHighScoreRecords.setScale(0.7f, 0.65f);
			mGlobalHighScoreRecords.setColor(1,1,1);
		}else{
			mGlobalHighScoreRecords.create(mScene,mLayerIn,mCount4PerPage,mFontContent, distance, mContext.mHighScoreGlobalLists.get(mId).mHighScoreGlobalTable.globalHighScore,start_x,start_y);
		}
	}
	/**
	 * Same layout as loadGlobalLastRecord for the last local record, but it is left visible, since
	 * local is the initial view.
	 */
	public void loadLocalLastRecord(float px,float py,IHighScoreRecord pLocalLastRecord ) {
		String pHintString ="";
		pHintString =mContext.getResources().getString(R.string.str_ranking_last_record);
    	mTextLocalLastHint = new Text(px, py, mFontContent, pHintString);
    	mScene.getLayer(mLayerOut).addEntity(mTextLocalLastHint);
    	mTextLocalLastHint.setColor(0.46274510f,0.18823529f,0.06666667f);
    	py = py+(mTextLocalLastHint.getHeight()-Utils.getHeight(10));
    	
    	String no = mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord.getNo();
    	mLocalLastRecord =pLocalLastRecord;
    	mLocalLastRecord.create(mScene,mLayerOut,no,px, py, mFontContent, mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.mLastRecord);
    	mLocalLastRecord.setColor(0.46274510f,0.18823529f,0.06666667f);
    	if(Const.USE_COMMON_HIGHSCORE_UI){
    		mTextLocalLastHint.setPosition(mTextLocalLastHint.getX(), mTextLocalLastHint.getY()-15);
    		mTextLocalLastHint.setColor(1,1,1);
        	mLocalLastRecord.setColor(1,1,1);
        	mTextLocalLastHint.setScale(0.8f);
        	mLocalLastRecord.setScale(0.8f);
    	}
    	
	}
	
	
	
	
	
	/**
	 * Builds the local list from table mId; common UI scales it 0.7 by 0.6 and draws it white.
	 */
	public void loadLocalHighScore(float start_x, float start_y, float distance) {
		if(useCommon){
			mLocalHighScoreRecords.create(mContext,mScene,mLayerIn,mCount4PerPage,mFontContent, distance, mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.localHighScore,start_x,start_y);
			mLocalHighScoreRecords.setScale(0.7f, 0.6f);
			mLocalHighScoreRecords.setColor(1,1,1);
		}else{
			mLocalHighScoreRecords.create(mScene,mLayerIn,mCount4PerPage,mFontContent, distance, mContext.mHighScoreLocalLists.get(mId).mHighScoreLocalTable.localHighScore,start_x,start_y);
		}
	}
	
	/**
	 * 显示/隐藏当前榜
	 * 公共UI下当前榜按钮以选中状态显示
	 * @param isVisible
	 */
	public void setLocalHighScoreVisible(boolean isVisible){
		// Hint, background, row, list and change-name button all follow the view's visibility.
		mTextLocalLastHint.setVisible(isVisible);
		if(mLocalTitle!=null){
			mLocalTitle.setVisible(isVisible);
		}
		mSpriteLocalBg.setVisible(isVisible);
		// Custom UI shows or hides this button with the view. Common UI keeps it visible and uses
		// setEnable(false) to mark it as the active view.
		if(!Const.USE_COMMON_HIGHSCORE_UI){
			mLocalButton.setVisible(isVisible);
		}else if(isVisible){
			mLocalButton.setEnable(false);
		}else{
			mLocalButton.setEnable(true);
		}
		if(isVisible&&!Const.USE_COMMON_HIGHSCORE_UI){
			mLocalButton.setEnable(true);
		}
		mLocalLastRecord.setVisible(isVisible);
		mLocalHighScoreRecords.setVisible(isVisible);
		updateChangeNameButton(isVisible);
	}
	
	/**
	 * 显示/隐藏全局榜，有网络时才可点击刷新按钮
	 * @param isVisible
	 */
	public void setGlobalHighScoreVisible(boolean isVisible){
		mTextGlobalLastHint.setVisible(isVisible);
		if(mGlobalTitle!=null){
			mGlobalTitle.setVisible(isVisible);
		}
		mSpriteGlobalBg.setVisible(isVisible);
		if(!Const.USE_COMMON_HIGHSCORE_UI){
			mGlobalButton.setVisible(isVisible);
		}else if(isVisible){
			mGlobalButton.setEnable(false);
		}else{
			mGlobalButton.setEnable(true);
		}
		mButtonUpdate.setVisible(isVisible);
		if(isVisible){
			if(!Const.USE_COMMON_HIGHSCORE_UI){
				mGlobalButton.setEnable(true);
			}
			if(Utils.checkNetWork(mContext)){
				mButtonUpdate.setEnable(true);
			}else{
				mButtonUpdate.setEnable(false);
			}
		}
		mGlobalLastRecord.setVisible(isVisible);
		mGlobalHighScoreRecords.setVisible(isVisible);
	}
	
	public void setStatisticsVisible(boolean isVisible){
		// Does nothing unless statistics are enabled. When enabled, the column heading row is
		// hidden on every call, whether statistics are being shown or hidden.
		if(enableStatistics){
			mRecordTitle.setVisible(false);
			if(isVisible){
				// The statistics view reuses the local background.
				mSpriteLocalBg.setVisible(true);
			}
			mStatistics.setVisible(isVisible);
			// In common UI setEnable(false) marks the statistics button as active; custom UI
			// always leaves it enabled.
			if(!Const.USE_COMMON_HIGHSCORE_UI){
				mStatisticsButton.setEnable(true);
			}else if(isVisible){
				mStatisticsButton.setEnable(false);
			}else{
				mStatisticsButton.setEnable(true);
			}
		}
	}
	
	/**
	 * 按当前状态重新设置各部分的显示
	 */
	public void resetVisible(){
		if(visible){
			if(mStatus == 0){
				setLocalHighScoreVisible(true);
				setGlobalHighScoreVisible(false);
				setStatisticsVisible(false);
			}else if(mStatus == 1){
				setLocalHighScoreVisible(false);
				setGlobalHighScoreVisible(true);
				setStatisticsVisible(false);
			}else if(mStatus == 3){
				setLocalHighScoreVisible(false);
				setGlobalHighScoreVisible(false);
				setStatisticsVisible(true);
			}
			if(useCommon){
				mLocalButton.setVisible(true);
				mGlobalButton.setVisible(true);
				if(mStatisticsButton!=null){
					mStatisticsButton.setVisible(true);
				}
				if(mHighScoreTitle!=null){
					mHighScoreTitle.setVisible(true);
				}
				if(mSpriteMoveBar!=null){
					mSpriteMoveBar.setVisible(true);
				}
			}
		}else{
			setGlobalHighScoreVisible(false);
			setLocalHighScoreVisible(false);
			setStatisticsVisible(false);
			mLocalButton.setVisible(false);
			mGlobalButton.setVisible(false);
			if(mStatisticsButton!=null){
				mStatisticsButton.setVisible(false);
			}
			if(mHighScoreTitle!=null){
				mHighScoreTitle.setVisible(false);
			}
			if(mSpriteMoveBar!=null){
				mSpriteMoveBar.setVisible(false);
			}
		}
		setShareEnable(visible);
	}
	
	/**
	 * Stores visibility for resetVisible and applies it, like resetVisible, but it also toggles
	 * the outer frame and column heading row. Showing re-applies mStatus; hiding hides every list,
	 * button and share sprite.
	 */
	public void setVisible(boolean isVisible){
		visible = isVisible;
		if(isVisible){
			if(useCommon){
				mLocalButton.setVisible(true);
				mGlobalButton.setVisible(true);
				if(mStatisticsButton!=null){
					mStatisticsButton.setVisible(true);
				}
				if(mHighScoreTitle!=null){
					mHighScoreTitle.setVisible(true);
				}
				if(mSpriteMoveBar!=null){
					mSpriteMoveBar.setVisible(true);
				}
			}
			setVisibleFrameOut(isVisible);
			if(mStatus == 0){
				setLocalHighScoreVisible(true);
				setGlobalHighScoreVisible(false);
				setStatisticsVisible(false);
			}else if(mStatus == 1){
				setLocalHighScoreVisible(false);
				setGlobalHighScoreVisible(true);
				setStatisticsVisible(false);
			}else if(mStatus == 3){
				setLocalHighScoreVisible(false);
				setGlobalHighScoreVisible(false);
				setStatisticsVisible(true);
			}
		}else{
			setVisibleFrameOut(isVisible);
			setLocalHighScoreVisible(isVisible);
			setGlobalHighScoreVisible(isVisible);
			setStatisticsVisible(isVisible);
			mLocalButton.setVisible(isVisible);
			mGlobalButton.setVisible(isVisible);
			if(mStatisticsButton!=null){
				mStatisticsButton.setVisible(isVisible);
			}
			if(mHighScoreTitle!=null){
				mHighScoreTitle.setVisible(false);
			}
			if(mSpriteMoveBar!=null){
				mSpriteMoveBar.setVisible(false);
			}
		}
		setShareEnable(isVisible);
	}
	
	/**
	 * Only the three list references are dropped; entities already added to the scene are left in
	 * place.
	 */
	public void clear(){
		
		mLocalHighScoreRecords = null;
		mGlobalHighScoreRecords = null;
		mStatistics = null; 
	}
	
	/***
	 * 排行榜的TouchEvent处理
	 * 横向拖动时返回true
	 * @param pSceneTouchEvent
	 * @return
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent){
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			mLastTouchX = pSceneTouchEvent.getX();
			mLastTouchY = pSceneTouchEvent.getY();
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			return doTouchMove(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		} 
		
		return false;
	}
	 /**
     * 处理触摸移动事件
     * @param target_x
     * @param target_y
     */
    public boolean doTouchMove(float target_x,float target_y){

    	// With the anchor at (100, 100), a move to (105, 130) gives deltas 5 and 30. That is
    	// vertical and above 20, so doMove(30) runs and the anchor moves. A move to (140, 105)
    	// gives 40 and 5, so it returns true without moving the anchor. Equal or sub-threshold
    	// deltas keep the anchor, so small moves accumulate.
    	float deltaX = Math.abs(target_x - mLastTouchX);
    	float deltaY = Math.abs(target_y - mLastTouchY);
    	if (deltaX > deltaY&&(deltaX > ERROR_VALUE_X)) {
    		return true;
    	} else if (deltaY > deltaX&&(deltaY > ERROR_VALUE_Y)){
    		
    		doMove(target_y - mLastTouchY);

	    	mLastTouchX = target_x;
			mLastTouchY = target_y;
    	}
    	return false;
    }
    /**
     * 执行上下移动
     * @param offset
     */
    public void doMove(float offset){
    	// Passes the signed vertical offset to whichever list the current view shows; the refresh
    	// state 2 scrolls the global list.
    	if(mStatus ==0){
    		mLocalHighScoreRecords.checkMove(offset);
    	}else if((mStatus ==1)||(mStatus ==2)){
    		mGlobalHighScoreRecords.checkMove(offset);
    	}else if(mStatus ==3){
    		mStatistics.checkMove(offset);
    	}
    	
    }
	
}
