/*
 * Builds and runs a pause-style overlay scene: a translucent full-screen rectangle plus a
 * right-hand column of animated buttons for resume, leaving to the menu, replay, music and help.
 * The constructors read two tiled regions from the activity's common resources and then call
 * loadScene(true), which works out the layout, creates each button once and adds it to the single
 * layer. Each button's doAction acts on either the F2FScene passed in or, when none was passed,
 * the activity's game scene, and in multi mode also on the engine's second scene. Music on/off
 * state is kept in the static CommonConst.GAME_MUSIC_ON, which updateMusic flips or forces
 * depending on silent mode and the updateSilent flag.
 */
package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FEngine;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ContextMenuScene extends CameraScene {
	private BaseSprite mBackGroundSpr = null;
	/**
	 * When true, loadScene(true) adds only the gray overlay, so no buttons or panel are shown or
	 * touchable.
	 */
	public boolean isFristScene = false;
	private Rectangle mRect1;
	private CommonAnimatedSprite mBackSprite;
	private CommonAnimatedSprite mLogoffSprite;
	private CommonAnimatedSprite mReplaySprite;
	private CommonAnimatedSprite mMusicSprite;
	private CommonAnimatedSprite mHelpPicSprite;
	private Rectangle mRectBlank;
	private Rectangle mRectDarkGreen;
	private TiledTextureRegion mNormalButtonsRegion;
	private TiledTextureRegion mMusicTextureRegion;
	private F2FScene mScene;
	/**
	 * Gap between buttons in unscaled units; every use multiplies it by
	 * CommonConst.RALE_SAMALL_VALUE.
	 */
	private final float mButtonDistance = 20.0f;
	private boolean mEnableReplay = true;
	private boolean mEnableHelp = true;
	
	/**
	 * Default frame ranges for the music button; loadScene replaces all eight with the values from
	 * commonResource when it creates the music sprite.
	 */
	private int mNormal_MusicOff_Start_Index = 0;
	private int mNormal_MusicOff_End_Index = 3;
	private int mClick_MusicOff_Start_Index = 8;
	private int mClick_MusicOff_End_Index = 12;
	private int mNormal_MusicOn_Start_Index = 4;
	private int mNormal_MusicOn_End_Index = 7;
	private int mClick_MusicOn_Start_Index = 13;
	private int mClick_MusicOn_End_Index = 17;
	
	/**
	 * Set by setUpdateMusicMode and cleared by the next updateMusic that reads it, so that call
	 * forces the state to match silent mode instead of toggling.
	 */
	private boolean updateSilent = false;
	
	/**
	 * Buttons in creation order (back, logoff, optional replay, music, optional help); setBtnScale
	 * walks this list.
	 */
	ArrayList<CommonAnimatedSprite> btnList = new ArrayList<CommonAnimatedSprite>();
	F2FGameActivity mContext;
	/**
	 * Uses the defaults: replay and help enabled, no F2FScene, so button actions go to the
	 * activity's game scene.
	 */
	public ContextMenuScene(final Camera pCamera, final F2FGameActivity pContext) {
		super(1, pCamera);
		mContext = pContext;
		intRegion();
		this.loadScene(true);
	}
	
	/**
	 * pScene, when not null, becomes the target of logoff, replay and help and changes how
	 * clearContextMenu restores the HUD.
	 */
	public ContextMenuScene(final Camera pCamera, final F2FGameActivity pContext,F2FScene pScene,boolean enableReplay,boolean enableHelp) {
		super(1, pCamera);
		mContext = pContext;
		mEnableReplay = enableReplay;
		mEnableHelp = enableHelp;
		mScene = pScene;
		intRegion();
		this.loadScene(true);
	}
	
	/**
	 * isFristScene is set before loadScene so that the first build already adds only the overlay.
	 */
	public ContextMenuScene(final Camera pCamera, final F2FGameActivity pContext,boolean pIsFristScene) {
		super(1, pCamera);
		mContext = pContext;
		intRegion();
		isFristScene = pIsFristScene;
		this.loadScene(true);
	}

	/**
	 * Each call adds a new text entity; earlier texts stay on the layer. mRectDarkGreen must
	 * exist, which the constructors ensure through loadScene.
	 */
	public void setSelfDefineText(String pTxt,Font pF){
		ChangeableText ct = new ChangeableText(0, 0, pF, pTxt);
		// Centers the text horizontally in the dark panel; the top is 20 scaled units below the
		// panel's top.
		float tempX = mRectDarkGreen.getX() + mRectDarkGreen.getWidth() / 2 - ct.getWidth() / 2;
		float tempY = mRectDarkGreen.getY() + 20 * CommonConst.RALE_SAMALL_VALUE;
		
		ct.setPosition(tempX , tempY);
		this.getTopLayer().addEntity(ct);
	}
	
	/**
	 * Must run before loadScene, whose layout reads the tile sizes of both regions.
	 */
	private void intRegion(){
		mNormalButtonsRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		mMusicTextureRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_MUSIC.mKey);
	}
	/**
	 * pIsNew true adds entities and registers touch areas; false only moves entities that exist.
	 * Button sprites and the two panel rectangles are created only while null, so repeated calls
	 * reuse them, while mRect1 is built anew on each call.
	 */
	public void loadScene(boolean pIsNew) {
		// Full-screen overlay; a press anywhere on it plays the back button's touch animation, and
		// returning false leaves the event unconsumed.
		mRect1 = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					mBackSprite.setAreaTouchecdAnimation();
				}
				return false;
			}
		};
		mRect1.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue);
		mRect1.setAlpha(CommonConst.GrayColor.alpha);
		
		// First pass lays the buttons out in a bottom bar a quarter of the screen high; most of
		// these values are overwritten below for the side panel.
		float rectAboutW = CommonConst.CAMERA_WIDTH;
		float rectAboutH = CommonConst.CAMERA_HEIGHT / 4.0f;
		float rectAboutX = 0;
		float rectAboutY = CommonConst.CAMERA_HEIGHT -  rectAboutH;
		
		
		float backPW = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float backPH = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		float backPX = (CommonConst.CAMERA_WIDTH - backPW) / 2;
		float backPY = rectAboutY - backPH / 2;
		
		float logoffPW = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float logoffPH = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		float logoffPX = CommonConst.CAMERA_WIDTH / 2.0f + rectAboutX - logoffPW - mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		float logoffPY = rectAboutY + (rectAboutH - logoffPH) / 2;
		
		float replayPW = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float replayPH = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		float replayPX = logoffPX - replayPW - mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		float replayPY = logoffPY;
		
		float musicPW = mMusicTextureRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float musicPH = mMusicTextureRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		float musicPX = logoffPX + logoffPW + mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		
		float helpPicPW = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float helpPicPH = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		float helpPicX = musicPX + musicPW + mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		float helpPicY = logoffPY;
		
		// The height counts three gaps plus the heights of all four non-back buttons whatever
		// mEnableReplay and mEnableHelp hold; the side column below is centered on it.
		float totalBtnWidth = mButtonDistance * CommonConst.RALE_SAMALL_VALUE + logoffPW + replayPW + mButtonDistance  * CommonConst.RALE_SAMALL_VALUE + musicPW + (mButtonDistance * CommonConst.RALE_SAMALL_VALUE + helpPicPW);
		float totalBtnHeight = mButtonDistance * CommonConst.RALE_SAMALL_VALUE + logoffPH + replayPH + mButtonDistance  * CommonConst.RALE_SAMALL_VALUE + musicPH + (mButtonDistance * CommonConst.RALE_SAMALL_VALUE + helpPicPH);
		
		
		// Right-hand side panel: replaces the bottom-bar positions computed above
		rectAboutW = CommonConst.CAMERA_WIDTH / 4.0f;
		// Side panel: a quarter of the camera width, full height, flush with the right edge.
		rectAboutH = CommonConst.CAMERA_HEIGHT;
		rectAboutX = CommonConst.CAMERA_WIDTH - rectAboutW;
		rectAboutY = 0;
		
		backPW = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		backPH = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		// The back button is centered on the panel's left edge, half over the game and half over
		// the panel, and vertically centered.
		backPX = CommonConst.CAMERA_WIDTH - rectAboutW - backPW / 2;
		backPY = (CommonConst.CAMERA_HEIGHT - backPH) / 2;
		
		float tempStartAx = rectAboutX;
		// Column start that centers totalBtnHeight; for example, if the camera is 480 high, tiles
		// are 60 and the scaled gap is 20, total is 3*20+4*60=300 and the first button sits at 90.
		float tempStartAy = (CommonConst.CAMERA_HEIGHT - totalBtnHeight) / 2;
		
		// With replay off, the column starts with logoff and the replay values keep the bottom-bar
		// numbers, which are unused because no replay sprite is made.
		if(mEnableReplay){
			replayPW = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			replayPH = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
			replayPX = tempStartAx + (rectAboutW - replayPW) / 2;
			replayPY = tempStartAy;
			tempStartAy += replayPH;
			tempStartAy += mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		}
		
		// Each slot is centered in the panel width and moves the cursor down by its height plus
		// one gap; in the example above logoff lands at 170 and music at 250.
		logoffPW = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		logoffPH = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		logoffPX = tempStartAx + (rectAboutW - logoffPW) / 2;
		logoffPY = tempStartAy;
		tempStartAy += logoffPH;
		tempStartAy += mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		
		musicPW = mMusicTextureRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		musicPH = mMusicTextureRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		musicPX = tempStartAx + rectAboutW / 2 - musicPW / 2;
		float musicPY = tempStartAy;
		tempStartAy += musicPH;
		tempStartAy += mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		
		// With help off, the help values keep the bottom-bar numbers; they are only read when help
		// is enabled.
		if(mEnableHelp){
			helpPicPW = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			helpPicPH = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
			// Reuses the logoff X, which is centered because both buttons take their width from
			// the same normal-buttons region.
			helpPicX = logoffPX;
			helpPicY = tempStartAy;
		}
		
		// Both panel rectangles are rebuilt if either is missing, so their sizes come from the
		// layout of the call that created them.
		if(mRectBlank == null || mRectDarkGreen == null){
			// Always returns true, marking touches on the panel as handled.
			mRectBlank = new Rectangle(rectAboutX, rectAboutY, rectAboutW, rectAboutH) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					return true;
				}
			};
			mRectBlank.setColor(Const.RectBlankColor.red, Const.RectBlankColor.green, Const.RectBlankColor.blue,Const.RectBlankColor.alpha);
			
			// The dark rectangle is inset 3 scaled units on every side, so width and height shrink
			// by twice that.
			float tempX = rectAboutX + 3 * CommonConst.RALE_SAMALL_VALUE;
			float tempY = rectAboutY + 3 * CommonConst.RALE_SAMALL_VALUE;
			float tempW = rectAboutW - 3 * CommonConst.RALE_SAMALL_VALUE * 2;
			float tempH = rectAboutH - 3 * CommonConst.RALE_SAMALL_VALUE * 2;
			mRectDarkGreen = new Rectangle(tempX, tempY, tempW, tempH);
			mRectDarkGreen.setColor(Const.RectDarkColor.red, Const.RectDarkColor.green, Const.RectDarkColor.blue,Const.RectDarkColor.alpha);
		}
		
		if(Const.enableLoadContextMenu){}
		
		if(mBackSprite == null){
			// Each button gets its own clone of the region so that its frame animation does not
			// change the others' frames.
			mBackSprite = new CommonAnimatedSprite(backPX,backPY,backPW,backPH,mNormalButtonsRegion.clone()){
				// Before normal touch handling, every other button's scale is reset to 1.
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				};
				
				// Resume: closes the menu and restores the HUD, then restarts the looping normal
				// play frames.
				public void doAction() {
						clearContextMenu(F2FGameActivity.Status.GAME);
						int startIndex = mContext.commonResource.mNormal_Play_Start_Index;
						int endIndex = mContext.commonResource.mNormal_Play_End_Index;
						animate(CommonConst.ANIMATION_DURATION_NORMAL,startIndex,endIndex,true);
				}
			};
			int startIndex = mContext.commonResource.mNormal_Play_Start_Index;
			int endIndex = mContext.commonResource.mNormal_Play_End_Index;
			mBackSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,startIndex,endIndex,true);
			startIndex = mContext.commonResource.mClick_Play_Start_Index;
			endIndex = mContext.commonResource.mClick_Play_End_Index;
			mBackSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			
			btnList.add(mBackSprite);
		}
		
		if(mLogoffSprite == null){
			// Logoff sends analytics event type 1 with the score and meter before returning to the
			// menu.
			mLogoffSprite = new CommonAnimatedSprite(logoffPX,logoffPY,logoffPW,logoffPH,mNormalButtonsRegion.clone()){
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				};
				
				// The child scene is cleared first so the menu is gone before backToUpMenu runs on
				// the chosen scene.
				public void doAction() {
						removePauseScene();
						mContext.getEngine().getScene().clearChildScene();
						if(mScene != null){
							Utils.setGoogleAnalytics(mContext, 1, mScene.mScore,mScene.mMeter);
							mScene.backToUpMenu();
						}
						else{
							Utils.setGoogleAnalytics(mContext, 1, mContext.getmGameScene().mScore,mContext.getmGameScene().mMeter);
							mContext.getmGameScene().backToUpMenu();
						}
					
				}
				
			};
			int startIndex = mContext.commonResource.mNormal_Menu_Start_Index;
			int endIndex = mContext.commonResource.mNormal_Menu_End_Index;
			mLogoffSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,startIndex,endIndex,true);
			startIndex = mContext.commonResource.mClick_Menu_Start_Index;
			endIndex = mContext.commonResource.mClick_Menu_End_Index;
			mLogoffSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			
			btnList.add(mLogoffSprite);
		}
		
		if(mReplaySprite == null && mEnableReplay){
			// Only built when replay is enabled; loadScene adds and registers it under the same
			// condition.
			mReplaySprite = new CommonAnimatedSprite(replayPX,replayPY,replayPW,replayPH,mNormalButtonsRegion.clone()){
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				};
				
				public void doAction() {
							// Closes the menu before replaying; analytics uses event type 0 here,
							// unlike 1 for logoff.
							clearContextMenu(F2FGameActivity.Status.GAME);
							int startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
							int endIndex = mContext.commonResource.mNormal_Replay_End_Index;
							mReplaySprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,startIndex,endIndex,true);
						if(mScene != null){
							Utils.setGoogleAnalytics(mContext, 0, mScene.mScore,mScene.mMeter);
							mScene.rePlayGame();
							// In multi mode the engine's second scene, cast to GameScene, is
							// replayed as well so both sides restart together.
							if(Const.isMultiMode){
									((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).rePlayGame();
							}
						}
						else{
							Utils.setGoogleAnalytics(mContext, 0, mContext.getmGameScene().mScore,mContext.getmGameScene().mMeter);
							mContext.getmGameScene().rePlayGame();
							if(Const.isMultiMode){
									((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).rePlayGame();
							}
						}
				}
			};
			int startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			int endIndex = mContext.commonResource.mNormal_Replay_End_Index;
			mReplaySprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,startIndex,endIndex,true);
			startIndex = mContext.commonResource.mClick_Replay_Start_Index;
			endIndex = mContext.commonResource.mClick_Replay_End_Index;
			mReplaySprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			
			btnList.add(mReplaySprite);
		}
		
		if(mMusicSprite == null){
			// Frame ranges come from commonResource here, and updateMusic and setUpdateMusicMode
			// read these fields later.
			mNormal_MusicOff_Start_Index = mContext.commonResource.mNormal_MusicOff_Start_Index;
			mNormal_MusicOff_End_Index = mContext.commonResource.mNormal_MusicOff_End_Index;
			mClick_MusicOff_Start_Index = mContext.commonResource.mClick_MusicOff_Start_Index;
			mClick_MusicOff_End_Index = mContext.commonResource.mClick_MusicOff_End_Index;
			
			mNormal_MusicOn_Start_Index = mContext.commonResource.mNormal_MusicOn_Start_Index;
			mNormal_MusicOn_End_Index = mContext.commonResource.mNormal_MusicOn_End_Index;
			mClick_MusicOn_Start_Index = mContext.commonResource.mClick_MusicOn_Start_Index;
			mClick_MusicOn_End_Index = mContext.commonResource.mClick_MusicOn_End_Index;
			
		
				mMusicSprite = new CommonAnimatedSprite(musicPX,musicPY,musicPW,musicPH,mMusicTextureRegion.clone()){
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						setBtnScale(this);
						return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					};
					public void doAction() {
						updateMusic();
					}
				};
				// Starting frames follow the static music flag, so the button shows the current
				// state when the menu opens; the last argument passed is the inverse of the
				// activity's silent mode.
				if(CommonConst.GAME_MUSIC_ON){
					mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,mNormal_MusicOn_Start_Index,mNormal_MusicOn_End_Index,true);
					mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index, mClick_MusicOn_End_Index, 0,!mContext.mSilentMode);
				}
				else{
					mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,mNormal_MusicOff_Start_Index,mNormal_MusicOff_End_Index,true);
					mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index, mClick_MusicOff_End_Index, 0,!mContext.mSilentMode);
				}
		
			btnList.add(mMusicSprite);
		}
		
		// The help sprite is built only when help is enabled and is never null when mEnableHelp is
		// true in later layout steps.
		if(mEnableHelp && mHelpPicSprite == null){
			mHelpPicSprite = new CommonAnimatedSprite(helpPicX,helpPicY,helpPicPW,helpPicPH,mNormalButtonsRegion.clone()){
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				};
				// Shows the help dialog on the target scene, and in multi mode on the second
				// scene, then restarts the normal help frames.
				public void doAction() {
					if(mScene != null){
						mScene.showHelpDialog();
						if(Const.isMultiMode)
							((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).showHelpDialog();
					}
					else{
						mContext.getmGameScene().showHelpDialog();
						if(Const.isMultiMode)
							((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).showHelpDialog();
					}
							int startIndex = mContext.commonResource.mNormal_Help_Start_Index;
							int endIndex = mContext.commonResource.mNormal_Help_End_Index;
							mHelpPicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,startIndex,endIndex,true);
				}
			};
			int startIndex = mContext.commonResource.mNormal_Help_Start_Index;
			int endIndex = mContext.commonResource.mNormal_Help_End_Index;
			mHelpPicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,startIndex,endIndex,true);
			startIndex = mContext.commonResource.mClick_Help_Start_Index;
			endIndex = mContext.commonResource.mClick_Help_End_Index;
			mHelpPicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			
			btnList.add(mHelpPicSprite);
		}
		
		// On a first build the overlay is always added; panel and buttons are added and registered
		// only when isFristScene is false.
		if(pIsNew){
			mRect1.setPosition(0, 0);
			this.getTopLayer().addEntity(mRect1);
			if(!isFristScene){
				mRectBlank.setPosition(rectAboutX, rectAboutY);
				mRectDarkGreen.setPosition(rectAboutX + 3 * CommonConst.RALE_SAMALL_VALUE, rectAboutY + 3 * CommonConst.RALE_SAMALL_VALUE);
				this.getTopLayer().addEntity(mRectBlank);
				this.getTopLayer().addEntity(mRectDarkGreen);
				if(mBackGroundSpr != null){
					mBackGroundSpr.setPosition(rectAboutX, rectAboutY);
					this.getTopLayer().addEntity(mBackGroundSpr);
				}
				this.getTopLayer().addEntity(mBackSprite);
				this.getTopLayer().registerTouchArea(mBackSprite);
				this.getTopLayer().addEntity(mLogoffSprite);
				this.getTopLayer().registerTouchArea(mLogoffSprite);
				// Replay is registered and added only when enabled, since mReplaySprite is null
				// otherwise.
				if(mEnableReplay){
					this.getTopLayer().registerTouchArea(mReplaySprite);
					this.getTopLayer().addEntity(mReplaySprite);
				}
				this.getTopLayer().addEntity(mMusicSprite);
				this.getTopLayer().registerTouchArea(mMusicSprite);
				if(mEnableHelp){
					this.getTopLayer().addEntity(mHelpPicSprite);
					this.getTopLayer().registerTouchArea(mHelpPicSprite);
				}
				// The panel and overlay are registered after the buttons.
				this.getTopLayer().registerTouchArea(mRectBlank);
				this.getTopLayer().registerTouchArea(mRect1);
			}
		}
		else{
			// Reposition path: assumes the entities were added by an earlier call with pIsNew
			// true.
			mRect1.setPosition(0, 0);
			mRectBlank.setPosition(rectAboutX, rectAboutY);
			if(mBackGroundSpr != null){
				mBackGroundSpr.setPosition(rectAboutX, rectAboutY);
			}
			mRectDarkGreen.setPosition(rectAboutX + 3 * CommonConst.RALE_SAMALL_VALUE, rectAboutY + 3 * CommonConst.RALE_SAMALL_VALUE);
			mBackSprite.setPosition(backPX, backPY);
			mLogoffSprite.setPosition(logoffPX, logoffPY);
			if(mEnableReplay)
				mReplaySprite.setPosition(replayPX, replayPY);
			mMusicSprite.setPosition(musicPX, musicPY);
			if(mEnableHelp)
				mHelpPicSprite.setPosition(helpPicX, helpPicY);
		}
		// With the background off, the scene beneath stays visible behind the gray overlay.
		this.setBackgroundEnabled(false);
	}
	
	/**
	 * Switches the music button's frames and the music playback; the branch is chosen by silent
	 * mode, then by updateSilent, then by GAME_MUSIC_ON.
	 */
	private void updateMusic(){
		// In silent mode a plain tap does not toggle: only the updateSilent path turns music off,
		// otherwise an empty message 0 goes to the activity's error handler.
		if(mContext.mSilentMode){
			if(updateSilent){
				mMusicSprite.stopAnimation();
				mMusicSprite.stopAnimation();
				mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,mNormal_MusicOff_Start_Index,
						mNormal_MusicOff_End_Index,true);
				mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index, 
						mClick_MusicOff_End_Index, 0,!mContext.mSilentMode);
				
				CommonConst.GAME_MUSIC_ON = false;
				
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				updateSilent = false;
			}
			else{
				mContext.updateMusicErrorHandler.sendEmptyMessage(0);
			}
		}
		else{
			// Not silent and called after setUpdateMusicMode: music is forced on rather than
			// toggled.
			if(updateSilent){
				mMusicSprite.stopAnimation();
				mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,mNormal_MusicOn_Start_Index,mNormal_MusicOn_End_Index,true);
				mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index, mClick_MusicOn_End_Index, 0,!mContext.mSilentMode);
				
				CommonConst.GAME_MUSIC_ON = true;
				
				mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				updateSilent = false;
			}
			else{
				// Normal tap: flips the static flag, shows the matching frame range and pauses or
				// plays the background music.
				if(CommonConst.GAME_MUSIC_ON){
					mMusicSprite.stopAnimation();
					mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,mNormal_MusicOff_Start_Index,
							mNormal_MusicOff_End_Index,true);
					mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index, 
							mClick_MusicOff_End_Index, 0,!mContext.mSilentMode);
					
					CommonConst.GAME_MUSIC_ON = false;
					
					mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				}
				else{
					mMusicSprite.stopAnimation();
					mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,mNormal_MusicOn_Start_Index,mNormal_MusicOn_End_Index,true);
					mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index, mClick_MusicOn_End_Index, 0,!mContext.mSilentMode);
					
					CommonConst.GAME_MUSIC_ON = true;
					
					mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				}
			}
		}
		
	}
	
	private void removePauseScene(){
	}
	
	/**
	 * pStatus is not read. With no F2FScene, the activity's game scene gets settagetPosition and
	 * its HUD back, and in multi mode the second scene's child scene is cleared and its HUD
	 * enabled; otherwise the HUD is enabled on the engine's current scene cast to F2FScene.
	 */
	public void clearContextMenu(F2FGameActivity.Status pStatus) {
		removePauseScene();
		mContext.getEngine().getScene().clearChildScene();
		if(mScene == null){
			mContext.getmGameScene().settagetPosition();
			mContext.getmGameScene().enableHud();
			if(Const.isMultiMode){
				((F2FEngine)mContext.getEngine()).getSecondScene().clearChildScene();
				((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).enableHud();
			}
		}
		else
			((F2FScene)mContext.getEngine().getScene()).enableHud();
	}
	

	/**
	 * Re-enables the music button, sets its click frames to match the current music flag, plays
	 * that touch animation and arms updateSilent for the next updateMusic.
	 */
	public void setUpdateMusicMode(){
		mMusicSprite.setEnable(true);
		
		if(!CommonConst.GAME_MUSIC_ON){
			mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK,mClick_MusicOff_Start_Index, 
					mClick_MusicOff_End_Index,0);
			mMusicSprite.setAreaTouchecdAnimation();
		}
		else{
			mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index, 
					mClick_MusicOn_End_Index, 0);
			mMusicSprite.setAreaTouchecdAnimation();
		}
		
		updateSilent = true;
	}
	
	/**
	 * Sets scale 1 on each listed button except the one given, compared with equals; passing null
	 * resets every button.
	 */
	public void setBtnScale(CommonAnimatedSprite pTouchSprite){
		for (int i = 0; i < btnList.size(); i++) {
			if(!btnList.get(i).equals(pTouchSprite))
				btnList.get(i).setScale(1f);
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// When any finger lifts, all buttons go back to scale 1 before the event is dispatched as
		// usual.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
			setBtnScale(null);
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
}
