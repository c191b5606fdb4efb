/*
 * Builds a game-over dialog as a one-layer camera scene. It has a gray full-screen overlay, a
 * scaled background, two or three animated buttons along the background's bottom edge, a title,
 * the score and a wrapped message. All of it is laid out once in loadScene, which both
 * constructors call after storing the activity. Touching a button first resets the other buttons'
 * scale through setBtnScale. The button's doAction then goes to closeBtn, which removes the child
 * scene from the engine's current scene and calls the matching handler on the activity's game
 * scene.
 */
package com.nordelio.games.common.scene.dialog;

import android.content.res.Resources;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PortraitGameOverDialog extends CameraScene{

	/**
	 * Passed by each button's doAction to closeBtn to choose which game-scene handler runs.
	 */
	public enum BtnType {
		MENU_BTN, 			//菜单按钮
		REPLAY_BTN, 		//再试一次
		NEXTLEVEL_BTN 		//下一关
	}
	public F2FScene gameScene;
	/**
	 * Holds the buttons in the order loadScene adds them: menu, then next level (three-button
	 * layout only), then replay; setBtnScale walks this list.
	 */
	public ArrayList<CommonAnimatedSprite> btnList= new ArrayList<CommonAnimatedSprite>();
	
	public F2FGameActivity mContext;
	/**
	 * Message shown under the score. When null or empty it falls back to a resource string, and
	 * multi mode replaces it with a win or loss line.
	 */
	public String tryAgainText;
	
	public PortraitGameOverDialog(Camera pCamera, F2FGameActivity pContext, boolean pIsThreeBtn,
			boolean pIsSucceed, String plevelText,int pHightScore,int pScore,boolean pHaveShopBtn) {
		super(1, pCamera);
		this.mContext = pContext;
		loadScene(pIsThreeBtn, pHaveShopBtn, plevelText, pHightScore, pScore,pIsSucceed);
		this.setBackgroundEnabled(false);
	}
	
	/**
	 * Same as the first constructor, but it stores pMessage before loadScene runs; the order
	 * matters because loadScene reads tryAgainText to build the message text.
	 */
	public PortraitGameOverDialog(Camera pCamera, F2FGameActivity pContext, boolean pIsThreeBtn,
			boolean pIsSucceed, String plevelText,int pHightScore,int pScore,boolean pHaveShopBtn, String pMessage) {
		super(1, pCamera);
		this.mContext = pContext;
		tryAgainText = pMessage;
		loadScene(pIsThreeBtn, pHaveShopBtn, plevelText, pHightScore, pScore,pIsSucceed);
		this.setBackgroundEnabled(false);
	}

	public void loadScene(boolean pIsThreeBtn,boolean pHaveShopBtn,String plevelText,int pHightScore,int pScore,boolean pIsSucceed) {
		// Added first, so it is drawn under every entity added later to the same layer.
		Rectangle mRect1 = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT);
		mRect1.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green,
				CommonConst.GrayColor.blue);
		mRect1.setAlpha(CommonConst.GrayColor.alpha);
		this.getTopLayer().addEntity(mRect1);

		TiledTextureRegion buttons = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		
		// The background is drawn at 1.25 times the common scale factor and then centred on the
		// camera.
		BaseSprite backgroudSpr = new BaseSprite(
				0, 0,
				1.25f*CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey),
				false);
		float backgroudSprWidth = backgroudSpr.getWidth();
		float backgroudSprHeight = backgroudSpr.getHeight();
		float backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) / 2;
		float backgroudSprPY = (CommonConst.CAMERA_HEIGHT - backgroudSprHeight) / 2;
		backgroudSpr.setPosition(backgroudSprPX, backgroudSprPY);
		this.getTopLayer().addEntity(backgroudSpr);
		
		// Horizontal inset of the outer buttons from the background's left and right edges.
		float stepValue = 15*CommonConst.RALE_SAMALL_VALUE;
		
		float width = buttons.getTileWidth()* CommonConst.RALE_SAMALL_VALUE;
		float height = buttons.getTileHeight()* CommonConst.RALE_SAMALL_VALUE;
		CommonAnimatedSprite spriteMenu = new CommonAnimatedSprite(0, 0, width,
				height, buttons.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			public void doAction() {
				closeBtn(BtnType.MENU_BTN);
			}
		};
		int startIndex = mContext.commonResource.mNormal_Menu_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Menu_End_Index;
		spriteMenu.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex,
				endIndex, true);
		startIndex = mContext.commonResource.mClick_Menu_Start_Index;
		endIndex = mContext.commonResource.mClick_Menu_End_Index;
		spriteMenu.setTouchAnimationParameter(
				CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		// Moves the background down so it and the buttons hanging below it end 5 scaled units
		// above the bottom. For example, with camera height 800, background height 300, button
		// height 80 and scale 1, y = 800 - 300 - 80 - 5 = 415. This must run before any position
		// below is taken from backgroudSprPX/PY.
		if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW) {
			backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) / 2;
			backgroudSprPY = CommonConst.CAMERA_HEIGHT - backgroudSprHeight - spriteMenu.getHeight() - 5*CommonConst.RALE_SAMALL_VALUE;
			backgroudSpr.setPosition(backgroudSprPX, backgroudSprPY);
		}
		
		// Uses <=, so a score equal to the stored best also shows the badge. The badge sits flush
		// with the background's top-right corner.
		if (pIsSucceed && pHightScore <= pScore && !Const.isMultiMode) {
			BaseSprite mNewRecordSpr = new BaseSprite(
				0, 0,
				CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.GAME_NEW_RECORD.mKey),
				false);
			float newRecordWith = mNewRecordSpr.getWidth();
			float newRecordPX = backgroudSprPX+backgroudSprWidth-newRecordWith;
			float newRecordPY = backgroudSprPY;
			mNewRecordSpr.setPosition(newRecordPX, newRecordPY);
			this.getTopLayer().addEntity(mNewRecordSpr);
		}
		// Buttons hang just below the background: their top edge is the background's bottom edge.
		// The menu button is inset by stepValue from the left.
		float spriteMenuHeight = spriteMenu.getHeight();
		float spriteMenuPX = backgroudSprPX + stepValue;
		float spriteMenuPY = backgroudSprPY + backgroudSprHeight;
		spriteMenu.setPosition(spriteMenuPX, spriteMenuPY);
		
		this.registerTouchArea(spriteMenu);
		this.getTopLayer().addEntity(spriteMenu);
		btnList.add(spriteMenu);
		CommonAnimatedSprite spriteReplay = new CommonAnimatedSprite(0, 0, width,
				height, buttons.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			public void doAction() {
				closeBtn(BtnType.REPLAY_BTN);
			}
		};
		
		startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
		endIndex = mContext.commonResource.mNormal_Replay_End_Index;
		spriteReplay.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex,
				endIndex, true);
		startIndex = mContext.commonResource.mClick_Replay_Start_Index;
		endIndex = mContext.commonResource.mClick_Replay_End_Index;
		spriteReplay.setTouchAnimationParameter(
				CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		float spriteReplayWidth = spriteReplay.getWidth();
		float spriteReplayHeight = spriteReplay.getHeight();
		// Default replay position, centred under the background, used in the three-button layout.
		// With background x 40, width 400 and button width 100, x = 40 + 150 = 190.
		float spriteReplaySprPX = backgroudSprPX + (backgroudSprWidth - spriteReplayWidth)/2;
		float spriteReplaySprPY = backgroudSprPY + backgroudSprHeight;
		
		// Three-button layout: next level goes at the right, inset by stepValue. With the numbers
		// above, x = 40 + 400 - 100 - 15 = 325.
		if (pIsThreeBtn) {
			CommonAnimatedSprite spriteNextLevel = new CommonAnimatedSprite(0,
					0, width, height, buttons.clone()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}

				@Override
				public void doAction() {
					closeBtn(BtnType.NEXTLEVEL_BTN);
				}
			};
			startIndex = mContext.commonResource.mNormal_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mNormal_NextLevel_End_Index;
			spriteNextLevel.animate(CommonConst.ANIMATION_DURATION_NORMAL,
					startIndex, endIndex, true);
			startIndex = mContext.commonResource.mClick_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mClick_NextLevel_End_Index;
			spriteNextLevel
					.setTouchAnimationParameter(
							CommonConst.ANIMATION_DURATION_CLICK, startIndex,
							endIndex, 0);
			float nextLevelWidth = spriteNextLevel.getWidth();
			float nextLevelSprPX = backgroudSprPX + backgroudSprWidth - nextLevelWidth - stepValue;
			float nextLevelSprPY = backgroudSprPY + backgroudSprHeight;
			spriteNextLevel.setPosition(nextLevelSprPX, nextLevelSprPY);
			this.registerTouchArea(spriteNextLevel);
			this.getTopLayer().addEntity(spriteNextLevel);
			btnList.add(spriteNextLevel);
		} else {
			// Two-button layout: replay takes the right-hand slot, which is 325 with the numbers
			// above.
			spriteReplaySprPX = (backgroudSprPX + backgroudSprWidth - spriteReplayWidth) - stepValue;
			spriteReplaySprPY = backgroudSprPY + backgroudSprHeight;
			
			startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			endIndex = mContext.commonResource.mNormal_Replay_End_Index;
			spriteReplay.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex,
					endIndex, true);
			startIndex = mContext.commonResource.mClick_Replay_Start_Index;
			endIndex = mContext.commonResource.mClick_Replay_End_Index;
			spriteReplay.setTouchAnimationParameter(
					CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		}
		// Placed and registered after the branch, so the position chosen by either layout is the
		// one used.
		spriteReplay.setPosition(spriteReplaySprPX, spriteReplaySprPY);
		this.registerTouchArea(spriteReplay);
		this.getTopLayer().addEntity(spriteReplay);
		btnList.add(spriteReplay);
		
		BaseFont mFontTextDialogTitle = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
		BaseFont contentFont = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		BaseStrokeFont mGameOverPointFont = mContext.commonResource
				.getStrokeFontByKey(CommonResource.STROKEFONT.GAME_POINT_FONT.mKey);
		Resources res = mContext.getResources();
		String msgTitleStr = res.getString(R.string.game_title_result);
		// Centres the title on the width returned by Utils.getMaxCharacterLens and puts it 30
		// scaled units below the background top.
		float textTitlePX = backgroudSprPX + (backgroudSprWidth - Utils.getMaxCharacterLens(mFontTextDialogTitle, msgTitleStr))/2;
		float textTitlePY = backgroudSprPY + 30*CommonConst.RALE_SAMALL_VALUE;
		ChangeableText mGameOverTitle = new ChangeableText(textTitlePX,
				textTitlePY,
				mFontTextDialogTitle, msgTitleStr);
		this.getTopLayer().addEntity(mGameOverTitle);

		String msgContent = res.getString(R.string.str_score);
		
		int textWidth = contentFont.getStringWidth(msgContent);
		float textPX = backgroudSprPX + 60*CommonConst.RALE_SAMALL_VALUE;
		// The score label goes one title line height plus 20 scaled units below the title's y.
		float textPY = mFontTextDialogTitle.getLineHeight() + textTitlePY + 20*CommonConst.RALE_SAMALL_VALUE;
		ChangeableText mGameOverContent = new ChangeableText(textPX,
				textPY,
				contentFont, msgContent, textWidth);
		mGameOverContent.setScale(0.75f);
		
		this.getTopLayer().addEntity(mGameOverContent);
		
		String sore = String.valueOf(pScore);
		// The score value starts 10 scaled units after the label's unscaled width. Its y offset
		// centres the point font's line within the content font's line height.
		float textSorePX = textWidth + textPX + 10*CommonConst.RALE_SAMALL_VALUE;
		float textSorePY = textPY + (contentFont.getLineHeight() - mGameOverPointFont.getLineHeight())/2;
		ChangeableText mGameOverSoreContent = new ChangeableText(textSorePX,
				textSorePY,
				mGameOverPointFont, sore, mGameOverPointFont.getStringWidth(sore+"00000"));
		this.getTopLayer().addEntity(mGameOverSoreContent);

		// Applied only when neither constructor set a message, so a message passed in is kept
		// outside multi mode.
		if(tryAgainText == null || tryAgainText.equals("")) {
			tryAgainText = res.getString(R.string.game_over_content_try_again);
		}
		// In multi mode the score label and value stay in the scene but are hidden, and the
		// message is replaced by the win or loss text chosen from pIsSucceed.
		if (Const.isMultiMode) {
			mGameOverContent.setVisible(false);
			mGameOverSoreContent.setVisible(false);
			if(pIsSucceed) {
				tryAgainText = "You Win!";
				
			} else {
				tryAgainText = "You Lost!";
			}
		} 
		// Wraps the message to the background width minus 125 scaled units.
		String tryAgainMsg = Utils.getAutoLine(contentFont, tryAgainText,
				(int)(backgroudSprWidth - 125*CommonConst.RALE_SAMALL_VALUE), false, 0);
		// centred on the widest line of the wrapped message
		int texttryAgainWidth = Utils.getMaxCharacterLens(contentFont, tryAgainMsg);
		float texttryAgainPX = backgroudSprPX + (backgroudSprWidth - texttryAgainWidth)/2;
		// Puts the message one point-font line height plus 10 scaled units below the score value.
		float texttryAgainPY = mGameOverPointFont.getLineHeight() + textSorePY + 10*CommonConst.RALE_SAMALL_VALUE;
		ChangeableText mGameOverTryAgainContent = new ChangeableText(texttryAgainPX,
				texttryAgainPY,
				contentFont,
				tryAgainMsg,
				contentFont.getStringWidth(tryAgainMsg));
		mGameOverTryAgainContent.setScale(0.75f);
		
		this.getTopLayer().addEntity(mGameOverTryAgainContent);
		
		// Only sends when the activity has a game scene. It passes 2 when pIsSucceed is true and 3
		// otherwise, together with that scene's mScore and mMeter.
		if (mContext.getmGameScene() != null) {
			if(pIsSucceed)
				Utils.setGoogleAnalytics(mContext, 2,mContext.getmGameScene().mScore,mContext.getmGameScene().mMeter);
			else
				Utils.setGoogleAnalytics(mContext, 3,mContext.getmGameScene().mScore,mContext.getmGameScene().mMeter);
		}
	}
	
	/**
	 * Clears the child scene before calling the handler, so the dialog is already gone when the
	 * game scene reacts. Unlike the analytics call in loadScene, this reads getmGameScene()
	 * without a null check.
	 */
	public void closeBtn(BtnType pbtnType) {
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
	 * Sets every button in btnList except the touched one back to scale 1, and leaves the touched
	 * button's scale unchanged.
	 */
	public void setBtnScale(CommonAnimatedSprite pTouchSprite) {
		for (int i = 0; i < btnList.size(); i++) {
			if (!btnList.get(i).equals(pTouchSprite))
				btnList.get(i).setScale(1);
		}
	}
	
}
