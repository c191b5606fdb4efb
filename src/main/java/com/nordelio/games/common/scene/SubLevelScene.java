/*
 * Builds a paged level-select screen for the current game mode. The constructor loads textures and
 * level records and places one tile per inside level on a grid that every page shares, then adds
 * the back button, page dots and previous/next arrows before it wires touch and a per-frame update
 * handler. handleTouchEvent turns taps and horizontal swipes into either paging through
 * doUp/doNext and updateStatus or opening a level through onAreaTouch. Opening a level can first
 * require an SMS step, polled each frame by checkSMSStatus, or a points unlock: chkLevelLock reads
 * a persisted lock table, showTextDialog offers to spend the shared total score, and
 * onCPADialogOKBtn deducts it, records the unlock and starts the game. Each call that switches the
 * activity status also stores the current page in Const.START_LEVEL_INDEX, so the next visit can
 * reopen that page.
 */
package com.nordelio.games.common.scene;

import android.content.res.Resources;
import android.util.Log;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.F2FVector;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.SubLevelUnit;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.cpa.Cumulation4CPATable;
import com.nordelio.games.common.cpa.SubLevelLockInfo;
import com.nordelio.games.common.cpa.SubLevelLockInfoTable;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.res.SMSConst;
import com.nordelio.games.common.scene.dialog.CPATextDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SubLevelScene extends F2FScene {

	// ===========================================================
	// Constants
	// ===========================================================

	public static enum ChildSceneStatus {
		UNDIFINE, // 初始化的值
		SHOW_DIALOG, // 显示确认对话框
		SHOW_CPA_DIALOG;// 显示CPA(积分墙)对话
	};

	// ===========================================================
	// Fields
	// ===========================================================

	private float[][] mPosition = new float[Const.SUBLEVEL_SINGLE_UNIT][2];

	/**
	 * Layer for the background, level tiles, buttons and dots; Layer_One holds the numbers, stars
	 * and score text drawn over the tiles.
	 */
	private final int Layer_Zero = 0;
	private final int Layer_One = 1;

	// series ControlBar
	private CommonAnimatedSprite mSpriteBack;
	private TiledTextureRegion mTRBack;

	private AnimatedSprite mUpSprite;
	private TiledTextureRegion mTRUpPage;

	private AnimatedSprite mNextSprite;
	private TiledTextureRegion mTRDownPage;

	/**
	 * One page-indicator dot per page; LoadExtras sizes the array by level count, but
	 * initializePoint fills only the first mPageCount entries.
	 */
	private AnimatedSprite[] mSpritePoint;
	private TiledTextureRegion mTTRPoint;

	// subLevelInfo
	private TextureRegion mTRStarLight;
	private TextureRegion mTRStarGray;

	private TextureRegion mTRSubLevelEnable;
	private TextureRegion mTRSubLevelDisable;

	private Sprite[] mSpriteSubLevels;// 关卡显示

	private TextureRegion[] mTRLevelIndex;// 关卡序号的纹理
	private Font mFont;

	/**
	 * Tiles used for every subLevelArrawCount-th level when PortConst.enableCustomSubLevel is on.
	 */
	private TextureRegion mTRSuperSubLevelEnable;
	private TextureRegion mTRSuperSubLevelDisable;

	// GameInfo

	private int sublevel = 0;
	/**
	 * Number of inside levels for the mode, read in LoadExtras from PortConst.LevelInfo with
	 * sublevel, which stays 0 in this class; it sizes every per-level array.
	 */
	private int insideLevelCount = 0;

	/**
	 * Grid columns; initializeSubLevelInfo lowers this when a row of slots would pass the camera
	 * width, and the default 4 stands otherwise.
	 */
	private int columnCount = 4;

	/**
	 * Level records for the mode, indexed by absolute level index, so the list must hold at least
	 * insideLevelCount entries before initializeSubLevelInfo runs.
	 */
	private ArrayList<LevelEntity> levelList = new ArrayList<LevelEntity>();

	private SubLevelUnit[] mLevelProperty;

	// page Info
	private int mCurrentIndex = 0;
	/**
	 * Page count, the ceiling of insideLevelCount over SUBLEVEL_SINGLE_UNIT.
	 */
	private int mPageCount;

	private TextureRegion mTRBG;

	// ControlBarInfo
	private float mLeftButtonX = CommonConst.CAMERA_WIDTH / 2;
	/**
	 * Arrow x positions, computed by initializePoint from the dot row; with no pages they stay at
	 * the camera centre.
	 */
	private float mRightButtonX = CommonConst.CAMERA_WIDTH / 2;
	/**
	 * Vertical centre of the dot row; initializeUpNextButton centres both arrows on it.
	 */
	private float mPointCenterY = 0;

	/**
	 * Warm-up countdown state: the update handler lowers remainTime once per 200 ms and enables
	 * taps when it reaches 0.
	 */
	private long gameupdateTime;
	private boolean isRemainTimeFirst = true;
	private int remainTime = 120;
	/**
	 * While true, every ACTION_UP is ignored, so no tap or swipe acts; the warm-up clears it and
	 * backToMenu sets it again.
	 */
	private boolean isMove = true;
	/**
	 * Once true, the update handler stops running the warm-up countdown.
	 */
	private boolean mEnableOprate = false;

	private String format_score;

	/**
	 * Position of the last ACTION_DOWN; curretPX/curretPY hold the matching ACTION_UP, and the
	 * pair decides tap versus swipe.
	 */
	private float tagetPX = 0;
	private float tagetPY = 0;
	private float curretPX = 0;
	private float curretPY = 0;

	/**
	 * Zero-based level index waiting on an SMS result; -1 means nothing is pending.
	 */
	private int clickLevelIndex = -1;

	/**
	 * Makes dialog 19 show only once per pending SMS level until an SMS status resets it.
	 */
	private boolean isFirstShowSMSDialog = true;

	// *************CPA相关*********************

	// 这个变量用于标识每个关卡的锁定信息
	// 该变量已经由每个关卡的玩家本身存储在手机上
	private SubLevelLockInfoTable levelInfo = null;
	/**
	 * Together with PortConst.enableCPA this gates all lock and score work; when either is false,
	 * levelInfo and both score tables stay null.
	 */
	private boolean isCanUseSim = false;
	/**
	 * Holds mTotalScore, the points that are spent to unlock levels.
	 */
	public AllGameShareTable mF2FShareTable = null;
	/**
	 * Records which dialog showTextDialog opened, so the OK handler knows whether to spend points
	 * or open the points wall.
	 */
	private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;
	/**
	 * Cost shown in the last dialog, deducted by onCPADialogOKBtn.
	 */
	private int spendScoreValue = 0;
	/**
	 * One-based level (sublevel + 1) of the last opened tile; lastSubTouchIndex is the one-based
	 * inside level, and both serve as lock table keys and as input to gotoNextScene.
	 */
	private int lastTouchIndex = 0;
	private int lastSubTouchIndex = 0;

	/** 保存每个应用所有积分的数据 */
	Cumulation4CPATable mCumulation4cpaTable;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SubLevelScene(F2FGameActivity pContext) {
		super(2, pContext);
		isCanUseSim = Utils.isCanUseSim(pContext);
		// With level memory on, reopen the page saved by the previous exit instead of page 0.
		if (Const.ENABLE_LEVEL_REM) {
			mCurrentIndex = Const.START_LEVEL_INDEX;
		}
		// Must come first: it sizes the sprite arrays and loads levelList and the score format
		// that initializeSubLevelInfo reads.
		loadResource();

		// Creates the score tables before any lock dialog can need them.
		loadTableInfo();
		initializeBackGroud();

		// 这里显示商店按钮
		ShopButton shopb = new ShopButton();
		shopb.showShop(mContext, this, 1, "SubLevelScene");

		initializeSubLevelInfo();
		initializeButton();
		initializePoint();
		initializeUpNextButton();
		// Needs tiles, arrows and dots to exist; it hides every tile outside the current page.
		updateStatus();
		// Loads and seeds the lock table before any tap can reach chkLevelLock.
		loadLevelLockInfo();
		enableSceneTouch();
		// 这这里判断是否满足
		registerUpdateHandler(new IUpdateHandler() {
			public void reset() {

			}

			// Runs every frame: polls the SMS result and the return from the points wall, then
			// runs the warm-up countdown until taps are enabled.
			public void onUpdate(float pSecondsElapsed) {
				checkSMSStatus();
				updateCpa();
				if (mEnableOprate) {

				} else {
					// The first frame sets remainTime to 1 and stamps the time, so the first frame
					// at least 200 ms later drops it to 0 and unlocks taps.
					if (isRemainTimeFirst) {
						remainTime = 1;
						gameupdateTime = System.currentTimeMillis();
						isRemainTimeFirst = false;
					}
					if (System.currentTimeMillis() - gameupdateTime >= 200) {
						gameupdateTime = System.currentTimeMillis();
						remainTime--;
					}
					if (remainTime <= 0) {
						mEnableOprate = true;
						isMove = false;
					}
				}
			}
		});
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void loadScene() {
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private void LoadExtras() {
		// Example: with 25 levels and SUBLEVEL_SINGLE_UNIT 12, 25 % 12 is 1, so mPageCount is 25 /
		// 12 + 1 = 3.
		insideLevelCount = PortConst.LevelInfo[Const.GAME_MODEID][sublevel];

		mSpriteSubLevels = new Sprite[insideLevelCount];
		mLevelProperty = new SubLevelUnit[insideLevelCount];
		mSpritePoint = new AnimatedSprite[insideLevelCount];

		mPageCount = (insideLevelCount % Const.SUBLEVEL_SINGLE_UNIT) == 0 ? (insideLevelCount / Const.SUBLEVEL_SINGLE_UNIT)
				: (insideLevelCount / Const.SUBLEVEL_SINGLE_UNIT) + 1;

	}

	/**
	 * LoadExtras must follow loadTextrue and precede the layout steps, because it fixes
	 * insideLevelCount and the array sizes.
	 */
	private void loadResource() {
		loadTextrue();

		LoadExtras();
		loadSubLevelInfos();
		loadStringsFromXml();
	}

	private void loadStringsFromXml() {
		format_score = this.mContext.getResources().getString(
				R.string.str_score_formart);
	}

	private void loadTextrue() {
		mTRBG = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_BG.mKey);

		mTRBack = this.mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_ARROW.mKey);
		mTRUpPage = this.mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_UP_PAGE.mKey);
		mTRDownPage = this.mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_DOWN_PAGE.mKey);

		mTRStarLight = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.STAR_LINGHT.mKey);
		mTRStarGray = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.STAR_UNLINGHT.mKey);

		mTTRPoint = this.mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.TILED_POINT.mKey);

		mTRSubLevelEnable = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey);
		mTRSubLevelDisable = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_DISABLE.mKey);
		mTRLevelIndex = this.mContext.commonResource
				.getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey);
		mFont = this.mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.SUBLEVEL_SCORE.mKey);

		mTRSuperSubLevelEnable = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SUPER_SUBLEVEL_ENABLE.mKey);
		mTRSuperSubLevelDisable = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SUPER_SUBLEVEL_DISABLE.mKey);
	}

	/**
	 * Replaces the empty initial list with the mode's records, which supply enabled state, stars
	 * and best score per tile.
	 */
	private void loadSubLevelInfos() {
		this.levelList = this.mContext.getMGameInfo().getLevelInfoByModeID(
				Const.GAME_MODEID);
	}

	/**
	 * Lays out every level tile. Slot size is the enabled tile scaled by RALE_SAMALL_VALUE, and
	 * the gap is a quarter of its width. Positions are saved only for first-page slots, and each
	 * later level reads back slot i % SUBLEVEL_SINGLE_UNIT, so every page reuses the first page's
	 * grid. Number, stars and score text are created only for enabled levels.
	 */
	private void initializeSubLevelInfo() {
		mTRSubLevelEnable = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey);
		mTRSubLevelDisable = this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_DISABLE.mKey);
		float unitLength_x = this.mContext.commonResource
				.getTextureRegionByKey(
						CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey).getWidth()
				* (CommonConst.RALE_SAMALL_VALUE);
		float unitLength_y = this.mContext.commonResource
				.getTextureRegionByKey(
						CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey).getHeight()
				* (CommonConst.RALE_SAMALL_VALUE);

		float offset_x = unitLength_x / 4;
		float offset_y = 100 * CommonConst.RALE_SAMALL_VALUE;

		float x = offset_x;
		float y = offset_y;

		// Finds the column count: x grows by slot plus gap until it passes the camera width.
		// Example with width 480, slot 100, gap 25: x reaches 525 at i = 3, so columnCount becomes
		// 2.
		for (int i = 0; i < Const.SUBLEVEL_SINGLE_UNIT; i++) {
			x += unitLength_x + offset_x;

			if (x > CommonConst.CAMERA_WIDTH) {
				columnCount = i - 1;
				break;
			}
		}

		// Row width without the trailing gap, used to centre each row: 2 * 125 - 25 = 225, so rows
		// start at (480 - 225) / 2 = 127.5.
		float allX = (float) (columnCount * (unitLength_x + offset_x)
				- offset_x);

		x = (float) ((CommonConst.CAMERA_WIDTH - allX) / 2);

		int index = 0;

		for (int i = 0; i < insideLevelCount; i++) {
			// Wraps to a new row 1.5 slot heights lower once the row holds columnCount tiles.
			if (index + 1 > columnCount) {
				y = y + 1.5f * unitLength_y;
				x = (float) ((CommonConst.CAMERA_WIDTH - allX) / 2);
				index = 0;
			}
			savePosition(i, x, y);

			// Read back rather than trusting x and y, so levels past the first page take the saved
			// slot position instead of the running row position.
			x = getPosition(i).getX();
			y = getPosition(i).getY();

			boolean isEnable = this.levelList.get(i).getIsEnable();

			if (PortConst.enableCustomSubLevel) {
				// 前几个关卡默认解锁
				if (i < PortConst.subLevelArrawCount) {
					isEnable = true;
					levelList.get(i).setIsEnable(isEnable);
				}

				// Marks every subLevelArrawCount-th level (i + 1 a multiple, e.g. levels 5, 10, 15
				// for a count of 5) with the larger tile; i != 0 keeps a count of 1 from hitting
				// level 1.
				if (i != 0 && (i + 1) % PortConst.subLevelArrawCount == 0) {
					mSpriteSubLevels[i] = new Sprite(
							x,
							y,
							mTRSuperSubLevelEnable.getWidth()
									* (CommonConst.RALE_SAMALL_VALUE),
							mTRSuperSubLevelEnable.getHeight()
									* (CommonConst.RALE_SAMALL_VALUE),
							isEnable ? mTRSuperSubLevelEnable
									: mTRSuperSubLevelDisable);

				} else {
					mSpriteSubLevels[i] = new Sprite(x, y, mTRSubLevelEnable
							.getWidth()
							* (CommonConst.RALE_SAMALL_VALUE),
							mTRSubLevelEnable.getHeight()
									* (CommonConst.RALE_SAMALL_VALUE), isEnable ? mTRSubLevelEnable
									: mTRSubLevelDisable);
				}
			} else {
				mSpriteSubLevels[i] = new Sprite(x, y, mTRSubLevelEnable
						.getWidth()
						* (CommonConst.RALE_SAMALL_VALUE), mTRSubLevelEnable
						.getHeight()
						* (CommonConst.RALE_SAMALL_VALUE),
						isEnable ? mTRSubLevelEnable : mTRSubLevelDisable);
			}

			getLayer(Layer_Zero).addEntity(mSpriteSubLevels[i]);

			mLevelProperty[i] = new SubLevelUnit();

			float center_x = (float) (x + unitLength_x / 2.0f);
			float center_y = (float) (y + unitLength_y / 2.0f);

			// Stars sit 17.5 scaled units from the tile's left edge and 13.5 scaled units above
			// its bottom edge.
			float star_x = x + 17.5f * CommonConst.RALE_SAMALL_VALUE;
			float star_y = y + mSpriteSubLevels[i].getHeight()
					- mTRStarLight.getHeight() * CommonConst.RALE_SMALL_STAR
					* CommonConst.RALE_SAMALL_VALUE - 13.5F
					* CommonConst.RALE_SAMALL_VALUE;

			// The score caption is centred under the tile, 10 scaled units below it.
			float under_center_x = x + unitLength_x / 2;
			float under_center_y = y + unitLength_y + 10
					* CommonConst.RALE_SAMALL_VALUE;

			if (isEnable) {
				mLevelProperty[i].setmNumberEntity(i, this, Layer_One,
						center_x, center_y, this.mTRLevelIndex);

				mLevelProperty[i].setmStarEntity(
						this.levelList.get(i).getStar(), this, Layer_One,
						star_x, star_y, mTRStarLight, mTRStarGray);

				mLevelProperty[i]
						.setmExplainEntity(
								this,
								Layer_One,
								under_center_x,
								under_center_y,
								String.format(
										format_score,
										this.levelList.get(i)
												.getLevelScoreMax()), mFont,
								isEnable);

				mLevelProperty[i].getmNumberEntity().addLevelIndex();
				mLevelProperty[i].getmStarEntity().addStars();
				mLevelProperty[i].getmExplainEntity().addExplain();
			}

			x += unitLength_x + offset_x;
			index++;
		}
	}

	/**
	 * Stores only first-page slots; indexes outside 0 to SUBLEVEL_SINGLE_UNIT - 1 are dropped, and
	 * getPosition maps them back by modulo.
	 */
	private void savePosition(int pIndex, float pX, float pY) {
		if (pIndex >= 0 && pIndex < Const.SUBLEVEL_SINGLE_UNIT) {
			mPosition[pIndex][0] = pX;
			mPosition[pIndex][1] = pY;
		}
	}

	/**
	 * Example: with SUBLEVEL_SINGLE_UNIT 12, level 14 reads slot 2, the same spot as level 2 on
	 * page one.
	 */
	private F2FVector getPosition(int pIndex) {
		int index = pIndex % Const.SUBLEVEL_SINGLE_UNIT;

		float px = mPosition[index][0];
		float py = mPosition[index][1];

		return new F2FVector(px, py);
	}

	private void initializeBackGroud() {
		Sprite bg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT, mTRBG);
		getLayer(Layer_Zero).addEntity(bg);
	}

	private void initializeButton() {
		float width = mTRBack.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = mTRBack.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;

		// The back button sits 0.2 widths from the left edge and 1.2 heights above the bottom
		// edge, looping its normal animation; a click plays the click frames and its doAction
		// returns to the menu.
		float back_original_x = width * 0.2F;
		float back_original_y = CommonConst.CAMERA_HEIGHT - 1.2F * height;

		mSpriteBack = new CommonAnimatedSprite(back_original_x,
				back_original_y, width, height, this.mTRBack.clone()) {
			@Override
			public void doAction() {
				backToMenu();
			}
		};

		int startIndex = this.mContext.commonResource.mNormal_Left_Start_Index;
		int endIndex = this.mContext.commonResource.mNormal_Left_End_Index;
		mSpriteBack.animate(
				CommonConst.ANIMATION_DURATION_NORMAL,
				startIndex,
				endIndex,
				true);

		startIndex = this.mContext.commonResource.mClick_Left_Start_Index;
		endIndex = this.mContext.commonResource.mClick_Left_End_Index;
		mSpriteBack.setTouchAnimationParameter(
				CommonConst.ANIMATION_DURATION_CLICK,
				startIndex,
				endIndex,
				0);

		getLayer(Layer_Zero).addEntity(mSpriteBack);
		registerTouchArea(mSpriteBack);
	}

	private void initializePoint() {
		// With no pages nothing is added, and the arrows keep their default centre positions and a
		// row centre of 0.
		if (mPageCount <= 0)
			return;

		float offset = 20 * CommonConst.RALE_SAMALL_VALUE;
		float pointLength = 0;

		// Total dot row width: each dot plus a gap, minus the trailing gap. Example: 3 pages with
		// 20-unit dots and 20-unit gaps give 100, centred at x = 190 on a 480-wide camera.
		for (int i = 0; i < mPageCount; i++) {
			pointLength += mTTRPoint.getTileWidth()
					* CommonConst.RALE_SAMALL_VALUE + offset;
		}

		pointLength -= offset;

		float y = CommonConst.CAMERA_HEIGHT - mTTRPoint.getTileHeight()
				* CommonConst.RALE_SAMALL_VALUE * 2;
		float x = (float) ((CommonConst.CAMERA_WIDTH - pointLength) / 2);

		// The left arrow sits 1.5 unscaled arrow tiles plus one gap left of the first dot.
		mLeftButtonX = x - mTRUpPage.getTileWidth() * 1.5f;// 1.5倍
		mLeftButtonX -= offset;

		mPointCenterY = y + mTTRPoint.getTileHeight() / 2;

		for (int i = 0; i < mPageCount; i++) {
			mSpritePoint[i] = new AnimatedSprite(x, y,
					mTTRPoint.getTileWidth() * CommonConst.RALE_SAMALL_VALUE,
					mTTRPoint.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
					mTTRPoint.clone());
			x += mTTRPoint.getTileWidth() * CommonConst.RALE_SAMALL_VALUE
					+ offset;

			// Tile 0 marks the current page's dot, tile 1 the others.
			if (i == mCurrentIndex)
				mSpritePoint[i].setCurrentTileIndex(0);
			else
				mSpritePoint[i].setCurrentTileIndex(1);

			getLayer(Layer_Zero).addEntity(mSpritePoint[i]);
		}

		// After the loop x is past the last dot and its trailing gap, so the right arrow starts
		// half an arrow tile beyond that.
		mRightButtonX = x + mTRUpPage.getTileWidth() * 0.5f; // 0,5倍
	}

	private void initializeUpNextButton() {
		float up_next_y = mPointCenterY - mTRUpPage.getTileHeight()
				* CommonConst.RALE_SAMALL_VALUE / 2;
		mUpSprite = new AnimatedSprite(mLeftButtonX, up_next_y, mTRUpPage
				.getTileWidth()
				* CommonConst.RALE_SAMALL_VALUE,
				mTRUpPage.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
				mTRUpPage.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Pages on ACTION_DOWN and returns true for every action, so the event is
				// consumed.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					doUp();
				}
				return true;
			}
		};

		getLayer(Layer_Zero).addEntity(mUpSprite);
		registerTouchArea(mUpSprite);

		mNextSprite = new AnimatedSprite(mRightButtonX, up_next_y, mTRDownPage
				.getTileWidth()
				* CommonConst.RALE_SAMALL_VALUE,
				mTRDownPage.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
				mTRDownPage.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					doNext();
				}
				return true;
			}
		};

		getLayer(Layer_Zero).addEntity(mNextSprite);
		registerTouchArea(mNextSprite);
	}

	/**
	 * Also treats page 0 as last when mPageCount is 0.
	 */
	private boolean checkIsLastPage(int pIndex) {
		return pIndex + 1 >= mPageCount;
	}

	/**
	 * Refreshes arrows, tiles and dots for mCurrentIndex; must run after every page change. Arrows
	 * use tile 1 at the first or last page and tile 0 otherwise.
	 */
	private void updateStatus() {
		if (mCurrentIndex == 0)
			mUpSprite.setCurrentTileIndex(1);
		else
			mUpSprite.setCurrentTileIndex(0);

		if (checkIsLastPage(mCurrentIndex)) {
			mNextSprite.setCurrentTileIndex(1);
		} else {
			mNextSprite.setCurrentTileIndex(0);
		}

		for (int i = 0; i < insideLevelCount; i++) {
			// Shows only indexes in [page * unit, (page + 1) * unit); with unit 12, page 1 shows
			// 12 to 23 and disables the overlays of all others.
			if (i >= mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT
					&& i < (mCurrentIndex + 1) * Const.SUBLEVEL_SINGLE_UNIT) {
				mSpriteSubLevels[i].setVisible(true);
				mLevelProperty[i].enable();
			} else {
				mSpriteSubLevels[i].setVisible(false);
				mLevelProperty[i].disable();
			}
		}

		for (int i = 0; i < mPageCount; i++) {
			if (i == mCurrentIndex)
				mSpritePoint[i].setCurrentTileIndex(0);
			else
				mSpritePoint[i].setCurrentTileIndex(1);
		}
	}

	private void doUp() {
		// Both page moves are bounded, so a swipe past either end is ignored.
		if (mCurrentIndex - 1 >= 0) {
			mCurrentIndex--;
			updateStatus();
		}
	}

	private void doNext() {
		if (!checkIsLastPage(mCurrentIndex)) {
			mCurrentIndex++;
			updateStatus();
		}
	}

	@Override
	public void back() {
		// Runs the back button's touch animation for a hardware back press.
		mSpriteBack.setAreaTouchecdAnimation();
	}

	private void backToMenu() {
		// Blocks further taps while the scene is being left.
		isMove = true;
		this.mContext.commonResource.unLoadSubLevelResource();
		if (PortConst.enableLevelOption) {
			this.mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
		} else {
			this.mContext.setStatus(F2FGameActivity.Status.MAINMENU);
		}
		// Saved so that a later scene can reopen this page when ENABLE_LEVEL_REM is on.
		Const.START_LEVEL_INDEX = mCurrentIndex;

	}

	@Override
	public void handleTouchEvent(ArrayList<TouchEvent> touchEvents) {
		for (int i = 0; i < touchEvents.size(); i++) {
			TouchEvent pSceneTouchEvent = touchEvents.get(i);

			if (pSceneTouchEvent == null) {

			} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

				tagetPX = pSceneTouchEvent.getX();

				tagetPY = pSceneTouchEvent.getY();

			} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
				// Returns instead of continuing, so the rest of this batch is dropped too.
				if (isMove) {
					return;
				}

				curretPX = pSceneTouchEvent.getX();
				curretPY = pSceneTouchEvent.getY();

				// 判断是Touch还是Move
				if (Math.abs(tagetPX - curretPX) < CommonConst.MIN_TOUCH_DEFAUT
						* CommonConst.RALE_SAMALL_VALUE) {
					// Hidden tiles still match because all pages share positions, and the scan
					// from 0 stops at the lowest match, the first-page slot; onAreaTouch adds the
					// page offset back.
					for (int j = 0; j < insideLevelCount; j++) {
						if (mSpriteSubLevels[j] != null) {
							// Touch
							if (checkInTouch(mSpriteSubLevels[j], tagetPX,
									tagetPY)
									&& checkInTouch(mSpriteSubLevels[j],
											curretPX, curretPY)) {

								onAreaTouch(j);
								return;
							}
						}
					}
				} else if (Math.abs(tagetPX - curretPX) >= CommonConst.MIN_TOUCH_DEFAUT
						* CommonConst.RALE_SAMALL_VALUE) {// Move
					doUpDown(tagetPX, curretPX);
				}
			}
		}
	}

	/**
	 * Inclusive bounds test against the sprite's current position and size; a null sprite never
	 * matches.
	 */
	private boolean checkInTouch(Sprite pBaseSprite, float pTouchX,
			float pTouchY) {
		if (pBaseSprite == null) {
			return false;
		} else {
			return pTouchX >= pBaseSprite.getX()
					&& pTouchX <= pBaseSprite.getX() + pBaseSprite.getWidth()
					&& pTouchY >= pBaseSprite.getY()
					&& pTouchY <= pBaseSprite.getY() + pBaseSprite.getHeight();
		}
	}

	private void onAreaTouch(int i) {
		// i is a slot index; the absolute level is page * SUBLEVEL_SINGLE_UNIT + i. Example with
		// unit 12: page 1, slot 2 is level 14; it must exist in levelList and be enabled.
		if (mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT + i < levelList.size()
				&& this.levelList.get(
						mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT + i)
						.getIsEnable()) {

			if (mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT + i < PortConst.LevelInfo[Const.GAME_MODEID][0]) {

				// Stores one-based indexes for the lock table: level 14 gives lastSubTouchIndex
				// 15.
				lastTouchIndex = sublevel + 1;
				lastSubTouchIndex = mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT
						+ i + 1;

				// 检查是否被锁定

				if (this.chkLevelLock(lastTouchIndex, lastSubTouchIndex)) {
					showTextDialog(lastTouchIndex, lastSubTouchIndex);
				} else {// 未锁定

					// 设置是当前关卡等信息
					this.mContext.getMGameInfo().setMSubLevelIndex(sublevel);
					this.mContext.getMGameInfo().setMInsideIndex(
							mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT + i);
					// The SMS table lookup and clickLevelIndex use absolute index minus one, 13
					// for the example above.
					if (Const.enableSMS
							&& checkIsNeedSMS(
									this.mContext.getMGameInfo()
											.getMLevelIndex(),
									i
											- 1
											+ mCurrentIndex
											* Const.SUBLEVEL_SINGLE_UNIT)) {

						// Clearing the cancel flag lets checkSMSStatus track the new request;
						// dialog 17 starts the SMS flow.
						this.isSMSSendCanle = false;
						this.mContext.showMsgDialog(17);
						clickLevelIndex = i - 1
								+ mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT;
					} else {
						this.mContext
								.setStatus(F2FGameActivity.Status.GAME);
						Const.START_LEVEL_INDEX = mCurrentIndex;
					}
				}
			}
		}
	}

	/**
	 * 上下滑动
	 * 
	 * @param orginal_x
	 * @param target_x
	 */
	private void doUpDown(float orginal_x, float target_x) {
		// A rightward drag (end x greater than start x) goes to the previous page, a leftward one
		// to the next page.
		boolean isLeft = (target_x - orginal_x) > 0 ? true : false;

		if (isLeft) {
			doUp();
		} else {
			doNext();
		}
	}

	/**
	 * Polled every frame. A cancel drops the pending level. Otherwise dialog 19 shows once, and
	 * SMS_STATUS 0 saves the level as paid under the same "level_sub" key checkIsNeedSMS reads,
	 * then shows 20 and clears the request; status 1 shows 18 and re-arms dialog 19 while the
	 * level stays pending.
	 */
	private void checkSMSStatus() {
		if (Const.enableSMS) {
			if (this.isSMSSendCanle) {
				this.isSMSSendCanle = false;
				this.clickLevelIndex = -1;
				// Google Analytics
				Utils.writeCommonGoogleAnalytics(mContext, "/Send_SMS",
						"/cancle");
			} else {
				if (clickLevelIndex != -1) {
					if (isFirstShowSMSDialog) {
						isFirstShowSMSDialog = false;
						this.mContext.showMsgDialog(19);
						// Google Analytics
						Utils.writeCommonGoogleAnalytics(mContext,
								"Send_SMS/", "/send_in_game_"
										+ String.valueOf(clickLevelIndex + 1));
					}

					if (SMSConst.SMS_STATUS == 0) {
						isFirstShowSMSDialog = true;
						this.mContext.saveSMSSettings(String.valueOf(this.mContext
								.getMGameInfo().getMLevelIndex())
								+ "_"
								+ String.valueOf(clickLevelIndex));
						this.mContext.showMsgDialog(20);
						clickLevelIndex = -1;

					} else if (SMSConst.SMS_STATUS == 1) {
						isFirstShowSMSDialog = true;
						this.mContext.showMsgDialog(18);
					}
				}
			}
		}
	}

	/**
	 * Returns true only for a level/sublevel pair listed in Const.SMS_SUB_LEVEL with no saved
	 * preference under key "level_sub", e.g. "2_13"; unlisted pairs never need SMS.
	 */
	private boolean checkIsNeedSMS(int levelIndex, int sublevelIndex) {
		for (int i = 0; i < Const.SMS_SUB_LEVEL.length; i++) {
			if (levelIndex == Const.SMS_SUB_LEVEL[i][0]
					&& sublevelIndex == Const.SMS_SUB_LEVEL[i][1]) {
				return !(this.mContext.loadSMSPreferences(String
						.valueOf(levelIndex)
						+ "_"
						+ String.valueOf(sublevelIndex)));
			}
		}

		return false;
	}

	@Override
	public void setSMSNextProcess() {
		this.mContext.setStatus(F2FGameActivity.Status.GAME);
		Const.START_LEVEL_INDEX = mCurrentIndex;
	}

	@Override
	public void loadLevelLockInfo() {

		// levelInfo stays null unless both conditions hold; chkLevelLock checks the same pair
		// before it reaches chkIsUnLock, which dereferences it. Seeding failures are only logged.
		if (isCanUseSim && PortConst.enableCPA) {

			// 加载关卡锁定信息
			levelInfo = new SubLevelLockInfoTable(this.mContext);
			levelInfo.load(this.mContext);
			try {
				writeSubLockInfo();
			} catch (Exception e) {
				Log.e("loadLevelLockInfo_writeSubLockInfo_error", e.toString());
			}
		}
	}

	/**
	 * 检查当前的关卡是否属于被锁定的关卡
	 * 
	 * @param pLevelIndex
	 * @param pSubLevelIndex
	 * @return
	 */
	@Override
	public boolean chkLevelLock(int pLevelIndex, int pSubLevelIndex) {
		// Reports a level as locked when it is listed in UNLOCK_SUBLEVEL_CPA_INTEGRAL and
		// chkIsUnLock finds its entry still at islock 0.
		if (isCanUseSim && PortConst.enableCPA) {
			// 这里检查是否是属于被锁定的关卡

			for (int i = 0; i < PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL.length; i++) {
				int[] tmpIntergral = PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i];

				// 这里需要检查是否已经被解锁
				if (tmpIntergral[0] == pLevelIndex
						&& tmpIntergral[1] == pSubLevelIndex
						&& chkIsUnLock(pLevelIndex, pSubLevelIndex)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 查看当前关卡是否已经被解锁
	 * 
	 * @param pLevelIndex
	 * @param pSubLevelIndex
	 * @return
	 */
	@Override
	public boolean chkIsUnLock(int pLevelIndex, int pSubLevelIndex) {

		// Matches by the stored level and sublevel fields rather than by key. islock 0, the seeded
		// value, returns true; 1, written after paying, returns false; other values are skipped,
		// and no match returns false.
		Iterator<Map.Entry<String, SubLevelLockInfo>> iter = levelInfo.serviceInfo
				.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, SubLevelLockInfo> entry = (Map.Entry<String, SubLevelLockInfo>) iter
					.next();

			if (pLevelIndex == entry.getValue().levelId
					&& pSubLevelIndex == entry.getValue().subLevelId) {
				if (entry.getValue().islock == 0) {
					return true;
				} else if (entry.getValue().islock == 1) {
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * 显示积分墙
	 */
	private void showTaskWall() {

		// 更新积分到积分墙，让全局变量GAME_GOLD_4_CPA赋值为本地的分数值
		Const.GAME_GOLD_4_CPA = mF2FShareTable.mTotalScore;

		// 向Handle发送是用积分墙的消息
		mContext.showCPAHandler.sendEmptyMessage(0);
	}

	/**
	 * 更新积分信息
	 */
	private void updateCpa() {
		// When the return flag is set, the possibly changed score is restored and the dialog is
		// reopened for the same level with the new balance.
		if (isCanUseSim && PortConst.enableCPA) {
			if (Const.checkBackFromCapInterface) {
				// 从积分墙返回直接恢复信号
				Const.checkBackFromCapInterface = false;

				// 恢复分数
				mF2FShareTable.mTotalScore = Const.GAME_GOLD_4_CPA;

				// 弹出对话框
				showTextDialog(lastTouchIndex, lastSubTouchIndex);
			}
		}
	}

	private void loadTableInfo() {
		// Both tables exist only under CPA with SIM; showTextDialog and onCPADialogOKBtn use them
		// without null checks and are reached only under the same condition. A load failure is
		// logged and leaves the new tables in place.
		if (PortConst.enableCPA && isCanUseSim) {
			// 加载所有游戏的star信息
			// 该信息存储一个积分墙中的应用的总分
			mCumulation4cpaTable = new Cumulation4CPATable();

			// F2F游戏框架对象
			mF2FShareTable = new AllGameShareTable("");

			try {
				// 加载本地数据
				mCumulation4cpaTable.load(mContext);
				mF2FShareTable.load(mContext);

			} catch (Exception e) {
				Log.e("load user data of cpa error!", e.toString());
			}
		}
	}

	public void showTextDialog(int pIndexValue, int pSubIndexValue) {
		BaseFont mFontCaption = this.mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);

		Resources res = this.mContext.getResources();

		// Reloads the cumulation table and persists the current total before comparing it with the
		// cost.
		try {
			mCumulation4cpaTable.load(mContext);
			mF2FShareTable.write(mContext);
		} catch (Exception e) {
			Log.e("showTextDialog_mCumulation4cpaTable_load_error",
					e.toString());
		}

		int localScore = mF2FShareTable.mTotalScore;

		int spendScore = PortConst.getCPAInegral(pIndexValue, pSubIndexValue,
				PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL);

		String captionValue = "";

		// Example: total 300, cost 200 gives the spend text and SHOW_DIALOG; total 150 gives the
		// wall text and SHOW_CPA_DIALOG.
		if (localScore >= spendScore) {
			captionValue = res.getString(R.string.str_lock_level_context0);

			mStatus = ChildSceneStatus.SHOW_DIALOG;// 判断是积分是否已经足够

		} else {
			// 去取得积分墙的数据
			captionValue = res.getString(R.string.str_lock_level_context1);
			
			mStatus = ChildSceneStatus.SHOW_CPA_DIALOG;

		}
		
		 // Placeholders are replaced as literal text, not through String.format: "%d" takes the
		 // balance and "#s" the cost.
		 captionValue = captionValue
			.replace("%d", String.valueOf(localScore))
			.replace("#s", String.valueOf(spendScore));

		this.spendScoreValue = spendScore;

		String strTitleRules = res.getString(R.string.game_title_tips);
		String text[] = { captionValue };
		Font textFont[] = { mFontCaption };

		CPATextDialog dialog = new CPATextDialog(
				3,
				this.mContext.getEngine().getCamera(), strTitleRules, text,
				mFontCaption, textFont, this.mContext, this);
		setChildScene(dialog, false, true, true);
	}

	@Override
	public void onCPADialogOKBtn() {
		if (mStatus == ChildSceneStatus.SHOW_DIALOG) {
			try {
				// Example: 300 minus 200 leaves 100; a negative result is clamped to 0.
				this.mF2FShareTable.mTotalScore = this.mF2FShareTable.mTotalScore
						- this.spendScoreValue;
				
				if(this.mF2FShareTable.mTotalScore < 0){
					this.mF2FShareTable.mTotalScore  = 0;
				}

				// If this write throws, the unlock record and the scene change are skipped, and
				// the in-memory deduction stays.
				this.mF2FShareTable.write(mContext);

				saveSubLockInfo(lastTouchIndex, lastSubTouchIndex);
				gotoNextScene();
			} catch (Exception e) {
				Log.e("SubLevelScene_onTextDialogOKBtn_saveSubLockInfo", e.toString());
			}
		} else if (mStatus == ChildSceneStatus.SHOW_CPA_DIALOG) {
			showTaskWall(); 
		}
	}

	@Override
	public void onCPADialogCancelBtn() {
		// Both branches are empty, so cancelling leaves the score, lock table and status as they
		// are.
		if (mStatus == ChildSceneStatus.SHOW_DIALOG) {
		} else if (mStatus == ChildSceneStatus.SHOW_CPA_DIALOG) {
		}
	}

	public void gotoNextScene() {
		// The storage-mode level goes to its own scene; otherwise multi mode is set only for
		// GMAE_MULTIMODE with PortConst.enableMultiMode, and the game starts.
		if (CommonConst.GAME_STORAGE_MODE_ON
				&& lastTouchIndex == CommonConst.GAME_STORAGE_MODE_LEVEL) {
			Const.isMultiMode = false;
			this.mContext.setStatus(F2FGameActivity.Status.GAME_STORAGE);
			Const.START_LEVEL_INDEX = mCurrentIndex;
			CommonConst.LEVEL_ACTIVE_MODE_INDEX = lastTouchIndex;
		} else if (Const.GMAE_MULTIMODE == lastTouchIndex) {
			if (PortConst.enableMultiMode) {
				Const.isMultiMode = true;
			} else {
				Const.isMultiMode = false;
			}
			moveToNext(lastSubTouchIndex);
		} else {
			Const.isMultiMode = false;
			moveToNext(lastSubTouchIndex);
		}
	}

	public void moveToNext(int pIndexValue) {
		this.mContext.getMGameInfo().setMSubLevelIndex(sublevel);
		// Converts the one-based index back to the zero-based inside index that the game info
		// expects.
		this.mContext.getMGameInfo().setMInsideIndex(
				pIndexValue - 1);
		this.mContext.setStatus(F2FGameActivity.Status.GAME);
		Const.START_LEVEL_INDEX = mCurrentIndex;
	}

	@Override
	public void writeSubLockInfo() throws Exception {
		// Keys join the decimal strings of level and sublevel with no separator, e.g. 1 and 12
		// give "112". Only missing pairs are added with islock 0, so a bought level keeps its
		// value of 1; the whole table is then written.
		for (int i = 0; i < PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL.length; i++) {
			if (levelInfo.serviceInfo
					.get(String
							.valueOf(PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][0])
							+ String.valueOf(PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][1])) == null) {

				levelInfo.serviceInfo
						.put(String
								.valueOf(PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][0])
								+ String.valueOf(PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][1]),
								new SubLevelLockInfo(
										PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][0],
										PortConst.UNLOCK_SUBLEVEL_CPA_INTEGRAL[i][1],
										0));
			}
		}

		levelInfo.write(mContext);
	}

	@Override
	public void saveSubLockInfo(int pLevelIndex, int pSubLevelIndex)
			throws Exception {

		// Inserts the pair as bought or flips an existing entry to islock 1, then persists, so
		// chkLevelLock stops reporting it as locked.
		if (levelInfo.serviceInfo.get(String.valueOf(pLevelIndex)
				+ String.valueOf(pSubLevelIndex)) == null) {

			levelInfo.serviceInfo.put(
					String.valueOf(pLevelIndex) + String.valueOf(pSubLevelIndex),
					new SubLevelLockInfo(pLevelIndex, pSubLevelIndex, 1));
		} else {

			levelInfo.serviceInfo.get(
					String.valueOf(pLevelIndex) + String.valueOf(pSubLevelIndex)).islock = 1;
		}

		levelInfo.write(mContext);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
