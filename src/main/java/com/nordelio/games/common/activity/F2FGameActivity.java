/*
 * Runs an engine-driven game as one activity that moves between menu, level, shop, game, storage
 * and promotion scenes according to a Status value. setStatus records the target state, shows a
 * loading scene and unloads the textures of the state being left. An engine update handler then
 * calls updateSceneStatus on every tick, which builds and shows the target scene once its
 * resources or delays allow, then sets mIsloadScene so the build happens once. Start-up work runs
 * on a background thread started after the logo has drawn, and the GameLoadInfo flag gates all
 * per-tick work until that thread ends. Pausing swaps in a loading scene, and resuming restores
 * the prior scene after 500 ms. Ad views are made by reflection per channel and hidden once ad
 * removal is bought, which resizes the render view.
 */
package com.nordelio.games.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.F2FMailSender;
import com.nordelio.games.common.GameInfo;
import com.nordelio.games.common.GameInstallationInfo;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.RenRenShare;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.cpa.F2FCPACheckHandler;
import com.nordelio.games.common.cpa.F2FCpaActivity;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.message.F2FMessage;
import com.nordelio.games.common.promotion.AdsInfo;
import com.nordelio.games.common.promotion.AdsInfoTable;
import com.nordelio.games.common.promotion.NewPromotionHandler;
import com.nordelio.games.common.promotion.PromotionScene;
import com.nordelio.games.common.ranking.HighScoreGlobalList;
import com.nordelio.games.common.ranking.HighScoreLocalList;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.res.F2FFile;
import com.nordelio.games.common.res.MoreGameHandler;
import com.nordelio.games.common.res.PromotionHandler;
import com.nordelio.games.common.res.SMSConst;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.LevelScene;
import com.nordelio.games.common.scene.LoadingScene;
import com.nordelio.games.common.scene.LogoScene;
import com.nordelio.games.common.scene.MoreGameScene;
import com.nordelio.games.common.scene.SubLevelScene;
import com.nordelio.games.common.scene.dialog.ExitGameDialog;
import com.nordelio.games.common.scene.dialog.F2FAlertDialog;
import com.nordelio.games.common.store.activity.ShopActivity;
import com.nordelio.games.common.store.data.PersonalAccount;
import com.nordelio.games.common.store.data.PersonalAccountTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.TableLoad;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.MainMenuScene;
import com.uucun.adsdk.UUAppConnect;

import dalvik.system.VMRuntime;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.engine.options.resolutionpolicy.RelativeResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * Owns the engine, every scene reference and the shared resource objects. Static settings in
 * Const, PortConst and CommonConst are both read and written by many methods here, so their values
 * depend on call order.
 */
public class F2FGameActivity extends F2FBaseGameActivity
	{
		/**
		 * Scene states read by updateSceneStatus, loadResource, unLoadResource and onKeyDown.
		 * UNDEFINED is the start value, and on a queued F2FMessage it means the message may show
		 * in any state. A LOADING state stops checkMessageQueue from showing messages. LOGO and
		 * GAME_ERROR have no case in updateSceneStatus.
		 */
		public static enum Status
		{
			MAINMENU, GAME,GAME_STORAGE, LEVEL_OPTION,
			SUBLEVEL_OPTION, MORE_GAME,UNDEFINED,SHOP,
			LOADING,GAME_ERROR,LOGO,PROMOTION;
		}
		/**
		 * Ad container used when F2F_CHANNEL_VERSION is "29". Unlike the other ad holders it is a
		 * plain LinearLayout, so its visibility is read and set without reflection.
		 */
		public LinearLayout uuAdView;
		/**
		 * adViewLayout, juziAdView and miidiAdView hold ad views that onSetContentView makes by
		 * reflection, one of them chosen by channel. removeAdView hides the first non-null holder.
		 */
		Object adViewLayout;
		Object juziAdView;
		/**
		 * Layout of the render surface view, kept so removeAdView can switch the same object back
		 * to FILL_PARENT height once ads are hidden.
		 */
		RelativeLayout.LayoutParams layoutParams;
		
		Object miidiAdView;
		
		/**
		 * Class of the reflectively created ad view, the last class looked up in onSetContentView.
		 * removeAdView and isAdViewEnable look up setVisibility and getVisibility on it.
		 */
		Class adsOwnerClass;
		
		/**
		 * Current target state. setStatus sets it, except that the SHOP case of updateSceneStatus
		 * writes LEVEL_OPTION directly.
		 */
		public Status mState = Status.UNDEFINED;
		
		/**
		 * False from setStatus until updateSceneStatus has built and shown the scene for mState.
		 * True stops that scene from being rebuilt on every tick, and startMusic waits for it.
		 */
		private boolean mIsloadScene = false;
		
		/**
		 * Set by checkResource when the first loading scene is built from ready common resources,
		 * and cleared whenever a state's scene is shown. While it is true, states still waiting
		 * for common resources show mLoadingScene.
		 */
		public boolean isLoadingCompleted = false;
		public Resource mResource = null;
		public CommonResource commonResource = null;
		
		/**
		 * Cleared only when startMusic actually plays, so background music starts once per run.
		 */
		private boolean isFirstPlayMusic = true;
		
		/**
		 * Time of the last setStatus that showed a loading scene. updateSceneStatus compares it
		 * with Const.LOADING_TIME and the level delays, so the loading scene stays up at least
		 * that long.
		 */
		private long mSetGameSceneDelay = 0;
		/**
		 * Time checkResource first saw common resources ready. With promotion enabled, the main
		 * menu waits until PortConst.loadingTime has passed since this mark.
		 */
		private long loadingDelay = 0;

		/**
		 * Static table loader, set in loadResources only when store mode is on and cleared by
		 * release.
		 */
		private static TableLoad tableLoad;
		
		/**
		 * Set when a game scene is built in the GAME case.
		 */
		public long mGameStartMillis = 0;
		
		/**
		 * Start mark taken in onLoadScene. mToMainMenuTime and mToEndGameTime are measured from it
		 * in milliseconds until recordCommonGoogleAnalytics turns them into seconds.
		 */
		public long mGoogleAnalyticsTime = 0;
		
		public long mToMainMenuTime = 0;
		
		public long mToEndGameTime = 0;
		
		/**
		 * Makes the main-menu timing be recorded only for the first main menu build.
		 */
		public boolean mFirstStart = true;
		
		public GestureDetector myGesture; 
		
		/**
		 * Messages waiting to be shown; checkMessageQueue takes at most one per tick.
		 */
		public ArrayList<F2FMessage> mMessageQueue = new ArrayList<F2FMessage>();
		/**
		 * Set once loadGameResoure has started the resource loads, so they run a single time.
		 */
		public boolean ResLoaded = false;
		/**
		 * Written by the loader thread in loadGameMangeInfo: false while it runs and true at its
		 * end. Until it is true, the update handler runs nothing but loadGameResoure.
		 */
		public boolean GameLoadInfo = false;
		/**
		 * Time of the last successful more-game installed-apk check, used for the 10-second
		 * throttle.
		 */
		public long mMoreGameChkMillis = 0;
		/**
		 * Turned on when the main menu is first built. Until then neither installed-apk check
		 * runs.
		 */
		public boolean enableInstallApk = false;
		F2FCPACheckHandler mCPACheckHandler;
		public MoreGameHandler moreGameHandler;
		public PromotionHandler promotionHandler;
		public NewPromotionHandler newPromHandler;
		long promotionChkMillis = 0;
		/**
		 * False until the first onGameResumed, so the first resume does not mark a scene for
		 * restoring. isResumeScene and resumeScene carry a pending restore to showGameScene.
		 */
		boolean pResume = false;
		boolean isResumeScene = false;
		long resumeScene = 0;
		
		/**
		 * -1 is not an AudioManager ringer mode, so the first checkRingMode call always sees a
		 * change.
		 */
		public int mLastRingMode = -1;
		public boolean mSilentMode = false;
		/**
		 * Set by onGamePaused when it pauses music, so onGameResumed restarts only music it
		 * stopped.
		 */
		public boolean mGamePaused = false;

		/**
		 * These handlers are created while the activity is constructed, so messages sent from
		 * other threads run their bodies on that thread. Here msg.what carries the score.
		 */
		public Handler rankingListHandler = new Handler() {  
	        public void handleMessage(Message msg) {  
	            addToRankingList(msg.what);
	            }  
	     }; 
	     
		/**
		 * Records the offer-wall entry in analytics, then opens F2FCpaActivity.
		 */
		public Handler showCPAHandler = new Handler() {  
				public void handleMessage(Message msg) {  
					GoogleAnalyticsUtils.setTracker(F2FGameActivity.this, 
										  "offerwall",
										  "/taskwall/enter",
										   PortConst.CPADataAnalyticsID);
					Intent it = new Intent(F2FGameActivity.this, F2FCpaActivity.class);   
			        startActivity(it);
			  		
			        }  
			     }; 
			     
		/**
		 * Lets code off the UI thread open the rate dialog.
		 */
		public Handler rateHandler = new Handler() {  
				public void handleMessage(Message msg) {  
					showRate4Game();
			  		}  
			 }; 
			 
		/**
		 * Shows the silent-mode toast on the handler's thread.
		 */
		public Handler updateMusicErrorHandler = new Handler() {  
				public void handleMessage(Message msg) {  
					String str = getString(R.string.str_silent_mode);
					Toast.makeText(F2FGameActivity.this, str, Toast.LENGTH_SHORT).show();
			  		}  
			 }; 
		/**
		 * Runs on the loader thread. If showing the promotion throws, both promotion flags are
		 * turned off, so the main menu no longer waits for PortConst.loadingTime and the icon is
		 * hidden. With promotion disabled, only the icon flag is cleared.
		 */
		public void loadPromotionInfo()
		{
			if(PortConst.enablePromotion)
			{
				promotionHandler = new PromotionHandler();
					try
					{
						promotionHandler.showPromtion(this);
					}
					catch(Exception e)
					{
						PortConst.enablePromotion = false;
						PortConst.showPromtionIcon = false;
						android.util.Log.e("f2f_F2FGameActivity_loadPromotionInfo_showPromtion_error", String.valueOf(e.getMessage()));
						GoogleAnalyticsUtils.setTracker(this, "ERROR",
								  "f2f_F2FGameActivity_loadPromotionInfo_showPromtion_error,detail is " + e.getMessage());
					}
			}
			else
			{
				PortConst.showPromtionIcon = false;
			}
		}
		
		/**
		 * Builds NewPromotionHandler when new promotion is enabled. A failure turns off the
		 * new-promotion and icon flags, then reports the exception message, or a fixed text when
		 * there is none, with the channel version.
		 */
		public void loadNewPromotionInfo()
		{
			if(PortConst.enableNewPomotion)
			{	
				try
				{
					newPromHandler = new NewPromotionHandler(this);
				}
				catch(Exception e)
				{
					PortConst.enableNewPomotion = false;
					PortConst.showPromtionIcon = false;
					String errorMsg;
					if(e == null || e.getMessage() == null){
						errorMsg = "readXmlInfo error";
					}
					else{
						errorMsg = e.getMessage();
					}
						
					Log.e("f2f_F2FGameActivity_loadPromotionInfo_showPromtion_error", errorMsg);
					ServiceAnalyticsUtils.setExceptionApkAnalytics(this,
							"f2f_F2FGameActivity_loadPromotionInfo_showPromtion_error,detail is " + errorMsg,
							Const.F2F_CHANNEL_VERSION);
				}
			}
			else
			{
				PortConst.enableNewPomotion = false;
			}
		}
		
		/**
		 * A failed F2FCPACheckHandler constructor leaves mCPACheckHandler null and is only logged.
		 * Unlike the promotion loaders, no flag is changed.
		 */
		public void loadCPAInfo()
		{
			if(PortConst.enableCPA)
			{
				try
				{
					mCPACheckHandler = new F2FCPACheckHandler(this);
				}
				catch(Exception e)
				{
					String errorMsg;
					if(e == null || e.getMessage() == null){
						errorMsg = "readXmlInfo error";
					}
					else
					{
						errorMsg = e.getMessage();
					}
					Log.e("F2FGameActivity_loadCPAInfo_Error", errorMsg);
				}
			}
		}
		
		/**
		 * On failure, only the more-game icon is turned off; moreGameHandler stays set, so
		 * upDateMoreGameStatus still skips because of the icon flag.
		 */
		public void loadMoreGameInfo()
		{
			if(PortConst.enableMoreGame)
			{
				moreGameHandler = new MoreGameHandler();
					try
					{
						moreGameHandler.showMoreGame(this);
					}
					catch(Exception e)
					{
						PortConst.enableShowMoreGameIcon = false;
						Log.e("f2f_F2FGameActivity_loadMoreGameInfo_showMoreGame_error", String.valueOf(e.getMessage()));
						GoogleAnalyticsUtils.setTracker(this, "ERROR",
								  "f2f_F2FGameActivity_loadMoreGameInfo_showMoreGame_error,detail is " + e.getMessage());
					}
			}
			else
			{
				PortConst.enableShowMoreGameIcon = false;
			}
		}
		
		/**
		 * Called on every tick from updateSceneStatus. Pending file moves run whenever the handler
		 * asks for them. The installed-apk scan runs only in menu-like states after
		 * enableInstallApk is set, and at most once per 10,000 ms. For example, after a check at
		 * t=0, ticks at 4 s and 9 s skip and the first tick after 10 s runs.
		 */
		public void upDateMoreGameStatus()
		{
			if(PortConst.enableShowMoreGameIcon && moreGameHandler != null)
			{
				if( moreGameHandler.enableCopy){
					moreGameHandler.cutFile();
				}
				if (( mState == Status.MAINMENU
						|| mState == Status.MORE_GAME
						|| mState == Status.LEVEL_OPTION
						|| mState == Status.SUBLEVEL_OPTION)
						&& enableInstallApk)
				{
					if(System.currentTimeMillis() - mMoreGameChkMillis > 10 * 1000)
					{
						try{
							moreGameHandler.checkInstalledApk(this);
							// The timestamp moves only after a successful check, so a failing
							// check is retried on the next tick.
							mMoreGameChkMillis =System.currentTimeMillis();
							}
							catch(Exception e)
							{
								Log.e("f2f_F2FGameActivity_checkInstalledApk_error", e.toString());
							}
					}
				}
			}
		}
		
		/**
		 * Same 10-second throttle and menu-state rule as the more-game check. The timestamp also
		 * advances only when checkInstalledApk returns normally.
		 */
		public void updatePromotionInfo()
		{
			if(enableInstallApk && promotionHandler != null
					&& (mState == Status.MAINMENU
							|| mState == Status.MORE_GAME
							|| mState == Status.LEVEL_OPTION
							|| mState == Status.SUBLEVEL_OPTION)
							)
			{
				try
				{
					if(System.currentTimeMillis() - promotionChkMillis > 10 * 1000)
					{
						promotionHandler.checkInstalledApk(this);
						promotionChkMillis =System.currentTimeMillis();
					}
				}
				catch(Exception e)
				{
					Log.e("f2f_F2FGameActivity_updatePromotionInfo_checkInstalledApk_error", e.toString());
				}
			}
		}
		
		/**
		 * Runs on every tick once loading is done. It acts only after promotion has been switched
		 * off, which the main-menu build does, and only when the handler reports a pending copy.
		 */
		public void cutPromotionFile()
		{
			if(! PortConst.enablePromotion && promotionHandler != null && promotionHandler.enableCopy)
			{
				try
				{
					promotionHandler.cutFile();
				}
				catch(Exception e)
				{
					Log.e("f2f_F2FGameActivity_cutPromotionFile_cutFile_error", String.valueOf(e.getMessage()));
					GoogleAnalyticsUtils.setTracker(this, "ERROR",
							  "f2f_F2FGameActivity_cutPromotionFile_cutFile_error,detail is " + e.getMessage());
				}
			}
		}
		/**
		 * Both settings steps come before super.onCreate, so game name, table paths and channel
		 * version are already set for whatever the base class does from it.
		 */
		@Override
		protected void onCreate(Bundle pSavedInstanceState) 
		{
			setCommonSettings();
			Const.setCommonSettings();
			super.onCreate(pSavedInstanceState);
			if(PortConst.enableRenRen)
			{
				RenRenShare.getInstance(this);
			}
		}
		/**
		 * Set the game name, data paths and version info.
		 */
		private void setCommonSettings()
		{
			String packagename = getPackageName();
			// Every path below is built from ROOT_PATH plus this game name, for example
			// ROOT_PATH/<name>/TStore.txt. ADS_PATH ends up equal to GAME_PATH.
			Const.F2F_GAME_NAME = Utils.getGameName(packagename);
			TablePath.GAME_PATH = TablePath.ROOT_PATH 
									+ TablePath.SEPARATOR_PATH
									+ Const.F2F_GAME_NAME;
			TablePath.T_PRODUCT_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "TProduct.txt";
			TablePath.T_SALEOFF_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "TSaleOff.txt";
			TablePath.T_STORE_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "TStore.txt";
			TablePath.INFO_GAME_PATH = TablePath.GAME_PATH
									   + TablePath.SEPARATOR_PATH
									   + TablePath.INFO_GAME_NAME;
			
			TablePath.HONOR_GAME_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "Thonor.txt";
			TablePath.HONOR_RECORD_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "ThonorRecord.txt";
			TablePath.PIC_PATH = TablePath.GAME_PATH + TablePath.SEPARATOR_PATH + "image" + TablePath.SEPARATOR_PATH;
			
			TablePath.ADS_PATH = TablePath.ROOT_PATH 
			+ TablePath.SEPARATOR_PATH
			+ Const.F2F_GAME_NAME;
			
			PackageManager packageManager = getPackageManager();
			try {
				PackageInfo pinfo = packageManager.getPackageInfo(packagename, PackageManager.GET_CONFIGURATIONS);
				Const.F2F_Version = pinfo.versionName;
				// The channel version is the versionName from index 5 on, so "1.0.029" gives "29".
				// It is compared with strings such as "29", "32", "34" and "53" and is part of
				// several table keys.
				Const.F2F_CHANNEL_VERSION = pinfo.versionName.substring(5);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Get Package Name Error!", e.toString());
			}
		}

		/**
		 * Reconciles the ads switch with the stored ads table, keyed by channel version plus game
		 * name. A stored entry wins, and ads are enabled only if its flag is "0". Without an
		 * entry, a new one records the current switch as "0" for on and "1" for off. Channel "32"
		 * then forces ads off whatever the table says. Any exception, including one from
		 * writePlayLog or chkUnloadGame, is reported and skips the remaining steps.
		 */
		public void updateAdsChange()
		{
			try
			{
				AdsInfoTable adsInfo = new AdsInfoTable(this);
				adsInfo.load(this);
				String adsStr = "0";
				if(! PortConst.enableAds)
					adsStr = "1";
				String adsKeyValue = Const.F2F_CHANNEL_VERSION + Const.F2F_GAME_NAME;
				if(adsInfo.serviceInfo.get(adsKeyValue) != null)
				{
					PortConst.enableAds = (adsInfo.serviceInfo.get(adsKeyValue).showAdsFlag).equals("0");
				}
				else
				{
					adsInfo.serviceInfo.put(adsKeyValue , 
							 				new AdsInfo(Const.F2F_CHANNEL_VERSION, Const.F2F_GAME_NAME, adsStr));
				}
				 if(Const.F2F_CHANNEL_VERSION.equals("32"))
				{
					PortConst.enableAds = false;
				}
				adsInfo.write(this);
				
				// writePlayLog loads logInfo, which chkUnloadGame then walks, so this order
				// matters.
				writePlayLog();
				
				if(! CommonPortConst.isStartF2FService)
					chkUnloadGame();
			}
			catch(Exception e)
			{
				Log.e("f2f_F2FGameActivity_AdsInfoTable_error", String.valueOf(e.getMessage()));
				ServiceAnalyticsUtils.setExceptionApkAnalytics(this,
						"f2f_F2FGameActivity_AdsInfoTable_error,detail is " + e.getMessage(), 
						Const.F2F_CHANNEL_VERSION);
			}
		}
		
		private GameInfo mGameInfo;
		
		/**
		 * Builds mGameInfo and loads the saved game info into it, then initializes installation
		 * info. checkAdViewEnable, the ad-removal checks in onGameResumed and setGameInfo all read
		 * mGameInfo.
		 */
		public void loadGameInfo()
		{
			mGameInfo = new GameInfo();
			
			if (mGameInfo != null)
			{
				mGameInfo.initialize(this);
				mGameInfo.loadGameInfo(this);
			}
			GameInstallationInfo info = new GameInstallationInfo();
			info.initialize(this);
		}
		
		/**
		 * Writes mGameInfo back, and does nothing once release has cleared it.
		 */
		public void setGameInfo()
		{
			if (mGameInfo != null)
			{
				mGameInfo.saveGameInfo(this);
			}
		}
		
		public GameInfo getMGameInfo() 
		{
			return mGameInfo;
		}

		public void setMGameInfo(GameInfo pMGameInfo) 
		{
			mGameInfo = pMGameInfo;
		}
		
		/**
		 * Null unless store mode is on and loadResources has run, and null again after release.
		 */
		public static TableLoad getTableLoad() 
		{
			return tableLoad;
		}

		/**
		 * Replaced on every setStatus and pause; checkResource builds the first one only while it
		 * is still null.
		 */
		private LoadingScene mLoadingScene;
		
		/**
		 * First scene returned to the engine; loadGameResoure waits for its isFinishDraw.
		 */
		private LogoScene logoScene;

		private BroadcastReceiver mBroadcastReceiver;
		
		/**
		 * Set the logo scene as the second scene in multi mode.
		 */
		public void onLoadComplete() 
		{
			if (Const.enableMultiMode)
			{
				((F2FEngine) mEngine).setSecondScene(logoScene);
			}
		}

		@Override
		public Engine getEngine() 
		{
			return mEngine;
		}
		
		/**
		 * One reference per state. showGameScene, onGamePaused and onKeyDown each check the one
		 * that matches mState for null before using it.
		 */
		public MainMenuScene mMainMenuScene;
		public GameScene mGameScene;
		private F2FScene mLevelOptionScene;
		private F2FScene mSubLevelOptionScene;
		private MoreGameScene mMoreGameScene;
		private F2FScene mPromotionScene;
		
		public F2FScene mGameStorageScene;
		
		public GameScene getmGameScene()
		{
			return mGameScene;
		}
		
		/**
		 * Clearing the reference makes setHud and the null checks in pause, resume and key
		 * handling skip the game scene until the GAME case builds a new one.
		 */
		public void resetGameScene()
		{
			mGameScene = null;
		}
		
		public void resetSubLevelScene()
		{
			mSubLevelOptionScene = null;
		}

		/**
		 * Sizes the camera from the display, syncs the ad and play-log tables and loads game info
		 * before the engine exists. loadSceneSize must come first, because the camera and both
		 * resolution policies read CAMERA_WIDTH and CAMERA_HEIGHT.
		 */
		public Engine onLoadEngine() 
		{
			// Asks the runtime to target a heap about 75% used and at least 6 MB (6 * 1024 * 1024
			// = 6,291,456 bytes).
			VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
			VMRuntime.getRuntime().setMinimumHeapSize(6 * 1024 * 1024);
			
			loadSceneSize();	
			updateAdsChange();
			loadGameInfo();
	
			// The viewport starts at the origin with the computed camera size. Maximum velocities
			// scale with RALE_SAMALL_VALUE, so width 854 at scale 1 allows 854 units per second on
			// x, and zoom changes are capped at 1 per second.
			final SmoothCamera mCamera = 					 new SmoothCamera(0,
							   			   					 0,
							   			   					 CommonConst.CAMERA_WIDTH, 
															 CommonConst.CAMERA_HEIGHT, 
															 CommonConst.CAMERA_WIDTH * CommonConst.RALE_SAMALL_VALUE, 
															 CommonConst.CAMERA_HEIGHT * CommonConst.RALE_SAMALL_VALUE, 
															 1);
			EngineOptions options;
			
			// IS_ZOOM stretches the view to fill the surface. Otherwise the ratio policy keeps the
			// camera's aspect ratio and leaves unused bars.
			if(Const.IS_ZOOM){
				 options = new EngineOptions(true, 
						 			 	EngineOptions.ScreenOrientation.LANDSCAPE, 
							            new RelativeResolutionPolicy(1, 1), 
							            mCamera);
			}
			else{
				 options = new EngineOptions(true, 
					 			 	EngineOptions.ScreenOrientation.LANDSCAPE, 
						 			new RatioResolutionPolicy(CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT),
						            mCamera);
			}
			options.setNeedsSound(true).setNeedsMusic(true);
			options.getRenderOptions().disableExtensionVertexBufferObjects();
			// Touch events are processed on the engine's update thread, the same thread that runs
			// updateSceneStatus, so scene swaps and touch handling do not overlap.
			options.getTouchOptions().setRunOnUpdateThread(true);
			
			/* Create the Engine using the EngineOptions. */	
			Engine engine=null;
			
			engine = new F2FEngine(options, mCamera, Const.enableMultiMode, Const.StepsPerSecond, true);
			
			return engine;
		}
		

		@Override
		public void onLoadResources() {
			
		}
		
		/**
		 * Called on every tick. After a resume, it waits until more than 500 ms have passed since
		 * onGameResumed, then shows the scene that matches mState in place of the pause-time
		 * loading scene. For example, after a resume at t=1000, ticks at 1300 and 1450 do nothing
		 * and a tick at 1520 restores the scene. If no matching scene exists, the flag stays set.
		 */
		public void showGameScene()
		{
			if(isResumeScene)
			{
				if(System.currentTimeMillis() - resumeScene > 500)
				{
					if(mGameScene != null && mState == Status.GAME){
						// With a custom HUD, the game's HUD is switched back on before the scene
						// returns.
						if(Const.CUSTOM_HUD)
							mGameScene.enableHud();
						mEngine.setScene(mGameScene);
						isResumeScene = false;
					}
					else if(mMainMenuScene != null && mState == Status.MAINMENU){
						mEngine.setScene(mMainMenuScene);
						isResumeScene = false;
					}
					else if(mLevelOptionScene != null && mState == Status.LEVEL_OPTION){
						mEngine.setScene(mLevelOptionScene);
						isResumeScene = false;
					}
					else if(mSubLevelOptionScene != null && mState == Status.SUBLEVEL_OPTION){
						mEngine.setScene(mSubLevelOptionScene);
						isResumeScene = false;
					}
					else if(mGameStorageScene != null && mState == Status.GAME_STORAGE){
						mEngine.setScene(mGameStorageScene);
						isResumeScene = false;
					}
					else if(mMoreGameScene != null && mState == Status.MORE_GAME){
						mEngine.setScene(mMoreGameScene);
						isResumeScene = false;
					}
				}
			}
		}
		
		/**
		 * Marks the scene to restore, runs the base resume, applies ad-removal values, restarts
		 * music and refreshes purchases and ringer state. The ad branch runs only when ads, store
		 * mode and all three nested game-info levels are present.
		 */
		@Override
		public void onGameResumed()
		{
			if(pResume)
			{
				// Mark the current scene to be restored shortly after returning from background.
				if(mGameScene != null && mState == Status.GAME){
					isResumeScene = true;
					resumeScene = System.currentTimeMillis();
				}
				else if(mMainMenuScene != null && mState == Status.MAINMENU){
					isResumeScene = true;
					resumeScene = System.currentTimeMillis();
				}
				else if(mLevelOptionScene != null && mState == Status.LEVEL_OPTION){
					isResumeScene = true;
					resumeScene = System.currentTimeMillis();
				}
				else if(mSubLevelOptionScene != null && mState == Status.SUBLEVEL_OPTION){
					isResumeScene = true;
					resumeScene = System.currentTimeMillis();
				}
				else if(mGameStorageScene != null && mState == Status.GAME_STORAGE){
					isResumeScene = true;
					resumeScene = System.currentTimeMillis();
				}
				else if(mMoreGameScene != null && mState == Status.MORE_GAME){
					isResumeScene = true;
					resumeScene = System.currentTimeMillis();
				}
			}
			
			pResume = true;
			
			super.onResume();
			
			if(PortConst.enableAds && 
			   PortConst.enableStoreMode &&
			   mGameInfo != null &&
			   mGameInfo.getMGameInfo() != null &&
			   mGameInfo.getMGameInfo().getMGameInfo() != null)
			{
				// When the forever-removal value is not -1 while its default is -1, ads are hidden
				// and the value becomes -1, which checkAdViewEnable reads as ads off on the next
				// start. The prop in ShopConst.PropInfo row 3 is then added through the tables.
				if(mGameInfo.getMGameInfo().getMGameInfo().get_foreverClearAds() != -1 &&
				   CommonConst.FOREVER_CLEAR_ADS_DEFAUT == -1)
				{
					removeAdView();
					mGameInfo.getMGameInfo().getMGameInfo().set_foreverClearAds(-1);
					String perPanId = ShopConst.PropInfo[3][0];
					String productId = ShopConst.PropInfo[3][1];
					getTableLoad().plusProp(perPanId, productId); 
					
				}
				else if(mGameInfo.getMGameInfo().getMGameInfo().get_dialyClearAds() <= 0 &&
						CommonConst.DIALY_CLEAR_ADS_DEFAUT > 0)
				{
					// A non-positive daily value with a positive default sets the expiry to now
					// plus 86,400,000 ms (24 hours). checkAdViewEnable treats ads as hidden while
					// that expiry lies within the next day. The prop in PropInfo row 2 is added.
					removeAdView();
					mGameInfo.getMGameInfo().getMGameInfo().set_dialyClearAds(System.currentTimeMillis() + 
																			  24 * 60 * 60 * 1000);
					String perPanId = ShopConst.PropInfo[2][0];
					String productId = ShopConst.PropInfo[2][1];
					getTableLoad().plusProp(perPanId, productId);
				}
			}
			
			// Music restarts only if onGamePaused had paused it and music is still on.
			if(CommonConst.GAME_MUSIC_ON && mGamePaused &&mResource!=null){
				mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				mGamePaused = false;
			}
			if( mMainMenuScene != null){
				mMainMenuScene.downloadImage();
			}
			
			// Update purchase prop immediately
			updatePurchaseProp();
			// Runs last, so a ringer change made while in background can mute the music that was
			// just restarted.
			checkRingMode();
		}
		
		/**
		 * Acts only when the ringer mode differs from the last seen one. Silent or vibrate pauses
		 * the music, turns GAME_MUSIC_ON off and refreshes the music control. A move from silent
		 * or vibrate to normal turns music back on and plays it. For example, normal to silent
		 * pauses, silent to vibrate takes the silent branch again, and vibrate to normal resumes.
		 */
		public void checkRingMode() {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentMode = mAudioManager.getRingerMode() ;
			if(mLastRingMode != currentMode){
				// SILENT and VIBRATE
				if(currentMode == AudioManager.RINGER_MODE_SILENT || currentMode == AudioManager.RINGER_MODE_VIBRATE){ 
					if(mResource != null)
					mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
					mSilentMode = true;
					CommonConst.GAME_MUSIC_ON = false;
					setSilentMode();
					
				}
				else{
					// change from SILENT or VIBRATE
					if((mLastRingMode == AudioManager.RINGER_MODE_SILENT || AudioManager.RINGER_MODE_VIBRATE == mLastRingMode )){
						if(currentMode == AudioManager.RINGER_MODE_SILENT || currentMode == AudioManager.RINGER_MODE_VIBRATE){
						
						}
						else{
							mSilentMode = false;
							CommonConst.GAME_MUSIC_ON = true;
							setSilentMode();
							if(mResource != null)
							mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
						}
					}
				}
				mLastRingMode = currentMode;
			}
			
		}
		
		/**
		 * Only the game, storage and main-menu states have a music control to refresh; other
		 * states are left alone.
		 */
		private void setSilentMode() {
			if(mState == Status.GAME){
				if(mGameScene != null && mGameScene.getmContextMenuScene() != null){
					((ContextMenuScene)mGameScene.getmContextMenuScene()).setUpdateMusicMode();  
				}
			}
			else if(mState == Status.GAME_STORAGE){
				if(mGameStorageScene != null && mGameStorageScene.getmContextMenuScene() != null){
					((ContextMenuScene)mGameStorageScene.getmContextMenuScene()).setUpdateMusicMode();
				}
			}
			else if(mState == Status.MAINMENU){
				if( mMainMenuScene != null && mMainMenuScene.getMainMenuButtons() != null)
					((MainMenuScene)mMainMenuScene).getMainMenuButtons().setUpdateMusicMode();
			}
		}

		/**
		 * After a trip from the game scene to the shop, clears game over. It re-checks life when
		 * the last dialog type was 11 and time when it was 10, then resets both markers so this
		 * runs once per trip.
		 */
		public void updatePurchaseProp()
		{
			if(mState == Status.GAME && mGameScene != null)
			{
				if(CommonConst.FROM_GAMESCENE_TO_SHOP == true)
				{
					mGameScene.isGameOver = false;
					if(CommonConst.LAST_F2FDIALOG_TYPE == 11)
					{
						mGameScene.checkLife();
					}
					else if(CommonConst.LAST_F2FDIALOG_TYPE == 10)
					{
						mGameScene.checkTime();
					}
					
					CommonConst.LAST_F2FDIALOG_TYPE = -1;
					CommonConst.FROM_GAMESCENE_TO_SHOP = false;
				}
			}
		}

		/**
		 * In GAME it also hides the camera HUD and opens the game's context menu unless a child
		 * scene is already up. Any state whose scene exists gets doPauseGame. Music is paused, and
		 * mGamePaused set, only when music is on.
		 */
		@Override
		public void onGamePaused() 
		{
			// Show a loading scene while the game is in background.
			if(mGameScene != null && mState == Status.GAME){
				doPauseGame();
				if(getEngine().getCamera().getHUD() != null
					&& getEngine().getCamera().getHUD().isVisible()){
					getEngine().getCamera().getHUD().setVisible(false);
				}
				if(mGameScene.hasChildScene() == false){
					mGameScene.showContextMenu();
				}
			}
			else if((mMainMenuScene != null && mState == Status.MAINMENU) || 
					(mLevelOptionScene != null && mState == Status.LEVEL_OPTION) || 
					(mSubLevelOptionScene != null && mState == Status.SUBLEVEL_OPTION) || 
					(mGameStorageScene != null && mState == Status.GAME_STORAGE) || 
					(mMoreGameScene != null && mState == Status.MORE_GAME)) {    
				doPauseGame();
			}

			if(CommonConst.GAME_MUSIC_ON){
				mGamePaused = true;
				if( mResource != null){
					mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				}							
				if(mGameScene != null){
					mGameScene.operSound(false);
				}
			}
			
		}

		/**
		 * Clears fonts and textures with a backup and drops buffer objects. It then shows a
		 * LoadingScene built with true until showGameScene brings the real scene back.
		 */
		private void doPauseGame() {
			mEngine.getFontManager().clearAndBackup();
			mEngine.getTextureManager().clearAndBackup();
			BufferObjectManager.getActiveInstance().clear();
			
			mLoadingScene = new LoadingScene(this,true);
			mEngine.setScene(mLoadingScene);
		}

		/**
		 * State before the latest setStatus; unLoadResource picks what to unload from it.
		 */
		public Status mLastStatus = null;
		
		/**
		 * Creates the shared resources, registers the per-tick driver and returns the logo scene
		 * as the first scene. Once GameLoadInfo is true, each tick runs in a fixed order: restore
		 * after resume, build the loading scene, start music, advance the state machine, show a
		 * queued message, then move promotion files.
		 */
		@Override
		public Scene onLoadScene() 
		{
			mGoogleAnalyticsTime = System.currentTimeMillis();

			 loadResources();
				 
			 mEngine.registerUpdateHandler(new IUpdateHandler() 
			 {
				 
				@Override
				public void reset() {

				}
				@Override
				public void onUpdate(float pSecondsElapsed) 
				{
					loadGameResoure();
					
					if(GameLoadInfo)
					{
						showGameScene();
						
						checkResource();
					
						startMusic();
						
						updateSceneStatus();
						
						checkMessageQueue();
						
						cutPromotionFile();
					}
				}
			 });
			 
			 logoScene = new LogoScene(this);
			 return logoScene;
		}
		
		/**
		 * Fires on the first tick after the logo has drawn. It starts the common and game resource
		 * loads, then the background info loader.
		 */
		public void loadGameResoure() {
			if(logoScene != null && logoScene.isFinishDraw && !ResLoaded)
			{
				// Load common resource
				commonResource.startLoad();
				// Load game resource
				mResource = new Resource(mEngine, this);
				mResource.startLoad();
				
				loadGameMangeInfo();

				ResLoaded = true;
			}
		}
		
		/**
		 * Runs on its own thread so this setup does not block the update thread. It fills device
		 * fields in Const, moves the old game info file, then loads language, promotions, CPA and
		 * more-game info and high scores, and registers the SMS receiver. GameLoadInfo turns true
		 * only after these steps. loadHighScore starts a further thread, whose lists may still be
		 * filling at that point.
		 */
		public void loadGameMangeInfo()
		{
			new Thread(new Runnable(){
	    		 public void run()
	    		 {
	    			 
	    			GameLoadInfo = false;
	    			
	    	    	TablePath.initialize(F2FGameActivity.this);
	    	    	
	    	    	Const.packsList = getPackageManager().getInstalledPackages(0);
					
					Const.packageName = getApplication().getPackageName();
					
					Const.enableSDCard = Utils.checkSDCardEnable();
					
					Const.PHONE_BRAND = android.os.Build.MANUFACTURER;
					
					Const.ANDROID_VERSION_ID = android.os.Build.VERSION.SDK_INT;
					
					Const.PHONE_MODEL = android.os.Build.MODEL;
					
			    	updateGameNameFile();

			    	loadLanguage();
			    	
			    	loadNewPromotionInfo();
					
					loadPromotionInfo();
					
					loadCPAInfo();
					
					loadMoreGameInfo();
					
					loadHighScore();
					
					checkSMS();
					
					GameLoadInfo = true;
	    	    }
			 }).start();
		}
			
		/**
		 * Shows at most one message per tick, and only when the current scene has no child scene
		 * and the state is not LOADING. The first message whose state is UNDEFINED or equals
		 * mState is shown with dialog type 100 and removed. For example, a queue of [A for GAME, B
		 * for UNDEFINED] in MAINMENU shows B and keeps A.
		 */
		private void checkMessageQueue() 
		{
			if(mMessageQueue.size() > 0 && !(getEngine().getScene().hasChildScene()))
			{
				if(mState != Status.LOADING)
				{
					for(int i = 0; i < mMessageQueue.size(); i++)
					{
						F2FMessage message = mMessageQueue.get(i);
						if(message != null && (message.showInSceneStatus == Status.UNDEFINED ||
											   message.showInSceneStatus == mState))
						{
							showMsgDialog(100, message.messageId);
							mMessageQueue.remove(i);
							break;
						}
					}
				}
			}
		}

		/**
		 * Builds the loading scene once common resources are ready, but only while mLoadingScene
		 * is still null, which holds before the first setStatus. It also stamps loadingDelay for
		 * the main-menu wait.
		 */
		private void checkResource() 
		{
			if(mLoadingScene == null && commonResource != null 
				&& commonResource.loadCommonResourceReady
				&& ! isLoadingCompleted){
				mLoadingScene = new LoadingScene(this);
				isLoadingCompleted = true;
				loadingDelay = System.currentTimeMillis();
			}
		}

		/**
		 * Called in onLoadScene before the logo scene exists, so commonResource is ready by the
		 * time loadGameResoure starts it. A failed table initialize is only reported, and
		 * tableLoad stays set.
		 */
		private void loadResources()
		{
			commonResource = new CommonResource(mEngine, this);
			myGesture = new GestureDetector(new MyGestureListener());
			
			if (PortConst.enableStoreMode)
			{
				tableLoad = new TableLoad(this);
				try
				{
					tableLoad.initialize();
				}
				catch(Exception e)
				{
					Log.e("f2f_F2FGameActivity_onLoadScene_tableLoad_initialize_error", String.valueOf(e.getMessage()));
						GoogleAnalyticsUtils.setTracker(this, "ERROR",
							"f2f_F2FGameActivity_onLoadScene_tableLoad_initialize_error,detail is " + e.getMessage());
				}
			}
		}

		/**
		 * Registers for the SMS send action. A result of RESULT_OK sets SMSConst.SMS_STATUS to 0
		 * and anything else sets it to 1, each with an analytics event. Either way, the child
		 * scene over the current scene is cleared.
		 */
		private void checkSMS() 
		{
			if(Const.enableSMS){
				mBroadcastReceiver = new BroadcastReceiver(){
					public void onReceive(Context context, Intent intent) {
						String actionName = intent.getAction();//get action
						int resultCode = getResultCode();
						if(actionName.equals(SMSConst.ACTION_SMS_SEND)){
							if(resultCode == android.app.Activity.RESULT_OK){//send success.
								SMSConst.SMS_STATUS = 0;
								GoogleAnalyticsUtils.setTracker(F2FGameActivity.this,
																	"Send_SMS",
																	"/Send_SMS/success");
							}
							else{//send fail.
								SMSConst.SMS_STATUS = 1;
								GoogleAnalyticsUtils.setTracker(F2FGameActivity.this,
																	"Send_SMS",
																	"/Send_SMS/fail");
							}
							mEngine.getScene().clearChildScene();
						}
					}
				};
				registerReceiver(mBroadcastReceiver, new IntentFilter(SMSConst.ACTION_SMS_SEND)); 
			}
		}
		
		/**
		 * Per-tick state machine. Outside SHOP, a state's scene is built only while mIsloadScene
		 * is false. A build calls setResource, shows the scene, sets the HUD, clears
		 * isLoadingCompleted and sets mIsloadScene. Until its conditions hold, several states show
		 * mLoadingScene when isLoadingCompleted is set.
		 */
		private void updateSceneStatus() 
		{
			Const.createCustomRandom();
			
			upDateMoreGameStatus();
			updatePromotionInfo();
			
			switch (mState)
			{
				case MAINMENU:
					if(! mIsloadScene)
					{
						// Without promotion, the menu is built at once. With it, the build waits
						// until PortConst.loadingTime has passed since loadingDelay: with
						// loadingTime 3000 and loadingDelay at t=10,000, the first build comes on
						// the first tick at or after t=13,000.
						if(! PortConst.enablePromotion || (PortConst.enablePromotion && System.currentTimeMillis() - loadingDelay >= PortConst.loadingTime))
						{
							if(mFirstStart)
							{
								// Milliseconds from onLoadScene to the first main menu, kept for
								// the exit analytics.
								mToMainMenuTime = System.currentTimeMillis() - mGoogleAnalyticsTime;
								mFirstStart = false;
							}
							
							enableInstallApk = true;
							// Promotion is switched off for the rest of the run. This lets
							// cutPromotionFile act and makes later main-menu builds immediate.
							PortConst.enablePromotion = false;
							commonResource.unLoadPromotionSource();
							
							setResource();
							
							mMainMenuScene = new MainMenuScene(this);
							mEngine.setScene(mMainMenuScene);
							
							setHud(Status.MAINMENU);
							
							isLoadingCompleted = false;
							mIsloadScene = true;
							// Recorded load errors take priority, and the error dialog replaces
							// the gold and network messages.
							if(CommonConst.errorList.size() > 0 || CommonConst.errorLevel == CommonConst.ERROR_LEVEL.UNREPAIR){
								setGameErrorMsg();
							}
							else{
								if(PortConst.enableStoreMode && PortConst.enableAddGold){
									// First play shows dialog 0 and the daily gold grant shows
									// dialog 1. Both flags are cleared, so each dialog appears
									// once.
									if(CommonConst.IS_FIRST_PLAY_GAME){
										CommonConst.IS_ADD_EVERYDAY_GOLDEN_MONEY = false;
										CommonConst.IS_FIRST_PLAY_GAME = false;
										// 提示
										showMsgDialog(0);
									}
										
									else if(CommonConst.IS_ADD_EVERYDAY_GOLDEN_MONEY){
										CommonConst.IS_ADD_EVERYDAY_GOLDEN_MONEY = false;
										CommonConst.IS_FIRST_PLAY_GAME = false;
										showMsgDialog(1);
									}
								}
								if(Const.enableCheckWire){
									showWireMsg();
								}
							}
						}
					}
					break;
				case LEVEL_OPTION:
					if(! mIsloadScene)
					{
						if(commonResource.loadCommonResourceReady)
						{
							if(Const.LEVEL_SELF_DEFINE)
							{
								// A self-defined level screen waits at least
								// LOADING_TIME_FOR_LEVEL after setStatus. The break leaves the
								// switch, and the next tick tries again.
								if(System.currentTimeMillis() - mSetGameSceneDelay < Const.LOADING_TIME_FOR_LEVEL)
										break;
							}
							setResource();
							if (Const.LEVEL_SELF_DEFINE)
							{
								mLevelOptionScene = Const.createCustomozedScene(this);
							}
							else
							{
								mLevelOptionScene = new LevelScene(this);
							}
							mEngine.setScene(mLevelOptionScene);
							
							setHud(Status.LEVEL_OPTION);
							
							isLoadingCompleted = false;
							mIsloadScene = true;
						}
						else if(isLoadingCompleted)
						{
							mEngine.setScene(mLoadingScene);
							setHud(Status.LOADING);
						}
					}
					break;
				// Opens ShopActivity once, then sets mState to LEVEL_OPTION directly with
				// mIsloadScene true, so no level scene is rebuilt after the shop. setStatus showed
				// no loading scene for SHOP, so the scene on screen before stays.
				case SHOP:
					if(! mIsloadScene)
					{
						startActivity(new Intent(this, ShopActivity.class));
						mState = Status.LEVEL_OPTION;
						setHud(Status.LOADING);
						mIsloadScene = true;
					}
					break;
				case SUBLEVEL_OPTION:	
					if(! mIsloadScene)
					{
						if(commonResource.loadCommonResourceReady)
						{
							if(Const.SUBLEVEL_SELF_DEFINE)
							{
								if(System.currentTimeMillis() - mSetGameSceneDelay < Const.LOADING_TIME_FOR_SUBLEVEL)
										break;
							}
							setResource();
							if (Const.SUBLEVEL_SELF_DEFINE)
							{
								mSubLevelOptionScene = Const.createCustomozedScene(this);
							}
							else
							{
								mSubLevelOptionScene = new SubLevelScene(this);
							}
							mEngine.setScene(mSubLevelOptionScene);	
							
							setHud(Status.SUBLEVEL_OPTION);
							
							isLoadingCompleted = false;
							mIsloadScene = true;
						}
						else if(isLoadingCompleted)
						{
							mEngine.setScene(mLoadingScene);
							setHud(Status.LOADING);
						}
					}
					break;
				// The game scene is timed only by Const.LOADING_TIME since setStatus.
				case GAME:						
					if(! mIsloadScene)
					{
						if(mResource.loadGameResourceReady)
						{
						}
						
						if(System.currentTimeMillis() - mSetGameSceneDelay >= Const.LOADING_TIME)
						{
							setResource();
							// Multi mode builds two game scenes: the first is shown by the first
							// camera at 0 degrees and the second by the second camera turned 180
							// degrees. Only the first scene has enableStartGame set here.
							if (Const.isMultiMode)
							{
								((F2FEngine) mEngine).isDrawSecondCamera = true;
								
								GameScene mGameScene2 = new GameScene(this);
								mGameScene2.isFirstScene = false;
								
								mGameScene = new GameScene(this);
								mGameScene.isFirstScene = true;
								((F2FEngine) mEngine).setFirstScene(mGameScene);
								((F2FEngine) mEngine).getFirstCamera().setRotation(0);
								((F2FEngine) mEngine).getFirstCamera().setCameraSceneRotation(0);
								
								((F2FEngine) mEngine).setSecondScene(mGameScene2);
								((F2FEngine) mEngine).getSecondCamera().setRotation(180);
								((F2FEngine) mEngine).getSecondCamera().setCameraSceneRotation(180);	
								
								mGameScene.enableStartGame = true;
							}
							else
							{
								mGameScene = new GameScene(this);
								mGameScene.isFirstScene = false;
								mGameScene.setChildSceneClick(true);
								mEngine.setScene(mGameScene);
								
								mGameScene.enableStartGame = true;
							}							
							
							mGameStartMillis = System.currentTimeMillis();
							
							isLoadingCompleted = false;
							mIsloadScene = true;
						}
					}
					break;
				// Always uses the customized scene from Const, and waits LOADING_TIME_FOR_LEVEL
				// like a self-defined level screen.
				case GAME_STORAGE:
					if(! mIsloadScene)
					{
						if(commonResource.loadCommonResourceReady)
						{
							if(System.currentTimeMillis() - mSetGameSceneDelay < Const.LOADING_TIME_FOR_LEVEL)
								break;
							
							setResource();
							mGameStorageScene = Const.createCustomozedScene(this);
							mEngine.setScene(mGameStorageScene);
							
							setHud(Status.GAME_STORAGE);
							
							isLoadingCompleted = false;
							mIsloadScene = true;
						}
						else if(isLoadingCompleted)
						{
							mEngine.setScene(mLoadingScene);
							setHud(Status.LOADING);
						}
					}
					break;
				case MORE_GAME:
					if(! mIsloadScene)
					{
						if(commonResource.loadCommonResourceReady)
						{
							setResource();
							
							mMoreGameScene = new MoreGameScene(this);
							mEngine.setScene(mMoreGameScene);
							
							setHud(Status.MORE_GAME);
							
							isLoadingCompleted = false;
							mIsloadScene = true;
						}
						else if(isLoadingCompleted)
						{
							mEngine.setScene(mLoadingScene);
							setHud(Status.LOADING);
						}
					}
					break;
				// loadResource has no PROMOTION case, so setResource only unloads the logo here.
				// unLoadResource drops the new-promotion source when this state is left.
				case PROMOTION:
					if(! mIsloadScene)
					{
						if(commonResource.loadCommonResourceReady)
						{
							setResource();
							
							mPromotionScene = new PromotionScene(this);
							mEngine.setScene(mPromotionScene);
							
							setHud(Status.PROMOTION);
							
							isLoadingCompleted = false;
							mIsloadScene = true;
						}
						else if(isLoadingCompleted)
						{
							mEngine.setScene(mLoadingScene);
							setHud(Status.LOADING);
						}
					}
					break;
				default:
					break;
			}
		}

		/**
		 * Plays background music once, after the first scene is built and the game resources
		 * report ready. If music is off at that point, later ticks keep checking.
		 */
		private void startMusic() 
		{
			if( mIsloadScene && isFirstPlayMusic)
			{
				if(mResource != null && mResource.loadCommonResourceReady)
				{
					if(CommonConst.GAME_MUSIC_ON)
					{
			
						mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
						isFirstPlayMusic = false;
					}
				}
			}
		}
		
		/**
		 * Returns false when the holder for this channel is null or INVISIBLE, picking the holder
		 * by channel: "34", "53", "29", or the default layout. Reflection errors are logged and
		 * the method falls through to return true.
		 */
		public boolean isAdViewEnable(){
			if(Const.F2F_CHANNEL_VERSION.equals("34"))
			{
				if(juziAdView == null)
					return false;
				try{
					Method method2 = adsOwnerClass.getMethod("getVisibility");
					Object isVisibale = method2.invoke(juziAdView);
					if(((Integer) isVisibale).intValue() == View.INVISIBLE){
						return false;
					}
				}
				catch(Exception e){
					android.util.Log.e("F2FGameActivity->isAdViewEnable()", e.toString());
				}
			}
			else if(Const.F2F_CHANNEL_VERSION.equals("53"))
			{
				if(miidiAdView == null)
					return false;
				try{
					Method method2 = adsOwnerClass.getMethod("getVisibility");
					Object isVisibale = method2.invoke(miidiAdView);
					if(((Integer) isVisibale).intValue() == View.INVISIBLE){
						return false;
					}
				}
				catch(Exception e){
					android.util.Log.e("F2FGameActivity->isAdViewEnable()", e.toString());
				}
			}
			else if(Const.F2F_CHANNEL_VERSION.equals("29"))
			{
					if(uuAdView == null || uuAdView.getVisibility() == View.INVISIBLE){
						return false;
					}
			}
			
			else{
				if(adViewLayout == null)
					return false;
				try{
					Method method2 = adsOwnerClass.getMethod("getVisibility");
					Object isVisibale = method2.invoke(adViewLayout);
					if(((Integer) isVisibale).intValue() == View.INVISIBLE){
						return false;
					}
				}
				catch(Exception e){
					android.util.Log.e("F2FGameActivity->isAdViewEnable()", e.toString());
				}
			}
			
			return true;
		}
		
		/**
		 * Sets ENABLE_SHOW_ADVIEW, the flag that onSetContentView and checkAdViewEnable use to
		 * mean no ad is shown. It grows the render view back to full height and hides the first
		 * non-null holder in the order adViewLayout, juziAdView, miidiAdView, uuAdView. It does
		 * nothing while ads are disabled.
		 */
		public void removeAdView(){
			if(PortConst.enableAds){
				CommonConst.ENABLE_SHOW_ADVIEW = true;
				if(layoutParams != null){
					layoutParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
					mRenderSurfaceView.setLayoutParams(layoutParams);
				}
				
				if(adViewLayout != null){
					Class[] classobjs = new Class[1];
					classobjs[0] = int.class;
					try {
						// setVisibility(int) is looked up on adsOwnerClass, which onSetContentView
						// left pointing at the created view's class.
						Method method2 = adsOwnerClass.getMethod("setVisibility", classobjs);
						method2.invoke(adViewLayout,View.INVISIBLE);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				else if(juziAdView != null){
					Class[] classobjs = new Class[1];
					classobjs[0] = int.class;
					try {
						Method method2 = adsOwnerClass.getMethod("setVisibility", classobjs);
						method2.invoke(juziAdView,View.INVISIBLE);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				
				else if(miidiAdView != null){
					Class[] classobjs = new Class[1];
					classobjs[0] = int.class;
					try {
						Method method2 = adsOwnerClass.getMethod("setVisibility", classobjs);
						method2.invoke(miidiAdView,View.INVISIBLE);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				
				else if(uuAdView != null){
					uuAdView.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		/**
		 * Places the ad view at the bottom of a RelativeLayout and the render surface at the top.
		 * When an ad is to be shown the surface height is capped at layMaxHeight; otherwise it
		 * fills the parent. checkAdViewEnable runs first, because ENABLE_SHOW_ADVIEW decides
		 * whether any ad view is made.
		 */
		protected void onSetContentView() {
			final RelativeLayout surfaceViewLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams adViewLayoutParams;
			
			setContentView(surfaceViewLayout);
			
			checkAdViewEnable();
			
			// Scale for the ad height. rateY below 1 is used as it is, above 1 becomes 0.67, and
			// on API 11 or later with rateY at least 1.6 it becomes 1.3. Exactly 1 stays 1.
			float rateValue = 1f;
			if(CommonConst.rateY_Real_Value < 1){
				rateValue = CommonConst.rateY_Real_Value;
			}
			else if(CommonConst.rateY_Real_Value > 1){
				rateValue = 0.67f;
			}
			
			if(Const.ANDROID_VERSION_ID >= 11 && CommonConst.rateY_Real_Value >= 1.6f){
				rateValue = 1.3f;
			}
			
			int layMaxHeight = (int) CommonConst.Camera_Real_Hight;
			// Room left for the game is the screen height minus the ad height, scaled unless
			// IS_ZOOM. For example, height 480, AdViewHeight 50 and rateValue 0.9 leave 480 - 45 =
			// 435.
			if(Const.IS_ZOOM)
				layMaxHeight = (int) (CommonConst.Camera_Real_Hight - CommonConst.AdViewHeight);
			else
				layMaxHeight = (int) (CommonConst.Camera_Real_Hight - CommonConst.AdViewHeight * rateValue);
			// Starts at the full height. Each ad branch lowers it after adding its view, so a
			// failed ad setup keeps the full value.
			CommonConst.GAME_SCREEN_HEIGHT = CommonConst.Camera_Real_Hight;

			if(PortConst.enableAds && ! CommonConst.ENABLE_SHOW_ADVIEW){
				if(Const.F2F_CHANNEL_VERSION.equals("34"))
				{
					try
					{
						// The ad classes are found by name at run time. If one is missing, the
						// exception is logged and no ad view is added, but the surface still gets
						// the reduced height.
						adsOwnerClass = Class.forName("com.juzi.main.AppConnect");
					 	Class[] argsClass = new Class[1];
				        argsClass[0] = Context.class;

				        Object[] args = new Object[1];
				        args[0] = this;
					 	Method method = adsOwnerClass.getMethod("getInstance", argsClass);
					 	// getInstance is static, so the object passed as receiver is ignored by
					 	// Method.invoke.
					 	method.invoke(adsOwnerClass,args);
				        
					 	// adsOwnerClass is switched to the view class, so later setVisibility and
					 	// getVisibility lookups find the view's methods.
					 	adsOwnerClass = Class.forName("com.juzi.main.AdView");
					 	
					 	Class[] argsClass1 = new Class[1];
				        argsClass1[0] = Context.class;
				        
					 	Constructor cons = adsOwnerClass.getConstructor(argsClass1);
					 	
					 	Object[] objs = new Object[1];
				        objs[0] = this;
					 	
					 	juziAdView = cons.newInstance(objs);
					 	
					 	adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					    surfaceViewLayout.addView((View) juziAdView, adViewLayoutParams);
					    
					    surfaceViewLayout.invalidate();
					    
					    CommonConst.GAME_SCREEN_HEIGHT = (int) (CommonConst.Camera_Real_Hight - CommonConst.ADVIEW_HEIGHT * rateValue);
					}
					catch(Exception e)
					{
						Log.e("set juzi ads error!", e.toString());
					}
				}
				else if(Const.F2F_CHANNEL_VERSION.equals("29"))
				{
					uuAdView = new LinearLayout(this);
					
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
												 			LinearLayout.LayoutParams.WRAP_CONTENT,
												 			LinearLayout.LayoutParams.WRAP_CONTENT);
					
					uuAdView.setLayoutParams(lp2);
					// This channel takes 5 more pixels off the surface height; channel "53" adds 5
					// instead.
					layMaxHeight -= 5;
					UUAppConnect.getInstance(this).showBanner(uuAdView, 20);
					
					adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				    surfaceViewLayout.addView(uuAdView, adViewLayoutParams);
				    
				    surfaceViewLayout.invalidate();
				    
				    CommonConst.GAME_SCREEN_HEIGHT = (int) (CommonConst.Camera_Real_Hight - CommonConst.ADVIEW_HEIGHT * rateValue);
				}
				else if(Const.F2F_CHANNEL_VERSION.equals("53"))
				{
					layMaxHeight += 5;
					try
					{
						adsOwnerClass = Class.forName("cn.mapplayer.engine.MiidiCredit");
					 	Class[] argsClass = new Class[4];
				        argsClass[0] = Context.class;
				        argsClass[1] = String.class;
				        argsClass[2] = String.class;
				        argsClass[3] = boolean.class;
				        

				        Object[] args = new Object[4];
				        args[0] = this;
				        args[1] = PortConst.Miidi_ProductId;
				        args[2] = PortConst.Miidi_ProductPSW;
				        args[3] = false;
					 	Method method = adsOwnerClass.getMethod("init", argsClass);
					 	method.invoke(adsOwnerClass,args);
					 	
					 	
				        
					 	adsOwnerClass = Class.forName("cn.mapplayer.engine.AdView");
					 	
					 	Class[] argsClass1 = new Class[1];
				        argsClass1[0] = Context.class;
					 	Constructor cons = adsOwnerClass.getConstructor(argsClass1);
					 	
					 	Object[] objs = new Object[1];
				        objs[0] = this;
					 	
					 	miidiAdView = cons.newInstance(objs);
					 	
					 	adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					 	adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					 	adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					    surfaceViewLayout.addView((View) miidiAdView, adViewLayoutParams);
					    
					    surfaceViewLayout.invalidate();
					    
					    CommonConst.GAME_SCREEN_HEIGHT = (int) (CommonConst.Camera_Real_Hight - CommonConst.ADVIEW_HEIGHT * rateValue);
					}
					catch(Exception e)
					{
						Log.e("set miidi ads error!", e.toString());
					}
				}
				else{
					 try
					 {
						 // Default channel: the ad layout gets its id from Utils.getAdsId, and its
						 // size limits are set to the surface height and the real camera width.
						 adsOwnerClass = Class.forName("com.adview.AdViewLayout");
						 Class[] argsClass = new Class[2];
					        argsClass[0] = Activity.class;
					        argsClass[1] = String.class;
						 Constructor cons = adsOwnerClass.getConstructor(argsClass);
						 
						 String adViewId = Utils.getAdsId(this);
						 Object[] objs = new Object[2];
					      objs[0] = this;
					      objs[1] = adViewId;
						 
						adViewLayout = cons.newInstance(objs);
						
						Class[] argsClass1 = new Class[1];
						argsClass1[0] = int.class;
						// setMaxHeight receives layMaxHeight and setMaxWidth receives the real
						// camera width, both through reflection with an int parameter.
						Method method1 = adsOwnerClass.getMethod("setMaxHeight", argsClass1);
						method1.invoke(adViewLayout,layMaxHeight);
						
						Class[] argsClass2 = new Class[1];
						argsClass2[0] = int.class;
						Method method2 = adsOwnerClass.getMethod("setMaxWidth", argsClass2);
						method2.invoke(adViewLayout,(int)CommonConst.Camera_Real_Width);
						
						adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						surfaceViewLayout.addView((View) adViewLayout, adViewLayoutParams);
						
						surfaceViewLayout.invalidate();

						CommonConst.GAME_SCREEN_HEIGHT = (int) (CommonConst.Camera_Real_Hight - CommonConst.ADVIEW_HEIGHT * rateValue);
						
					 }
					 catch(Exception e){
						 Log.e("set adview error!", e.toString());
					 }
				}
				
			}
			
			// Stored in the layoutParams field, so removeAdView can later switch this same object
			// to full height.
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP);
	        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			// The surface leaves room for the ad only while ads are on and not removed, and
			// layMaxHeight applies even if creating the ad failed.
			if(PortConst.enableAds && ! CommonConst.ENABLE_SHOW_ADVIEW){
				layoutParams.height = layMaxHeight;
			}
			else{
				layoutParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
			
			}
			
			mRenderSurfaceView = new RenderSurfaceView(this);
			// Passing false asks GLSurfaceView for a configuration without a depth buffer.
			mRenderSurfaceView.setEGLConfigChooser(false);
			// The engine is the renderer, so drawing starts once the surface is attached.
			mRenderSurfaceView.setRenderer(mEngine);
			surfaceViewLayout.addView(mRenderSurfaceView, layoutParams);
			
			GoogleAnalyticsUtils.getInstance(this);
		}

		/**
		 * Decides at start-up whether bought ad removal is active. A forever value of -1 hides
		 * ads. A daily expiry 0 to 86,400,000 ms in the future also hides them: an expiry one hour
		 * ahead gives 3,600,000 and hides. An expiry in the past, or more than a day ahead, resets
		 * the daily value and its default to ADS_DEFAUT_VALUE.
		 */
		public void checkAdViewEnable(){
			if(mGameInfo != null &&
					   mGameInfo.getMGameInfo() != null &&
					   mGameInfo.getMGameInfo().getMGameInfo() != null)
					{
						if(PortConst.enableAds){
							if(mGameInfo.getMGameInfo().getMGameInfo().get_foreverClearAds() == -1)
							{
								CommonConst.ENABLE_SHOW_ADVIEW = true;
							}
							else if(mGameInfo.getMGameInfo().getMGameInfo().get_dialyClearAds() - 
											System.currentTimeMillis() > 0 && 
									mGameInfo.getMGameInfo().getMGameInfo().get_dialyClearAds() - 
												System.currentTimeMillis() < 24* 60 * 60 * 1000)
							{
								CommonConst.ENABLE_SHOW_ADVIEW = true;
							}
							else
							{
								mGameInfo.getMGameInfo().getMGameInfo().set_dialyClearAds(CommonConst.ADS_DEFAUT_VALUE);
								CommonConst.DIALY_CLEAR_ADS_DEFAUT = CommonConst.ADS_DEFAUT_VALUE;
							}
						}
					}
		}

		/**
		 * System.exit(0) ends the whole process after the tracker stops, so the static settings in
		 * Const, PortConst and CommonConst start fresh on the next launch.
		 */
		@Override
		protected void onDestroy() 
		{
			super.onDestroy();
			GoogleAnalyticsUtils.stopTracker(this);
			System.exit(0);
		}
		
		/**
		 * Right after the base finish, stops the tracker and drops every scene, resource and ad
		 * reference through release.
		 */
		public void finish()
		{
			super.finish();
			
			GoogleAnalyticsUtils.stopTracker(this);
			
			release();
		}
		
		/**
		 * Releases the game resources before clearing references. After this, getTableLoad returns
		 * null and the null checks elsewhere skip the cleared scenes.
		 */
		private void release()
		{
			mMainMenuScene = null;
			mGameScene = null;
			mLevelOptionScene = null;
			mSubLevelOptionScene = null;
			mLoadingScene = null;
			if (mResource != null)
			{
				mResource.releaseResource();
				mResource = null;
			}
			commonResource = null;
			myGesture = null;
			
			layoutParams = null;
			adViewLayout = null;
			juziAdView = null;
			miidiAdView = null;
			uuAdView = null;
			mGameInfo = null;
			tableLoad = null;
		}

		/**
		 * Every key first goes to the game or storage scene while it is active and not waiting for
		 * a resume restore. Back is then handled per state and consumed with true; other keys go
		 * to the base activity.
		 */
		@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean ret = true;
				
				if(( mState == Status.GAME && mGameScene!=null && !isResumeScene) || 
				   ( mState == Status.GAME_STORAGE && mGameStorageScene!=null && !isResumeScene)) {
					if(mState == Status.GAME){
						mGameScene.onKeyDown(keyCode);
					}
					else if(mState == Status.GAME_STORAGE){
						mGameStorageScene.onKeyDown(keyCode);
					}
				}
				if(keyCode == KeyEvent.KEYCODE_BACK){
					switch (mState) {
						case MAINMENU:
							// Back on the bare main menu asks to quit. With a child scene open,
							// the menu scene gets the key instead.
							if(mMainMenuScene!=null){
								if(mMainMenuScene.hasChildScene() == false){
									gameFinish();
								}
								else{
									((MainMenuScene)mMainMenuScene).onKeyDown(keyCode);
								}
							}
							break;
						case LEVEL_OPTION:
							if( mLevelOptionScene!=null){
								// Without a built level scene, Back returns to the main menu
								// through setStatus.
								mLevelOptionScene.back();
							}
							else{
								setStatus(Status.MAINMENU);
							}
							break;
						case SUBLEVEL_OPTION:
							if( mSubLevelOptionScene!=null){
								mSubLevelOptionScene.back();
							}
							else{
								setStatus(Status.MAINMENU);
							} 
							break;
						case MORE_GAME:
							if( mMoreGameScene!=null){
								mMoreGameScene.back();
							}
							break;
						case PROMOTION:
							if( mPromotionScene!=null){
								((PromotionScene)mPromotionScene).touchSkipsBtn(null);
							}
							break;
							
						case GAME:
							if(mGameScene != null && !isResumeScene){
								// With a custom HUD, Back does nothing more here; the forwarding
								// above has already given the key to the game scene.
								if(Const.CUSTOM_HUD){
								}
								else {
									// With no child scene, Back opens the context menu, on both
									// scenes in multi mode. If the context menu is the open child,
									// it is closed unless the PortConst port flag is set. Other
									// child scenes ignore Back.
									if(mGameScene.hasChildScene() == false){
										mGameScene.showContextMenu();		
										if(Const.isMultiMode){
											((GameScene) ((F2FEngine)mEngine).getSecondScene()).showContextMenu();
										}
									}
									else{
										if(!PortConst.SHOW_SAMSUNG_FEATURE){
											if(mGameScene.getChildScene().equals(mGameScene.getmContextMenuScene())){
												mGameScene.clearContextMenu();
												if(Const.isMultiMode){
													((GameScene) ((F2FEngine)mEngine).getSecondScene()).clearContextMenu();
												}
											}
												
										}
									}
								}
							}
							break;
						case GAME_STORAGE:
							if( mGameStorageScene!=null){
								if(mGameStorageScene.hasChildScene() == false){
									mGameStorageScene.showContextMenu();
								}
								else{
									if(mGameStorageScene.getChildScene().equals(mGameStorageScene.getmContextMenuScene())){
										mGameStorageScene.clearContextMenu();
									}
								}
									
							} 
							break;
						default:
							break;
					}
				}
				else{
					ret = super.onKeyDown(keyCode, event);
				}
				return ret;
			}

		/**
		 * Clearing mGameScene first keeps setHud, called inside setStatus, away from the old
		 * scene. The GAME case then builds a new one.
		 */
		public void startNextLevel() {
			mGameScene = null;
			setStatus(Status.GAME);
		}
		
		/**
		 * With the new exit dialog enabled, an ExitGameDialog is shown as a child scene; otherwise
		 * dialog type 15 is shown.
		 */
		public void gameFinish()
		{
			if(PortConst.enableNewExitGame)
			{
				ExitGameDialog alertDialog = new ExitGameDialog(this);
				getEngine().getScene().setChildScene(alertDialog,  false, true, true);
			}
			else
			{
				showMsgDialog(15);
			}
		}
		
		/**
		 * Shows the rate dialog only when the market app package is installed. The positive button
		 * opens this package's market details page; the negative button just closes.
		 */
		public void showRate4Game()
		{
			boolean rateEnable = Utils.checkGameInstall(this, "com.android.vending");
			if(rateEnable)
			{
				String label_postiveButton = getResources().getString(
						   R.string.str_rate_button);
				String label_negativeButton = getResources().getString(
						   R.string.str_button_cancel);
				
				String title = getResources().getString(
						   R.string.str_rate_title);
				String str = getResources().getString(
									R.string.str_rate_content);
				
				new AlertDialog.Builder(this)
				    .setTitle(title)
				    .setMessage(str)
				    .setIcon(android.R.drawable.ic_dialog_info)
				    .setPositiveButton(label_postiveButton, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        	goGoogleMarket();
				        }})
				    .setNegativeButton(label_negativeButton, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {}})
				    .show();
			}
		}

		private void goGoogleMarket() {
			String packageName = getPackageName();
			Utils.goPage(this, "market://details?id=" + packageName);
		}
		
		/**
		 * Disables the game HUD when the game scene is on screen, then shows an F2FAlertDialog of
		 * the given type as a child scene. The flags keep the parent drawn but stop its updates
		 * and touch handling.
		 */
		public void showMsgDialog(int dialogTypeID)
		{
			if (mGameScene != null && getEngine().getScene().equals(mGameScene))
			{
				mGameScene.disableHud();
			}
			
			F2FAlertDialog alertDialog = new F2FAlertDialog(this);
			alertDialog.showDialog(dialogTypeID);
			getEngine().getScene().setChildScene(alertDialog,  false, true, true);
		}
		
		/**
		 * messageID is a string resource id, resolved here before the dialog is built.
		 */
		public void showMsgDialog(int dialogTypeID, int messageID)
		{
			if (mGameScene != null && getEngine().getScene().equals(mGameScene))
			{
				mGameScene.disableHud();
			}
			
			F2FAlertDialog alertDialog = new F2FAlertDialog(this);
			String message = getResources().getString(messageID);

			alertDialog.showDialog(dialogTypeID, message);
			getEngine().getScene().setChildScene(alertDialog,  false, true, true);
		}
		
		/**
		 * Picks dialog type 14 unless the level is UNREPAIR, which gets 13; operateErrorBtn
		 * handles the button press.
		 */
		public void setGameErrorMsg()
		{
			if(CommonConst.errorLevel != CommonConst.ERROR_LEVEL.UNREPAIR){
				showMsgDialog(14);
			}
			else{
				showMsgDialog(13);
			}
		}

		/**
		 * Answers the error dialog. UNREPAIR exits without saving. Otherwise each recorded error
		 * is repaired: GAMEINFO_REPAIR through rectGameInfo and every other level through the
		 * table's rectInitialData. An empty list exits. An exception during repair also exits, and
		 * in every case the list is cleared and the level reset to CORRECT.
		 */
		public void operateErrorBtn() 
		{
			try {
				if(CommonConst.errorLevel == CommonConst.ERROR_LEVEL.UNREPAIR){
					exitGame(false);
				}
				else if(CommonConst.errorList.size() > 0){
					int nCount = CommonConst.errorList.size();
					for(int i=0; i<nCount; i++){
						CommonConst.ERROR_LEVEL errorLevel = CommonConst.errorList.get(i);
						switch(errorLevel){
						case GAMEINFO_REPAIR: 
							getMGameInfo().rectGameInfo(this);
							break;
						default: 
							getTableLoad().rectInitialData();
							break;
						}
					}
				}
				else{
					exitGame(false);
				}
				
			} catch (Exception e) {
				Log.e("f2f_operateErrorBtn_error", e.toString());
				exitGame(false);
			}
			finally {
				CommonConst.errorList.clear();
				CommonConst.errorLevel = CommonConst.ERROR_LEVEL.CORRECT;
			}
		}

		/**
		 * Optionally saves game info, sends the timing analytics and clears recorded errors. It
		 * pauses background music only if it is playing, then calls finish, which releases
		 * resources.
		 */
		public void exitGame(boolean pIsSaveGameInfo)
		{
			if(pIsSaveGameInfo)
			{
				setGameInfo();
			}
			recordCommonGoogleAnalytics();
			
			CommonConst.errorList.clear();
			CommonConst.errorLevel = CommonConst.ERROR_LEVEL.CORRECT;
			
			if(CommonConst.GAME_MUSIC_ON){
				if( mResource!=null && mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey) != null && mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying()){
					mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				}
			}
			finish();
		}
		
		/**
		 * Builds a path of the form /<channel>/<year><month><day>/<hour>/<package>/2M=<s>;2E=<s>.
		 * Month and day are appended without zero padding, so month 1 day 12 and month 11 day 2
		 * both give "112".
		 */
		private void recordCommonGoogleAnalytics()
		{
			mToEndGameTime = System.currentTimeMillis() - mGoogleAnalyticsTime;
			// Both times are divided in place from milliseconds to whole seconds, so 12,345 ms
			// becomes 12.
			mToMainMenuTime = mToMainMenuTime / 1000;
			mToEndGameTime = mToEndGameTime / 1000;	
			
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis()); 
			int year = cal.get(Calendar.YEAR);
			int month = (cal.get(Calendar.MONTH) + 1);
			int date = cal.get(Calendar.DATE);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			
			String packageName = getPackageName();
			
			StringBuffer sb = new StringBuffer();
				
			sb.append("/").append(Const.F2F_CHANNEL_VERSION).append("/")
				.append(year).append(month).append(date).append("/")
				.append(hour).append("/")
				.append(packageName).append("/")
				.append("2M=").append(mToMainMenuTime).append(";")
				.append("2E=").append(mToEndGameTime);
			
			GoogleAnalyticsUtils.setTracker(this, 
										  "VERSION", 
										  sb.toString());
		}

		public void showToast(String str)
		{
			Toast.makeText(F2FGameActivity.this,
						   str,
					   Toast.LENGTH_SHORT).show();
		}

		/**
		 * Only the game scene has a HUD switch here: enabled for GAME, disabled for any other
		 * status, and skipped when no game scene exists.
		 */
		public void setHud(Status pStatus) 
		{
			if (mGameScene != null)
			{
				if (pStatus != Status.GAME)
				{
					mGameScene.disableHud();	
				}
				else
				{
					mGameScene.enableHud();
				}
			}
		}

		/**
		 * Each state change starts from zoom 1, no chase target, bounds matching the camera and
		 * the center in the middle. For example, a 1440 by 810 camera is centered at (720, 405).
		 */
		public void resetCamera() 
		{
			SmoothCamera mBoundCamera = ((SmoothCamera)getEngine().getCamera());
			
			mBoundCamera.setZoomFactor(1.0f);
			mBoundCamera.reset();
			mBoundCamera.setChaseShape(null);
			mBoundCamera.setBounds(0, CommonConst.CAMERA_WIDTH, 0, CommonConst.CAMERA_HEIGHT);
			mBoundCamera.setCenter(CommonConst.CAMERA_WIDTH / 2,CommonConst.CAMERA_HEIGHT / 2);
		}
		
		/**
		 * Starts a state change. It records the old state, logs the move when the state differs,
		 * clears mIsloadScene so updateSceneStatus builds the new scene, and resets the camera.
		 * Except for SHOP, it shows a fresh loading scene and stamps mSetGameSceneDelay. The old
		 * state's textures are unloaded last, even when the state is unchanged.
		 */
		public void setStatus(Status pStatus)
		{
			mLastStatus = mState; 
			mState = pStatus;
			if(mLastStatus != mState){
				writeChangeSceneRecord(mLastStatus, mState);					
			}
			mIsloadScene = false;
			resetCamera();
			if(pStatus != Status.SHOP){
				mLoadingScene = new LoadingScene(this);
				mEngine.setScene(mLoadingScene);
				setHud(Status.LOADING);
				mSetGameSceneDelay = System.currentTimeMillis();
			}
			unLoadResource();
		}
		private boolean isUnloadLogo = false;
		/**
		 * Unloads the logo textures the first time any scene is built, then loads the textures for
		 * mState.
		 */
		public void setResource()
		{
			if( ! isUnloadLogo){
				isUnloadLogo = true;
				commonResource.unloadLogoTextures();
			}
			loadResource();
		}

		/**
		 * Unloads by mLastStatus, the state being left. Self-defined level screens and the storage
		 * screen unload through Const instead of commonResource.
		 */
		public void unLoadResource()
		{
			switch (mLastStatus)
			{
				case MAINMENU:
					commonResource.unLoadMenuResource();
					mResource.unloadMenuTextures();
					break;
				case LEVEL_OPTION:
					if(Const.LEVEL_SELF_DEFINE)
					{
						Const.unloadLevelTextures(this);
					}
					else
					{
						commonResource.unloadLevelResource();
					}
					break;
				case SUBLEVEL_OPTION:
					if(Const.SUBLEVEL_SELF_DEFINE)
					{
						Const.unloadSublevelTextures(this);
					}
					else
					{
						commonResource.unLoadSubLevelResource();
					}
					break;
				case GAME:
					commonResource.unloadGameResource();
					mResource.unloadGameTextures();
					
					break;
				case GAME_STORAGE:
					Const.unloadAdditionalTextures(this);
					break;
				case MORE_GAME:
					commonResource.unloadMoreGameResource();
					break;
				case PROMOTION:
					commonResource.unLoadNewPromotionSource();
					break;
				default:
					break;
			}
		}
		
		/**
		 * Mirrors unLoadResource for mState; PROMOTION, SHOP and the remaining states load nothing
		 * here.
		 */
		public void loadResource()
		{
			switch (mState)
			{
				case MAINMENU:
					commonResource.loadMenuResource();
					mResource.loadMenuTextures();
					break;
				case LEVEL_OPTION:
					if(Const.LEVEL_SELF_DEFINE)
					{
						Const.loadLevelTextures(this);
					}
					else
					{
						commonResource.loadLevelResource();
					}
					break;
				case SUBLEVEL_OPTION:
					if(Const.SUBLEVEL_SELF_DEFINE)
					{
						Const.loadSublevelTextures(this);
					}
					else
					{
						commonResource.loadSubLevelResource();
					}
					break;
				case GAME:
					commonResource.loadGameResource();
					mResource.loadGameTextures();
					break;
				case GAME_STORAGE:
					Const.loadAdditionalTextures(this);
					break;
				case MORE_GAME:
					commonResource.loadMoreGameResource();
					break;
				default:
					break;
			}
		}
		
		/**
		 * Nothing is logged when either state has no scene name, for example a move into
		 * GAME_STORAGE or SHOP.
		 */
		public void writeChangeSceneRecord(Status pFromStatus, Status pToStatus)
		{
			String fromClassName = getClassNameByStatus(pFromStatus);
			String toClassName = getClassNameByStatus(pToStatus);
			if(fromClassName != null && toClassName != null){
				GoogleAnalyticsUtils.setTracker(this, 
												"ChangeScene", 
												"FromScene:" + fromClassName 
												+ "->ToScene:" + toClassName);
			}
		}
		
		/**
		 * This overload writes the target state's enum name, such as GAME, rather than a scene
		 * class name.
		 */
		public void writeChangeSceneRecord(String pFromClassName, Status pToClassName)
		{
			if(pFromClassName != null && pToClassName != null){
				GoogleAnalyticsUtils.setTracker(this, 
												"ChangeScene", 
												"FromScene:" + pFromClassName 
												+ "->ToScene:" + pToClassName);
			}
		}
		
		/**
		 * Returns null for GAME_STORAGE, SHOP, LOADING, GAME_ERROR and UNDEFINED, and
		 * writeChangeSceneRecord skips those.
		 */
		public String getClassNameByStatus(Status pStatus)
		{
			String className = null;
			switch (pStatus)
			{
				case MAINMENU:
					className = "MainMenuScene";
					break;
				case LEVEL_OPTION:
					className = "LevelScene";
					break;
				case SUBLEVEL_OPTION:
					className = "SubLevelScene";
					break;
				case GAME:
					className = "GameScene";
					break;
				case MORE_GAME:
					className = "MoreGameScene";
					break;
				case PROMOTION:
					className = "PromotionScene";
					break;
				case LOGO:
					className = "LogoScene";
					break;
				default:
					break;
			}
			return className;
		}
		
		/**
		 * Works in landscape, so the width is the longer display side, and widths over 800 switch
		 * textures to bilinear filtering. On API 11 or later with width at least 1280, the camera
		 * is fixed at 1440 by 810; otherwise it is the display size. For example, 854 by 480 gives
		 * bilinear textures and an 854 by 480 camera. Scale factors divide by the CAMERA_MAX
		 * sizes, and IS_ZOOM then resets the camera to those maxima with scale 1.
		 */
		private void loadSceneSize() 
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			CommonConst.CAMERA_WIDTH = Math.max(display.getWidth(), display.getHeight());
			
			if( CommonConst.CAMERA_WIDTH > 800)
			{
				CommonConst.mTextureOptions = TextureOptions.BILINEAR;
			}
			
			if(Const.ANDROID_VERSION_ID >= 11 && CommonConst.CAMERA_WIDTH >= 1280){
				CommonConst.CAMERA_WIDTH = 1440;
				CommonConst.CAMERA_HEIGHT = 810;
			}
			else{
				CommonConst.CAMERA_WIDTH = Math.max(display.getWidth(), display.getHeight());
				CommonConst.CAMERA_HEIGHT = Math.min(display.getWidth(), display.getHeight());
			}

			CommonConst.RALE_SAMALL_VALUE = (float) CommonConst.CAMERA_WIDTH / CommonConst.CAMERA_MAX_WIDTH;
			CommonConst.CAMERA_SCALE_WIDTH = (float) CommonConst.CAMERA_WIDTH / CommonConst.CAMERA_MAX_WIDTH; 
			CommonConst.CAMERA_SCALE_HEIGHT = (float) CommonConst.CAMERA_HEIGHT  / CommonConst.CAMERA_MAX_HEIGHT;
			
			CommonConst.Camera_Real_Width = CommonConst.CAMERA_WIDTH;
			CommonConst.Camera_Real_Hight = CommonConst.CAMERA_HEIGHT;
			
			CommonConst.rateX_Real_Value = CommonConst.CAMERA_SCALE_WIDTH;
			
			CommonConst.rateY_Real_Value = CommonConst.CAMERA_SCALE_HEIGHT;
			
			if (Const.IS_ZOOM)
			{
				DisplayMetrics metric = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(metric);
		        
		        // Height of the AdView for the scaled screen.
		        CommonConst.AdViewHeight = Const.getAdViewHeight(metric.densityDpi, Const.ANDROID_VERSION_ID, Const.PHONE_MODEL);
				
		        CommonConst.CAMERA_WIDTH = CommonConst.CAMERA_MAX_WIDTH;
				CommonConst.CAMERA_HEIGHT = CommonConst.CAMERA_MAX_HEIGHT;
				
				CommonConst.CAMERA_SCALE_WIDTH = 1f;
				CommonConst.RALE_SAMALL_VALUE = 1f;
				CommonConst.CAMERA_SCALE_HEIGHT = 1f;
			}
		}
		
		
		/**
		 * Runs on the loader thread and copies the language string resource into Utils.LANGUAGE.
		 */
		public void loadLanguage() 
		{					
			Utils.LANGUAGE = getResources().getString(R.string.language);
		}
		
		private EditText mTxtName = null;
		private AlertDialog mEnterDialog;
		/**
		 * Lets showWireMsg show its network dialog at most once per run.
		 */
		public boolean enableShowWireLess = true;
		
		// Handle the rank list
		public void addToRankingList(int pScore){
			
			// Builds a name-entry dialog whose outcome is carried by
			// Const.enterPlayerDialogResult, enterPlayerNameOver and enterPlayerName. OK with a
			// name sets result 1 and submits the score through Utils.checkAddToRankingList. Cancel
			// or back sets result 0 and an empty name.
			View saveGameResult = LayoutInflater.from(this).inflate(R.layout.rankinglist_save, null);
			mTxtName = (EditText)saveGameResult.findViewById(R.id.username_edit);
			
			mTxtName.setHint(Const.enterPlayerName);
			
			Const.enterPlayerDialogResult = 0;
			
			String label_postiveButton = getResources().getString(
																R.string.str_button_ok);
			String label_negativeButton = getResources().getString(
																R.string.str_button_cancel);
			
			String title = getResources().getString(
										R.string.rankinglist_lable);
			
			mEnterDialog = 
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setView(saveGameResult)
			.setIcon(android.R.drawable.arrow_down_float)
			.setPositiveButton(label_postiveButton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						// With an empty name, the private mShowing flag of the dialog's superclass
						// is cleared by reflection before dismiss. This leaves the dialog open for
						// typing and records no result.
						if( mTxtName != null && mTxtName.getText().toString().equals("")){
							Field field = mEnterDialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, false);
							mEnterDialog.dismiss();
						}
						else{
							Const.enterPlayerDialogResult = 1;
							Const.enterPlayerNameOver = true;
							Const.enterPlayerName = mTxtName.getText().toString();	
							// Setting mShowing back to true makes the dismiss below close the
							// dialog.
							Field field = mEnterDialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
							mEnterDialog.dismiss();
							Utils.checkAddToRankingList(F2FGameActivity.this, Const.enterPlayerName, pScore, Utils.getSimCountry(F2FGameActivity.this), Const.HIGHSCORE_CITY);
						}
					} catch (Exception e) {	}
				}})
				.setNegativeButton(label_negativeButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Const.enterPlayerDialogResult = 0;
						Const.enterPlayerNameOver = true;
						Const.enterPlayerName = "";	
						try {
							Field field = mEnterDialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
							mEnterDialog.dismiss();
						} catch (Exception e) {}
					}})
					.create();
					
			// A back-key cancel gives the same outcome as the Cancel button.
			mEnterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
					public void onCancel(DialogInterface dialog) 
					{
						Const.enterPlayerDialogResult = 0;
						Const.enterPlayerNameOver = true;
						Const.enterPlayerName = "";	
					}
			});

			mEnterDialog.show();
		}
		
		/**
		 * Adds to the first local list, which loadHighScore's thread must already have filled. The
		 * time, the customer id and a blank last field are supplied here.
		 */
		public void addToRankingList(String pName, int pScore, String country)
		{
			mHighScoreLocalLists.get(0).mHighScoreLocalTable.addTopValue(pName, 
					pScore, 
					country, 
					System.currentTimeMillis(), 
					Const.CUSTOMER_ID, 
					" ");
		}
		
		/**
		 * pTableId selects the list by mode index, the same index loadHighScore used to build it,
		 * so it must be below HIGHSCORE_MODE_COUNT.
		 */
		public void addToRankingList(int pTableId, String pName, int pScore, String country)
		{
			mHighScoreLocalLists.get(pTableId).mHighScoreLocalTable.addTopValue(pName, 
					pScore, 
					country, 
					System.currentTimeMillis(), 
					Const.CUSTOMER_ID, 
					" ");
		}

		/**
		 * Handles returns from the mail sender. A send from the main menu, with store mode and
		 * gold on, records the invite, adds INVITE_FRIEND_GOLD_NUMBER gold and shows dialog 5. A
		 * send from the game adds PASS_LEVEL_GOLD_NUMBER gold and saves; without gold, it shows
		 * the game scene's OK dialog instead.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			if(requestCode == F2FMailSender.SEND_IN_MAINMENU)
			{
				if(PortConst.enableStoreMode && PortConst.enableAddGold)
				{
					if(mGameInfo != null)
					{
						mGameInfo.inviteFriend(this);
					}
						
					setGoldSore(CommonConst.INVITE_FRIEND_GOLD_NUMBER);
					
					showMsgDialog(5);
				}
			}
			else if(requestCode == F2FMailSender.SEND_IN_GAME)
			{
				if(PortConst.enableStoreMode && PortConst.enableAddGold)
				{
					setGoldSore(CommonConst.PASS_LEVEL_GOLD_NUMBER);
					mGameInfo.saveGameInfo(this);
					
					showMsgDialog(5);
				}
				else if(mGameScene != null)
				{
					mGameScene.showOKDialog();
				}
			}
		}

		public void sendMailInGame() 
		{		
			F2FMailSender.setMail(this, F2FMailSender.SEND_IN_GAME);
		}
		
		
		/**
		 * Adds to the golden count of the first personal account and writes the table, so 120 plus
		 * 50 gives 170. A failed write is logged, and the in-memory count stays raised.
		 */
		private void setGoldSore(int pGoldenCount) 
		{
			if (PortConst.enableStoreMode)
			{
				PersonalAccountTable personalAccountTable = F2FGameActivity.getTableLoad().getmPersonalAccountTable();
				PersonalAccount accout = (PersonalAccount) personalAccountTable.getPersonalAccountList().get(0);
				accout.setGolden_count(accout.getGolden_count() + pGoldenCount);
				try {
					personalAccountTable.write();
				} catch (Exception e) {
					Log.e("f2fError", e.toString());
				}
			}
		}
		
		/**
		 * Shows dialog 16 over the current scene when Utils.checkNetWork reports no network, at
		 * most once per run.
		 */
		public void showWireMsg(){
			if(!Utils.checkNetWork(this) && enableShowWireLess) {
				enableShowWireLess = false;
				F2FAlertDialog alertDialog = new F2FAlertDialog(this);
				alertDialog.showDialog(16);
				getEngine().getScene().setChildScene(alertDialog,  false, true, true);
			}
		}

		public void setWireless(){
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
		
		/**
		 * Returns whether saveSMSSettings stored this id; an id that was never saved gives false.
		 */
		public boolean loadSMSPreferences(String id) {
			boolean selected = this.getSharedPreferences(CommonConst.NAME_PREFERENCES, 1).getBoolean(
					id, false);
			return selected;
		}
		
		/**
		 * Marks the id true; commit writes the change synchronously.
		 */
		public void saveSMSSettings(String id) {
			SharedPreferences gamePreferences = this.getSharedPreferences(
					CommonConst.NAME_PREFERENCES, 1);
			SharedPreferences.Editor editor = gamePreferences.edit();
			editor.putBoolean(id, true);
			editor.commit();
		}
		
		/**
		 * Shows dialog 22 and remembers the apk for onOKBtn; a later call replaces the remembered
		 * name.
		 */
		public void showMoreGameTip(F2FGameActivity pContext, String pApkName) {
			F2FAlertDialog alertDialog = new F2FAlertDialog(pContext);
			alertDialog.showDialog(22);
			pContext.getEngine().getScene().setChildScene(alertDialog,  false, true, true);
			mApkName = pApkName;
		}
		
		public String mApkName = null;
		/**
		 * Installs the remembered apk once and then forgets it; a null or empty name does nothing.
		 * onCancelBtn leaves the name in place.
		 */
		public void onOKBtn(F2FGameActivity pContext) 
		{
			if(mApkName != null && ! mApkName.equals(""))
			{
				installApk(pContext, mApkName);
				mApkName = null;
			}
		}
		public void onCancelBtn(F2FGameActivity pContext) 
		{
			
		}	
		/**
		 * Looks for the file under external storage plus T_MORE_GAME_APK_USE_PATH. If it exists,
		 * it is opened in a new task with the package-archive MIME type, so the system installer
		 * handles it. A missing file is ignored.
		 */
		public void installApk(F2FGameActivity pContext, String pApkName) {
			String apkPath = Environment.getExternalStorageDirectory().getPath() +
						  TablePath.T_MORE_GAME_APK_USE_PATH + pApkName;
			File file = new File(apkPath);
			if(file.exists()) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				String type = "application/vnd.android.package-archive";
				intent.setDataAndType(Uri.fromFile(file), type);
				pContext.startActivity(intent);
			}
		}
		
		/**
		 * Filled by loadHighScore's thread, one entry per mode; index i in either list belongs to
		 * mode i.
		 */
		public ArrayList<HighScoreGlobalList> mHighScoreGlobalLists = new ArrayList<HighScoreGlobalList>();
		public ArrayList<HighScoreLocalList> mHighScoreLocalLists = new ArrayList<HighScoreLocalList>();
		/**
		 * Point at the last lists built in loadHighScore's loop.
		 */
		public HighScoreGlobalList mHighScoreGlobalList;
		public HighScoreLocalList mHighScoreLocalList;
		
		/**
		 * Builds and initializes one local and one global list per mode on a separate thread, then
		 * looks up the city for global submissions.
		 */
		public void loadHighScore()
		{
			if(Const.enableHighScore){
				new Thread(new Runnable(){
				public void run()
					{

						for (int i = 0; i < Const.HIGHSCORE_MODE_COUNT; i++)
						{
							mHighScoreLocalList = new HighScoreLocalList(F2FGameActivity.this, i);
							mHighScoreLocalList.initalize();
							
							mHighScoreGlobalList = new HighScoreGlobalList(F2FGameActivity.this, i);
							mHighScoreGlobalList.initalize();
							
							mHighScoreGlobalLists.add(mHighScoreGlobalList);
							mHighScoreLocalLists.add(mHighScoreLocalList);
						}
						
						Const.HIGHSCORE_CITY = Utils.getCity(F2FGameActivity.this);
					}
				}).start();
			}
		}
	    
	    /**
	     * Shared by writePlayLog, which loads it, and chkUnloadGame, which walks what was loaded.
	     */
	    LogInfoTable logInfo = new LogInfoTable();
	    
	    /**
	     * Updates this game's entry, keyed by channel version plus game name. A missing entry is
	     * created with status "0011000" and a play event is sent. An existing entry changes only
	     * when status characters 2 and 3 are '1' and '0'. Then it gets code "4", a play event,
	     * code "2" if characters 0 and 1 are '1' and '0', and a new updateTime. The whole table is
	     * written back.
	     */
	    public void writePlayLog() throws Exception
	    {
	    	logInfo.load(this);
	    	LogInfo gameLogInfo = logInfo.LogInfoList.get(Const.F2F_CHANNEL_VERSION + Const.F2F_GAME_NAME);

	    	if(gameLogInfo != null)
	    	{
	    		if(gameLogInfo.status.charAt(2) == '1' && gameLogInfo.status.charAt(3) == '0')
	    		{
			    	logInfo.LogInfoList.get(Const.F2F_CHANNEL_VERSION + Const.F2F_GAME_NAME).status =
	    				 	Utils.getLogStatus("4", logInfo.LogInfoList.get(Const.F2F_CHANNEL_VERSION + Const.F2F_GAME_NAME).status);
	    			ServiceAnalyticsUtils.setOperateApkAnalytics(this, 
	    					ServiceAnalyticsUtils.ANALYTICS_TYPE.PLAY, 
							"", 
							Const.F2F_CHANNEL_VERSION, 
							Const.F2F_GAME_NAME);
	    			
	    			// gameLogInfo is the same object as the map entry, so this check reads the
	    			// status that the line above already changed.
	    			if(gameLogInfo.status.charAt(0) == '1' && gameLogInfo.status.charAt(1) == '0')
	    			{
	    				logInfo.LogInfoList.get(Const.F2F_CHANNEL_VERSION + Const.F2F_GAME_NAME).status = 
	    					Utils.getLogStatus("2", logInfo.LogInfoList.get(Const.F2F_CHANNEL_VERSION + Const.F2F_GAME_NAME).status);
	    			}						

		    		logInfo.LogInfoList.get(Const.F2F_CHANNEL_VERSION + Const.F2F_GAME_NAME)
					   .updateTime = String.valueOf(System.currentTimeMillis());	    		
	    		}
	    	}
	    	else
	    	{
	    		logInfo.LogInfoList.put(Const.F2F_CHANNEL_VERSION + Const.F2F_GAME_NAME, 
						new LogInfo("",
								    Const.F2F_CHANNEL_VERSION, 
								    Const.F2F_GAME_NAME,
								    "From_Market",
								    "0011000",
								    String.valueOf(System.currentTimeMillis()),
								    String.valueOf(System.currentTimeMillis())));
	    		ServiceAnalyticsUtils.setOperateApkAnalytics(this, 
	    				ServiceAnalyticsUtils.ANALYTICS_TYPE.PLAY, 
						"", 
						Const.F2F_CHANNEL_VERSION, 
						Const.F2F_GAME_NAME);
	    	}
	    	
	    	logInfo.write(this);
	    }
	    
	    
	    /**
	     * Walks every logged entry. Where status character 2 is '1', character 4 is '0' and
	     * Utils.chkChanelGameInstall reports that game and channel as not installed, it applies
	     * code "12" and stamps updateTime. It relies on writePlayLog having loaded logInfo, and
	     * writes the table once at the end.
	     */
	    public void chkUnloadGame() throws Exception
	    {
	    	
	    	List<PackageInfo> packsList = getPackageManager().getInstalledPackages(0);

	    	if(logInfo != null)
	    	{
	    		Iterator<Map.Entry<String, LogInfo>> iter = logInfo.LogInfoList.entrySet().iterator();
	    		while (iter.hasNext())
	    		{
	    			Map.Entry<String, LogInfo> gameChanelInfo = iter.next();
	    			
	    			if(gameChanelInfo.getValue().status.charAt(2) == '1' && 
	    					gameChanelInfo.getValue().status.charAt(4) == '0' &&
	    					isUnLoadGame(packsList, gameChanelInfo.getValue().gameKey, gameChanelInfo.getValue().chanelId))
	    			{
	    				gameChanelInfo.getValue().status = Utils.getLogStatus("12", gameChanelInfo.getValue().status);
	    				gameChanelInfo.getValue().updateTime = 
	    					 String.valueOf(System.currentTimeMillis());
	    			}
	    		}
	    		logInfo.write(this);
	    	}
	    }
	    
	    public boolean isUnLoadGame(List<PackageInfo> pPacksList, String pGameName, String pChanelId)
	    {
	    	return ! Utils.chkChanelGameInstall(this, pGameName, pPacksList, pChanelId);
	    }	    
	    
	    /**
	     * Moves the game info file from the folder of an older game name into the current folder.
	     * This happens only when the SD card is usable, an old name is mapped, the new file is
	     * missing, and both the old folder and its file exist. Directories are created first, and
	     * any error is ignored.
	     */
	    public void updateGameNameFile()
	    {
			if(Const.enableSDCard)
			{
				String oldGameName = CommonConst.getOldGameName(Const.F2F_GAME_NAME);
				if(oldGameName != null){
					 try
					 {
						 com.nordelio.games.common.store.io.Utils.createDir(TablePath.ROOT_PATH);
						 com.nordelio.games.common.store.io.Utils.createDir(TablePath.GAME_PATH);
						 com.nordelio.games.common.store.io.Utils.createDir(TablePath.PERSONAL_PATH);
						 
						 if( ! com.nordelio.games.common.store.io.Utils.isFileExist(TablePath.INFO_GAME_PATH))
						 {
							 String pOldGamePath = TablePath.ROOT_PATH + TablePath.SEPARATOR_PATH + oldGameName;
							 String pOldGameInfoPath = TablePath.ROOT_PATH + TablePath.SEPARATOR_PATH + oldGameName
													   + TablePath.SEPARATOR_PATH + TablePath.INFO_GAME_NAME; 
							 
							 if(com.nordelio.games.common.store.io.Utils.isDirectoryExist(pOldGamePath) && 
								com.nordelio.games.common.store.io.Utils.isFileExist(pOldGameInfoPath))
							 {
								 F2FFile.cutFile(pOldGameInfoPath, TablePath.INFO_GAME_PATH);
							 }
						}
					}
				 	catch(Exception e)
					{
						
					}
				}
			}
	    }
	    
	    public String getOldGameNamePath()
	    {
	    	if(CommonConst.getOldGameName(Const.F2F_GAME_NAME) != null)
	    	{
	    		
	    	}
	    	return null;
	    }
	    
	    /**
	     * Only flings reach the game: onFling passes both events and velocities to the current
	     * scene, which must be an F2FScene, and returns true. The other callbacks return false or
	     * do nothing.
	     */
	    public class MyGestureListener implements GestureDetector.OnGestureListener 
	    {   	
	    	// Minimum swipe distance
	    	final float mSwipeMinDistance;
	    	
	    	public MyGestureListener() {
	    		mSwipeMinDistance = 10;
	    	}
	    	
			public boolean onDown(MotionEvent e) {
				return false;
			}
			public boolean onFling(MotionEvent pMotionEventStart, MotionEvent pMotionEventEnd, float velocityX,  
		             float velocityY) {
				boolean isPing=true;  
                if (getEngine().getScene() != null && 
                		pMotionEventStart != null &&
                		pMotionEventEnd != null)
                {
                	((F2FScene) getEngine().getScene()).onFling(pMotionEventStart, pMotionEventEnd, velocityX, velocityY);
                }				
                return isPing;
		    }
			public void onLongPress(MotionEvent e) {
				
			}
		
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			public void onShowPress(MotionEvent e) {
				
			}

			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}	

        }   
	    
}
