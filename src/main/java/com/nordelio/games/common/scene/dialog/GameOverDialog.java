/*
 * Builds an end-of-game overlay scene: a translucent gray full-screen rectangle, a scaled dialog
 * background, animated buttons hanging off the dialog's lower edge, and text for a title, message,
 * level, scores and stars. The first constructor goes through showBackGround and then
 * setDialog(String, String, boolean) to make a plain message dialog. The other two constructors go
 * through loadScene, which calls showBackGround and then setDialog(boolean, ...) to make a result
 * dialog. That result layout sets isGetHightScore, which a later call to setRecommendation reads
 * before adding sharing buttons. Each button resets its siblings' scale through setBtnScale when
 * touched, and its doAction routes through closeBtn to the game scene.
 */
package com.nordelio.games.common.scene.dialog;

import android.content.res.Resources;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.F2FMailSender;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Public ChangeableText and sprite fields let callers change or hide parts of the result dialog
 * after construction; they stay null when the matching branch did not run.
 */
public class GameOverDialog extends CameraScene {
	private F2FGameActivity mContext;
	/**
	 * Read by the result setDialog when it decides whether to draw stars, so it has to be set
	 * before loadScene runs.
	 */
	private boolean mEnableShowStar = true;
	public BaseSprite backgroudSpr;
	public Sprite mFacebookBtnSpr;
	public Sprite mTwitterBtnSpr;
	public Sprite mGmailBtnSpr;
	/**
	 * Set to true only by the result setDialog, when the level succeeded with a score above the
	 * stored high score; setRecommendation does nothing while it is false.
	 */
	public boolean isGetHightScore = false;
	/**
	 * Receives the string given to setRecommendation, but only when Twitter sharing is enabled;
	 * otherwise it stays empty.
	 */
	public String mTwitterInfo = "";
	/**
	 * Written by setRecommendation from the SIM country and read again by the share handlers at
	 * touch time, so the region choice is fixed when the buttons are built.
	 */
	private boolean isCN = false;

	public BaseSprite mNewRecordSpr;
	public ChangeableText topTxt;
	public ChangeableText passLevelTxt;
	public ChangeableText topScoreValueTxt;
	public ChangeableText scoreTxt;
	public ChangeableText scoreValueTxt;

	/**
	 * Holds every animated button this dialog creates, in creation order, so that setBtnScale can
	 * reach the siblings of a touched button.
	 */
	ArrayList<CommonAnimatedSprite> btnList = new ArrayList<CommonAnimatedSprite>();
	/**
	 * Selects which game scene callback closeBtn invokes after the dialog is cleared.
	 */
	private enum BtnType {
		MENU_BTN, REPLAY_BTN, NEXTLEVEL_BTN
	}

	public GameOverDialog(Camera pCamera, F2FGameActivity pContext,
			String pTitle, String pContent, boolean isNeedPass) {
		// The scene is built with a single layer, so the top and bottom layers refer to the same
		// layer and the order of addEntity calls decides what is drawn over what.
		super(1, pCamera);

		mContext = pContext;
		// The gray rectangle has to be added first so that the dialog background and buttons added
		// by setDialog draw on top of it.
		showBackGround();
		setDialog(pTitle, pContent, isNeedPass);
		// Disabling the scene's own background keeps it from painting over the game scene
		// underneath, which then shows through the translucent gray rectangle.
		setBackgroundEnabled(false);
	}

	public GameOverDialog(Camera pCamera, F2FGameActivity pContext,
			boolean pIsThreeBtn, boolean pIsSucceed, String plevelText,
			int pHightScore, int pScore, boolean pHaveShopBtn, int pStarNum,
			int pMaxStarNum) {
		super(1, pCamera);

		mContext = pContext;
		loadScene(pIsThreeBtn, pHaveShopBtn, plevelText, pHightScore, pScore,
				pStarNum, pIsSucceed, pMaxStarNum);
		setBackgroundEnabled(false);
	}
	public GameOverDialog(Camera pCamera, F2FGameActivity pContext,
			boolean pIsThreeBtn, boolean pIsSucceed, String plevelText,
			int pHightScore, int pScore, boolean pHaveShopBtn, int pStarNum,
			int pMaxStarNum,boolean pEnableShowStar) {
		super(1, pCamera);
		// Assigned before loadScene because setDialog reads it while it lays out the success
		// branch.
		mEnableShowStar = pEnableShowStar;
		mContext = pContext;
		loadScene(pIsThreeBtn, pHaveShopBtn, plevelText, pHightScore, pScore,
				pStarNum, pIsSucceed, pMaxStarNum);
		setBackgroundEnabled(false);
	}

	/**
	 * Lays out the plain dialog: the background, then either a lone next-level button (isNeedPass)
	 * or a menu and replay pair, then a centered title and a word-wrapped message. It ends by
	 * sending an analytics event with the game scene's score and meter.
	 */
	private void setDialog(String pTitle, String pContent, boolean isNeedPass) {
		// Horizontal inset of the side buttons from the dialog's left and right edges, in scaled
		// units.
		float stepValue = 55 * CommonConst.RALE_SAMALL_VALUE;
		TiledTextureRegion buttons = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		// A button is one tile of the shared button sheet, scaled by the same factor as the rest
		// of the dialog.
		float width = buttons.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = buttons.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		float backgroudSprWidth;
		float backgroudSprHeight;
		float backgroudSprPX;
		float backgroudSprPY;
		// 对话框背景
		backgroudSpr = new BaseSprite(
				0,
				0,
				CommonConst.RALE_SAMALL_VALUE * 1.25f,
				mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey),
				false);
		backgroudSprWidth = backgroudSpr.getWidth();
		backgroudSprHeight = backgroudSpr.getHeight();
		// Centers the dialog on the camera; for example, a camera width of 800 and a background
		// width of 500 give PX = (800 - 500) / 2 = 150.
		backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) / 2;
		backgroudSprPY = (CommonConst.CAMERA_HEIGHT - backgroudSprHeight) / 2;
		if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW) {
			// With ads enabled and the ad view flag off, the dialog is moved down so that its
			// bottom sits half a button height plus one scaled unit above the camera bottom. This
			// leaves room for the buttons that hang half below the dialog's lower edge. With
			// camera height 480, background height 300, button height 60 and a scale of 1, the
			// value is 480 - 300 - 30 - 1 = 149.
			backgroudSprPY = CommonConst.CAMERA_HEIGHT - backgroudSprHeight
					- height / 2 - 1 * CommonConst.RALE_SAMALL_VALUE;
		}
		backgroudSpr.setPosition(backgroudSprPX, backgroudSprPY);
		getBottomLayer().addEntity(backgroudSpr);

		// The more-game entry is switched off before showShop so the shop button alone is added,
		// at the top layer's z index and tagged "FromDialog".
		ShopButton shopButton = new ShopButton();
		shopButton.enableMoreGame = false;
		shopButton.showShop(mContext, this, getTopLayer().getZIndex(),
				"FromDialog");

		int startIndex;
		int endIndex;
		CommonAnimatedSprite spritePass;
		ChangeableText mTextTitle;
		ChangeableText mTextContent;
		float px;
		float py;
		String autoLineMsg;
		int textWidth;

		if (isNeedPass) {

			// Each button gets its own clone of the tiled region so that its current animation
			// frame is independent of the other buttons that share the sheet.
			spritePass = new CommonAnimatedSprite(0, 0, width, height,
					buttons.clone()) {
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Other buttons are reset to normal scale before this button handles the touch
					// itself.
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}

				public void doAction() {
					closeBtn(BtnType.NEXTLEVEL_BTN);
				};
			};

			btnList.add(spritePass);

			float spriteReplayWidth = spritePass.getWidth();
			float spriteReplayHeight = spritePass.getHeight();
			float spriteReplaySprPX = backgroudSprPX + backgroudSprWidth
					- spriteReplayWidth - stepValue;
			float spriteReplaySprPY = backgroudSprPY + backgroudSprHeight
					- spriteReplayHeight / 2;

			spriteReplayWidth = spritePass.getWidth();
			spriteReplayHeight = spritePass.getHeight();
			spriteReplaySprPX = backgroudSprPX
					+ (backgroudSprWidth - spriteReplayWidth) / 2;
			spriteReplaySprPY = backgroudSprPY + backgroudSprHeight
					- spriteReplayHeight / 2;

			startIndex = mContext.commonResource.mNormal_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mNormal_NextLevel_End_Index;
			// Loops the idle frame range from the resource indices, while
			// setTouchAnimationParameter below selects the frame range played on a click.
			spritePass.animate(CommonConst.ANIMATION_DURATION_NORMAL,
					startIndex, endIndex, true);

			startIndex = mContext.commonResource.mClick_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mClick_NextLevel_End_Index;
			spritePass.setTouchAnimationParameter(
					CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex,
					0);

			// The final position puts the next-level button at the right: its right edge is
			// stepValue in from the dialog's right edge, and its vertical center lies on the
			// dialog's bottom edge, so half of it hangs below.
			spriteReplaySprPX = backgroudSprPX + backgroudSprWidth
					- spriteReplayWidth - stepValue;
			spriteReplaySprPY = backgroudSprPY + backgroudSprHeight
					- spriteReplayHeight / 2;
			spritePass.setPosition(spriteReplaySprPX, spriteReplaySprPY);
			// Without registering the touch area, onAreaTouched would never be called and the
			// button could not be pressed.
			registerTouchArea(spritePass);
			getTopLayer().addEntity(spritePass);

		} else {
			CommonAnimatedSprite spriteMenu = new CommonAnimatedSprite(0, 0,
					width, height, buttons.clone()) {
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}

				public void doAction() {
					closeBtn(BtnType.MENU_BTN);
				}
			};

			startIndex = mContext.commonResource.mNormal_Menu_Start_Index;
			endIndex = mContext.commonResource.mNormal_Menu_End_Index;
			spriteMenu.animate(CommonConst.ANIMATION_DURATION_NORMAL,
					startIndex, endIndex, true);

			startIndex = mContext.commonResource.mClick_Menu_Start_Index;
			endIndex = mContext.commonResource.mClick_Menu_End_Index;
			spriteMenu.setTouchAnimationParameter(
					CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex,
					0);

			btnList.add(spriteMenu);
			float spriteMenuHeight = spriteMenu.getHeight();
			// The menu button sits stepValue in from the dialog's left edge, at the same height as
			// the right-hand button.
			float spriteMenuPX = backgroudSprPX + stepValue;
			float spriteMenuPY = backgroudSprPY + backgroudSprHeight
					- spriteMenuHeight / 2;
			spriteMenu.setPosition(spriteMenuPX, spriteMenuPY);
			registerTouchArea(spriteMenu);
			getTopLayer().addEntity(spriteMenu);

			// replay
			CommonAnimatedSprite spriteReplay = new CommonAnimatedSprite(0, 0,
					width, height, buttons.clone()) {
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}

				public void doAction() {
					closeBtn(BtnType.REPLAY_BTN);
				};
			};

			btnList.add(spriteReplay);
			float spriteReplayWidth = spriteReplay.getWidth();
			float spriteReplayHeight = spriteReplay.getHeight();
			float spriteReplaySprPX = backgroudSprPX
					+ (backgroudSprWidth - spriteReplayWidth) / 2;
			float spriteReplaySprPY = backgroudSprPY + backgroudSprHeight
					- spriteReplayHeight / 2;

			spriteReplayWidth = spriteReplay.getWidth();
			spriteReplayHeight = spriteReplay.getHeight();
			spriteReplaySprPX = backgroudSprPX
					+ (backgroudSprWidth - spriteReplayWidth) / 2;
			spriteReplaySprPY = backgroudSprPY + backgroudSprHeight
					- spriteReplayHeight / 2;
			startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			endIndex = mContext.commonResource.mNormal_Replay_End_Index;
			spriteReplay.animate(CommonConst.ANIMATION_DURATION_NORMAL,
					startIndex, endIndex, true);

			startIndex = mContext.commonResource.mClick_Replay_Start_Index;
			endIndex = mContext.commonResource.mClick_Replay_End_Index;
			spriteReplay.setTouchAnimationParameter(
					CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex,
					0);

			// The replay button is moved to the right slot that mirrors the menu button on the
			// left.
			spriteReplaySprPX = backgroudSprPX + backgroudSprWidth
					- spriteReplayWidth - stepValue;
			spriteReplaySprPY = backgroudSprPY + backgroudSprHeight
					- spriteReplayHeight / 2;
			spriteReplay.setPosition(spriteReplaySprPX, spriteReplaySprPY);
			registerTouchArea(spriteReplay);
			getTopLayer().addEntity(spriteReplay);
		}

		BaseStrokeFont dialogTitleFont = mContext.commonResource
				.getStrokeFontByKey(CommonResource.STROKEFONT.DIALOG_TITLE.mKey);
		BaseStrokeFont dialogContentFont = mContext.commonResource
				.getStrokeFontByKey(CommonResource.STROKEFONT.DIALOG_CONTENT.mKey);

		// 对话框标题
		mTextTitle = new ChangeableText(0, 0, dialogTitleFont, pTitle);
		// Centers the title horizontally inside the dialog, 20 scaled units below its top edge.
		px = backgroudSprWidth / 2 + backgroudSprPX - mTextTitle.getWidth()
				/ 2;
		py = backgroudSprPY + 20 * CommonConst.RALE_SAMALL_VALUE;
		mTextTitle.setPosition(px, py);

		// The message starts 30 scaled units below the bottom of the title.
		py += mTextTitle.getHeight() + 30 * CommonConst.RALE_SAMALL_VALUE;
		// 对话框信息
		autoLineMsg = Utils
				.getAutoLine(
						dialogContentFont,
						pContent,
						(int) (backgroudSprWidth - 125 * CommonConst.RALE_SAMALL_VALUE),
						false, 0);
		textWidth = Utils.getMaxCharacterLens(dialogContentFont, autoLineMsg);

		px = backgroudSprPX + (backgroudSprWidth - textWidth) / 2;
		mTextContent = new ChangeableText(px, py, dialogContentFont,
				autoLineMsg, dialogContentFont.getStringWidth(autoLineMsg
						+ "00000000"));

		getTopLayer().addEntity(mTextContent);
		getTopLayer().addEntity(mTextTitle);
		// Google Anylytics 游戏结束 统计的数据为得分和到达距离
		if (mContext.getmGameScene() != null) {
			Utils.setGoogleAnalytics(mContext, 3, mContext.getmGameScene().mScore,
					mContext.getmGameScene().mMeter);
		}
	}

	/**
	 * 显示对话框背景(灰色背景)
	 */
	public void showBackGround() {
		// Covers the whole camera area and is tinted with the shared gray RGBA color.
		Rectangle backRect = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT);
		backRect.setColor(CommonConst.GrayColor.red,
				CommonConst.GrayColor.green, CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);
		getTopLayer().addEntity(backRect);
	}

	/**
	 * 加载场景 .
	 * 
	 * @param pIsThreeBtn
	 *            是否有三个按钮.
	 * @param pHaveShopBtn
	 *            是否有商店按钮.
	 * @param plevelText
	 *            关卡显示的文字.
	 * @param pHightScore
	 *            历史最高分.
	 * @param pScore
	 *            当关卡分数.
	 * @param pStarNum
	 *            当前关卡星星数.
	 * @param pIsSucceed
	 *            判断游戏结果（成功或失败）.
	 * @param pMaxStarNum
	 *            最大的星星个数
	 */
	public void loadScene(boolean pIsThreeBtn, boolean pHaveShopBtn,
			String plevelText, int pHightScore, int pScore, int pStarNum,
			boolean pIsSucceed, int pMaxStarNum) {
		// Same ordering rule as the first constructor: the gray rectangle goes in before any
		// dialog content.
		showBackGround();
		setDialog(pIsThreeBtn, pHaveShopBtn, plevelText, pHightScore, pScore,
				pStarNum, pIsSucceed, pMaxStarNum);
	}

	/**
	 * 设置分享按钮.
	 */
	public void setRecommendation(String pString) {
		// Lays out the share buttons left to right along a common bottom line, each one skipped
		// when its PortConst flag is off. It needs backgroudSpr, which every constructor creates
		// first.
		if (isGetHightScore == true) {
			// The first button starts 125 scaled units right of the dialog's left edge, and the
			// baseline is 30 scaled units above the dialog's bottom; each button's top is the
			// baseline minus its own height.
			float px = backgroudSpr.getX() + 125
					* CommonConst.RALE_SAMALL_VALUE;
			float py = backgroudSpr.getY() + backgroudSpr.getHeight() - 30
					* CommonConst.RALE_SAMALL_VALUE;
			TextureRegion facebook;
			TextureRegion twitter;
			float width;
			float height;

			float y;

			// For a SIM country that maps to CN, the first two slots use the Sina and Renren
			// textures and gotoSns codes 2 and 3; for every other country they use Facebook and
			// Twitter with codes 0 and 1.
			String country = Utils.getSimCountry(mContext);
			CommonConst.ENUM_LANGUAGE_TYPE languageType = CommonConst
					.getLanguageType(country);
			if (languageType == CommonConst.ENUM_LANGUAGE_TYPE.CN) {
				isCN = true;
			} else {
				isCN = false;
			}
			if (PortConst.enableFaceBook) {
				if (isCN) {
					facebook = mContext.commonResource
							.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_SINA.mKey);
				} else {
					facebook = mContext.commonResource
							.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_FACEBOOK.mKey);
				}

				width = facebook.getWidth() * CommonConst.RALE_SAMALL_VALUE;
				height = facebook.getHeight() * CommonConst.RALE_SAMALL_VALUE;

				y = py - height;

				// Acts only on ACTION_DOWN, but returns true for every event, so moves and
				// releases on the button are consumed too.
				mFacebookBtnSpr = new Sprite(px, y, width, height, facebook) {
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							if (isCN) {
								Utils.gotoSns(mContext, 2);
								Utils.writeCommonGoogleAnalytics(mContext,
										"sina",
										"/sina/"
												+ mContext.getApplication()
														.getPackageName());
							} else {
								Utils.gotoSns(mContext, 0);
								Utils.writeCommonGoogleAnalytics(
										mContext,
										"facebook",
										"/facebook/"
												+ mContext.getApplication()
														.getPackageName());
							}
						}
						return true;
					};
				};
				this.registerTouchArea(mFacebookBtnSpr);
				this.getTopLayer().addEntity(mFacebookBtnSpr);
				// The next button's x advances by this button's width plus a 20-unit gap, so a
				// disabled service leaves no hole in the row.
				px += width;
				px += 20 * CommonConst.RALE_SAMALL_VALUE;
			}
			if (PortConst.enableTwitter) {
				mTwitterInfo = pString;

				if (isCN) {
					twitter = mContext.commonResource
							.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_RENREN.mKey);
				} else {
					twitter = mContext.commonResource
							.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_TWITTER.mKey);
				}
				width = twitter.getWidth() * CommonConst.RALE_SAMALL_VALUE;
				height = twitter.getHeight() * CommonConst.RALE_SAMALL_VALUE;

				y = py - height;
				
				mTwitterBtnSpr = new Sprite(px, y, width, height, twitter) {
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							if (isCN) {
								Utils.gotoSns(mContext, 3);
								Utils.writeCommonGoogleAnalytics(mContext,
										"renren",
										"/renren/"
												+ mContext.getApplication()
														.getPackageName());
							} else {
								Utils.gotoSns(mContext, 1);
								Utils.writeCommonGoogleAnalytics(
										mContext,
										"twitter",
										"/twitter/"
												+ mContext.getApplication()
														.getPackageName());
							}
						}
						return true;
					};
				};
				this.registerTouchArea(mTwitterBtnSpr);
				this.getTopLayer().addEntity(mTwitterBtnSpr);
				px += width;
				px += 20 * CommonConst.RALE_SAMALL_VALUE;
			}
			// The invite button uses the same texture and mail action whatever the region.
			if (PortConst.enableInviteFriend) {
				// 暂时无国内版gmail invite button
				TextureRegion gmail = mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_INVITE.mKey);
				width = gmail.getWidth() * CommonConst.RALE_SAMALL_VALUE;
				height = gmail.getHeight() * CommonConst.RALE_SAMALL_VALUE;

				y = py - height;
				
				mGmailBtnSpr = new Sprite(px, y, width, height, gmail) {
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							// On press it opens the mail sender in SEND_IN_MAINMENU mode and logs
							// a "gmail" analytics event under the package name.
							F2FMailSender.setMail(mContext,
									F2FMailSender.SEND_IN_MAINMENU);
							Utils.writeCommonGoogleAnalytics(mContext, "gmail",
									"/gmail/"
											+ mContext.getApplication()
													.getPackageName());
						}
						return true;
					};
				};
				this.registerTouchArea(mGmailBtnSpr);
				this.getTopLayer().addEntity(mGmailBtnSpr);
			}
		}

	}

	/**
	 * Lays out the result dialog: the menu button, the background, the shop button, an optional
	 * new-record badge, the replay button and an optional next-level button. It then adds the
	 * level text, the top score and either the success row (pass text, stars, score) or the fail
	 * text.
	 */
	private void setDialog(boolean pIsThreeBtn, boolean pHaveShopBtn,
			String plevelText, int pHightScore, int pScore, int pStarNum,
			boolean pIsSucceed, int pMaxStarNum) {
		float stepValue = 55 * CommonConst.RALE_SAMALL_VALUE;
		TiledTextureRegion buttons = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		float width = buttons.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = buttons.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;

		// The menu button is created before the background because its height is needed to place
		// the background when ads are enabled.
		CommonAnimatedSprite spriteMenu = new CommonAnimatedSprite(0, 0, width,
				height, buttons.clone()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			public void doAction() {
				closeBtn(BtnType.MENU_BTN);
			};
		};
		int startIndex = mContext.commonResource.mNormal_Menu_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Menu_End_Index;
		// Unlike the plain dialog, the menu button's idle animation here is called with loop set
		// to false.
		spriteMenu.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex,
				endIndex, false);

		startIndex = mContext.commonResource.mClick_Menu_Start_Index;
		endIndex = mContext.commonResource.mClick_Menu_End_Index;
		spriteMenu.setTouchAnimationParameter(
				CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);

		btnList.add(spriteMenu);

		// 对话框背景
		backgroudSpr = new BaseSprite(
				0,
				0,
				CommonConst.RALE_SAMALL_VALUE * 1.25f,
				mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey),
				false);
		float backgroudSprWidth = backgroudSpr.getWidth();
		float backgroudSprHeight = backgroudSpr.getHeight();

		float backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) / 2;
		float backgroudSprPY = (CommonConst.CAMERA_HEIGHT - backgroudSprHeight) / 2;
		if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW) {
			backgroudSprPY = CommonConst.CAMERA_HEIGHT - backgroudSprHeight
					- spriteMenu.getHeight() / 2 - 1 * CommonConst.RALE_SAMALL_VALUE;
		}
		backgroudSpr.setPosition(backgroudSprPX, backgroudSprPY);
		// Here the background goes to the top layer after the gray rectangle, which puts it above
		// that rectangle on the same single layer.
		getTopLayer().addEntity(backgroudSpr);

		ShopButton shopButton = new ShopButton();
		shopButton.enableMoreGame = false;
		shopButton.showShop(mContext, this, getTopLayer().getZIndex(),
				"FromDialog");

		// A record needs success and a strictly higher score: with a high score of 120 and a score
		// of 150 the badge shows and the displayed top score becomes 150, while equal scores show
		// nothing. The local pHightScore is overwritten so that later text uses the new value.
		if (pHightScore < pScore && pIsSucceed == true) {
			isGetHightScore = true;
			pHightScore = pScore;
			mNewRecordSpr = new BaseSprite(
					0,
					0,
					CommonConst.RALE_SAMALL_VALUE,
					mContext.commonResource
							.getTextureRegionByKey(CommonResource.TEXTURE.GAME_NEW_RECORD.mKey),
					false);
			float newRecordWith = mNewRecordSpr.getWidth();
			// The badge is right-aligned 5 scaled units in from the dialog's right edge and sits
			// 68 scaled units below its top.
			float newRecordPX = backgroudSprPX + backgroudSprWidth - newRecordWith
					- (float) (5 * (CommonConst.RALE_SAMALL_VALUE));
			float newRecordPY = backgroudSprPY + 68
					* (float) (CommonConst.RALE_SAMALL_VALUE);
			mNewRecordSpr.setPosition(newRecordPX, newRecordPY);
			getTopLayer().addEntity(mNewRecordSpr);
		}

		float spriteMenuHeight = spriteMenu.getHeight();
		float spriteMenuPX = backgroudSprPX + stepValue;
		float spriteMenuPY = backgroudSprPY + backgroudSprHeight
				- spriteMenuHeight / 2;
		spriteMenu.setPosition(spriteMenuPX, spriteMenuPY);
		registerTouchArea(spriteMenu);
		getTopLayer().addEntity(spriteMenu);

		// replay
		CommonAnimatedSprite spriteReplay = new CommonAnimatedSprite(0, 0,
				width, height, buttons.clone()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			public void doAction() {
				closeBtn(BtnType.REPLAY_BTN);
			};
		};

		btnList.add(spriteReplay);
		float spriteReplayWidth = spriteReplay.getWidth();
		float spriteReplayHeight = spriteReplay.getHeight();
		// Centered by default, which is the replay slot in three-button mode; the two-button
		// branch moves it to the right slot.
		float spriteReplaySprPX = backgroudSprPX
				+ (backgroudSprWidth - spriteReplayWidth) / 2;
		float spriteReplaySprPY = backgroudSprPY + backgroudSprHeight
				- spriteReplayHeight / 2;

		// In three-button mode replay stays centered and plays its idle frames without looping,
		// while next level takes the right slot with a looping animation. Otherwise replay moves
		// to the right slot and loops.
		if (pIsThreeBtn == true) {

			startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			endIndex = mContext.commonResource.mNormal_Replay_End_Index;
			spriteReplay.animate(CommonConst.ANIMATION_DURATION_NORMAL,
					startIndex, endIndex, false);

			startIndex = mContext.commonResource.mClick_Replay_Start_Index;
			endIndex = mContext.commonResource.mClick_Replay_End_Index;
			spriteReplay.setTouchAnimationParameter(
					CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex,
					0);

			CommonAnimatedSprite spriteNextLevel = new CommonAnimatedSprite(0,
					0, width, height, buttons.clone()) {
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}

				public void doAction() {
					closeBtn(BtnType.NEXTLEVEL_BTN);
				};
			};

			startIndex = mContext.commonResource.mNormal_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mNormal_NextLevel_End_Index;
			spriteNextLevel.animate(CommonConst.ANIMATION_DURATION_NORMAL,
					startIndex, endIndex, true);

			startIndex = mContext.commonResource.mClick_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mClick_NextLevel_End_Index;
			spriteNextLevel.setTouchAnimationParameter(
					CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex,
					0);

			float nextLevelWidth = spriteNextLevel.getWidth();
			float nextLevelHeight = spriteNextLevel.getHeight();
			float nextLevelSprPX = backgroudSprPX + backgroudSprWidth
					- nextLevelWidth - stepValue;
			float nextLevelSprPY = backgroudSprPY + backgroudSprHeight
					- nextLevelHeight / 2;
			spriteNextLevel.setPosition(nextLevelSprPX, nextLevelSprPY);
			registerTouchArea(spriteNextLevel);
			getTopLayer().addEntity(spriteNextLevel);
			// Next level is added to btnList last, after menu and replay, so setBtnScale covers
			// all three buttons.
			btnList.add(spriteNextLevel);
		} else {
			startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			endIndex = mContext.commonResource.mNormal_Replay_End_Index;
			spriteReplay.animate(CommonConst.ANIMATION_DURATION_NORMAL,
					startIndex, endIndex, true);

			startIndex = mContext.commonResource.mClick_Replay_Start_Index;
			endIndex = mContext.commonResource.mClick_Replay_End_Index;
			spriteReplay.setTouchAnimationParameter(
					CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex,
					0);

			spriteReplaySprPX = backgroudSprPX + backgroudSprWidth
					- spriteReplayWidth - stepValue;
			spriteReplaySprPY = backgroudSprPY + backgroudSprHeight
					- spriteReplayHeight / 2;
		}
		spriteReplay.setPosition(spriteReplaySprPX, spriteReplaySprPY);
		registerTouchArea(spriteReplay);
		getTopLayer().addEntity(spriteReplay);

		BaseStrokeFont dialogTitleFont = mContext.commonResource
				.getStrokeFontByKey(CommonResource.STROKEFONT.DIALOG_TITLE.mKey);
		BaseStrokeFont dialogTipFont = mContext.commonResource
				.getStrokeFontByKey(CommonResource.STROKEFONT.DIALOG_TIP.mKey);
		BaseStrokeFont dialogContentFont = mContext.commonResource
				.getStrokeFontByKey(CommonResource.STROKEFONT.DIALOG_CONTENT.mKey);

		// 关卡文字
		if (plevelText != null && !plevelText.equals("")) {
			float levelTxtPX = backgroudSprPX + 45
					* (float) (CommonConst.RALE_SAMALL_VALUE);
			float levelTxtPY = backgroudSprPY + 25
					* (float) (CommonConst.RALE_SAMALL_VALUE);
			ChangeableText levelTxt = new ChangeableText(levelTxtPX, levelTxtPY,
					dialogTitleFont, plevelText);
			getTopLayer().addEntity(levelTxt);
		}

		// top score字符串与值（最高分为0时隐藏）
		Resources res = mContext.getResources();
		String topScoreTxt = res.getString(R.string.str_dilaog_highscore);
		int topScoreTxtWidth = dialogTipFont.getStringWidth(topScoreTxt);
		// The high-score label is right-aligned 45 scaled units in from the dialog's right edge
		// and 4 units below its top.
		float scoreTxtPX = backgroudSprPX + backgroudSprWidth
				- topScoreTxtWidth - (float) 45
				* (float) (CommonConst.RALE_SAMALL_VALUE);
		float scoreTxtPY = backgroudSprPY + 4
				* (float) (CommonConst.RALE_SAMALL_VALUE);

		topTxt = new ChangeableText(scoreTxtPX, scoreTxtPY, dialogTipFont,
				topScoreTxt);
		getTopLayer().addEntity(topTxt);

		// The value is right-aligned with a 45-unit margin, and its y is the label's y plus one
		// tip-font line height minus 12 scaled units, which tucks it just under the label.
		float starWidth = 45 * (float) (CommonConst.RALE_SAMALL_VALUE);
		float topScorePX = backgroudSprPX + backgroudSprWidth
				- dialogTitleFont.getStringWidth(String.valueOf(pHightScore))
				- starWidth;
		topScoreValueTxt = new ChangeableText(topScorePX, scoreTxtPY
				+ dialogTipFont.getLineHeight() - 12
				* (float) (CommonConst.RALE_SAMALL_VALUE), dialogTitleFont,
				String.valueOf(pHightScore));
		getTopLayer().addEntity(topScoreValueTxt);
		// The check uses pHightScore after a possible record replacement, so a first successful
		// score above zero still shows as the top score.
		if (pHightScore == 0) {
			topTxt.setVisible(false);
			topScoreValueTxt.setVisible(false);
		}
		// 通达关卡(通达关卡，分数，星星)
		if (pIsSucceed) {
			// 通达关卡文字
			String passLevelText = res.getString(R.string.str_dilaog_passlevel);
			float passLevelPX = backgroudSprPX + 60
					* (float) (CommonConst.RALE_SAMALL_VALUE);
			float passLevelPY = backgroudSprPY + 85
					* (float) (CommonConst.RALE_SAMALL_VALUE);
			// The text is created with room for 10 characters beyond its current length, so it can
			// be replaced later with a slightly longer string.
			passLevelTxt = new ChangeableText(passLevelPX, passLevelPY,
					dialogContentFont, passLevelText,
					passLevelText.length() + 10);
			getTopLayer().addEntity(passLevelTxt);
			// 星星
			if(mEnableShowStar){
			// Draws CommonConst.STAR_NUM star slots on layer 0, starting 100 scaled units right of
			// the pass text and 15 units below its line.
			setStar(pStarNum, CommonConst.STAR_NUM, this, 0, passLevelPX + 100
					* (float) (CommonConst.RALE_SAMALL_VALUE), dialogContentFont
					.getLineHeight()
					+ passLevelPY
					+ (float) (15)
					* CommonConst.RALE_SAMALL_VALUE, 1f, true);
			}

			// scroe文字
			String scoreText = res.getString(R.string.str_dilaog_score);

			// The score row sits 115 scaled units below the pass text, leaving the band between
			// them for the stars.
			float scorePY = passLevelPY + 115
					* (float) (CommonConst.RALE_SAMALL_VALUE);
			scoreTxt = new ChangeableText(passLevelPX, scorePY, dialogTipFont,
					scoreText);
			getTopLayer().addEntity(scoreTxt);

			// The score value follows the label with a 20-unit gap, measured with the tip font
			// that draws the label.
			float scoreValuePX = dialogTipFont.getStringWidth(scoreText)
					+ passLevelPX + 20 * (float) (CommonConst.RALE_SAMALL_VALUE);
			float scoreValuePY = scorePY;
			scoreValueTxt = new ChangeableText(scoreValuePX, scoreValuePY,
					dialogContentFont, String.valueOf(pScore));
			getTopLayer().addEntity(scoreValueTxt);

			// Google Anylytics 通关统计 分数 距离
			if (mContext.getmGameScene()!= null) {
				Utils.setGoogleAnalytics(mContext, 2, mContext.getmGameScene().mScore,
						mContext.getmGameScene().mMeter);
			}
			// a top-ten score: ask for the name that ranks it
			if (com.nordelio.games.res.Const.enableHighScore && Utils.checkInTop(mContext, pScore) >= 0) mContext.rankingListHandler.sendEmptyMessage(pScore);
		}
		// 未能闯关文字
		else {
			String failText = res.getString(R.string.str_dilaog_fail);
			float failPX = backgroudSprPX + 120
					* (float) (CommonConst.RALE_SAMALL_VALUE);
			float failPY = backgroudSprPY + 150
					* (float) (CommonConst.RALE_SAMALL_VALUE);
			ChangeableText failTxt = new ChangeableText(failPX, failPY,
					dialogContentFont, failText);
			getTopLayer().addEntity(failTxt);

			// Google Anylytics 游戏结束 统计的数据为得分和到达距离
			if (mContext.getmGameScene() != null) {
				Utils.setGoogleAnalytics(mContext, 3, mContext.getmGameScene().mScore,
						mContext.getmGameScene().mMeter);
			}
		}

	}

	/**
	 * button处理事件.
	 * 
	 * @param pbtnType
	 */
	private void closeBtn(BtnType pbtnType) {
		// The child scene is cleared before the game scene callback runs, so the callback acts
		// with no dialog attached.
		mContext.getEngine().getScene().clearChildScene();
		switch (pbtnType) {
		case MENU_BTN:
			mContext.getmGameScene().onMenuBtn();
			break;
		case REPLAY_BTN:
			mContext.getmGameScene().onReplayBtn();
			break;
		case NEXTLEVEL_BTN:
			mContext.getmGameScene().onNextLevelBtn();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置星星数量
	 */
	private float setStar(int pstarValue, int pStarMax, Scene pScene,
			int pLayerIndex, float pStartPX, float pStartPY, float pRaleValue,
			boolean pIsleftAdd) {
		// Stars 1 through pstarValue use the lit texture and the rest use the unlit one. Each star
		// uses a cloned region and is added to pScene's layer pLayerIndex. The return value is the
		// sum of the star widths, without the 2-pixel gaps.
		TextureRegion region;
		BaseSprite startSprite;
		float width = 0f;
		// When stars are not added from the left, the start point becomes the right anchor and is
		// shifted 30 scaled units to the left.
		if (pIsleftAdd == false) {
			pStartPX -= 30 * CommonConst.RALE_SAMALL_VALUE;
		}
		for (int i = 1; i <= pStarMax; i++) {
			if (pstarValue >= i) {
				region = mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.STAR_LINGHT.mKey)
						.clone();
			} else {
				region = mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.STAR_UNLINGHT.mKey)
						.clone();
			}
			startSprite = new BaseSprite(0, 0,
					pRaleValue * CommonConst.RALE_SAMALL_VALUE, region, false);
			if (pIsleftAdd == true) {
				// Left-to-right placement: x = start + (i - 1) * (w + 2); with 3 slots, a star
				// width of 40 and a value of 2, the offsets are 0, 42 and 84, with the first two
				// lit.
				startSprite.setPosition(
						pStartPX + (i - 1) * (startSprite.getWidth() + 2f),
						pStartPY);
			} else {
				// Right-anchored placement: the last star sits at the start x and earlier ones
				// step left by w + 2 each.
				startSprite.setPosition(pStartPX
						- (pStarMax - i) * (startSprite.getWidth() + 2f),
						pStartPY);
			}
			width += startSprite.getWidth();
			pScene.getLayer(pLayerIndex).addEntity(startSprite);
		}
		return width;
	}

	/**
	 * Sets the scale back to 1 for every button in btnList except the touched one, which is
	 * matched with equals, so only the touched button can keep an enlarged scale.
	 */
	public void setBtnScale(CommonAnimatedSprite pTouchSprite) {
		for (int i = 0; i < btnList.size(); i++) {
			if (!btnList.get(i).equals(pTouchSprite)) {
				btnList.get(i).setScale(1);
			}
		}
	}
}
