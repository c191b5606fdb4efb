/*
 * Builds a modal message dialog as a camera scene: a translucent full-screen mask, a dialog
 * background sprite, a title taken from a string resource, the wrapped message text and an OK
 * button below the dialog. Both constructors store the message and activity (and, in the second,
 * the fonts) before calling loadScene, which positions every entity relative to the dialog
 * sprite's bounds. Fonts left null are replaced inside loadScene with the common dialog fonts.
 * Pressing the button clears the child scene from the engine's current scene and then calls the
 * game scene's onTextDialogOKBtn.
 */
package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;

/**
 * Dialog for game creat.
 */
public class PortraitTextDialog extends CameraScene {
	
	/**
	 * Dialog background; its position and size are the reference for every other element laid out
	 * in loadScene.
	 */
	public BaseSprite mStartDialogSpr;
	/**
	 * OK button that hangs below the dialog's bottom edge.
	 */
	public BaseSprite mStartBtnSpr;

	public ChangeableText mStartContent;
	public ChangeableText mStartTitle;
	/**
	 * "OK" label centred over mStartBtnSpr.
	 */
	public ChangeableText btn1Txt;
	
	/**
	 * Supplies the resources, the engine and the game scene that the button handler notifies.
	 */
	private F2FGameActivity mContext ;
	private String mMsgContent = "";
	
	private Font mFontTextDialogTitle;
	private Font mFontCaption;
	
	/**
	 * Leaves both font fields null, so loadScene falls back to the DIALOG_TITLE and DIALOG_CONTEXT
	 * fonts. Disabling the background lets the scene underneath show through the mask.
	 */
	public PortraitTextDialog(int pLayerCount, Camera pCamera, F2FGameActivity pContext, String pMsgContent) {
		super(pLayerCount, pCamera);
		this.mMsgContent = pMsgContent;
		this.mContext = pContext;
		loadScene();
		setBackgroundEnabled(false);
	}
	
	/**
	 * 
	 * @param pFontTitle
	 * @param pFontContent  文本内容的字体
	 */
	public PortraitTextDialog(int pLayerCount, Camera pCamera, F2FGameActivity pContext, String pMsgContent, Font pFontTitle, Font pFontContent) {
		super(pLayerCount, pCamera);
		this.mMsgContent = pMsgContent;
		this.mContext = pContext;
		// The fonts must be assigned before loadScene runs, because loadScene only loads the
		// defaults when these fields are still null.
		mFontTextDialogTitle = pFontTitle;
		mFontCaption = pFontContent;
		loadScene();
		setBackgroundEnabled(false);
	}
	
	public void loadScene() {
		//draw mask layer
		Rectangle mRect1 = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		// The grey mask covers the whole camera area.
		mRect1.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue);
		mRect1.setAlpha(CommonConst.GrayColor.alpha);
		getLayer(0).addEntity(mRect1);

		// opacity background
		mStartDialogSpr = new BaseSprite(0, 0, (1.25f * CommonConst.RALE_SAMALL_VALUE), mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey), false);
		float dlogWith = mStartDialogSpr.getWidth();
		float dlogHeight = mStartDialogSpr.getHeight();
		// Centres the dialog; for example, a camera width of 480 and a dialog width of 400 give an
		// x of (480 - 400) / 2 = 40.
		float dlogPX = (CommonConst.CAMERA_WIDTH - dlogWith) / 2;
		float dlogPY = (CommonConst.CAMERA_HEIGHT - dlogHeight) / 2;
		mStartDialogSpr.setPosition(dlogPX, dlogPY);
		getLayer(0).addEntity(mStartDialogSpr);

		mStartBtnSpr = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey), false) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Reacts only to ACTION_DOWN, but returns true for every action, so the touch is
				// consumed either way.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The dialog is detached first and only then is the game scene told that OK
					// was pressed.
					PortraitTextDialog.this.mContext.getEngine().getScene().clearChildScene();
					PortraitTextDialog.this.mContext.getmGameScene().onTextDialogOKBtn();
					
				}
				return true;
			}
		};
		
		//if true move Y value
		 
		if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW) {
			dlogPX = (CommonConst.CAMERA_WIDTH - dlogWith) / 2;
			dlogPY = CommonConst.CAMERA_HEIGHT - dlogHeight - mStartBtnSpr.getHeight() - 5 * CommonConst.RALE_SAMALL_VALUE;
			mStartDialogSpr.setPosition(dlogPX, dlogPY);
		}

		float dlogYesWith = mStartBtnSpr.getWidth();
		mStartBtnSpr.getHeight();
		// Right-aligns the button, leaving a gap of 0.2 button widths: with dlogPX 40, dialog
		// width 400 and button width 100, x = 40 + 400 - 120 = 320. Its top sits at the dialog's
		// bottom edge.
		float dlogYesPX = dlogPX + dlogWith - 1.2f * dlogYesWith;
		float dlogYesPY = dlogPY + dlogHeight;
		mStartBtnSpr.setPosition(dlogYesPX, dlogYesPY);
		// Without registration, onAreaTouched on the button is never called.
		registerTouchArea(mStartBtnSpr);
		getLayer(0).addEntity(mStartBtnSpr);

		if (mFontCaption == null) {
			mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
			
		}
		btn1Txt = new ChangeableText(0, 0, mFontCaption, "OK");
		// Centres the label inside the button's bounds in both directions.
		float btn1TxtPX = dlogYesPX + (mStartBtnSpr.getWidth() - btn1Txt.getWidth()) / 2;
		float btn1TxtPY = dlogYesPY + (mStartBtnSpr.getHeight() - btn1Txt.getHeight()) / 2;
		btn1Txt.setPosition(btn1TxtPX, btn1TxtPY);
		getTopLayer().addEntity(btn1Txt);

		//get dialog titles
		if (mFontTextDialogTitle == null) {
			mFontTextDialogTitle = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
			
		}
		String msgTitleStr = mContext.getResources().getString(R.string.str_tips);
		// Centres the title horizontally using its widest line and places it 25 scaled units below
		// the dialog's top.
		float textTitlePX = dlogPX + (dlogWith -  Utils.getMaxCharacterLens(mFontTextDialogTitle, msgTitleStr)) / 2;
		float textTitlePY = dlogPY + 25 * CommonConst.RALE_SAMALL_VALUE;
		mStartTitle = new ChangeableText(textTitlePX, textTitlePY, mFontTextDialogTitle, msgTitleStr);
		mStartTitle.setPosition(textTitlePX, textTitlePY);
		getLayer(0).addEntity(mStartTitle);
		
		// Wraps the message to the dialog width minus 125 units scaled by the camera width scale.
		String autoLineMsg = Utils.getAutoLine(mFontCaption, mMsgContent, (int)(dlogWith - 125 * CommonConst.CAMERA_SCALE_WIDTH), false, 0);
		int textWidth = Utils.getMaxCharacterLens(mFontCaption, autoLineMsg);
		float textHeight = Utils.getLineHight(mFontCaption, autoLineMsg);//break the line number is the height
		float textPX = dlogPX + (dlogWith - textWidth) / 2;
		// Centres the text block vertically in the space below the title. With dlogPY 100, title
		// at 125, dialog height 300, line height 20 and text height 60: 125 + (300 - (25 + 20) -
		// 60) / 2 = 222.5.
		float textPY = textTitlePY + (dlogHeight - (textTitlePY - dlogPY + mFontCaption.getLineHeight()) - textHeight) / 2;

		// The split string replaces the wrapped text, but textPX and textPY stay as computed from
		// the earlier wrap.
		if (Const.COMMON_STRING_SPLITE) {
			autoLineMsg = Utils.getSplitString(textWidth - Utils.getWidth(15), mFontCaption, mMsgContent);
		}
		
		mStartContent = new ChangeableText(textPX, textPY, mFontCaption, autoLineMsg, mFontCaption.getStringWidth(autoLineMsg + "0000"));
		// The scale is applied after layout, so the drawn text is smaller than the width and
		// height used to position it.
		mStartContent.setScale(0.85f);
		getLayer(0).addEntity(mStartContent);
		
	}

	
}
