/*
 * Builds and runs a paged "more games" screen: a grid of game icons with status captions,
 * page-indicator dots, previous/next arrows, a background, a mask layer with a title and three top
 * buttons, and a per-icon interface entity. The constructor order matters, because later steps
 * read arrays, page counts and button coordinates that earlier steps fill in. Touches are ignored
 * until a short startup delay ends; after that a short tap on a visible icon starts download,
 * install or store handling, and a horizontal swipe or an arrow press changes page. A per-frame
 * handler copies changed status strings from the shared game list into the captions.
 */
package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.F2FVector;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseMoreGameEntity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.base.MoreGameInterfaceEntity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MoreGameScene extends F2FScene {

	private TextureRegion mTRBG;
	private TextureRegion[] mTRMoreGames;
	private TiledTextureRegion mTRUpPage;

	private TiledTextureRegion mTRDownPage;
	private TiledTextureRegion mTTRPoint;

	private AnimatedSprite mUpSprite;
	private AnimatedSprite mNextSprite;

	/**
	 * Icon sprites, captions and cached status strings are all indexed by game index and sized
	 * from the icon texture array in LoadExtras.
	 */
	private Sprite[] mSpriteSubLevels;
	private ChangeableText[] mStatuText;
	private String[] mGameStatus;
	/**
	 * Passed to ChangeableText as its character capacity, so a longer status string cannot be
	 * shown in full.
	 */
	private int gameNameWidth = 50;

	private int insideLevelCount = 0;
	/**
	 * Default of 4 columns, replaced in initializeSubLevelInfo when fewer fit on screen.
	 */
	private int columnCount = 4;

	private int mCurrentIndex = 0;
	private AnimatedSprite[] mSpritePoint;
	/**
	 * Both arrow positions keep this centred default only when there are no pages, because
	 * initializePoint skips its layout then.
	 */
	private float mLeftButtonX = CommonConst.CAMERA_WIDTH / 2;
	private float mRightButtonX = CommonConst.CAMERA_WIDTH / 2;
	private float mPointCenterY = 0.0f;
	/**
	 * Together with remainTime and gameupdateTime, these drive the startup delay in the update
	 * handler; the initial 120 is overwritten with 1 on the first frame.
	 */
	private boolean isRemainTimeFirst = true;
	private int remainTime = 120;
	/**
	 * While true, finger-up events are dropped, which blocks both taps and swipes; it is cleared
	 * when the delay ends and set again by backToMenu.
	 */
	private boolean isMove = true;
	private boolean mEnableOprate = false;
	private float tagetPX = 0; // 触屏的绝对坐标X
	private float tagetPY = 0; // 触屏的绝对坐标Y
	private float curretPX = 0; // 触屏的绝对坐标X
	private float curretPY = 0; // 触屏的绝对坐标Y
	private int mPageCount = 0;
	/**
	 * Screen coordinates of the slots on a single page; icons on later pages reuse these slots via
	 * index modulo the page size.
	 */
	private float mPosition[][] = new float[Const.SUBLEVEL_SINGLE_UNIT][2];

	private CommonAnimatedSprite mSpriteBack;
	private final int Layer_Zero = 0;

	@Override
	public void loadScene() {
	}

	private int gameIconLayer = 1;
	private int maskLayer = 2;

	public MoreGameScene(F2FGameActivity pContext) {
		// The resource lookups below must come before the layout calls, since LoadExtras sizes
		// every array from mTRMoreGames and initializeUpNextButton reads coordinates set in
		// initializePoint.
		super(3, pContext);
		mTRMoreGames = mContext.commonResource
				.getArrayTextureRegionByKey(CommonResource.TEXTURE.WEB_MORE_GAME.mKey);
		setBackGroud();
		setMoreGameIcon();
		loadResource();
		initializeSubLevelInfo();
		initializePoint();
		initializeUpNextButton();
		updateStatus();

		/************************* shop button ***********************************/
		ShopButton shopButton = new ShopButton();
		shopButton.enableMoreGame = false;
		shopButton.showShop(pContext, this, 1, "MoreGameScene");
		/******************************************************************/

		enableSceneTouch();
		// Short delay before touches on the scene are accepted
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Runs every frame so captions follow status changes made elsewhere, such as by
				// the download handler.
				setGameStatus();
				if (mEnableOprate == false)
				{
					if (isRemainTimeFirst) {
						// The first frame sets a single 200 ms tick, so input is enabled after
						// roughly 200 ms instead of 120 ticks.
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

	private long gameupdateTime;

	/**
	 * Sizes every per-game array from the icon count, so moreGameInfo must hold at least that many
	 * entries or the later get(i) calls fail.
	 */
	private void LoadExtras() {
		insideLevelCount = mTRMoreGames.length;
		mSpriteSubLevels = new Sprite[insideLevelCount];
		mStatuText = new ChangeableText[insideLevelCount];
		mGameStatus = new String[insideLevelCount];
		mSpritePoint = new AnimatedSprite[insideLevelCount];

		// Ceiling division: with a page size of 8 and 10 icons, 10 % 8 = 2 is non-zero, so 10 / 8
		// + 1 = 2 pages; 16 icons give exactly 2.
		mPageCount = (insideLevelCount % Const.SUBLEVEL_SINGLE_UNIT) != 0 ? (insideLevelCount
				/ Const.SUBLEVEL_SINGLE_UNIT + 1)
				: (insideLevelCount / Const.SUBLEVEL_SINGLE_UNIT);
	}

	private void loadResource() {
		loadTextrue();
		LoadExtras();
	}

	private void loadTextrue() {
		mTRBG = mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.MOREGAME_BG.mKey)
				.clone();
		mTRUpPage = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_UP_PAGE.mKey);
		mTRDownPage = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_DOWN_PAGE.mKey);
		mTTRPoint = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.TILED_POINT.mKey);
		mTRMoreGames = mContext.commonResource
				.getArrayTextureRegionByKey(CommonResource.TEXTURE.WEB_MORE_GAME.mKey);
	}

	private void initializeSubLevelInfo() {
		Font mFont = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.SUBLEVEL_SCORE.mKey);

		float unitLength_x = 100f * CommonConst.RALE_SAMALL_VALUE;
		float unitLength_y = 91f * CommonConst.RALE_SAMALL_VALUE;
		float horizen = unitLength_x / 4;
		float vertical_x = unitLength_x / 4;

		float vertical_y = 100f * CommonConst.RALE_SAMALL_VALUE;
		float fX = vertical_x;

		float fY = vertical_y;

		// Adds one cell plus gap per step; at the first step i whose right edge passes the camera
		// width, the column count becomes i - 1, leaving one column of margin.
		for (int i = 0; i < Const.SUBLEVEL_SINGLE_UNIT; i++) {
			fX += unitLength_x;
			fX += horizen;
			if (fX > CommonConst.CAMERA_WIDTH) {
				columnCount = (i + 1) - 2;
				break;
			}
		}
		// Total row width is the cells plus the gaps between them, minus the trailing gap; halving
		// the leftover space centres the row.
		float startX = columnCount * (unitLength_x + horizen) - horizen;
		startX = (CommonConst.CAMERA_WIDTH - startX) / 2;

		fX = startX;
		int mcolumnCount = 0;
		for (int i = 0; i < insideLevelCount; i++) {
			// A full row moves down by 1.5 cell heights and restarts at the same centred x, which
			// equals startX from the formula above.
			if ((mcolumnCount + 1) > columnCount) {

				fY += unitLength_y * 1.5f;
				fX = (CommonConst.CAMERA_WIDTH - columnCount
						* (unitLength_x + horizen) + horizen)
						/ 2;
				mcolumnCount = 0;
			}

			// Only first-page indices are stored; for later indices getPosition returns the slot
			// of index modulo the page size, so each page overlays the same grid and only
			// visibility tells pages apart.
			savePosition(i, fX, fY);
			fX = getPosition(i).getX();
			fY = getPosition(i).getY();
			// Icons are drawn at 1.4 times their texture size, scaled by the shared screen factor.
			mSpriteSubLevels[i] = new Sprite(fX, fY, mTRMoreGames[i]
					.getWidth() * 1.4f * CommonConst.RALE_SAMALL_VALUE,
					mTRMoreGames[i].getHeight() * 1.4f
							* CommonConst.RALE_SAMALL_VALUE, mTRMoreGames[i]
							.clone());
			this.getLayer(Layer_Zero).addEntity(mSpriteSubLevels[i]);

			String statusValue = mContext.moreGameHandler.moreGameInfo.get(i).gameStatus;
			mGameStatus[i] = statusValue;
			mStatuText[i] = new ChangeableText(0, 0, mFont, statusValue,
					gameNameWidth);
			mStatuText[i].setScale(0.65f);
			// Centres the caption horizontally under its icon; setGameStatus repeats this after
			// each text change because the width changes.
			mStatuText[i].setPosition(mSpriteSubLevels[i].getX()
					+ (mSpriteSubLevels[i].getWidth() - mStatuText[i]
							.getWidth()) / 2,
					mSpriteSubLevels[i].getY() + mSpriteSubLevels[i].getHeight());
			this.getTopLayer().addEntity(mStatuText[i]);

			fX += unitLength_x + horizen;
			mcolumnCount++;

		}

	}

	private void savePosition(int pIndex, float pX, float pY) {
		if (pIndex >= 0 && pIndex < Const.SUBLEVEL_SINGLE_UNIT) {
			mPosition[pIndex][0] = pX;
			mPosition[pIndex][1] = pY;
		}
	}

	/**
	 * Wraps any index into the first-page range, so reading never goes out of bounds even though
	 * savePosition ignores indices past the first page.
	 */
	private F2FVector getPosition(int pIndex) {
		pIndex = pIndex % Const.SUBLEVEL_SINGLE_UNIT;
		float px = mPosition[pIndex][0];
		float py = mPosition[pIndex][1];
		return new F2FVector(px, py);
	}

	private void initializeBackGroud() {
		Sprite bg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT, mTRBG);
		this.getLayer(Layer_Zero).addEntity(bg);
	}

	private void initializePoint() {

		if (mPageCount > 0) {
			float offest = 20f * CommonConst.RALE_SAMALL_VALUE;
			float fPointLength = 0;
			// Row width is one scaled dot plus spacing per page; the trailing spacing is removed
			// below before centring.
			for (int i = 0; i < mPageCount; i++) {
				fPointLength = fPointLength + mTTRPoint.getTileWidth()
						* CommonConst.RALE_SAMALL_VALUE + offest;
			}

			fPointLength = fPointLength - offest;
			float fY = CommonConst.CAMERA_HEIGHT - mTTRPoint.getTileHeight()
					* CommonConst.RALE_SAMALL_VALUE * 2;
			float fX = (CommonConst.CAMERA_WIDTH - fPointLength) / 2;
			// The previous arrow sits left of the first dot by 1.5 unscaled tile widths plus the
			// spacing; mPointCenterY gives both arrows their vertical centre.
			mLeftButtonX = fX - mTRUpPage.getTileWidth() * 1.5f;
			mLeftButtonX = mLeftButtonX - offest;
			mPointCenterY = mTTRPoint.getTileHeight() / 2 + fY;
			for (int i = 0; i < mPageCount; i++) {
				mSpritePoint[i] = new AnimatedSprite(fX, fY,
						mTTRPoint.getTileWidth() * CommonConst.RALE_SAMALL_VALUE,
						mTTRPoint.getTileHeight()
								* CommonConst.RALE_SAMALL_VALUE,
						mTTRPoint.clone());
				fX = fX + mTTRPoint.getTileWidth()
						* CommonConst.RALE_SAMALL_VALUE + offest;

				// Tile 0 marks the current page and tile 1 the others; updateStatus follows the
				// same convention.
				if (i == mCurrentIndex) {
					mSpritePoint[i].setCurrentTileIndex(0);
				} else {
					mSpritePoint[i].setCurrentTileIndex(1);
				}
				this.getLayer(Layer_Zero).addEntity(mSpritePoint[i]);
			}

			// After the loop fX is one spacing past the last dot, so the next arrow starts half a
			// tile width beyond that.
			mRightButtonX = mTRUpPage.getTileWidth() * 0.5f + fX;
		}
	}

	private void initializeUpNextButton() {
		float up_next_y = mPointCenterY - mTRUpPage.getTileHeight()
				* CommonConst.RALE_SAMALL_VALUE / 2;

		mUpSprite = new AnimatedSprite(mLeftButtonX, up_next_y,
				mTRUpPage.getTileWidth() * CommonConst.RALE_SAMALL_VALUE,
				mTRUpPage.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
				mTRUpPage.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only ACTION_DOWN pages, and returning true consumes every event on the arrow
				// whatever its action.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					doUp();
				}
				return true;
			}
		};
		this.getLayer(Layer_Zero).addEntity(mUpSprite);
		this.registerTouchArea(mUpSprite);

		mNextSprite = new AnimatedSprite(mRightButtonX, up_next_y,
				mTRDownPage.getTileWidth() * CommonConst.RALE_SAMALL_VALUE,
				mTRDownPage.getTileHeight() * CommonConst.RALE_SAMALL_VALUE,
				mTRDownPage.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					doNext();
				}
				return true;
			}
		};
		this.getLayer(Layer_Zero).addEntity(mNextSprite);
		this.registerTouchArea(mNextSprite);
	}

	/**
	 * Also true when there are no pages, so next stays greyed out on an empty list.
	 */
	private boolean checkIsLastPage(int pIndex) {
		if (pIndex + 1 >= mPageCount) {
			return true;
		}
		return false;
	}

	private void updateStatus() {
		// Arrows use tile 1 as their disabled look: previous on page 0, next on the last page.
		if (mCurrentIndex == 0) {
			mUpSprite.setCurrentTileIndex(1);
		} else {
			mUpSprite.setCurrentTileIndex(0);
		}

		if (checkIsLastPage(mCurrentIndex)) {
			mNextSprite.setCurrentTileIndex(1);
		} else {
			mNextSprite.setCurrentTileIndex(0);
		}

		for (int i = 0; i < insideLevelCount; i++) {
			// Shows exactly the icons in [page * size, (page + 1) * size) and hides every other
			// icon and caption.
			if (i >= mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT
					&& i < (mCurrentIndex + 1) * Const.SUBLEVEL_SINGLE_UNIT) {

				mSpriteSubLevels[i].setVisible(true);
				mStatuText[i].setVisible(true);
			} else {
				mSpriteSubLevels[i].setVisible(false);
				mStatuText[i].setVisible(false);
			}
		}

		for (int i = 0; i < mPageCount; i++) {
			if (i == mCurrentIndex) {
				mSpritePoint[i].setCurrentTileIndex(0);
			} else {
				mSpritePoint[i].setCurrentTileIndex(1);
			}
		}
	}

	private void doUp() {
		if (mCurrentIndex - 1 >= 0) {
			mCurrentIndex = mCurrentIndex - 1;
			updateStatus();
		}
	}

	private void doNext() {
		if (!checkIsLastPage(mCurrentIndex)) {
			mCurrentIndex = mCurrentIndex + 1;
			updateStatus();
		}
	}

	/**
	 * Setting isMove first drops further finger-up events on this scene before control returns to
	 * the previous activity status.
	 */
	public void backToMenu() {
		isMove = true;
		mContext.setStatus(mContext.mLastStatus);
	}

	@Override
	public void back() {
		backToMenu();
	}

	@Override
	public void handleTouchEvent(ArrayList<TouchEvent> touchEvents) {
		for (int i = 0; i < touchEvents.size(); i++) {
			TouchEvent pSceneTouchEvent = touchEvents.get(i);
			if (pSceneTouchEvent != null) {
				// Finger-down only records the start point; all decisions happen on finger-up,
				// comparing it with the stored start.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					tagetPX = pSceneTouchEvent.getX();
					tagetPY = pSceneTouchEvent.getY();

				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// This return leaves the whole method, so the rest of the batch is also
					// skipped.
					if (isMove) {
						return;
					}
					curretPX = pSceneTouchEvent.getX();
					curretPY = pSceneTouchEvent.getY();
					// Only horizontal travel is measured: below the scaled threshold it is a tap,
					// otherwise a swipe, whatever the vertical movement.
					if (Math.abs(tagetPX - curretPX) < CommonConst.MIN_TOUCH_DEFAUT
							* CommonConst.RALE_SAMALL_VALUE) {
						// tap: open the game under the touch point
						for (int j = 0; j < insideLevelCount; j++) {
							// Both the down and up points must lie inside the same visible icon,
							// so sliding off an icon cancels the tap.
							if (mSpriteSubLevels[j] != null
									&& mSpriteSubLevels[j].isVisible()
									&& checkInTouch(mSpriteSubLevels[j],
											tagetPX, tagetPY)
									&& checkInTouch(mSpriteSubLevels[j],
											curretPX, curretPY)) {
								// The slot index is turned back into a game index by onAreaTouch;
								// for a visible icon this gives back j.
								onAreaTouch(j % Const.SUBLEVEL_SINGLE_UNIT);
								return;
							}
						}
					} else {
						// swipe: change page
						if (Math.abs(tagetPX - curretPX) >= CommonConst.MIN_TOUCH_DEFAUT
								* CommonConst.RALE_SAMALL_VALUE) {
							doUpDown(tagetPX, curretPX);
						}
					}

				}
			}
		}
	}

	private boolean checkInTouch(Sprite pBaseSprite, float pTouchX,
			float pTouchY) {
		if (pBaseSprite == null) {
			return false;
		}
		return pTouchX >= pBaseSprite.getX()
				&& pTouchX <= (pBaseSprite.getX() + pBaseSprite.getWidth())
				&& pTouchY >= pBaseSprite.getY()
				&& pTouchY <= (pBaseSprite.getY() + pBaseSprite.getHeight());
	}

	private void onAreaTouch(int i) {
		int gameIndex = mCurrentIndex * Const.SUBLEVEL_SINGLE_UNIT + i;
		downLoadGame(gameIndex);
	}

	private void doUpDown(float orginal_x, float target_x) {
		// Moving right (up x larger than down x) goes to the previous page, moving left goes to
		// the next; equal x counts as left.
		boolean isLeft = (target_x - orginal_x) <= 0 ? false : true;
		if (isLeft) {
			doUp();
		} else {
			doNext();
		}
	}

	/**
	 * Builds a bottom-left back arrow offset by 0.2 of its width, looping its normal frames and
	 * playing click frames on touch before calling backToMenu.
	 */
	private void iniBackButton() {
		TiledTextureRegion mTRBack = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_ARROW.mKey);

		float width = mTRBack.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = mTRBack.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		float back_original_x = 0.2f * width;
		float back_original_y = CommonConst.CAMERA_HEIGHT - 1.2f * height;

		mSpriteBack = new CommonAnimatedSprite(back_original_x,
				back_original_y, width, height, mTRBack.clone()) {
			@Override
			public void doAction() {
				MoreGameScene.this.backToMenu();
			}
		};
		int startIndex = mContext.commonResource.mNormal_Left_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Left_End_Index;
		mSpriteBack.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex,
				endIndex, true);
		startIndex = mContext.commonResource.mClick_Left_Start_Index;
		endIndex = mContext.commonResource.mClick_Left_End_Index;
		mSpriteBack.setTouchAnimationParameter(
				CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		registerTouchArea(mSpriteBack);
		this.getTopLayer().addEntity(mSpriteBack);

	}

	/**
	 * Indexes moreGameInfo directly, so pGameIndex must be a valid game index, not a slot index.
	 */
	public void downLoadGame(int pGameIndex) {
		BaseMoreGameEntity moreGameEntity = mContext.moreGameHandler.moreGameInfo
				.get(pGameIndex);
		if (moreGameEntity.status == CommonConst.GAME_STATUS.INSTALL) {
			return;
		}

		if (moreGameEntity.gameChannel == CommonConst.GAME_DOWN_PLACE.F2FSERVER) {
			// A new or failed server download starts only when checkDownloading allows it;
			// otherwise the entry is marked QUEUE and no download call is made here.
			if (moreGameEntity.status == CommonConst.GAME_STATUS.NO_DOWNLOAD
					|| moreGameEntity.status == CommonConst.GAME_STATUS.DOWNLOAD_FAIL) {
				if (checkDownloading()) {
					moreGameEntity.setStatus(CommonConst.GAME_STATUS.DOWNLOADING);
					mContext.moreGameHandler.downLoadApk(
							moreGameEntity.f2fLinkPath,
							moreGameEntity.packageName);
				} else {
					moreGameEntity.setStatus(CommonConst.GAME_STATUS.QUEUE);
				}

			} else if (moreGameEntity.status == CommonConst.GAME_STATUS.NO_INSTALL) {
				// A downloaded but not yet installed game is installed from a file named after its
				// package with ".apk" appended.
				mContext.moreGameHandler.installApk(mContext,
						moreGameEntity.packageName + ".apk");
			}
		} else {
			// Every non-server channel is handed to the store path by index, whatever the entry's
			// current status.
			mContext.moreGameHandler.downLoadApkFromMarket(mContext, pGameIndex);
		}

	}

	public void setGameStatus() {
		for (int i = 0; i < insideLevelCount; i++) {
			BaseMoreGameEntity moreGameEntity = mContext.moreGameHandler.moreGameInfo
					.get(i);
			// Compares strings rather than status codes, and changes text and position only when
			// the string differs, so unchanged frames cost one comparison per game.
			if (!moreGameEntity.gameStatus.equals(mGameStatus[i])) {
				mGameStatus[i] = moreGameEntity.gameStatus;
				mStatuText[i].setText(mGameStatus[i], true);
				mStatuText[i].setPosition(mSpriteSubLevels[i].getX()
						+ (mSpriteSubLevels[i].getWidth() - mStatuText[i]
								.getWidth()) / 2,
						mSpriteSubLevels[i].getY()
								+ mSpriteSubLevels[i].getHeight());
			}

		}

	}

	/**
	 * Scans the whole game list and returns false only on finding a second entry in DOWNLOADING;
	 * with zero or one such entry it returns true.
	 */
	public boolean checkDownloading() {
		int downloadCount = 0;

		boolean retValue = true;

		for (int i = 0; i < mContext.moreGameHandler.moreGameInfo.size(); i++) {
			BaseMoreGameEntity moreGameEntity = mContext.moreGameHandler.moreGameInfo
					.get(i);
			if (moreGameEntity.status == CommonConst.GAME_STATUS.DOWNLOADING) {

				if (downloadCount >= 1) {
					retValue = false;
					break;
				} else {
					downloadCount++;
				}
			}
		}

		return retValue;
	}

	public void setBackGroud() {
		// The full-screen background goes on layer 0 under the icons, while the mask and title go
		// on the mask layer above them.
		BaseSprite bg = new BaseSprite(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.MOREGAME_BACKGOURND.mKey),
				false);
		this.getLayer(Layer_Zero).addEntity(bg);

		BaseSprite maskBg = new BaseSprite(
				0,
				0,
				CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.MOREGAME_MASKLAYER.mKey),
				false);
		this.getLayer(maskLayer).addEntity(maskBg);

		BaseSprite moregameTitle = new BaseSprite(
				45 * CommonConst.RALE_SAMALL_VALUE, 35
						* CommonConst.RALE_SAMALL_VALUE,
				CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.MOREGAME_TITLE.mKey),
				false);
		this.getLayer(maskLayer).addEntity(moregameTitle);

		// The top buttons start 26 scaled units above the title's bottom edge, so they overlap its
		// lower part.
		setTopButton(moregameTitle.getY() + moregameTitle.getHeight() - 26
				* CommonConst.RALE_SAMALL_VALUE);

	}

	public void setTopButton(float pStartY) {
		float stepValue = 5 * CommonConst.RALE_SAMALL_VALUE;
		// Centres the middle button using the unscaled tile width; the other two sit one button
		// width plus a 5-unit scaled gap to either side.
		float pStartX = (CommonConst.CAMERA_WIDTH - mContext.commonResource
				.getTiledTextureRegionByKey(
						CommonResource.TILEDTURE.MOREGAME_SELECT_STATUS_BTN.mKey)
				.getTileWidth()) / 2.0f;
		BaseAnimatedSprite moregameBtn2 = new BaseAnimatedSprite(pStartX,
				pStartY, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource
						.getTiledTextureRegionByKey(
								CommonResource.TILEDTURE.MOREGAME_SELECT_STATUS_BTN.mKey)
						.clone(), false);
		this.getLayer(maskLayer).addEntity(moregameBtn2);

		pStartX = moregameBtn2.getX() - moregameBtn2.getWidth() - stepValue;
		BaseAnimatedSprite moregameBtn1 = new BaseAnimatedSprite(pStartX,
				pStartY, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource
						.getTiledTextureRegionByKey(
								CommonResource.TILEDTURE.MOREGAME_SELECT_STATUS_BTN.mKey)
						.clone(), false) {
		};
		this.getLayer(maskLayer).addEntity(moregameBtn1);

		pStartX = moregameBtn2.getX() + moregameBtn2.getWidth() + stepValue;
		BaseAnimatedSprite moregameBtn3 = new BaseAnimatedSprite(pStartX,
				pStartY, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource
						.getTiledTextureRegionByKey(
								CommonResource.TILEDTURE.MOREGAME_SELECT_STATUS_BTN.mKey)
						.clone(), false);
		this.getLayer(maskLayer).addEntity(moregameBtn3);

	}

	/**
	 * One interface entity per icon, in the same order as mTRMoreGames and moreGameInfo.
	 */
	public ArrayList<MoreGameInterfaceEntity> mInterfaceEntity = new ArrayList<MoreGameInterfaceEntity>();

	public void setMoreGameIcon() {

		for (int i = 0; i < mTRMoreGames.length; i++) {
			// Each entity gets its own cell and download-button clones plus the shared icon
			// region, the game name and description, this scene and the icon layer; x and y start
			// at 0.
			MoreGameInterfaceEntity moreGameEntity = new MoreGameInterfaceEntity(
					mContext.commonResource
							.getTextureRegionByKey(CommonResource.TEXTURE.MOREGAME_CELL.mKey)
							.clone(),
					mTRMoreGames[i],
					mContext.commonResource
							.getTiledTextureRegionByKey(
									CommonResource.TILEDTURE.MOREGAME_DOWNLOAD.mKey)
							.clone(),
					mContext.moreGameHandler.moreGameInfo.get(i).gameName,
					mContext.moreGameHandler.moreGameInfo.get(i).descriptionen,
					0, 0, this, gameIconLayer, mContext);
			mInterfaceEntity.add(moreGameEntity);
		}
	}

}
