/*
 * Shows a horizontally swipeable strip of level pictures with a row of page dots and a back
 * button. A tap on a picture may lead to an SMS purchase prompt, a points-based unlock dialog, the
 * storage screen, a sub-level chooser or the game itself. Touch handling tells a tap from a swipe
 * by horizontal travel: swipes move every picture by half a screen and then snap them into place.
 * A per-frame update handler unlocks input shortly after the scene appears, polls SMS progress and
 * reopens the unlock dialog after the points offer screen returns. The unlock feature keeps
 * per-level lock flags and a shared point total in tables that exist only when CPA is enabled and
 * the SIM is usable.
 */
package com.nordelio.games.common.scene;

import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.cpa.Cumulation4CPATable;
import com.nordelio.games.common.cpa.LevelLockInfo;
import com.nordelio.games.common.cpa.LevelLockInfoTable;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.res.SMSConst;
import com.nordelio.games.common.scene.dialog.CPATextDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Entities are laid out in camera coordinates scaled by CommonConst.RALE_SAMALL_VALUE; the level
 * pictures and their captions always move together.
 */
public class LevelScene extends F2FScene {

	/**
	 * Layer index for the full-screen background; the back button, pictures, captions and dots go
	 * on the top layer so they draw above it.
	 */
	private final int Layer_Zero = 0;

	private TextureRegion[] mTextureRegionMode;
	private BaseSprite[] mSpriteMode;

	private BaseAnimatedSprite[] mSpritePoint;

	private Text[] mModeDescribe;
	private String[] mStrModeDescrib;

	private Font mFont;
	private CommonAnimatedSprite mSpriteBack;

	/**
	 * Reference size of a level picture before scaling; it centres the first picture, and with
	 * dynamic pictures any texture of another size is resized to width x modeDifPicHei.
	 */
	private static final float modePicWid = 300;
	private static final float modePicHei = 300;

	private static final float modeDifPicHei = 250;
	/**
	 * Spacing between neighbouring pictures, set to half the camera width once at least one level
	 * exists; every move and snap uses this step.
	 */
	private float mDistanceModePic = 0;

	private float mModeStartPositionX = 0;
	private float mModeStartPositionY = 0;

	/**
	 * Starts as the texture count, then becomes the number of shown levels; every per-level array
	 * is sized to this final value.
	 */
	private int mLevelCount = 0;

	private long gameupdateTime;
	private boolean isRemainTimeFirst = true;
	/**
	 * Countdown in 200 ms ticks, reset to 1 on the first update, so input unlocks about 200 ms
	 * after the scene starts.
	 */
	private int remainTime = 120;
	/**
	 * While true, taps and swipes are ignored and the back button ignores touches; it is cleared
	 * when the countdown ends and set again by backToMenu.
	 */
	private boolean isMove = true;
	private boolean mEnableOprate = false;

	/**
	 * Down position (target*) and up position (curret*) of the latest gesture; a tap must fall
	 * inside the same picture at both points.
	 */
	private float targetPX = 0, targetPY = 0, curretPX = 0, curretPY = 0;

	/**
	 * Maps a display slot to its real level index, e.g. slot 1 may show level 2 if level 1 is
	 * filtered out.
	 */
	private ArrayList<Integer> mEffectLevelIndex = new ArrayList<Integer>();

	/**
	 * Real level index waiting on an SMS purchase, or -1 when none; checkSMSStatus acts on it only
	 * while it is not -1.
	 */
	private int clickLevelIndex = -1;

	private boolean isFirstShowSMSDialog = true;

	public LevelScene(final F2FGameActivity pContext) {
		super(2, pContext);
		// Set before loadTableInfo and loadLevelLockInfo, which both need it to decide whether to
		// create the CPA tables.
		isCanUseSim = Utils.isCanUseSim(pContext);
		// Order matters: resources size the arrays, the pictures must exist before the dots and
		// before initializePosition moves them.
		this.loadResource();
		loadTableInfo();
		this.iniBackGroud();
		this.iniBackButton();
		new ShopButton().showShop(pContext, this, 1, "LevelScene");
		this.iniModeSprite();
		this.iniStatusPoint();
		this.initializePosition();

		loadLevelLockInfo();
		this.enableSceneTouch();

		this.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				checkSMSStatus();
				updateCpa();
				// Until the countdown ends, each frame counts down; once remainTime reaches zero
				// input is enabled and this block no longer runs.
				if(!mEnableOprate) {
					if (isRemainTimeFirst) {
						remainTime = 1;
						gameupdateTime = System.currentTimeMillis();
						isRemainTimeFirst = false;
					}
					if ((System.currentTimeMillis() - gameupdateTime) >= 200) {
						gameupdateTime = System.currentTimeMillis();
						remainTime--;
					}
					if(remainTime <= 0) {
						mEnableOprate = true;
						isMove = false;
					}
				}
			}
		});
	}
	
	/**
	 * Polled every frame: a cancel clears the pending level; otherwise, while a level is pending,
	 * it shows the first prompt once and then reacts to SMSConst.SMS_STATUS on every frame until
	 * the pending level is cleared.
	 */
	private void checkSMSStatus() {
		if(Const.enableSMS) {
			// isSMSSendCanle is an inherited flag, also cleared by onAreaTouch before a new
			// purchase starts.
			if(isSMSSendCanle) {
				isSMSSendCanle = false;
				clickLevelIndex = -1;
				
				Utils.writeCommonGoogleAnalytics(mContext, "Send_SMS", "/cancle");
			} else if(clickLevelIndex != -1) {
				if(isFirstShowSMSDialog) {
					mContext.showMsgDialog(19);
					
					Utils.writeCommonGoogleAnalytics(mContext, "Send_SMS", "/send_in_level_" + String.valueOf(clickLevelIndex + 1));
					
					isFirstShowSMSDialog = false;
				}
				// Status 0 stores the level index as purchased; status 1 re-arms the first prompt
				// so the next attempt shows it again.
				if(SMSConst.SMS_STATUS == 0) {
					mContext.saveSMSSettings(String.valueOf(clickLevelIndex));
					mContext.showMsgDialog(20);
				} else if(SMSConst.SMS_STATUS == 1) {
					isFirstShowSMSDialog = true;

					mContext.showMsgDialog(18);
				}
			}
		}
	}
	
	@Override
	public void setSMSNextProcess() {
		// Continues to the level that started the SMS purchase; clickLevelIndex must still hold a
		// real level index here.
		moveToNext(clickLevelIndex);
	}

	@Override
	public void loadScene() {
	}

	/**
	 * Keeps a level if its first LevelInfo value is positive or if LevelInfo has no row for it;
	 * e.g. 4 textures and rows with first values 2, 0, 1 keep levels 0, 2 and 3, giving 3 slots.
	 */
	private void LoadExtras() {
		mLevelCount = this.mTextureRegionMode.length;
		for(int i = 0; i < mLevelCount; i ++) {
			if(i < PortConst.LevelInfo.length) {
				if(PortConst.LevelInfo[i][0] > 0) {
					mEffectLevelIndex.add(i);
				}
			} else {
				mEffectLevelIndex.add(i);
			}
		}
		mLevelCount = mEffectLevelIndex.size();
		mSpriteMode = new BaseSprite[mLevelCount];
		mModeDescribe = new Text[mLevelCount];
		mStrModeDescrib = new String[mLevelCount];
		mSpritePoint = new BaseAnimatedSprite[mLevelCount];
	}

	/**
	 * Textures must load before LoadExtras reads their count, and LoadExtras must allocate the
	 * string array before loadStringsFromXml fills it.
	 */
	private void loadResource() {
		this.loadTextrue();
		LoadExtras();
		this.loadFont();
		this.loadStringsFromXml();
	}

	private void loadFont() {
		mFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.LEVELDESCRIB.mKey);
	}

	private void loadStringsFromXml() {
		Resources res = mContext.getResources();

		for (int i = 0; i < mLevelCount; i++) {
			// Titles are looked up by real level index, so LevelTitle needs an entry for every
			// kept level.
			mStrModeDescrib[i] = res.getString(PortConst.LevelTitle[mEffectLevelIndex.get(i)]);
		}
	}

	private void loadTextrue() {
		this.mTextureRegionMode = mContext.commonResource.getArrayTextureRegionByKey(CommonResource.TEXTURE.LEVEL_MODE.mKey);
	}

	// 绘制背景图片
	private void iniBackGroud() {

		TextureRegion mTRBackGround = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.LEVEL_BG.mKey);
		Sprite bg = new Sprite(0f, 0f, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRBackGround);

		this.getLayer(Layer_Zero).addEntity(bg);
	}

	private void iniBackButton() {

		TiledTextureRegion mTRBack = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_ARROW.mKey);

		// The button is scaled by the same factor as the rest of the scene and placed near the
		// bottom-left corner.
		float width = mTRBack.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = mTRBack.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;

		float back_original_x = width * 0.2f;
		float back_original_y = CommonConst.CAMERA_HEIGHT - height * 1.2f;

		// The texture is cloned so this sprite's animation frame is independent of other users of
		// the same region.
		mSpriteBack = new CommonAnimatedSprite(back_original_x, back_original_y, width, height, mTRBack.clone()) {
			public void doAction() {
				LevelScene.this.backToMenu();
			}

			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Touches are rejected while input is locked, which also blocks leaving during the
				// startup delay or after backToMenu.
				if (isMove) {
					return false;
				} else {
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		};

		int startIndex = mContext.commonResource.mNormal_Left_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Left_End_Index;
		mSpriteBack.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);

		startIndex = mContext.commonResource.mClick_Left_Start_Index;
		endIndex = mContext.commonResource.mClick_Left_End_Index;
		// The normal animation loops; the click animation is configured separately and played on
		// touch.
		mSpriteBack.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);

		this.registerTouchArea(mSpriteBack);

		this.getTopLayer().addEntity(mSpriteBack);
	}

	private void iniModeSprite() {

		float start_X = 0, start_Y = 0;
		if (mLevelCount > 0) {
			// The first picture is centred horizontally and vertically; each next one is placed
			// half a screen further right.
			start_X = CommonConst.CAMERA_WIDTH / 2 - (CommonConst.RALE_SAMALL_VALUE * modePicWid) / 2;
			start_Y = (CommonConst.CAMERA_HEIGHT - CommonConst.RALE_SAMALL_VALUE * modePicHei) / 2;

			mModeStartPositionX = start_X;

			mDistanceModePic = CommonConst.CAMERA_WIDTH / 2;// 屏幕的一半

			for (int i = 0; i < mLevelCount; i++) {
				mSpriteMode[i] = new BaseSprite(start_X, start_Y, CommonConst.RALE_SAMALL_VALUE, mTextureRegionMode[mEffectLevelIndex.get(i)], false);

				// With dynamic pictures enabled, a texture not exactly 300x300 is stretched to the
				// fixed 300x250 frame, scaled.
				if (Const.enableDynamicPic && (mTextureRegionMode[mEffectLevelIndex.get(i)].getWidth() != modePicWid
						|| mTextureRegionMode[mEffectLevelIndex.get(i)].getHeight() != modePicHei)) {
					mSpriteMode[i].setWidth(modePicWid * CommonConst.RALE_SAMALL_VALUE);
					mSpriteMode[i].setHeight(modeDifPicHei * CommonConst.RALE_SAMALL_VALUE);
				}

				mModeDescribe[i] = new Text(0, 0, mFont, mStrModeDescrib[i]);
				float describeX = mSpriteMode[i].getX() + mSpriteMode[i].getWidth() / 2 - mModeDescribe[i].getWidth() / 2;
				// By default the caption sits inside the bottom edge of the picture; with dynamic
				// pictures it is moved just below it.
				float describeY = mSpriteMode[i].getY() + mSpriteMode[i].getHeight() - mModeDescribe[i].getHeight();

				if (Const.enableDynamicPic) {
					describeY = mSpriteMode[i].getY() + mSpriteMode[i].getHeight();
				}

				mModeDescribe[i].setPosition(describeX, describeY);

				start_X += CommonConst.CAMERA_WIDTH / 2;

				this.getTopLayer().addEntity(mSpriteMode[i]);
				this.getTopLayer().addEntity(mModeDescribe[i]);
			}
		}
	}

	private void iniStatusPoint() {
		TiledTextureRegion mTTRPoint = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.TILED_POINT.mKey);

		float distance_X = 20f * CommonConst.RALE_SAMALL_VALUE;
		// Total width of all dots plus gaps, used to centre the row; e.g. tile width 20, scale 1
		// and 3 levels give 60 + 40 = 100, so the row starts at (800 - 100) / 2 = 350 on an
		// 800-wide camera.
		float totalLenght = mTTRPoint.getTileWidth() * CommonConst.RALE_SAMALL_VALUE * mLevelCount + distance_X * (mLevelCount - 1);
		float start_X = (CommonConst.CAMERA_WIDTH - totalLenght) / 2;
		float start_Y = CommonConst.CAMERA_HEIGHT - mTTRPoint.getTileHeight() * CommonConst.RALE_SAMALL_VALUE * 2;

		for (int i = 0; i < mLevelCount; i++) {
			mSpritePoint[i] = new BaseAnimatedSprite(start_X, start_Y, CommonConst.RALE_SAMALL_VALUE, mTTRPoint.clone(), false);
			start_X += distance_X;
			start_X += mTTRPoint.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			this.getTopLayer().addEntity(mSpritePoint[i]);
			// Tile 0 marks the current page and tile 1 the others; at start the first picture is
			// shown, so only dot 0 is lit.
			if (i != 0) {
				mSpritePoint[i].setCurrentTileIndex(1);
			}
		}
	}

	/**
	 * Inclusive bounds test against the sprite's current position and size; a null sprite never
	 * matches.
	 */
	private boolean checkInTouch(BaseSprite pBaseSprite, float pTouchX, float pTouchY) {
		if (pBaseSprite == null) {
			return false;
		}
		return pTouchX >= pBaseSprite.getX() && pTouchX <= pBaseSprite.getX() + pBaseSprite.getWidth() && pTouchY >= pBaseSprite.getY()
				&& pTouchY <= pBaseSprite.getY() + pBaseSprite.getHeight();
	}

	@Override
	public void handleTouchEvent(ArrayList<TouchEvent> touchEvents) {
		// Down stores the start point; only the up event decides tap or swipe, and any return ends
		// processing of the whole batch.
		for(int i=0; i<touchEvents.size(); i++){
			TouchEvent pSceneTouchEvent = touchEvents.get(i);
			
			if (pSceneTouchEvent != null) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					targetPX = pSceneTouchEvent.getX();
					targetPY = pSceneTouchEvent.getY();
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// A touch consumed by a child dialog sets this flag; the next up is swallowed
					// once so it does not also hit a picture.
					if (this.isChildSceneClick) {
						this.isChildSceneClick = false;
						return;
					}
					if (isMove) {
						return;
					}
					curretPX = pSceneTouchEvent.getX();
					curretPY = pSceneTouchEvent.getY();
					// Horizontal travel below the scaled minimum counts as a tap; vertical travel
					// is ignored for this choice.
					if (Math.abs(targetPX - curretPX) < CommonConst.MIN_TOUCH_DEFAUT * CommonConst.RALE_SAMALL_VALUE) {
						for (int j = 0; j < mLevelCount; j++) {
							if (mSpriteMode[j] != null) {
								// Both the down and up points must lie in the same picture, so a
								// press that slides off the picture does not select it.
								if (checkInTouch(mSpriteMode[j], targetPX, targetPY) && checkInTouch(mSpriteMode[j], curretPX, curretPY)) {
									onAreaTouch(mEffectLevelIndex.get(j));
									return;
								}
							}
						}
					} else if (Math.abs(targetPX - curretPX) >= CommonConst.MIN_TOUCH_DEFAUT * CommonConst.RALE_SAMALL_VALUE) {
						// A swipe moves by one step if allowed, snaps to the grid and refreshes
						// the dots.
						move(targetPX, targetPY, curretPX, curretPY);
						updatePositon();
						updateStatusPoint();
					}
				}
			}
		}
	}
	
	/**
	 * A level needs SMS only if listed in Const.SMS_LEVEL and no purchase preference is stored for
	 * its index.
	 */
	private boolean checkIsNeedSMS(int index) {
		for(int i=0; i<Const.SMS_LEVEL.length; i++) {
			if(index == Const.SMS_LEVEL[i]) {
				return !mContext.loadSMSPreferences(String.valueOf(index));
			}
		}
		return false;
	}

	/**
	 * Real level index of the last picture that opened the points dialog; the OK button, updateCpa
	 * and gotoNextScene all act on it.
	 */
	private int lastTouchIndex = 0;

	/**
	 * Checks run in order: SMS purchase, fixed lock list (locked levels do nothing), points unlock
	 * dialog, storage mode, multiplayer slot, and normal start.
	 */
	private void onAreaTouch(int i) {
		if(Const.enableSMS && checkIsNeedSMS(i)) {
			isSMSSendCanle = false;
			mContext.showMsgDialog(17);
			clickLevelIndex = i;
		} else if (!checkIsLock(i)) { // 非锁定情况
			// True means the level still costs points, so the dialog is shown instead of starting
			// the level.
			if(chkLevelLock(i)) {
				lastTouchIndex = i;
				showTextDialog(i);
				return;
			} else if(CommonConst.GAME_STORAGE_MODE_ON && i == CommonConst.GAME_STORAGE_MODE_LEVEL) {
				Const.isMultiMode = false;
				mContext.setStatus(F2FGameActivity.Status.GAME_STORAGE);
				CommonConst.LEVEL_ACTIVE_MODE_INDEX = i;
			} else if (Const.GMAE_MULTIMODE == i) {// 多人模式
				if (PortConst.enableMultiMode) {
					Const.isMultiMode = true;
				} else {
					Const.isMultiMode = false;
				}
				moveToNext(i);
			} else {
				Const.isMultiMode = false;
				moveToNext(i);
			}
		}
	}

	private void moveToNext(int i) {
		// Indices beyond LevelInfo, or a null LevelInfo, do nothing at all.
		if (PortConst.LevelInfo != null && i < PortConst.LevelInfo.length) {
			if (PortConst.LevelInfo[i][0] > 0) {
				// Level resources are released before the global level settings change and the
				// activity switches state.
				this.mContext.commonResource.unloadLevelResource();

				Const.GAME_MODEID = i;

				CommonConst.LEVEL_ACTIVE_MODE_INDEX = i;

				this.mContext.getMGameInfo().setMLevelIndex(i);

				// A level with more than one sub-level opens the sub-level chooser when that
				// option is enabled; otherwise the game starts directly.
				if (PortConst.enableSubLevelOption && PortConst.LevelInfo[i][0] > 1) {
					mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
				} else {
					mContext.setStatus(F2FGameActivity.Status.GAME);
				}
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.Barrier_shielding), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Restores the strip to the last active level by shifting everything left by index times half
	 * a screen; index 0 and an index equal to the level count leave the start layout.
	 */
	private void initializePosition() {
		if (CommonConst.LEVEL_ACTIVE_MODE_INDEX != 0
				&& CommonConst.LEVEL_ACTIVE_MODE_INDEX != mLevelCount) {
			float distance = -CommonConst.CAMERA_WIDTH / 2;
			for (int i = 0; i < mLevelCount; i++) {
				mSpriteMode[i].setPosition(mSpriteMode[i].getX() + CommonConst.LEVEL_ACTIVE_MODE_INDEX * distance, mSpriteMode[i].getY());
				mModeDescribe[i].setPosition(mSpriteMode[i].getX() + mSpriteMode[i].getWidth() / 2 - mModeDescribe[i].getWidth() / 2,
						mModeDescribe[i].getY());
			}
			this.updateStatusPoint();
		}

	}

	/**
	 * A leftward or zero-length drag shifts the strip left, i.e. towards later levels;
	 * checkOutSide blocks moves past either end.
	 */
	private void move(float orginal_x, float orginal_y, float target_x, float target_y) {
		boolean isLeft = false;
		if ((target_x - orginal_x) <= 0) {
			isLeft = true;
		}

		if (!this.checkOutSide(isLeft)) {

			float distance = 0;
			if (isLeft) {
				distance = -CommonConst.CAMERA_WIDTH / 2;
			} else {
				distance = CommonConst.CAMERA_WIDTH / 2;
			}

			for (int i = 0; i < mLevelCount; i++) {
				mSpriteMode[i].setPosition(mSpriteMode[i].getX() + distance, mSpriteMode[i].getY());
				mModeDescribe[i].setPosition(mSpriteMode[i].getX() + mSpriteMode[i].getWidth() / 2 - mModeDescribe[i].getWidth() / 2,
						mModeDescribe[i].getY());
			}
			this.updateStatusPoint();
		}
	}

	/**
	 * Snaps the strip so the first picture lies a whole number of steps from its start; e.g. step
	 * 400 and offset -600 give m = 1, remainder 200, 200/400 = 0.5 so m = 2 and the new X is start
	 * - 800.
	 */
	private void updatePositon() {
		if (mLevelCount > 0) {
			float distance = mSpriteMode[0].getX() - mModeStartPositionX;
			boolean isLeft = false;
			if (distance < 0) {
				isLeft = true;
			}
			int m = (int) (Math.abs(distance) / mDistanceModePic);
			float res = Math.abs(distance) % mDistanceModePic;
			// Rounds half steps away from the start position.
			if ((res / mDistanceModePic) >= 0.5f) {
				m++;
			}

			float newPosition = 0;
			if (isLeft) {
				newPosition = mModeStartPositionX - mDistanceModePic * m;
			} else {
				newPosition = mModeStartPositionX + mDistanceModePic * m;
			}
			this.setPositionFromBefore(newPosition);
		}
	}

	/**
	 * Right swipes stop once the first picture's centre is at or right of the screen centre; left
	 * swipes stop once the last picture's left edge is within half a screen of the left edge.
	 */
	private boolean checkOutSide(boolean isLeft) {

		if (!isLeft && (mSpriteMode != null && mSpriteMode[0] != null)) {
			float a_position = mSpriteMode[0].getX() + mSpriteMode[0].getWidth() / 2;
			if ((a_position + CommonConst.CAMERA_WIDTH / 2) >= CommonConst.CAMERA_WIDTH) {
				return true;
			}
		} else if (isLeft && (mSpriteMode != null && mSpriteMode[mLevelCount - 1] != null)) {
			float b_position = mSpriteMode[mLevelCount - 1].getX() - CommonConst.CAMERA_WIDTH / 2;
			if (b_position <= 0) {
				return true;
			}
		}
		return false;
	}

	private void updateStatusPoint() {
		boolean isFind = false;
		for (int i = 0; i < mLevelCount; i++) {

			// The first picture wholly inside the screen lights its dot; any other visible or
			// off-screen picture gets the unlit tile.
			if (mSpriteMode[i].getX() > 0 && ((mSpriteMode[i].getX() + mSpriteMode[i].getWidth()) < CommonConst.CAMERA_WIDTH)) {
				if (!isFind) {
					mSpritePoint[i].setCurrentTileIndex(0);
					isFind = true;
				} else {
					mSpritePoint[i].setCurrentTileIndex(1);
				}
			} else {
				mSpritePoint[i].setCurrentTileIndex(1);
			}
		}
	}

	/**
	 * Relays out all pictures from the given X at fixed step intervals, re-centring each caption
	 * under its picture while keeping its Y.
	 */
	private void setPositionFromBefore(float position) {

		float start_X = position;

		for (int i = 0; i < mLevelCount; i++) {
			mSpriteMode[i].setPosition(start_X, mSpriteMode[i].getY());
			mModeDescribe[i].setPosition(mSpriteMode[i].getX() + mSpriteMode[i].getWidth() / 2 - mModeDescribe[i].getWidth() / 2,
					mModeDescribe[i].getY());
			start_X += mDistanceModePic;
		}

	}

	@Override
	public void back() {
		mSpriteBack.setAreaTouchecdAnimation();
	}

	public void backToMenu() {
		// Locks input so no tap or swipe is handled while the menu transition runs.
		isMove = true;
		mContext.setStatus(F2FGameActivity.Status.MAINMENU);
	}

	/**
	 * Levels in Const.LOCK_LEVEL are fully blocked; onAreaTouch does nothing for them.
	 */
	private boolean checkIsLock(int i) {
		for (int count = 0; count < Const.LOCK_LEVEL.length; count++) {
			if (i == Const.LOCK_LEVEL[count]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Records which dialog was shown last so onCPADialogOKBtn knows whether to spend points or
	 * open the offer screen.
	 */
	public enum ChildSceneStatus {
		UNDIFINE,
		SHOW_DIALOG,
		SHOW_CPA_DIALOG
	}

	LevelLockInfoTable levelLockInfo = null;

	private boolean isCanUseSim = false;

	//游戏积累游戏币信息
	public AllGameShareTable mF2FShareTable = null;
	//剩余积累信息
	Cumulation4CPATable mCumulation4cpaTable;
	private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;

	/**
	 * Cost saved when the dialog opens, so the OK handler deducts the same amount the dialog
	 * displayed.
	 */
	private int spendScoreValue = 0;

	@Override
	public void loadLevelLockInfo() {
		// The lock table exists only under this condition; every later lock lookup depends on it
		// being non-null.
		if (PortConst.enableCPA && isCanUseSim) {
			levelLockInfo = new LevelLockInfoTable(mContext);
			levelLockInfo.load(mContext);

			try {
				// Any level index covered by the cost table but missing from the stored table gets
				// an entry with lock flag 0 before writing back.
				this.writeSubLockInfo();
			} catch (Exception e) {
				Log.e("loadLevelLockInfo_erro", e.toString());
			}
		}
	}

	/**
	 * True only for an index inside the cost table whose cost is positive and whose stored flag is
	 * 0.
	 */
	public  boolean chkLevelLock(int pLevelIndex) {
		for (int i = 0; i < PortConst.UNLOCK_LEVEL_CPA_INTEGRAL.length; i++) {
			if (pLevelIndex == i && PortConst.UNLOCK_LEVEL_CPA_INTEGRAL[i] > 0 && chkIsUnLock(i))
				return true;
		}
		return false;
	}

	/**
	 * Scans all entries for the matching levelId; flag 0 gives true, flag 1 gives false, and no
	 * match or no table gives false.
	 */
	public boolean chkIsUnLock(int pLevelIndex) {
		if(levelLockInfo == null) {
			return false;
		}
		Iterator<Map.Entry<String, LevelLockInfo>> iter = levelLockInfo.serviceInfo.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, LevelLockInfo> gameChanelInfo = iter.next();
			if (pLevelIndex == gameChanelInfo.getValue().levelId) {
				if (gameChanelInfo.getValue().islock == 0) {
					return true;
				} else if (gameChanelInfo.getValue().islock == 1) {
					return false;
				}
			}
		}
		return false;
	}
	
	private void showTaskWall() {
		// The current point total is published in a shared static before the handler shows the
		// offer screen, so the total can come back through updateCpa.
		Const.GAME_GOLD_4_CPA = mF2FShareTable.mTotalScore;
		mContext.showCPAHandler.sendEmptyMessage(0);
	}
	
	private void updateCpa() {
		if(isCanUseSim && PortConst.enableCPA) {
			// Set when returning from the offer screen; it is cleared first so the dialog reopens
			// only once per return.
			if(Const.checkBackFromCapInterface) {
				Const.checkBackFromCapInterface = false;
				
				// Takes the possibly changed total from the shared static and rebuilds the dialog
				// for the same level with it.
				mF2FShareTable.mTotalScore = Const.GAME_GOLD_4_CPA;
				
				showTextDialog(this.lastTouchIndex);
			}
		}
		
	}
	

	private void loadTableInfo() {
		// These tables are created only under the same condition as the lock table, and
		// showTextDialog needs them non-null.
		if (PortConst.enableCPA && isCanUseSim) {
			mCumulation4cpaTable = new Cumulation4CPATable();
			mF2FShareTable = new AllGameShareTable("");
			try {
				mCumulation4cpaTable.load(mContext);
				mF2FShareTable.load(mContext);
			} catch (Exception e) {
				Log.e("load user data of cpa error!", e.toString());
			}
		}
	}

	/**
	 * Only reached when chkLevelLock is true, which needs the lock table and so also these CPA
	 * tables.
	 */
	public void showTextDialog(int pIndexValue) {	
		BaseFont mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		Resources res = mContext.getResources();
		try {
			mCumulation4cpaTable.load(mContext);
			mF2FShareTable.write(mContext);
		} catch (Exception e) {
			Log.e("LevelScene_showTextDialog_mCumulation4cpaTable_load", e.toString());
		}
		int localScore = mF2FShareTable.mTotalScore;
		int spendScore = PortConst.UNLOCK_LEVEL_CPA_INTEGRAL[pIndexValue];
		String captionValue = "";
		// Enough points gives the spend dialog, otherwise the offer dialog; e.g. 50 points against
		// a cost of 80 shows the second text with 50 and 80 filled in.
		if(localScore >= spendScore) {
			captionValue = res.getString(R.string.str_lock_level_context0);
			mStatus = ChildSceneStatus.SHOW_DIALOG;
		} else {
			captionValue = res.getString(R.string.str_lock_level_context1);
			mStatus = ChildSceneStatus.SHOW_CPA_DIALOG;
		}
		// The text resources use %d for the current total and #s for the cost; both are replaced
		// literally, not through String.format.
		captionValue = captionValue.replace("%d", String.valueOf(localScore));
		captionValue = captionValue.replace("#s", String.valueOf(spendScore));
		
		spendScoreValue = spendScore;
		
		String strTitleRules = res.getString(R.string.game_title_tips);
		String[] text = { captionValue };
		Font[] textFont = { mFontCaption };

        CPATextDialog dialog = new CPATextDialog(3, mContext.getEngine().getCamera(), strTitleRules, text, mFontCaption, textFont, mContext, this);
		this.setChildScene(dialog, false, true, true);
	}

	@Override
	public void onCPADialogOKBtn() {
		if(mStatus == ChildSceneStatus.SHOW_DIALOG) {
			//消耗积分
			try {
				// Points are spent and clamped at 0, then the level is marked paid so chkLevelLock
				// returns false for it later.
				mF2FShareTable.mTotalScore = mF2FShareTable.mTotalScore - spendScoreValue;
				// If a write throws, the remaining steps, including leaving the scene, are
				// skipped.
				if(mF2FShareTable.mTotalScore < 0)
					mF2FShareTable.mTotalScore = 0;
				mF2FShareTable.write(mContext);
				this.saveSubLockInfo(lastTouchIndex);
				gotoNextScene();
			} catch(Exception e) {

			}
		} else if(mStatus == ChildSceneStatus.SHOW_CPA_DIALOG) {
			showTaskWall();
		}
	}

	@Override
	public void onCPADialogCancelBtn() {
		if(mStatus == ChildSceneStatus.SHOW_DIALOG) {
		} else if(mStatus == ChildSceneStatus.SHOW_CPA_DIALOG) {	
		} 
	}

	public void gotoNextScene() {
		
		// Same routing as the end of onAreaTouch, but for the level stored in lastTouchIndex after
		// paying.
		if(CommonConst.GAME_STORAGE_MODE_ON && lastTouchIndex == CommonConst.GAME_STORAGE_MODE_LEVEL) {
			Const.isMultiMode = false;
			mContext.setStatus(F2FGameActivity.Status.GAME_STORAGE);
			CommonConst.LEVEL_ACTIVE_MODE_INDEX = lastTouchIndex;
		} else if (Const.GMAE_MULTIMODE == lastTouchIndex) {// 多人模式
			if (PortConst.enableMultiMode) {
				Const.isMultiMode = true;
			} else {
				Const.isMultiMode = false;
			}
			moveToNext(lastTouchIndex);
		} else {
			Const.isMultiMode = false;
			moveToNext(lastTouchIndex);
		}
	}

	@Override
	public void writeSubLockInfo() throws Exception {
		for (int i = 0; i < PortConst.UNLOCK_LEVEL_CPA_INTEGRAL.length; i++) {
			// Existing entries keep their flag; only indices with no entry are added as unpaid.
			if (levelLockInfo.serviceInfo.get(String.valueOf(i)) == null) {
				levelLockInfo.serviceInfo.put(String.valueOf(i), new LevelLockInfo(i, 0));
			}
		}
		levelLockInfo.write(mContext);
	}

	public void saveSubLockInfo(int pLevelIndex) throws Exception {
		// Creates the entry with flag 1 if absent, otherwise sets its flag to 1, then saves the
		// whole table.
		if (levelLockInfo.serviceInfo.get(String.valueOf(pLevelIndex)) == null) {
			levelLockInfo.serviceInfo.put(String.valueOf(pLevelIndex), new LevelLockInfo(pLevelIndex, 1));
		} else {
			levelLockInfo.serviceInfo.get(String.valueOf(pLevelIndex)).islock = 1;
		}
		levelLockInfo.write(mContext);
	}
	
}
