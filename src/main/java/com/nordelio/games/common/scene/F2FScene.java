/*
 * Base scene for the games. It passes engine input (scene touches, fling gestures, sprite touches
 * and accelerometer readings) to overridable hooks, and runs a sub-level unlock flow paid for with
 * shared points. Input callbacks keep their latest data in fields, and an update handler
 * registered in the constructor hands that data to handleFlingEvent, handleSpriteTuchEvent and
 * handleAccelerometerChangedEvent once per frame, clearing one-shot events afterwards. The unlock
 * flow acts only when isCanUseSim and PortConst.enableCPA are both true. The constructor loads the
 * point and lock tables, showCPATextDialog picks a dialog by comparing points with the cost, and
 * onCPADialogOKBtn either spends points and records the sub-level or opens a task wall, whose
 * result updateGameCpa reads back.
 */
package com.nordelio.games.common.scene;

import android.content.res.Resources;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.cpa.Cumulation4CPATable;
import com.nordelio.games.common.cpa.SubLevelLockInfo;
import com.nordelio.games.common.cpa.SubLevelLockInfoTable;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.dialog.CPATextDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.scene.GameScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.SingleTouchControler;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationData;

/**
 * loadScene is the only abstract method; the many empty public methods below are default hooks
 * that do nothing unless a subclass overrides them.
 */
public abstract class F2FScene extends Scene implements
		Scene.IOnSceneTouchListener, IAccelerometerListener, GestureDetector.OnGestureListener {
	/**
	 * The last fling seen by onFling; the update handler consumes it on the next frame and resets
	 * mMotionEventStart to null so it is handled once.
	 */
	private MotionEvent mMotionEventStart;
	private MotionEvent mMotionEventEnd;
	private float mVelocityX;
	private float mVelocityY;

	/**
	 * The last sprite touch recorded by onSpriteTuch, waiting to be dispatched by the update
	 * handler.
	 */
	private Sprite mShape;
	private TouchEvent mSpriteTouchEvent;

	private int mTouchCount = -1;

	protected F2FGameActivity mContext;

	public GestureDetector myGesture;

	public ContextMenuScene mContextMenuScene;
	private ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();

	/**
	 * Shared between the sensor callback and the update handler, which both lock on this same
	 * instance, so a frame never reads a half-remapped reading.
	 */
	private AccelerometerData mAccelerometerData = new AccelerometerData();;
	/**
	 * Gates per-frame delivery of accelerometer data in the update handler; set only through
	 * enableAccelerometerSensor and disableAccelerometerSensor.
	 */
	private boolean enableAccelerometerSensor = false;
	private boolean enableGestureDetector = false;
	
	public int mScore = 0;
	public int mMeter = 0;
	public boolean enableStartGame = false;

	/**
	 * isCanUseSim and mContext must be set before loadTableInfo and loadLevelLockInfo, because
	 * both check the flag and load their tables through the activity.
	 */
	public F2FScene(int pLayerCount, F2FGameActivity pContext) {
		super(pLayerCount);

		isCanUseSim = Utils.isCanUseSim(pContext);
		this.mContext = pContext;

		this.loadTableInfo();

		this.loadLevelLockInfo();

		this.registerUpdateHandler(new UpdateSceneHandle());

	}
	
	
	public abstract void loadScene();

	/**
	 * Copies the raw reading into mAccelerometerData, then rewrites its axes in place under the
	 * lock, so handlers only ever see the device-adjusted values.
	 */
	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData) {
		synchronized (mAccelerometerData) {
			this.updateAccelerometerData(pAccelerometerData);

			float accelerX = mAccelerometerData.getX();
			float accelerY = mAccelerometerData.getY();
			float accelerZ = mAccelerometerData.getZ();

			float pX = accelerX;
			float pY = accelerY;
			float pZ = accelerZ;
			
			// 平板设备的坐标轴需要转换
		    if(Utils.isPadDevices()){
		    	// On pad devices the axes are rotated and negated; for example a raw reading of
		    	// (1, 2, 3) is stored as (-3, -1, -2).
		    	pX = -accelerZ;
		    	pY = -accelerX;
		    	pZ = -accelerY;
		    }
		    
		    mAccelerometerData.setX(pX);
		    mAccelerometerData.setY(pY);
		    mAccelerometerData.setZ(pZ);
		}
	}
	
	/**
	 * Copies accuracy and all three axes into the shared instance; callers are expected to hold
	 * the mAccelerometerData lock.
	 */
	public void updateAccelerometerData(final AccelerometerData pAccelerometerData)
	{
		mAccelerometerData.setAccuracy(pAccelerometerData.getAccuracy());
		mAccelerometerData.setX(pAccelerometerData.getX());
		mAccelerometerData.setY(pAccelerometerData.getY());
		mAccelerometerData.setZ(pAccelerometerData.getZ());
	}

	public void handleAccelerometerChangedEvent(final AccelerometerData pAccelerometerData, 
			float pX, float pY, float pZ) {
	}

	public void handleAccelerometerChangedEvent(final AccelerometerData pAccelerometerData) {
	}

	public void enableAccelerometerSensor() {
		this.mContext.getEngine().enableAccelerometerSensor(this.mContext,
				this);
		enableAccelerometerSensor = true;
	}

	public void disableAccelerometerSensor() {
		this.mContext.getEngine().disableAccelerometerSensor(this.mContext);
		enableAccelerometerSensor = false;
	}

	/**
	 * Receives a list that holds exactly one event when called from onSceneTouchEvent.
	 */
	public void handleTouchEvent(ArrayList<TouchEvent> touchEvents) {
	}

	public void enableSceneTouch() {
		this.setOnSceneTouchListener(this);
	}

	public void disableSceneTouch() {
		this.setOnSceneTouchListener(null);
	}

	/**
	 * Switches to multi-touch only if the device reports support; a MultiTouchException is
	 * swallowed, so the existing touch controller stays in place.
	 */
	public void enableMultiTouch() {
		try {
			if (MultiTouch.isSupported(this.mContext)) {
				this.mContext.getEngine().setTouchController(
						new MultiTouchController());
			}
		} catch (final MultiTouchException e) {
		}
	}

	public void disableMultiTouch() {
		this.mContext.getEngine().setTouchController(
				new SingleTouchControler());
	}

	public void setTouchCount(int pTocuhCount) {
		mTouchCount = pTocuhCount;
	}

	/**
	 * Always returns true, so the scene reports every touch as handled whichever path takes it.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// With the gesture detector enabled, raw motion events go only to the detector, whose
		// callbacks (such as onFling) replace handleTouchEvent.
		if(enableGestureDetector && myGesture != null ) {
			synchronized(myGesture) {
				myGesture.onTouchEvent(pSceneTouchEvent.getMotionEvent());
			}
		}
		else{
			ArrayList<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
			touchEvents.add(pSceneTouchEvent);
			handleTouchEvent(touchEvents);
		}
		return true;
	}

	/**
	 * Forwards orientation updates to the setOnOrientationChanged hook, so subclasses override
	 * that hook rather than register their own listener.
	 */
	private IOrientationListener mIOrientationListener = new IOrientationListener() {
		public void onOrientationChanged(OrientationData pOrientationData) {
			setOnOrientationChanged(pOrientationData);
		}

	};

	public void enableOrientationSensor() {
		this.mContext.getEngine().enableOrientationSensor(this.mContext,
				mIOrientationListener);
	}

	public void disableOrientationSensor() {
		this.mContext.getEngine().disableOrientationSensor(this.mContext);
	}

	public void setOnOrientationChanged(OrientationData pOrientationData) {
	}

	public void handleFlingEvent(MotionEvent pMotionEventStart,
			MotionEvent pMotionEventEnd, float pVelocityX, float pVelocityY) {
	}

	/**
	 * Only stores the fling; the handleFlingEvent hook runs later on the update thread. A second
	 * fling before the next frame overwrites the first.
	 */
	@Override
	public boolean onFling(MotionEvent pMotionEventStart,
			MotionEvent pMotionEventEnd, float pVelocityX, float pVelocityY) {
		mMotionEventStart = pMotionEventStart;
		mMotionEventEnd = pMotionEventEnd;
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
		return true;
	}

	/**
	 * Records the touch for the next frame instead of handling it now; the update handler then
	 * calls handleSpriteTuchEvent.
	 */
	public void onSpriteTuch(Sprite pShape, TouchEvent pSpriteTouchEvent) {
		mShape = pShape;
		mSpriteTouchEvent = pSpriteTouchEvent;
	}

	public boolean handleSpriteTuchEvent(Sprite pShape,
			TouchEvent pSpriteTouchEvent) {
		return true;
	}

	/**
	 * Runs once per engine frame and drains the pending fling and sprite touch, then delivers the
	 * current accelerometer reading if the sensor is enabled.
	 */
	private class UpdateSceneHandle implements IUpdateHandler {
		@Override
		public void onUpdate(float pSecondsElapsed) {
			if (mMotionEventStart != null) {
				synchronized (mMotionEventStart) {
					handleFlingEvent(mMotionEventStart, mMotionEventEnd,
							mVelocityX, mVelocityY);
					// Clearing the start event marks the fling as consumed; without this
					// handleFlingEvent would fire again on every frame.
					mMotionEventStart = null;
				}
			}

			if (mSpriteTouchEvent != null) {
				synchronized (mSpriteTouchEvent) {
					handleSpriteTuchEvent(mShape, mSpriteTouchEvent);
					mSpriteTouchEvent = null;
				}
			}

			// Unlike the one-shot events, the accelerometer reading is delivered on every frame
			// while enabled, even when it has not changed.
			if (enableAccelerometerSensor) {
				synchronized (mAccelerometerData) {
					handleAccelerometerChangedEvent(mAccelerometerData);
				}
			}
		}

		@Override
		public void reset() {
		}
	}

	public void operSound(boolean pGameResumed) {
	}

	public void showHelpDialog() {
	}

	public void rePlayGame() {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
	/**
	 * Creates a fresh detector on each call with this scene as its listener, so onFling and the
	 * other gesture callbacks here receive the events.
	 */
	public void enableGestureDetector(){
		myGesture = new GestureDetector(this);		
		enableGestureDetector = true;
	}
	
	/**
	 * The detector object is kept; only the flag changes, which sends touches back to
	 * handleTouchEvent.
	 */
	public void disableGestureDetector(){
		enableGestureDetector = false;
	}
	
	public void checkLife()
	{
		
	}
	
	public void checkTime()
	{
		
	}
	
	public void showOKDialog()
	{
		
	}
	
	public void useProp( int pPropId)
	{
		
	}
	
	public void showScoreGame()
	{
		
	}
	
	public void loadGameOverTips()
	{
		
	}
	
	public void showGameOverDialog()
	{
		
	}
	
	public void setGameOver( int pGameOverType )
	{
		
	}
	
	/**
	 * The base implementation has no context menu scene and returns null, even though
	 * mContextMenuScene is a public field.
	 */
	public Scene getmContextMenuScene()
	{
		return null;
	}
	
	public void clearContextMenu(){}
	
	public void showContextMenu(){}
	
	public void backToUpMenu(){}	
	
	public void back(){}
	
	public void onTextDialogOKBtn(){}
	
	public void onTextDialogCancelBtn(){}
	
	public void downloadImage(){}
	
	public void setActionUpOperation(){}
	
	public void settagetPosition(){}
	
	public void setSMSNextProcess(){}
	
	public void onMenuBtn(){}
	public void onReplayBtn(){}
	public void onNextLevelBtn(){}
	
	public void showLostDialog(){}
	public void showWinDialog(){}
	
	public void disableHud(){}
	public void enableHud(){}
	public void setChildSceneClick(boolean isChildSceneClick){}
	
	public void getAlertDialog( String ...strings )
	{
		
	}
	
	public void onCloseShare()
	{}
	
	public void onImageDialogCancelBtn()
	{
	}
	
	@Override
	public void onDrawFinsh(){};
	
	public void onKeyDown(int keyCode)
	{}
	
	public final int TIME_OVER = 0;
	public final int LIFE_OVER = 1;
	
	public boolean isGameOver = false;	
	
	// 是否时间限制游戏
	public boolean isTimeLimitedPlaying = false;
	
	public boolean isSMSSendCanle = false;
	
	// 是否子场景 被点击
	public boolean isChildSceneClick = false;
	
	public boolean isFirstScene = true;
	
	SubLevelLockInfoTable levelInfo = null;	
	
	public boolean isCanUseSim = false;
	
	public AllGameShareTable mF2FShareTable = null;
	
	// CPA 
	public Cumulation4CPATable  mCumulation4cpaTable = null;
	/**
	 * Which dialog showCPATextDialog last opened; onCPADialogOKBtn uses it to choose between
	 * spending points and showing the task wall.
	 */
	public enum F2FCPASceneStatus
	{
		UNDIFINE,
		SHOW_DIALOG,
		SHOW_CPA_DIALOG
	}
	
	public F2FCPASceneStatus mCPAStatus = F2FCPASceneStatus.UNDIFINE;
		
	public int spendScoreValue = 0;
	
	public int lastTouchIndex = 0;
	public int lastSubTouchIndex = 0;
	
	// 是显示 对话框 用
	GameScene mGameScene = null;
	
	/**
	 * Does nothing unless CPA is enabled and the device can use a SIM; otherwise levelInfo stays
	 * null and the lock methods that read it must not be called.
	 */
	public  void loadLevelLockInfo()
	{
		if( isCanUseSim && PortConst.enableCPA )
		{
			levelInfo = new SubLevelLockInfoTable( mContext );
			levelInfo.load(mContext);
			try
			{
				// Adds default entries for any configured sub-level missing from the stored table;
				// a failure is only logged, and the loaded table is kept.
				writeSubLockInfo();
			}
			catch( Exception e )
			{
				Log.e( "loadLevelLockInfo_writeSubLockInfo_error", e.toString() );
			}
		}
	}
	
	/**
	 * Returns true only for a sub-level listed in PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL whose
	 * stored entry has islock 0; unlisted pairs, or a disabled CPA feature, give false.
	 */
	public boolean chkLevelLock( int pLevelIndex, int pSubLevelIndex )
	{
		if( isCanUseSim && PortConst.enableCPA )
		{
			for( int i =0;i<PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL.length;i++ )
			{
				int[] tmpIntergral = PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i];
				if( tmpIntergral[0] == pLevelIndex && tmpIntergral[1] == pSubLevelIndex )
				{
					if( chkIsUnLock( pLevelIndex, pSubLevelIndex ))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 检查是否解锁
	 */
	public boolean chkIsUnLock( int pLevelIndex, int pSubLevelIndex )
	{		
		// Scans every entry by its levelId and subLevelId fields rather than by map key; the first
		// match with islock 0 gives true, and one with islock 1 gives false.
		boolean tmpUnLockStatus = false;
		
		Iterator<Map.Entry<String, SubLevelLockInfo>> iter = levelInfo.serviceInfo.entrySet().iterator();
		
		while (iter.hasNext()) 
		{			
			Map.Entry<String, SubLevelLockInfo> gameChanelInfo = iter.next();
			
			if(  pLevelIndex == gameChanelInfo.getValue().levelId &&
					pSubLevelIndex  == gameChanelInfo.getValue().subLevelId)
			{
				// A matching entry with any other islock value does not end the scan, and if
				// nothing decides, the result stays false.
				if(  gameChanelInfo.getValue().islock == 0 )
				{
					tmpUnLockStatus = true;
					break;
				}
				else if( gameChanelInfo.getValue().islock == 1 )
				{
					tmpUnLockStatus = false;
					break;
				}
			}
		}
		
		return tmpUnLockStatus;
	}
	
	
	/**
	 * Publishes the current point total in Const.GAME_GOLD_4_CPA before asking the activity
	 * handler to open the task wall, so that value is the one carried across.
	 */
	private void showTaskWall()
	{
		Const.GAME_GOLD_4_CPA = mF2FShareTable.mTotalScore;

		mContext.showCPAHandler.sendEmptyMessage(0); // 显示 cpa 任务墙
	}
	
	/**
	 * When the task wall returns, copies the possibly changed global total back into the share
	 * table, then reopens the unlock dialog for the last selected sub-level.
	 */
	public void updateGameCpa()
	{
		if( isCanUseSim && PortConst.enableCPA )
		{				
			if( Const.checkBackFromCapInterface )
			{
				Const.checkBackFromCapInterface = false;
				mF2FShareTable.mTotalScore = Const.GAME_GOLD_4_CPA;				
				showCPATextDialog( lastTouchIndex, lastSubTouchIndex, mGameScene );	
			}
		}
	}
	
	/**
	 * Both tables are created only when CPA and SIM use are enabled, so mCumulation4cpaTable and
	 * mF2FShareTable stay null otherwise.
	 */
	private void loadTableInfo()
	{
		if(PortConst.enableCPA && isCanUseSim)
		{
			mCumulation4cpaTable = new Cumulation4CPATable();
			
			mF2FShareTable  = new AllGameShareTable();
			
			try{
				mCumulation4cpaTable.load( this.mContext );
				mF2FShareTable.load( this.mContext );
			}
			catch ( Exception e )
			{
				Log.e( "load user data of cpa error!", e.toString() );
			}
		}
	}
	
	/**
	 * Remembers the calling GameScene and disables its HUD, so that updateGameCpa can reopen this
	 * dialog over the same scene after the task wall.
	 */
	public void showCPATextDialog(int pIndexValue, int pSubIndexValue, GameScene pGameScene )
	{		
		if( pGameScene != null )
		{
			mGameScene = pGameScene;
			pGameScene.disableHud();
		}		
		
		BaseFont mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		Resources res = this.mContext.getResources();
		
		// Reloads the cumulation table and saves the share table before the score is read; a
		// failure is logged and the dialog still opens.
		try{
			mCumulation4cpaTable.load(this.mContext);
			mF2FShareTable.write( this.mContext );
		}
		catch( Exception e )
		{
			Log.e( "showCPATextDialog_mCumulation4cpaTable_load", e.toString() );
		}
		
		int localScore = mF2FShareTable.mTotalScore;		
		// 花费积分
		int spendScore = PortConst.getCPAInegral(pIndexValue, pSubIndexValue, PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL);
		
		String captionValue = "";
		
		// For example, with 50 points and a cost of 30, the affordable caption and SHOW_DIALOG are
		// chosen; with 20 points the task-wall caption and SHOW_CPA_DIALOG are chosen.
		if( localScore >= spendScore )
		{
			captionValue = res.getString( R.string.str_lock_level_context0);
			mCPAStatus = F2FCPASceneStatus.SHOW_DIALOG;
		}
		else{
			captionValue = res.getString( R.string.str_lock_level_context1);
			mCPAStatus = F2FCPASceneStatus.SHOW_CPA_DIALOG;
		}
		
		// The caption string uses "%d" for the current points and "#s" for the cost, which are
		// replaced textually here rather than by String.format.
		captionValue = captionValue.replace("%d",  String.valueOf(localScore)).replace("#s", String.valueOf(spendScore));
		
		// Kept so that onCPADialogOKBtn deducts the same cost the dialog displayed.
		spendScoreValue = spendScore;
		String strTitleRules = res.getString( R.string.game_title_tips );
			
		String []text = {captionValue};
		Font [] textFont = {mFontCaption};
		
		CPATextDialog dialog = new CPATextDialog(3,
				mContext.getEngine().getCamera(),
				strTitleRules,
				text,
				mFontCaption,
				textFont,
				mContext, this );
		
		// The dialog is attached as a child scene, and its buttons call back into the onCPADialog
		// methods of this scene.
		setChildScene(dialog,false,true,true);		
	}
	
	/**
	 * Acts on the status chosen by the last showCPATextDialog and unlocks the sub-level held in
	 * lastTouchIndex and lastSubTouchIndex, which this class only reads.
	 */
	public void onCPADialogOKBtn()
	{
		if( mCPAStatus == F2FCPASceneStatus.SHOW_DIALOG )
		{
			try{
				mF2FShareTable.mTotalScore = mF2FShareTable.mTotalScore - this.spendScoreValue;
				
				// Floors the total at zero; for example 50 points minus a cost of 30 leaves 20,
				// while a negative result becomes 0.
				if( mF2FShareTable.mTotalScore < 0 )
				{
					mF2FShareTable.mTotalScore = 0;
				}
				
				// 保存 积分信息
				mF2FShareTable.write( this.mContext );
				
				// 解锁 当前 sub 关卡
				saveSubLockInfo( this.lastTouchIndex, this.lastSubTouchIndex );
			}
			catch( Exception e )
			{
				Log.e( "SubLevelScene_onTextDialogOKBtn_saveSubLockInfo", e.toString() );
			}
		}
		else if( mCPAStatus == F2FCPASceneStatus.SHOW_CPA_DIALOG )
		{
			// 积分不足, 显示 任务墙
			showTaskWall();
		}
	}
	
	/**
	 * Neither status takes any action on cancel.
	 */
	public void onCPADialogCancelBtn()
	{
		if( mCPAStatus == F2FCPASceneStatus.SHOW_DIALOG )
		{
		}
		else if( mCPAStatus == F2FCPASceneStatus.SHOW_CPA_DIALOG)
		{
		}
	}
	
	/** 为尚未记录的 CPA 关卡 写入 默认解锁信息
	 */
	public void writeSubLockInfo() throws Exception
	{
		// Each row of UNLOCK_SUBLEVEL_CPA_INTEGRAL starts with a level index and a sub-level
		// index, used to build the map key.
		for( int i =0;i<PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL.length;i++ )
		{
			// The key is the two indices written as decimal digits and joined, so level 3 and
			// sub-level 5 give "35".
			SubLevelLockInfo mLockInfo = this.levelInfo.serviceInfo.get( 
					String.valueOf(PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][0] ) + 
					String.valueOf(PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][1] ));
			
			// Only missing entries are added, with islock 0, so values already saved are never
			// overwritten; the whole table is then written.
			if( mLockInfo == null )
			{
				mLockInfo = this.levelInfo.serviceInfo.put( 
						String.valueOf(PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][0] ) + 
						String.valueOf(PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][1] ), 
						new SubLevelLockInfo(	PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][0], 
								PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][1],
								0 ) );
			}
		}
		
		this.levelInfo.write( mContext );
	}
	
	
	/**
	 * Marks the sub-level with islock 1, creating the entry if it is missing, then saves the whole
	 * table; afterwards chkIsUnLock returns false for this pair.
	 */
	public void saveSubLockInfo( int pLevelIndex, int pSubLevelIndex ) throws Exception
	{
		// 保存用户解锁信息
		
		SubLevelLockInfo mLockInfo = this.levelInfo.serviceInfo.get( 
									String.valueOf(pLevelIndex ) + String.valueOf( pSubLevelIndex ));
		
		
		if( mLockInfo == null )
		{
			mLockInfo = this.levelInfo.serviceInfo.put( 
					String.valueOf(pLevelIndex ) + String.valueOf( pSubLevelIndex ), 
					new SubLevelLockInfo( pLevelIndex, pSubLevelIndex, 1 ));
		}
		else 
		{
			this.levelInfo.serviceInfo.get( String.valueOf(pLevelIndex )
					+ String.valueOf( pSubLevelIndex)).islock = 1;
		}
		
		// Failures propagate to the caller; onCPADialogOKBtn catches them after the reduced point
		// total has already been written.
		this.levelInfo.write( mContext );
		
		
	}
	
}
