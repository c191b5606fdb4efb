/*
 * Runs a promotion screen that shows game icons in a horizontal carousel over a background, with
 * arrow, download, skip and social buttons around it. The constructor works out five slot x
 * positions, builds the sprites, and registers a per-frame handler that calls setSprZIndex, which
 * scales each icon by its distance from the centre slot, orders icons by scale, and snaps them to
 * slots once no drag is running. Drags, arrow buttons and taps all move icons through movePic,
 * whose boundary checks use the first and last icons in promotionList. Tapping the centred icon or
 * the download button calls setDownLoadInfo, which records analytics, writes a download record or
 * a log entry, and may open the app store. Touch on the carousel and its buttons is ignored until
 * onDrawFinsh has set isDrawFinsh.
 */
package com.nordelio.games.common.promotion;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.F2FMailSender;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.service.DownloadInfo;
import com.nordelio.games.common.service.DownloadInfoTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class PromotionScene extends F2FScene {

	/************
	 * value
	 ***************/
	public boolean enableTouch = true;
	/**
	 * Camera-compensating scale set in the constructor as 1 / zoom factor; setSprScale applies it
	 * to frame sprites so they keep the same on-screen size at any zoom, e.g. zoom 2 gives 0.5.
	 */
	public float scaleValue = 1;
	/**
	 * One entry per icon in left-to-right order; index 0 and the last index act as the carousel's
	 * end stops in movePic, isOutRight and isOutLeft.
	 */
	public ArrayList<PromationInfoEntity> promotionList = new ArrayList<PromationInfoEntity>();
	public Sprite fridayTitle = null;
	public Sprite newGameTitle = null;
	/**
	 * Base z-index for icons and the new-game title; setSprZIndex adds scale * 1000 to it, so
	 * larger icons draw above smaller ones.
	 */
	public int newGameIndex = 50;
	/**
	 * Layer that holds the icons, title and download text; setSprZIndex re-sorts only this layer.
	 */
	public int iconIndex = 1;

	/**
	 * The five slot x positions (left edges of 120-wide icons); these defaults are replaced in the
	 * constructor, and with a camera width of 800 the computed values equal them.
	 */
	public float maxRightValue = 580;
	public float midRightValue = 460;
	public float minLeftValue = 100;
	public float midLeftValue = 220;
	public float centerValue = 340;
	public Sprite loadTxtSprite;
	public float picWidth = 120;
	public float picHeight = 120;
	boolean enableSDCard = false;
	LogInfoTable logInfo = null;
	public float minRateValue = 0.75f;
	Text mtitleText = null;
	Sprite skipBtn = null;
	/**
	 * Set once by onDrawFinsh; until then the carousel, arrows, download and skip buttons ignore
	 * touches.
	 */
	boolean isDrawFinsh = false;
	/**
	 * Makes touchSkipsBtn run at most once, so the blink animation and the switch to the main menu
	 * are not queued twice.
	 */
	public boolean isSkip = false;
	/**
	 * Chosen in loadSns from the SIM country and read later by touchSns to pick which network
	 * index each button opens, so loadSns must run before any button touch.
	 */
	private boolean isCN = false;
	/**********
	 * move
	 *********************************/
	private float lastPX = 0;
	private float lastPY = 0;
	/**
	 * Release point, compared with the press point to decide whether the gesture was a tap.
	 */
	private float curretPX = 0;
	private float curretPY = 0;
	/**
	 * Dead zone in pixels: a move must exceed 15 on its dominant axis before it counts as a drag.
	 */
	private float ERROR_VALUE_X = 15;
	private float ERROR_VALUE_Y = 15;
	/**
	 * True while a finger is down or while moveLeft/moveRight run; it stops snapping in
	 * setSprZIndex and makes moveLeft/moveRight do nothing when already set.
	 */
	boolean isMove = false;
	/**
	 * Becomes true once a move passes the dead zone in this gesture, so the release is not treated
	 * as a tap on an icon.
	 */
	boolean isPicMove = false;
	/**
	 * Index of the icon that sits at the centre slot; movePic updates it and the download button
	 * acts on it.
	 */
	public int downLoadIndexValue = 0;
	/**
	 * Number of icons, set from promotionList after loadIcon; enableMoveToLeft/Right use it for
	 * the single-icon case and for the last three indices.
	 */
	public int minValue = 2;
	public int maxValue = 5;
	/*************
	 * sprite
	 **************/
	public Sprite loadSprite;

	/**
	 * Alias of this scene, used to reach layers and touch registration from the anonymous button
	 * classes.
	 */
	public F2FScene mScene = this;
	Sprite backGroundSpr;

	/*****************
	 * service
	 ********************/
	String twitter_link;

	// ---------------------------------------------
	// CONSTRUCTORS
	// ---------------------------------------------
	public PromotionScene(final F2FGameActivity pContext) {
		// Everything below feeds loadScene: scaleValue, the SD-card flag, the loaded log table and
		// the slot positions must be set before it runs.
		super(3, pContext);

		// Assumes the engine's camera is a SmoothCamera; the cast fails otherwise.
		this.scaleValue = 1f / ((SmoothCamera) mContext.getEngine().getCamera()).getZoomFactor();
		this.twitter_link = Const.TWITTER_LINK;
		this.twitter_link += Const.TWITTER_LINK_CONTENT;
		// Read once here; setDownLoadInfo only takes the download-record path for channel "05"
		// when this is true.
		this.enableSDCard = Utils.checkSDCardEnable();
		// log
		this.logInfo = new LogInfoTable();
		this.logInfo.load(mContext);

		// move value
		this.centerValue = (CommonConst.CAMERA_WIDTH - this.picWidth) * 0.5f;
		this.midLeftValue = this.centerValue - this.picWidth;
		this.minLeftValue = this.midLeftValue - this.picWidth;
		this.midRightValue = this.centerValue + this.picWidth;
		this.maxRightValue = this.midRightValue + this.picWidth;

		this.loadScene();
		// Touch setup runs only after every sprite and touch area exists.
		this.enableSceneTouch();
	}

	@Override
	public void onDrawFinsh() {
		// Later calls leave the flag unchanged; the flag is never cleared, so input stays enabled
		// after the first draw.
		if (!isDrawFinsh) {
			isDrawFinsh = true;
		}

	}

	@Override
	public void loadScene() {

		// The background is placed at the camera's top-left so every position below, given
		// relative to it, follows the visible area.
		float tmpx = this.mContext.getEngine().getCamera().getMinX();
		float y = this.mContext.getEngine().getCamera().getMinY();

		this.backGroundSpr = new Sprite(tmpx, y,
				this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BACKGROUND.mKey));
		mScene.getLayer(0).addEntity(backGroundSpr);
		this.setSprScale(backGroundSpr);
		// Order matters: loadIcon and loadSns place their sprites relative to the background
		// sprite created just above.
		this.loadFrameOut(backGroundSpr);

		this.loadIcon(this.backGroundSpr);
		if (PortConst.enableFaceBook) {
			this.loadSns(this.backGroundSpr);
		}

		// Runs every frame: rescales icons, recomputes z-order and, when no touch or button move
		// is active, recentres and snaps the carousel.
		this.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				PromotionScene.this.setSprZIndex();

			}

		});

	}

	/**
	 * Builds the static frame: two titles, left and right arrow buttons, a download button and a
	 * skip button, all placed at fixed offsets from the background. The arrows and download button
	 * act only on ACTION_DOWN; the skip button passes every event to touchSkipsBtn, which reacts
	 * to the release.
	 */
	public void loadFrameOut(final Sprite pBackGroundSpr) {
		Sprite f2fTitle = new Sprite(0, 0,
				this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_F2FTITLE.mKey));
		this.fridayTitle = new Sprite(0, 0,
				this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_FRIDAY_TITLE.mKey));
		BaseSprite leftBtn = new BaseSprite(0, 0, 2, this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_LEFT_BTN.mKey), false) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (PromotionScene.this.isDrawFinsh) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// Enlarges the arrow while pressed and shifts every icon one slot
						// (picWidth) left; ACTION_UP restores the scale.
						this.setScale(1.5f);
						PromotionScene.this.moveLeft(PromotionScene.this.picWidth);
					} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						this.setScale(1f);

					}

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

		};
		BaseSprite rightBtn = new BaseSprite(0, 0, 2, this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_RIGHT_BTN.mKey), false) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (PromotionScene.this.isDrawFinsh) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						this.setScale(1.5f);
						PromotionScene.this.moveRight(PromotionScene.this.picWidth);
					} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						this.setScale(1f);
					}

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		Sprite downloadBtn = new Sprite(0, 0,
				this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_DOWNLOAD.mKey)) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (PromotionScene.this.isDrawFinsh) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

						// Acts on whichever icon movePic last found at the centre slot.
						PromotionScene.this.setDownLoadInfo(PromotionScene.this.downLoadIndexValue);
					}

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.skipBtn = new Sprite(0, 0, this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_RIGHT_SKIP.mKey)) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (PromotionScene.this.isDrawFinsh) {
					PromotionScene.this.touchSkipsBtn(pSceneTouchEvent);
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		f2fTitle.setPosition(pBackGroundSpr.getX() + 90f, pBackGroundSpr.getY() + 35f);
		// The right-hand title is offset from the background's horizontal middle, so it moves with
		// the background width rather than a fixed x.
		this.fridayTitle.setPosition(pBackGroundSpr.getX() + (pBackGroundSpr.getWidth() * 0.5f) + 126f,
				pBackGroundSpr.getY() + 74);
		leftBtn.setPosition(pBackGroundSpr.getX() + 5,
				pBackGroundSpr.getY() + ((pBackGroundSpr.getHeight() - leftBtn.getHeight()) * 0.5f) - 10);
		// Right arrow mirrors the left one: 5 px in from the right edge, same y.
		rightBtn.setPosition(pBackGroundSpr.getX() + pBackGroundSpr.getWidth() - rightBtn.getWidth() - 5,
				leftBtn.getY());
		this.skipBtn.setPosition(
				pBackGroundSpr.getX() + pBackGroundSpr.getWidth() - this.skipBtn.getWidth() - 8,
				pBackGroundSpr.getY() + pBackGroundSpr.getHeight() - this.skipBtn.getHeight() - 10);
		// Centred horizontally, 5 px right of true centre, and stacked above the skip button with
		// a 25 px gap.
		downloadBtn.setPosition(
				pBackGroundSpr.getX() + ((pBackGroundSpr.getWidth() - downloadBtn.getWidth()) * 0.5f) + 5,
				pBackGroundSpr.getY() + pBackGroundSpr.getHeight() - this.skipBtn.getHeight()
						- downloadBtn.getHeight() - 25);

		mScene.getLayer(0).addEntity(f2fTitle);
		mScene.getLayer(0).addEntity(this.fridayTitle);
		mScene.getLayer(0).addEntity(leftBtn);
		mScene.getLayer(0).addEntity(rightBtn);

		// The download and skip buttons go on the top layer so the scaled-up icons on the icon
		// layer do not cover them.
		mScene.getTopLayer().addEntity(downloadBtn);
		mScene.getTopLayer().addEntity(this.skipBtn);
		mScene.registerTouchArea(this.skipBtn);
		mScene.registerTouchArea(downloadBtn);
		mScene.registerTouchArea(rightBtn);
		mScene.registerTouchArea(leftBtn);
		this.setSprScale(f2fTitle);
		this.setSprScale(leftBtn);
		this.setSprScale(rightBtn);
		this.setSprScale(downloadBtn);
		this.setSprScale(this.skipBtn);
		this.setSprScale(leftBtn);
		this.setSprScale(rightBtn);

	}

	/**
	 * Starts the exit from the promotion screen: on release, or when given null, the skip button
	 * blinks once (alpha 1 to 0 to 1, 0.15 s each way, 0.3 s total), and when that loop finishes
	 * the activity status is set to MAINMENU.
	 */
	public void touchSkipsBtn(final TouchEvent pSceneTouchEvent) {
		if (!this.isSkip) {
			if (pSceneTouchEvent == null || pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
				this.isSkip = true;

				this.skipBtn.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(final IModifier<IShape> pModifier, final IShape pItem) {
						PromotionScene.this.mContext.setStatus(F2FGameActivity.Status.MAINMENU);

					}
				}, 1, new SequenceShapeModifier(new AlphaModifier(0.15f, 1, 0), new AlphaModifier(0.15f, 0, 1))));
			}
		}
	}

	/**
	 * Creates one icon sprite per texture region in PROMOTION_RESOURCE and pairs each with the
	 * entry at the same index in mMsgInfoList, so that list needs at least as many entries as
	 * there are regions. The starting x and centre index depend on the entry count: 1 or 2 start
	 * at the centre slot (index 0 centred), 3 start at midLeft (index 1 centred), more start at
	 * minLeft (index 2 centred).
	 */
	public void loadIcon(final Sprite pBackGroundSpr) {
		TextureRegion[] regionList;

		regionList = this.mContext.commonResource
		.getArrayTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_RESOURCE.mKey);
		float startX = this.minLeftValue;
		if (this.mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList.size() == 1) {
			this.downLoadIndexValue = 0;
			startX = this.centerValue;
		} else if (this.mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList.size() == 2) {
			this.downLoadIndexValue = 0;
			startX = this.centerValue;

		} else if (this.mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList.size() == 3) {
			this.downLoadIndexValue = 1;
			startX = this.midLeftValue;
		} else {
			this.downLoadIndexValue = 2;
		}
		// Vertical middle of the background; icons are centred on it, 5 px higher.
		float startY = pBackGroundSpr.getY() + (pBackGroundSpr.getHeight() * 0.5f);
		for (int i = 0; i < regionList.length; i++) {
			BaseSprite iconSpr = new BaseSprite(0, 0, 1, regionList[i], false);
			mScene.getLayer(this.iconIndex).addEntity(iconSpr);
			// Icons 0 to 3 get z 50; from index 4 on, z drops to 50 - i, clamped at 0, so later
			// stacked icons sit underneath. setSprZIndex overwrites these on the first frame.
			iconSpr.setZIndex(this.newGameIndex);
			if (i >= 4) {
				if (this.newGameIndex - i > 0) {
					iconSpr.setZIndex(this.newGameIndex - i);
				} else {
					iconSpr.setZIndex(0);
				}
			}
			iconSpr.setWidth(this.picWidth);
			iconSpr.setHeight(this.picHeight);
			iconSpr.setPosition(startX, startY - (iconSpr.getHeight() * 0.5f) - 5);
			// Only the first four steps advance x, so with 5 or more icons starting at 100 the
			// positions are 100, 220, 340, 460, 580, and every later icon is stacked at 580 until
			// movePic pulls it in.
			if (i < 4) {
				startX += iconSpr.getWidth();
			}
			PromotionElementEntity tmpEntiy = this.mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList.get(i);
			this.promotionList.add(new PromationInfoEntity(iconSpr, tmpEntiy.mGameKey, tmpEntiy.mActionName,
					tmpEntiy.mExtraInfo, tmpEntiy.mDataInfo, tmpEntiy.mActionName, tmpEntiy.mAppstoreClassName,
					tmpEntiy.mVesionCode, tmpEntiy.mChanelId, tmpEntiy.mPromotionId, this.mContext));

		}
		this.maxValue = this.promotionList.size();
		this.newGameTitle = new BaseSprite(0, 0, 0.85f, this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_NEW_GAME.mKey), false);
		this.newGameTitle.setPosition(
				pBackGroundSpr.getX() + ((pBackGroundSpr.getWidth() - this.newGameTitle.getWidth()) * 0.5f) + 45f,
				startY - (this.newGameTitle.getHeight() * 0.5f) - 50);
		// The title, and the download text below it, start hidden.
		this.newGameTitle.setVisible(false);
		mScene.getLayer(this.iconIndex).addEntity(this.newGameTitle);
		this.newGameTitle.setZIndex(this.newGameIndex);
		BaseFont titleFont = this.mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DOWNLOAD_CONTEXT.mKey);
		this.mtitleText = new Text(0, 0, titleFont, "DownLoading...");
		this.mtitleText.setPosition(pBackGroundSpr.getX() + ((pBackGroundSpr.getWidth() - this.mtitleText.getWidth()) * 0.5f),
				pBackGroundSpr.getY() + 15);
		this.mtitleText.setVisible(false);
		// Download notice colour is pure green; showText makes it visible on demand.
		this.mtitleText.setColor(0, 1, 0);
		mScene.getLayer(this.iconIndex).addEntity(this.mtitleText);

	}

	/**
	 * Shows the download notice, holds it at full alpha for 1.5 s, fades it out over 1 s, and then
	 * hides it again.
	 */
	public void showText() {
		this.mtitleText.setVisible(true);
		this.mtitleText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IShape> pModifier, final IShape pItem) {
				PromotionScene.this.mtitleText.setVisible(false);
			}
		}, new AlphaModifier(1.5f, 1, 1), new AlphaModifier(1, 1, 0)));

	}

	/**
	 * Adds the social buttons in a row from the bottom-left of the background, each centred on its
	 * own backdrop sprite with 25 px gaps. The SIM country picks which pair of textures is shown
	 * and sets isCN for touchSns. A third invite button is added only when
	 * PortConst.enableInviteFriend is set. These buttons react on ACTION_DOWN and, unlike the
	 * carousel controls, do not wait for isDrawFinsh.
	 */
	public void loadSns(final Sprite pBackGroundSpr) {

		String country = Utils.getSimCountry(mContext);
		CommonConst.ENUM_LANGUAGE_TYPE languageType = CommonConst.getLanguageType(country);
		TextureRegion mFaceBookRegion;
		TextureRegion mTwitterRegion;
		if (languageType == CommonConst.ENUM_LANGUAGE_TYPE.CN) {
			mFaceBookRegion = this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_SINA.mKey);
			mTwitterRegion = this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_RENREN.mKey);
			this.isCN = true;
		} else {
			mFaceBookRegion = this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_FACEBOOK.mKey);
			mTwitterRegion = this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_TWITTER.mKey);
			this.isCN = false;
		}

		BaseSprite btnbackgroundBtn0 = new BaseSprite(0, 0, 1.2f, this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_BACKGROUND.mKey), false);
		BaseSprite facebookBtn = new BaseSprite(0, 0, 0.9f, mFaceBookRegion, false) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					PromotionScene.this.touchSns(1);
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		BaseSprite btnbackgroundBtn1 = new BaseSprite(0, 0, 1.2f, this.mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_BACKGROUND.mKey), false);
		BaseSprite tritterBtn = new BaseSprite(0, 0, 0.9f, mTwitterRegion, false) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					PromotionScene.this.touchSns(2);
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		this.setSprScale(btnbackgroundBtn0);
		this.setSprScale(btnbackgroundBtn1);
		this.setSprScale(facebookBtn);
		this.setSprScale(tritterBtn);

		// First backdrop sits 35 px from the left and 10 px above the bottom of the background;
		// the others take their y from it.
		btnbackgroundBtn0.setPosition(pBackGroundSpr.getX() + 35f,
				pBackGroundSpr.getY() + pBackGroundSpr.getHeight() - btnbackgroundBtn0.getHeight() - 10);
		facebookBtn.setPosition(
				btnbackgroundBtn0.getX() + ((btnbackgroundBtn0.getWidth() - facebookBtn.getWidth()) * 0.5f) + 5,
				btnbackgroundBtn0.getY()
						+ ((btnbackgroundBtn0.getHeight() - facebookBtn.getHeight()) * 0.5f));
		btnbackgroundBtn1.setPosition(btnbackgroundBtn0.getX() + btnbackgroundBtn0.getWidth() + 25,
				btnbackgroundBtn0.getY());
		tritterBtn.setPosition(
				btnbackgroundBtn1.getX() + ((btnbackgroundBtn1.getWidth() - tritterBtn.getWidth()) * 0.5f) + 5,
				btnbackgroundBtn1.getY()
						+ ((btnbackgroundBtn1.getHeight() - tritterBtn.getHeight()) * 0.5f));
		mScene.getLayer(0).addEntity(btnbackgroundBtn0);
		mScene.getLayer(0).addEntity(facebookBtn);
		mScene.registerTouchArea(facebookBtn);
		mScene.getLayer(0).addEntity(btnbackgroundBtn1);
		mScene.getLayer(0).addEntity(tritterBtn);
		mScene.registerTouchArea(tritterBtn);

		if (PortConst.enableInviteFriend) {
			BaseSprite btnbackgroundBtn2 = new BaseSprite(0, 0, 1.2f, this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_BACKGROUND.mKey), false);
			this.setSprScale(btnbackgroundBtn2);
			btnbackgroundBtn2.setPosition(btnbackgroundBtn1.getX() + btnbackgroundBtn1.getWidth() + 25,
					btnbackgroundBtn0.getY());
			BaseSprite inviteBtn = new BaseSprite(0, 0, 0.9f, this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_INVITE.mKey), false) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						PromotionScene.this.touchSns(3);
					}

					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			this.setSprScale(inviteBtn);
			inviteBtn.setPosition(
					btnbackgroundBtn2.getX() + ((btnbackgroundBtn2.getWidth() - inviteBtn.getWidth()) * 0.5f) + 5,
					btnbackgroundBtn2.getY()
							+ ((btnbackgroundBtn2.getHeight() - inviteBtn.getHeight()) * 0.5f));
			mScene.getLayer(0).addEntity(btnbackgroundBtn2);
			mScene.getLayer(0).addEntity(inviteBtn);
			mScene.registerTouchArea(inviteBtn);
		}
	}

	/**
	 * Maps the button number to an action: 1 and 2 open a social network through Utils.gotoSns,
	 * with index 0 or 1 normally and 2 or 3 when isCN is set, and record an analytics event whose
	 * label and path carry the network name plus the package name. 3 opens the mail sender in
	 * main-menu mode. Other values do nothing.
	 */
	public void touchSns(final int pSnsIndexValue) {
		switch (pSnsIndexValue) {
		case 1:
			if (this.isCN) {
				Utils.gotoSns(this.mContext, 2);
				Utils.writeCommonGoogleAnalytics(this.mContext, "sina", "/sina/"
						+ this.mContext.getApplication().getPackageName());
			} else {
				Utils.gotoSns(this.mContext, 0);
				Utils.writeCommonGoogleAnalytics(this.mContext, "facebook", "/facebook/"
						+ this.mContext.getApplication().getPackageName());
			}

			break;
		case 2:
			if (this.isCN) {
				Utils.gotoSns(this.mContext, 3);
				Utils.writeCommonGoogleAnalytics(this.mContext, "renren", "/renren/"
						+ this.mContext.getApplication().getPackageName());
			} else {
				Utils.gotoSns(this.mContext, 1);
				Utils.writeCommonGoogleAnalytics(this.mContext, "twitter", "/twitter/"
						+ this.mContext.getApplication().getPackageName());
			}

			break;
		case 3:
			F2FMailSender.setMail(this.mContext, F2FMailSender.SEND_IN_MAINMENU);
			break;

		default:
			break;
		}
	}

	/**
	 * Scaling about the top-left corner keeps the sprite's set position fixed while its size
	 * changes by scaleValue.
	 */
	public void setSprScale(final BaseRectangle pRectangle) {
		pRectangle.setScaleCenter(0, 0);
		pRectangle.setScale(this.scaleValue);

	}

	// ---------------------------------------
	// touch Event
	// ---------------------------------------
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		// Tracks one gesture: press, optional moves, release. A release counts as a tap only if no
		// move passed the dead zone, the horizontal travel is below the common minimum, and both
		// press and release points fall inside the same icon; that icon then goes to
		// setDownLoadInfo. The event is always reported as handled.
		if (this.isDrawFinsh) {

			if (pSceneTouchEvent != null) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.lastPX = pSceneTouchEvent.getX();
					this.lastPY = pSceneTouchEvent.getY();

					// Arms doTouchMove and blocks setSprZIndex from snapping while the finger is
					// down.
					this.isMove = true;
					this.isPicMove = false;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.curretPX = pSceneTouchEvent.getX();
					this.curretPY = pSceneTouchEvent.getY();
					// 判断是否为点击事件
					this.isMove = false;
					// Checking both press and release points against one icon stops a short slide
					// across two icons from counting as a tap.
					if (!this.isPicMove) {
						if (Math.abs(this.lastPX - this.curretPX) < (CommonConst.MIN_TOUCH_DEFAUT * CommonConst.RALE_SAMALL_VALUE)) {
							for (int i = 0; i < this.promotionList.size(); i++) {
								if (this.promotionList.get(i).iconPic != null) {
									if (this.checkInTouch(this.promotionList.get(i).iconPic, this.lastPX, this.lastPY)) {
										if (this.checkInTouch(this.promotionList.get(i).iconPic, this.curretPX, this.curretPY)) {
											this.setDownLoadInfo(i);
											return true;
										}
									}
								}
							}
						}
					}
					this.isPicMove = false;
					this.lastPX = pSceneTouchEvent.getX();
					this.lastPY = pSceneTouchEvent.getY();
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					// A true result also covers a mainly vertical swipe beyond the dead zone; that
					// moves nothing but still cancels the tap.
					if (this.doTouchMove(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						this.isMove = true;
						this.isPicMove = true;
					}

				}

			}
		}

		return true;
	}

	/**************
	 * move
	 ***********************/

	public boolean doTouchMove(final float target_x, final float target_y) {
		// Returns true when the move from the last point passes the dead zone on its dominant
		// axis. Only horizontal moves shift icons, and only they advance lastPX/lastPY, so small
		// moves add up until they pass 15 px. Touches outside the minLeft to maxRight x range and
		// equal x/y deltas return false.
		if ((target_x >= this.minLeftValue) && (target_x <= this.maxRightValue)) {
			if (this.isMove) {
				float deltaX = Math.abs(target_x - this.lastPX);
				float deltaY = Math.abs(target_y - this.lastPY);
				float delta;
				if (deltaX > deltaY) {
					if (deltaX > this.ERROR_VALUE_X) {
						delta = target_x - this.lastPX;
						this.doMove(delta);
						this.lastPX = target_x;
						this.lastPY = target_y;
						return true;
					}
				} else if (deltaY > deltaX) {
					if (deltaY > this.ERROR_VALUE_Y) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Splits a drag offset into ten equal movePic calls so end stops and clamps are checked at
	 * each step, e.g. a 30 px drag becomes ten 3 px steps.
	 */
	private void doMove(final float offset) {
		float moveDis = 0.1f * offset;
		for (int i = 0; i < 10; i++) {
			this.movePic(moveDis);
		}
	}

	/**
	 * Shifts icons left by pMoveDistance in 15 equal steps, e.g. 120 becomes 15 steps of 8 px. It
	 * runs to completion within one call and does nothing while a drag or another move is in
	 * progress.
	 */
	private void moveLeft(final float pMoveDistance) {
		if (!this.isMove) {
			this.isMove = true;
			float moveDis = pMoveDistance / 15f;
			for (int i = 0; i < 15; i++) {
				this.movePic(-moveDis);
			}
			// Cleared again so the next frame's setSprZIndex can snap the icons.
			this.isMove = false;
		}
	}

	/**
	 * Mirror of moveLeft: 15 equal steps to the right.
	 */
	private void moveRight(final float pMoveDistance) {
		if (!this.isMove) {
			this.isMove = true;
			float moveDis = pMoveDistance / 15f;
			for (int i = 0; i < 15; i++) {
				this.movePic(moveDis);
			}
			this.isMove = false;
		}
	}

	/**
	 * Hit test on the sprite's unscaled rectangle (x to x + width, y to y + height), edges
	 * included; null sprites never match.
	 */
	private boolean checkInTouch(final Sprite pBaseSprite, final float pTouchX, final float pTouchY) {
		if (pBaseSprite == null) {
			return false;
		} else {
			if (pTouchX >= pBaseSprite.getX() && pTouchX <= (pBaseSprite.getX() + pBaseSprite.getWidth())
					&& pTouchY >= pBaseSprite.getY() && pTouchY <= (pBaseSprite.getY() + pBaseSprite.getHeight())) return true;
			else
				return false;
		}
	}

	/**************
	 * all pic move pDistance
	 **********/

	public boolean movePic(final float pDistance) {
		// Moves each icon by pDistance unless an end stop or neighbour rule blocks it, then
		// records the first icon within 10 px of the centre slot as downLoadIndexValue. Always
		// returns false.
		float tmpDistance;
		if (this.promotionList.size() > 0) {
			// 在头尾的时候不进行移动或缩放

			for (int i = 0; i < this.promotionList.size(); i++) {
				// 在头尾的时候不在进行移动或缩放
				if (!((pDistance > 0 && this.isOutRight(this.promotionList.get(0).iconPic,
						this.promotionList.get(i).iconPic)) || (pDistance < 0 && this.isOutLeft(
						this.promotionList.get(this.promotionList.size() - 1).iconPic, this.promotionList.get(i).iconPic)))) {
					// 头尾中间的可以移动的时候才进行移动,判断是否可以移动
					if (!(((pDistance < 0) && !(this.enableMoveToLeft(i))) || ((pDistance > 0) && !(this
							.enableMoveToRight(i))))) {
						// The new x is clamped to the slot range, so no single step takes an icon
						// past minLeft or maxRight.
						tmpDistance = this.promotionList.get(i).iconPic.getX() + pDistance;
						if ((pDistance > 0) && tmpDistance >= this.maxRightValue) {
							tmpDistance = this.maxRightValue;
						} else if ((pDistance < 0) && tmpDistance <= this.minLeftValue) {
							tmpDistance = this.minLeftValue;
						}
						this.promotionList.get(i).iconPic.setPosition(tmpDistance, this.promotionList.get(i).iconPic.getY());

					}
				}
			}
			// If no icon is within ±10 px of the centre slot, downLoadIndexValue keeps its old
			// value.
			for (int i = 0; i < this.promotionList.size(); i++) {
				if (this.promotionList.get(i).iconPic.getX() >= this.centerValue - 10
						&& this.promotionList.get(i).iconPic.getX() <= this.centerValue + 10) {
					this.downLoadIndexValue = i;
					break;
				}
			}
		}
		return false;

	}

	/**
	 * Right-hand end stop, which also snaps as a side effect: returns true when the first icon has
	 * passed the centre slot or pSprite has passed the right limit, pulling whichever is past back
	 * to that limit. The limit is maxRight, or midRight when there are two icons; a single icon
	 * never hits this stop.
	 */
	public boolean isOutRight(final BaseSprite firSpite, final BaseSprite pSprite) {
		float centerX = this.centerValue;
		float rightPX = this.maxRightValue;
		if (this.promotionList.size() == 1) {
			return false;
		} else {
			if (this.promotionList.size() == 2) {

				rightPX = this.midRightValue;
			}

			if (firSpite.getX() > centerX || pSprite.getX() > rightPX) {
				if (pSprite.getX() > rightPX) {
					pSprite.setPosition(rightPX, pSprite.getY());
				}
				if (firSpite.getX() > centerX) {
					firSpite.setPosition(centerX, firSpite.getY());
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Left-hand end stop with the same snapping: true when the last icon is at or left of centre,
	 * or pSprite is at or left of the limit (minLeft, or midLeft with two icons). Because of <=, a
	 * last icon exactly on the centre slot blocks every further leftward step.
	 */
	public boolean isOutLeft(final BaseSprite lastSpite, final BaseSprite pSprite) {

		float centerX = this.centerValue;
		float leftPX = this.minLeftValue;
		if (this.promotionList.size() == 1) {
			return false;
		} else {
			if (this.promotionList.size() == 2) {
				leftPX = this.midLeftValue;
			}

			if (lastSpite.getX() <= centerX || pSprite.getX() <= leftPX) {
				if (lastSpite.getX() <= centerX) {
					lastSpite.setPosition(centerX, lastSpite.getY());
				}
				if (pSprite.getX() <= leftPX) {
					pSprite.setPosition(leftPX, pSprite.getY());
				}

				return true;
			}
		}
		return false;

	}

	/**
	 * Indices 0 to 2 may always move left; a later icon follows only once the icon before it is
	 * left of midRight, e.g. icon 3 waits until icon 2 is below 460, so stacked icons enter one at
	 * a time. A single icon never moves.
	 */
	public boolean enableMoveToLeft(final int pIndexValue) {
		if (this.maxValue == 1) {

			return false;
		}
		float minddlePicPX = this.midRightValue;

		if ((pIndexValue == 0) || pIndexValue == 1 || pIndexValue == 2) {
			return true;
		} else {
			int frontIndex = pIndexValue - 1;
			if (this.promotionList.get(frontIndex).iconPic.getX() < minddlePicPX) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Mirror rule for moving right: the last three indices may always move; an earlier icon
	 * follows only once the icon after it is right of midLeft. The last index always passes the
	 * first test, so index + 1 stays within the list.
	 */
	public boolean enableMoveToRight(final int pIndexValue) {
		if (this.maxValue == 1) {

			return false;
		}
		float minddlePicPX = this.midLeftValue;

		if ((pIndexValue == this.maxValue - 1) || pIndexValue == this.maxValue - 2 || pIndexValue == this.maxValue - 3) {
			return true;
		} else {
			int frontIndex = pIndexValue + 1;
			if (this.promotionList.get(frontIndex).iconPic.getX() > minddlePicPX) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Called every frame. Each icon gets its distance-based scale and z-index; while no touch or
	 * button move is active, the carousel slides the largest icon to the centre and every icon
	 * between slots snaps to the nearer slot. Finally the icon layer is re-sorted so the new
	 * z-indices take effect.
	 */
	public void setSprZIndex() {

		for (int i = 0; i < this.promotionList.size(); i++) {

			this.setIconScale(this.promotionList.get(i).iconPic);
			this.promotionList.get(i).iconPic.setZIndex((int) (this.newGameIndex
					+ (this.promotionList.get(i).iconPic.getScaleX() * 1000)));

		}
		if (!this.isMove) {
			for (int i = 0; i < this.promotionList.size(); i++) {
				this.promotionList.get(i).iconPic.setZIndex((int) (this.newGameIndex
						+ (this.promotionList.get(i).iconPic.getScaleX() * 1000)));
				// The largest icon (ties included) is brought to the centre; the move runs at once
				// because isMove is false here.
				if (this.isMaxScale(this.promotionList.get(i).iconPic)) {
					if (this.promotionList.get(i).iconPic.getX() < this.centerValue) {
						this.moveRight(this.centerValue - this.promotionList.get(i).iconPic.getX());
					} else if (this.promotionList.get(i).iconPic.getX() > this.centerValue) {
						this.moveLeft(this.promotionList.get(i).iconPic.getX() - this.centerValue);
					}
				}
				// Icons exactly on a slot fall in none of the strict ranges below and stay put.
				float piconPX = this.promotionList.get(i).iconPic.getX();
				if (piconPX > this.minLeftValue && piconPX < this.midLeftValue) {
					if (Math.abs(piconPX - this.minLeftValue) < Math.abs(piconPX - this.midLeftValue)) {
						this.promotionList.get(i).iconPic.setPosition(this.minLeftValue, this.promotionList.get(i).iconPic.getY());
					} else {
						this.promotionList.get(i).iconPic.setPosition(this.midLeftValue, this.promotionList.get(i).iconPic.getY());
					}

				} else if (piconPX > this.midLeftValue && piconPX < this.centerValue) {
					if (Math.abs(piconPX - this.midLeftValue) < Math.abs(piconPX - this.centerValue)) {
						this.promotionList.get(i).iconPic.setPosition(this.midLeftValue, this.promotionList.get(i).iconPic.getY());
					} else {
						// Only the largest icon may take the centre slot; any other icon nearer
						// the centre is sent back outward to midLeft.
						if (this.isMaxScale(this.promotionList.get(i).iconPic)) {
							this.promotionList.get(i).iconPic.setPosition(this.centerValue, this.promotionList
									.get(i).iconPic.getY());
						} else {
							this.promotionList.get(i).iconPic.setPosition(this.midLeftValue, this.promotionList
									.get(i).iconPic.getY());
						}
					}

				} else if (piconPX > this.centerValue && piconPX < this.midRightValue) {
					if (Math.abs(piconPX - this.centerValue) < Math.abs(piconPX - this.midRightValue)) {
						// Same centre-slot rule on the right side: a non-largest icon goes to
						// midRight.
						if (this.isMaxScale(this.promotionList.get(i).iconPic)) {
							this.promotionList.get(i).iconPic.setPosition(this.centerValue, this.promotionList
									.get(i).iconPic.getY());
						} else {
							this.promotionList.get(i).iconPic.setPosition(this.midRightValue, this.promotionList.get(i).iconPic
									.getY());
						}
					} else {
						this.promotionList.get(i).iconPic.setPosition(this.midRightValue, this.promotionList
								.get(i).iconPic.getY());
					}
				} else if (piconPX > this.midRightValue && piconPX < this.maxRightValue) {
					if (Math.abs(piconPX - this.midRightValue) < Math.abs(piconPX - this.maxRightValue)) {
						this.promotionList.get(i).iconPic.setPosition(this.midRightValue, this.promotionList
								.get(i).iconPic.getY());
					} else {
						this.promotionList.get(i).iconPic.setPosition(this.maxRightValue, this.promotionList
								.get(i).iconPic.getY());
					}
				}

			}
		}
		this.getLayer(this.iconIndex).sortEntities();
	}

	/**
	 * True when no icon has a larger horizontal scale; equal scales count, so more than one icon
	 * can qualify.
	 */
	public boolean isMaxScale(final BaseSprite pScaleSprite) {
		for (int j = 0; j < this.promotionList.size(); j++) {
			if (pScaleSprite.getScaleX() < this.promotionList.get(j).iconPic.getScaleX()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Scale falls linearly from 1.75 at the centre slot to 0.75 at the outer slots and is clamped
	 * below. With the default slots the screen centre is 400 and the span 640 - 400 = 240: an icon
	 * at x 340 gets 1.75, at 460 it gets 1.75 - 120/240 = 1.25, at 580 or 100 it gets 0.75, and
	 * further out it stays 0.75.
	 */
	public void setIconScale(final BaseSprite pSprite) {

		float spriteCenterPX = pSprite.getX() + (pSprite.getWidth() * 0.5f);
		float scaleMax = 1.75f;
		float scaleMin = 0.75f;

		float screenCenter = this.centerValue + (this.picWidth * 0.5f);

		float scale = scaleMax - (Math.abs(screenCenter - spriteCenterPX) / ((this.maxRightValue
				+ (this.picWidth * 0.5f)) - screenCenter));
		if (scale < scaleMin) {
			scale = scaleMin;
		}
		pSprite.setScale(scale);
	}

	/**
	 * A tap on an icon off centre only slides it to the centre; a tap on the centred icon (within
	 * ±10 px) starts the download path. Analytics is recorded first; then channel "05" with an SD
	 * card either writes a download record with status "0" (service flag on) or logs and opens the
	 * store. Other channels write a record with status "-1" or a log entry, then open the store.
	 * Exceptions inside the try are reported to analytics and swallowed.
	 */
	public void setDownLoadInfo(final int pIndexValue) {
		final PromationInfoEntity promotionInfo = this.promotionList.get(pIndexValue);
		if (promotionInfo != null) {
			if (promotionInfo.iconPic.getX() >= this.centerValue - 10
					&& promotionInfo.iconPic.getX() <= this.centerValue + 10) {
				try {
					// The data info is the default value; a non-empty extra-info key switches to
					// the extra-info value instead.
					String extraValue = promotionInfo.getDataInfo();
					if (promotionInfo.getExtraInfoKey() != null && !promotionInfo.getExtraInfoKey().equals("")) {
						extraValue = promotionInfo.getExtraInfoValue();
					}
					ServiceAnalyticsUtils.setOperateApkAnalytics(mContext,
							ServiceAnalyticsUtils.ANALYTICS_TYPE.PROMOTION_DOWNLOAD, promotionInfo.mPromotionId,
							promotionInfo.mChanelId, promotionInfo.mGameKey);
					if (promotionInfo.mChanelId.equals("05") && this.enableSDCard) {
						if (CommonPortConst.isStartF2FService) {
							// Only the first tap on this entry writes the record; later taps just
							// show the notice again.
							if (!promotionInfo.isTouch) {
								this.showText();
								promotionInfo.isTouch = true;
								this.writeDownLoadApkInfo(promotionInfo.mPromotionId,
										promotionInfo.mChanelId, promotionInfo.mGameKey, Const.F2F_GAME_NAME, "0",
										"0", promotionInfo.mVesionCode, extraValue);
							} else {
								this.showText();
							}
						} else {
							this.writeLogMsg(promotionInfo.mPromotionId, promotionInfo.mChanelId,
									promotionInfo.mGameKey, "0");
							Utils.goAppStore(mContext, promotionInfo.mActionName,
									promotionInfo.mAppstoreClassName, promotionInfo.getExtraInfoKey(), extraValue);
						}
					} else {
						if (CommonPortConst.isStartF2FService) {
							this.writeDownLoadApkInfo(promotionInfo.mPromotionId, promotionInfo.mChanelId,
									promotionInfo.mGameKey, Const.F2F_GAME_NAME, "-1", "0", promotionInfo.mVesionCode,
									extraValue);
						} else {
							this.writeLogMsg(promotionInfo.mPromotionId, promotionInfo.mChanelId,
									promotionInfo.mGameKey, "0");
						}
						Utils.goAppStore(mContext, promotionInfo.mActionName,
								promotionInfo.mAppstoreClassName, promotionInfo.getExtraInfoKey(), extraValue);
					}
				} catch (Exception e) {
					ServiceAnalyticsUtils.setPromotionExceptionApkAnalytics(this.mContext, "setDownLoadInfo_Exception:"
							+ e.toString(), Const.F2F_CHANNEL_VERSION);
				}

			} else {
				if (promotionInfo.iconPic.getX() < this.centerValue) {
					this.moveRight(this.centerValue - promotionInfo.iconPic.getX());
				} else if (promotionInfo.iconPic.getX() > this.centerValue) {

					this.moveLeft(promotionInfo.iconPic.getX() - this.centerValue);
				}
			}
		}

	}

	/**
	 * Reloads the download table from storage, stores a new record under pMsgId, and writes the
	 * whole table back. Whether or not an entry already exists, it is replaced with the same new
	 * record, so repeated calls leave one record per message id.
	 */
	public void writeDownLoadApkInfo(final String pMsgId, final String pChanelId, final String pGameKey,
			final String fromApk, final String pStatus, final String pIsShowMsg, final String pVersionId,
			final String pDownloadUrl) throws Exception {
		DownloadInfoTable downLoadInfo = new DownloadInfoTable(mContext);
		downLoadInfo.load(mContext);
		DownloadInfo tagetInfo = downLoadInfo.serviceInfo.get(pMsgId);
		if (tagetInfo == null) {
			downLoadInfo.serviceInfo.put(pMsgId, new DownloadInfo(pMsgId, pChanelId, pGameKey, fromApk, pStatus,
					pIsShowMsg, "", pDownloadUrl, ""));
			downLoadInfo.write(this.mContext);

		} else {
			downLoadInfo.serviceInfo.put(pMsgId, new DownloadInfo(pMsgId, pChanelId, pGameKey, fromApk, pStatus,
					pIsShowMsg, "", pDownloadUrl, ""));
			downLoadInfo.write(this.mContext);

		}

	}

	/**
	 * Log entries are keyed by the third argument followed by the second. An existing entry has
	 * its status combined with pStatus through Utils.getLogStatus and its update time set to now;
	 * a missing one is created with fixed defaults and then updated the same way. The whole table
	 * is written on each call, and nothing happens if the log table was not loaded.
	 */
	public void writeLogMsg(final String pMsgId, final String pGameName, final String pChanelId, final String pStatus) throws Exception {
		if (this.logInfo != null) {
			LogInfo gameLogInfo = this.logInfo.LogInfoList.get(pChanelId + pGameName);
			if (gameLogInfo != null) {
				gameLogInfo.status = Utils.getLogStatus(pStatus, gameLogInfo.status);
				gameLogInfo.updateTime = String.valueOf(System.currentTimeMillis());
			} else {
				this.logInfo.LogInfoList.put(pChanelId + pGameName, new LogInfo(pMsgId, pChanelId, pGameName,
						"Promotion_" + Const.F2F_GAME_NAME, "1000000", "", ""));
				this.logInfo.LogInfoList.get(pChanelId + pGameName).status = Utils.getLogStatus(pStatus,
						this.logInfo.LogInfoList.get(pChanelId + pGameName).status);
				this.logInfo.LogInfoList.get(pChanelId + pGameName).updateTime = String.valueOf(System
						.currentTimeMillis());
			}
			this.logInfo.write(this.mContext);
		}
	}

}
